/*
 * Runs a language settings page: three language rows marked by red text and a tick, a
 * latest-offers push switch whose images follow the language, and the app version. Choosing a
 * language sets the global Constants.Language value and the stored setting, relabels the app, and
 * re-sends the push registration with the new language from a worker thread; toggling the switch
 * sends its own request. Workers reply through the handler, 1 for the switch and 4 for the
 * language sync, while 6 starts a guide version check that may broadcast a download request.
 * sharedPreferences is assigned only by getShareprefrence, from onFragmentResume, so later guide
 * methods rely on that call.
 */
package com.telvolia.android.fragment.language;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.ab.view.sliding.AbSlidingButton;
import com.gt.gcm.GCMManager;
import com.telvolia.android.Constants;
import com.telvolia.android.Constants.Language;
import com.telvolia.android.R;
import com.telvolia.android.activity.TabActivity;
import com.telvolia.android.bean.PushNotifBean;
import com.telvolia.android.fragment.TabContentFragment;
import com.telvolia.android.item.ItemImageView;
import com.telvolia.android.manager.WASManager;
import com.telvolia.android.pojo.api.TourialVersion;
import com.telvolia.android.service.SettingsManager;
import com.telvolia.android.service.WLBHttpClient;
import com.telvolia.android.util.CommonUtil;
import com.telvolia.android.util.DebugUtil;
import com.telvolia.android.util.DeviceInfoUtil;
import com.telvolia.android.util.StringUtil;

import java.io.File;
import java.util.Locale;

import lib.gt.view.OhTextView;

import org.apache.log4j.Logger;

/**
 * Registers itself as the click listener of the three language rows; onClick tells them apart by
 * view id, and the touch listeners installed in onCreateView route taps to it through
 * performClick.
 */
public class SelectLanguageFragment extends TabContentFragment implements
		View.OnClickListener {

	private OhTextView language_en;
	private OhTextView language_tc;
	private OhTextView language_sc;
	private OhTextView languageTitle;
	private OhTextView appVersionNameTx;
	/**
	 * Exactly one tick is visible at a time: showSelectedLanugage first hides all three through
	 * setInvisible, then shows the one for the current language.
	 */
	private ItemImageView tick_en, tick_tc, tick_sc;
	/**
	 * The latest-offers switch. Every refresh passes the same frame, mask and button images and
	 * varies only the bottom image, btn_bottom_cn, btn_bottom_hk or btn_bottom, chosen from the
	 * language.
	 */
	private AbSlidingButton push_notif_latest_offers_sildingButton;
	/**
	 * changeNowDatabySetting sets this to the inverse of the stored setting, true for "0" and
	 * false for "1"; after a successful switch request handler case 1 copies isCheckNotifLO_stat
	 * into it.
	 */
	private boolean isCheckNotifLO = false;
	/**
	 * The state last requested through the switch, true for on. Handler case 1 saves "1" or "0"
	 * from it once the server answers "ok", so it has to be set for each toggle before that reply
	 * is handled.
	 */
	private boolean isCheckNotifLO_stat = false;
	private OhTextView push_notification_latest_offers;
	private OhTextView push_notification_version_update;
	/**
	 * Sends the push setting requests; it is called only from the worker threads started by the
	 * two sending methods, not on the UI thread.
	 */
	WASManager wasManager;
	private DeviceInfoUtil mDeviceInfoUtil;
	/**
	 * Empty until onCreateView fills it from DeviceInfoUtil; checkLaungBySettings fetches it again
	 * when it is still empty.
	 */
	private String deviceID = "";
	/**
	 * A token equal to "", "0" or "1" counts as missing throughout this class, and the sending
	 * methods then try GCMManager and a new registration before giving up.
	 */
	private String deviceToken = "";
	/**
	 * Written as "sc", "tc" or "en" only when no language is stored and the choice falls back to
	 * the device locale.
	 */
	private String nowLaun = "en";
	/**
	 * These three counters are only written to the log by TourialDownload.
	 */
	private int tagtc = 0;
	private int tagsc = 0;
	private int tagen = 0;
	
	// for Tourial
	Context context;

	/**
	 * Server answer holding the guide version, switch and three image URLs; TourialDownload
	 * assigns it and getTourialImageUrl reads it.
	 */
	private TourialVersion newtourialversion;
	/**
	 * Version string from the server, also used by ImagesizebyNowLanguage to build the folder path
	 * it checks; it holds null until TourialDownload has set it.
	 */
	private String NewTourialversionString;
	/**
	 * Version kept under the preference key "OldTourialversion", read with default "";
	 * reseTourialVersion writes "1.0.0" into that key, and getfileLanguage uses the value to find
	 * the folder to delete.
	 */
	private String OldTourialversionString;
	/**
	 * Kept across calls: getTourialImageUrl returns its previous value when the stored language
	 * matches none of its names.
	 */
	private String url;
	/**
	 * Switch value sent by the server; a download is broadcast only when it equals "1".
	 */
	private String switchString;
	
	public static final String TOURIAL = "Tourial.zip";
	private static final String TAG = "SelectLanguageFragment";
	/**
	 * Name of the preferences file that getShareprefrence opens in private mode.
	 */
	private static final String DEFAULT_SHARE_PREFERENCES_NAME = "WingLungBank.sp";
	/**
	 * Action of the broadcast that TourialDownload sends to ask for the guide download.
	 */
	private static final String TOURIAL_VERSION = "com.telvolia.android.activity.tourail";
	/**
	 * Assigned only in getShareprefrence; reseTourialVersion, TourialDownload and
	 * ImagesizebyNowLanguage read it without assigning it.
	 */
	private SharedPreferences sharedPreferences;
	/**
	 * Guide folders sit below this path as version, then language: version "1.2.0" with
	 * traditional Chinese gives DATABASE_PATH + "1.2.0/tc".
	 */
	public static final String DATABASE_PATH = "/data/data/"
			+ R.class.getPackage().getName() + "/databases/";

	/**
	 * Inflates the page, looks up its views, fixes the global language and the switch state, then
	 * attaches the listeners and shows the installed version name.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View view = inflater
				.inflate(R.layout.page_select_language, container, false);
		view.setBackgroundResource(R.drawable.bg);
		language_en = (OhTextView) view
				.findViewById(R.id.page_select_language_en);
		language_tc = (OhTextView) view
				.findViewById(R.id.page_select_language_tc);
		language_sc = (OhTextView) view
				.findViewById(R.id.page_select_language_sc);
		languageTitle = (OhTextView) view
				.findViewById(R.id.select_language_title);
		tick_en = (ItemImageView) view.findViewById(R.id.page_select_language_en_tick);
		tick_tc = (ItemImageView) view.findViewById(R.id.page_select_language_tc_tick);
		tick_sc = (ItemImageView) view.findViewById(R.id.page_select_language_sc_tick);
		appVersionNameTx = (OhTextView) view
				.findViewById(R.id.page_select_language_app_version_name);
		wasManager = new WASManager();
		// Read once here; onClick reads it again before every language change because a sending
		// method may have stored a newer token since.
		deviceToken = SettingsManager.getInstance().getDeviceToken();
		push_notif_latest_offers_sildingButton = (AbSlidingButton) view
				.findViewById(R.id.select_push_notification_latest_offers_SliderBtn);
		push_notification_latest_offers = (OhTextView) view
				.findViewById(R.id.select_push_notification_latest_offers_tx);
		push_notification_version_update = (OhTextView) view
				.findViewById(R.id.select_version_tx);
		// Fixes the global language from the stored setting or the locale, then sets the switch
		// from settings; both run before the switch listener is attached below, so their
		// setChecked calls happen with no listener installed.
		toChangeLaung();
		changeNowDatabySetting();
		mDeviceInfoUtil = new DeviceInfoUtil(getActivity());
		deviceID = mDeviceInfoUtil.getDeviceUUID();
		// Application context used for the toasts in the switch listener and in setPushNotiStat;
		// TourialDownload later replaces it with the activity.
		context = getActivity().getApplicationContext();
		push_notif_latest_offers_sildingButton
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Shown on every change, before any request is made or its result is
						// known.
						Toast.makeText(
								context,
								context.getText(R.string.str_push_noti_operation_setting),
								Toast.LENGTH_SHORT).show();
						String language = Constants.Language.getPushLanguage();
						// Checked sends switch value 1, unchecked sends 0. The flag is set after
						// the request starts, but the reply reaches handler case 1 through the
						// message queue, so it is read only after this callback returns, as long
						// as the handler runs on this same thread.
						if (isChecked) {
							setPushNotiStat(language, "android", 1,
									deviceID, deviceToken);
							isCheckNotifLO_stat = true;
						} else {
							setPushNotiStat(language, "android", 0,
									deviceID, deviceToken);
							isCheckNotifLO_stat = false;
						}
					}
				});
		language_en.setOnClickListener(this);
		language_tc.setOnClickListener(this);
		language_sc.setOnClickListener(this);
		// The touch listeners consume every event, so taps reach onClick only through their
		// performClick call.
		setOnTouchListener(language_en);
		setOnTouchListener(language_tc);
		setOnTouchListener(language_sc);

		// Stays null when the package lookup fails, and that null is what the label then receives.
		String appVersion = null;
		PackageManager manager = getActivity().getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(getActivity()
					.getPackageName(), 0);
			appVersion = info.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		appVersionNameTx.setText(appVersion);

		return view;
	}

	/**
	 * The listener returns true for every event, so the view's own click handling never sees the
	 * touch. performClick is called here instead, on ACTION_UP only (a cancelled touch just clears
	 * the pressed state), and the parent row shows the pressed state meanwhile.
	 */
	private void setOnTouchListener(View view) {
		if (view != null)
			view.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					int action = event.getAction();
					if (action == MotionEvent.ACTION_DOWN) {
						((View) view.getParent()).setPressed(true);
					} else if (action == MotionEvent.ACTION_UP
							|| action == MotionEvent.ACTION_CANCEL) {
						((View) view.getParent()).setPressed(false);
						if (action == MotionEvent.ACTION_UP)
							view.performClick();
					}
					return true;
				}
			});
	}

	/**
	 * Refreshes the highlighted row and the switch each time the tab is shown, first from the
	 * stored setting and then again through setNowDatabySettingLO.
	 */
	@Override
	public void onFragmentResume() {
		super.onFragmentResume();
		showSelectedLanugage();
		changeNowDatabySetting();
		String isLatestOffers = SettingsManager.getInstance()
				.getPushNotifLatestOffersToSettings();
		// Both branches act the same; the call still matters because it assigns sharedPreferences,
		// which reseTourialVersion and the guide methods read later. A stored value other than "1"
		// or "0" leaves the switch as it is.
		if (getShareprefrence() == 1) {
			if (isLatestOffers.equals("1")) {
				setNowDatabySettingLO(true);
			} else if (isLatestOffers.equals("0")) {
				setNowDatabySettingLO(false);
			}
		} else {
			if (isLatestOffers.equals("1")) {
				setNowDatabySettingLO(true);
			} else if (isLatestOffers.equals("0")) {
				setNowDatabySettingLO(false);
			}
		}
	}

	/**
	 * Order matters: the language is switched and saved first, so the push sync, the highlighted
	 * row and the guide check all see the new language. The sync replies with handler message 4.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.page_select_language_en) {
			changeLanguage(Language.English);
		} else if (v.getId() == R.id.page_select_language_tc) {
			changeLanguage(Language.TranditionalChinese);
		} else if (v.getId() == R.id.page_select_language_sc) {
			changeLanguage(Language.Chinese);
		}
		// Reread here because a sending method may have stored a fresh token since onCreateView.
		deviceToken = SettingsManager.getInstance().getDeviceToken();
		checkLaungBySettings();
		showSelectedLanugage();
		// Reads sharedPreferences, so onFragmentResume must have run at least once before the
		// first tap.
		reseTourialVersion();
		// endsWith matches any setting whose last character is 0, such as "0" or "10"; message 6
		// then starts the guide check on a worker thread.
		if (SettingsManager.getInstance().getMobileBankGuideViewToSettings().endsWith("0")) {
			handler.sendEmptyMessage(6);
		}
		
	}

	/**
	 * Reapplies the switch images and checked state from the stored setting.
	 */
	@Override
	public void onResume() {
		super.onResume();
		changeNowDatabySetting();
	}

	/**
	 * Does nothing when the language is already current, yet onClick still re-sends the push sync
	 * and runs the guide check after a tap on the selected row. Otherwise the app is relabelled
	 * through three contexts in turn, then the tab container updates its texts and returns to its
	 * previous content.
	 */
	private void changeLanguage(Language language) {
		if (Constants.Language.CurrentLanguage != language) {
			Constants.Language.CurrentLanguage = language;
			changeNowDatabySetting();
			SettingsManager.getInstance().saveLanguageToSettings(language);
			getTabActivity().getWingLungBankApplicaiton().updateLanguage(
					getActivity());
			getTabActivity().getWingLungBankApplicaiton().updateLanguage(
					getTabActivity());
			getTabActivity().getWingLungBankApplicaiton().updateLanguage(
					getTabActivity().getApplicationContext());
			getTabActivity().getGlobalTabContainerFragment()
					.updateByLanguageChanged();
			getTabActivity().getGlobalTabContainerFragment()
					.backPreviousContent(true);

		}
	}

	/**
	 * Resets all three rows to black with the tick hidden, so that exactly one row stays marked
	 * after showSelectedLanugage.
	 */
	private void setInvisible() {
		language_en.setTextColor(getResources().getColor(R.color.black));
		tick_en.setVisibility(View.INVISIBLE);
		language_tc.setTextColor(getResources().getColor(R.color.black));
		tick_tc.setVisibility(View.INVISIBLE);
		language_sc.setTextColor(getResources().getColor(R.color.black));
		tick_sc.setVisibility(View.INVISIBLE);
	}

	/**
	 * Skips the work when any of the six views is null, which is the case before onCreateView has
	 * found them. Any language other than English or traditional Chinese is shown as simplified
	 * Chinese.
	 */
	private void showSelectedLanugage() {
		if (CommonUtil.isNull(language_tc, language_sc, language_en, tick_en,
				tick_sc, tick_tc))
			return;
		setInvisible();
		if (Constants.Language.CurrentLanguage == Constants.Language.English) {
			language_en.setTextColor(getResources().getColor(R.color.red_text));
			tick_en.setVisibility(View.VISIBLE);
		} else if (Constants.Language.CurrentLanguage == Constants.Language.TranditionalChinese) {
			language_tc.setTextColor(getResources().getColor(R.color.red_text));
			tick_tc.setVisibility(View.VISIBLE);
		} else {
			language_sc.setTextColor(getResources().getColor(R.color.red_text));
			tick_sc.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Relabels the title and both switch labels for the new language. changeNowDatabyChangeLaung
	 * acts only on type 1, so the call with type 2 leaves the switch as it is.
	 */
	@Override
	protected void notifyLanguageChanged(Language oldLanguage,
			Language currentLanguage) {
		if (languageTitle != null) {
			languageTitle.updateText();
		}
		if (push_notification_latest_offers != null) {
			push_notification_latest_offers.updateText();
			changeNowDatabyChangeLaung(currentLanguage, 1);
		}
		if (push_notification_version_update != null) {
			push_notification_version_update.updateText();
			changeNowDatabyChangeLaung(currentLanguage, 2);
		}
	}

	@Override
	protected int getModuleTitleRes() {
		return R.string.language;
	}

	/**
	 * Sets the switch from stored settings: "Chinese" or "sc" picks btn_bottom_cn,
	 * "TranditionalChinese" or "tc" picks btn_bottom_hk, anything else btn_bottom. A latest-offers
	 * value of "1" checks it and "0" unchecks it; any other value changes nothing. Nothing happens
	 * when the fragment is not added, and any exception, such as one from a null setting, is
	 * printed and dropped.
	 */
	public void changeNowDatabySetting() {
		try {
			if (isAdded()) {
				String nowLanguage = SettingsManager.getInstance()
						.getLanguageFromSettings();
				String isLatestOffers = SettingsManager.getInstance()
						.getPushNotifLatestOffersToSettings();
				Locale locale = getResources().getConfiguration().locale;
				// Null means no language was ever chosen; "zh" and "zh_CN" give the simplified
				// image. nowLaun changes only in this branch.
				if (nowLanguage == null) {
					if (locale.equals(Locale.CHINESE) || locale.equals(Locale.SIMPLIFIED_CHINESE)) {
						if (isLatestOffers.equals("0")) {
							push_notif_latest_offers_sildingButton
									.setImageResource(
											R.drawable.btn_bottom_cn,
											R.drawable.btn_frame,
											R.drawable.btn_mask,
											R.drawable.btn_unpressed,
											R.drawable.btn_pressed);
							push_notif_latest_offers_sildingButton
									.setChecked(false);
							isCheckNotifLO = true;
						} else if (isLatestOffers.equals("1")) {
							push_notif_latest_offers_sildingButton
									.setImageResource(
											R.drawable.btn_bottom_cn,
											R.drawable.btn_frame,
											R.drawable.btn_mask,
											R.drawable.btn_unpressed,
											R.drawable.btn_pressed);
							push_notif_latest_offers_sildingButton
									.setChecked(true);
							isCheckNotifLO = false;
						}
						nowLaun = "sc";
					} else if (locale.toString().equals("zh_TW")) {
						if (isLatestOffers.equals("0")) {
							push_notif_latest_offers_sildingButton
									.setImageResource(
											R.drawable.btn_bottom_hk,
											R.drawable.btn_frame,
											R.drawable.btn_mask,
											R.drawable.btn_unpressed,
											R.drawable.btn_pressed);
							push_notif_latest_offers_sildingButton
									.setChecked(false);
							isCheckNotifLO = true;
						} else if (isLatestOffers.equals("1")) {
							push_notif_latest_offers_sildingButton
									.setImageResource(
											R.drawable.btn_bottom_hk,
											R.drawable.btn_frame,
											R.drawable.btn_mask,
											R.drawable.btn_unpressed,
											R.drawable.btn_pressed);
							push_notif_latest_offers_sildingButton
									.setChecked(true);
							isCheckNotifLO = false;
						}
						nowLaun = "tc";
					} else if (locale.toString().equals("zh_HK")) {
						if (isLatestOffers.equals("0")) {
							push_notif_latest_offers_sildingButton
									.setImageResource(
											R.drawable.btn_bottom_hk,
											R.drawable.btn_frame,
											R.drawable.btn_mask,
											R.drawable.btn_unpressed,
											R.drawable.btn_pressed);
							push_notif_latest_offers_sildingButton
									.setChecked(false);
							isCheckNotifLO = true;
						} else if (isLatestOffers.equals("1")) {
							push_notif_latest_offers_sildingButton
									.setImageResource(
											R.drawable.btn_bottom_hk,
											R.drawable.btn_frame,
											R.drawable.btn_mask,
											R.drawable.btn_unpressed,
											R.drawable.btn_pressed);
							push_notif_latest_offers_sildingButton
									.setChecked(true);
							isCheckNotifLO = false;
						}
						nowLaun = "tc";
					} else {
						if (isLatestOffers.equals("0")) {
							push_notif_latest_offers_sildingButton
									.setImageResource(R.drawable.btn_bottom,
											R.drawable.btn_frame,
											R.drawable.btn_mask,
											R.drawable.btn_unpressed,
											R.drawable.btn_pressed);
							push_notif_latest_offers_sildingButton
									.setChecked(false);
							isCheckNotifLO = true;
						} else if (isLatestOffers.equals("1")) {
							push_notif_latest_offers_sildingButton
									.setImageResource(R.drawable.btn_bottom,
											R.drawable.btn_frame,
											R.drawable.btn_mask,
											R.drawable.btn_unpressed,
											R.drawable.btn_pressed);
							push_notif_latest_offers_sildingButton
									.setChecked(true);
							isCheckNotifLO = false;
						}
						nowLaun = "en";
					}
				} else if (nowLanguage.equals("Chinese")
						|| nowLanguage.equals("sc")) {
					if (isLatestOffers.equals("0")) {
						push_notif_latest_offers_sildingButton
								.setImageResource(R.drawable.btn_bottom_cn,
										R.drawable.btn_frame,
										R.drawable.btn_mask,
										R.drawable.btn_unpressed,
										R.drawable.btn_pressed);
						push_notif_latest_offers_sildingButton
								.setChecked(false);
						isCheckNotifLO = true;
					} else if (isLatestOffers.equals("1")) {
						push_notif_latest_offers_sildingButton
								.setImageResource(R.drawable.btn_bottom_cn,
										R.drawable.btn_frame,
										R.drawable.btn_mask,
										R.drawable.btn_unpressed,
										R.drawable.btn_pressed);
						push_notif_latest_offers_sildingButton.setChecked(true);
						isCheckNotifLO = false;
					}
				} else if (nowLanguage.equals("TranditionalChinese")
						|| nowLanguage.equals("tc")) {
					if (isLatestOffers.equals("0")) {
						push_notif_latest_offers_sildingButton
								.setImageResource(R.drawable.btn_bottom_hk,
										R.drawable.btn_frame,
										R.drawable.btn_mask,
										R.drawable.btn_unpressed,
										R.drawable.btn_pressed);
						push_notif_latest_offers_sildingButton
								.setChecked(false);
						isCheckNotifLO = true;
					} else if (isLatestOffers.equals("1")) {
						push_notif_latest_offers_sildingButton
								.setImageResource(R.drawable.btn_bottom_hk,
										R.drawable.btn_frame,
										R.drawable.btn_mask,
										R.drawable.btn_unpressed,
										R.drawable.btn_pressed);
						push_notif_latest_offers_sildingButton.setChecked(true);
						isCheckNotifLO = false;
					}
				} else {
					if (isLatestOffers.equals("0")) {
						push_notif_latest_offers_sildingButton
								.setImageResource(R.drawable.btn_bottom,
										R.drawable.btn_frame,
										R.drawable.btn_mask,
										R.drawable.btn_unpressed,
										R.drawable.btn_pressed);
						push_notif_latest_offers_sildingButton
								.setChecked(false);
						isCheckNotifLO = true;
					} else if (isLatestOffers.equals("1")) {
						push_notif_latest_offers_sildingButton
								.setImageResource(R.drawable.btn_bottom,
										R.drawable.btn_frame,
										R.drawable.btn_mask,
										R.drawable.btn_unpressed,
										R.drawable.btn_pressed);
						push_notif_latest_offers_sildingButton.setChecked(true);
						isCheckNotifLO = false;
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets the checked state first and then the images for the stored language, with the same
	 * mapping as changeNowDatabySetting. It leaves isCheckNotifLO unchanged, so the handler and
	 * the failure paths use it to restore the switch without touching that flag.
	 */
	public void setNowDatabySettingLO(boolean isCheck) {
		try {
			if (isAdded()) {
				String nowLanguage = SettingsManager.getInstance()
						.getLanguageFromSettings();
				Locale locale = getResources().getConfiguration().locale;
				if (isCheck) {
					push_notif_latest_offers_sildingButton.setChecked(true);
					if (nowLanguage == null) {
						if (locale.equals(Locale.CHINESE) || locale.equals(Locale.SIMPLIFIED_CHINESE)) {
							push_notif_latest_offers_sildingButton
									.setImageResource(R.drawable.btn_bottom_cn,
											R.drawable.btn_frame,
											R.drawable.btn_mask,
											R.drawable.btn_unpressed,
											R.drawable.btn_pressed);
							nowLaun = "sc";
						} else if (locale.toString().equals("zh_TW")) {
							push_notif_latest_offers_sildingButton
									.setImageResource(R.drawable.btn_bottom_hk,
											R.drawable.btn_frame,
											R.drawable.btn_mask,
											R.drawable.btn_unpressed,
											R.drawable.btn_pressed);
							nowLaun = "tc";
						} else if (locale.toString().equals("zh_HK")) {
							push_notif_latest_offers_sildingButton
									.setImageResource(R.drawable.btn_bottom_hk,
											R.drawable.btn_frame,
											R.drawable.btn_mask,
											R.drawable.btn_unpressed,
											R.drawable.btn_pressed);
							nowLaun = "tc";
						} else {
							push_notif_latest_offers_sildingButton
									.setImageResource(R.drawable.btn_bottom,
											R.drawable.btn_frame,
											R.drawable.btn_mask,
											R.drawable.btn_unpressed,
											R.drawable.btn_pressed);
							nowLaun = "en";
						}
					} else if (nowLanguage.equals("Chinese")
							|| nowLanguage.equals("sc")) {
						push_notif_latest_offers_sildingButton
								.setImageResource(R.drawable.btn_bottom_cn,
										R.drawable.btn_frame,
										R.drawable.btn_mask,
										R.drawable.btn_unpressed,
										R.drawable.btn_pressed);
					} else if (nowLanguage.equals(
							"TranditionalChinese")
							|| nowLanguage.equals("tc")) {
						push_notif_latest_offers_sildingButton
								.setImageResource(R.drawable.btn_bottom_hk,
										R.drawable.btn_frame,
										R.drawable.btn_mask,
										R.drawable.btn_unpressed,
										R.drawable.btn_pressed);
					} else {
						push_notif_latest_offers_sildingButton
								.setImageResource(R.drawable.btn_bottom,
										R.drawable.btn_frame,
										R.drawable.btn_mask,
										R.drawable.btn_unpressed,
										R.drawable.btn_pressed);
					}
				} else {
					push_notif_latest_offers_sildingButton.setChecked(false);
					if (nowLanguage == null) {
						if (locale.equals(Locale.CHINESE) || locale.equals(Locale.SIMPLIFIED_CHINESE)) {
							push_notif_latest_offers_sildingButton
									.setImageResource(R.drawable.btn_bottom_cn,
											R.drawable.btn_frame,
											R.drawable.btn_mask,
											R.drawable.btn_unpressed,
											R.drawable.btn_pressed);
							nowLaun = "sc";
						} else if (locale.toString().equals("zh_TW")) {
							push_notif_latest_offers_sildingButton
									.setImageResource(R.drawable.btn_bottom_hk,
											R.drawable.btn_frame,
											R.drawable.btn_mask,
											R.drawable.btn_unpressed,
											R.drawable.btn_pressed);
							nowLaun = "tc";
						} else if (locale.toString().equals("zh_HK")) {
							push_notif_latest_offers_sildingButton
									.setImageResource(R.drawable.btn_bottom_hk,
											R.drawable.btn_frame,
											R.drawable.btn_mask,
											R.drawable.btn_unpressed,
											R.drawable.btn_pressed);
							nowLaun = "tc";
						} else {
							push_notif_latest_offers_sildingButton
									.setImageResource(R.drawable.btn_bottom,
											R.drawable.btn_frame,
											R.drawable.btn_mask,
											R.drawable.btn_unpressed,
											R.drawable.btn_pressed);
							nowLaun = "en";
						}
					} else if (nowLanguage.equals("Chinese")
							|| nowLanguage.equals("sc")) {
						push_notif_latest_offers_sildingButton
								.setImageResource(R.drawable.btn_bottom_cn,
										R.drawable.btn_frame,
										R.drawable.btn_mask,
										R.drawable.btn_unpressed,
										R.drawable.btn_pressed);
					} else if (nowLanguage.equals(
							"TranditionalChinese")
							|| nowLanguage.equals("tc")) {
						push_notif_latest_offers_sildingButton
								.setImageResource(R.drawable.btn_bottom_hk,
										R.drawable.btn_frame,
										R.drawable.btn_mask,
										R.drawable.btn_unpressed,
										R.drawable.btn_pressed);
					} else {
						push_notif_latest_offers_sildingButton
								.setImageResource(R.drawable.btn_bottom,
										R.drawable.btn_frame,
										R.drawable.btn_mask,
										R.drawable.btn_unpressed,
										R.drawable.btn_pressed);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Besides returning the "ReveiveMessage" int, 0 when absent, this assigns the
	 * sharedPreferences field that other methods read.
	 */
	private int getShareprefrence() {
		sharedPreferences = getActivity().getSharedPreferences(
				DEFAULT_SHARE_PREFERENCES_NAME, Context.MODE_PRIVATE);
		return sharedPreferences.getInt("ReveiveMessage", 0);
	}

	/**
	 * Re-sends the stored latest-offers value with the current push language, so the server keeps
	 * the same switch but records the new language. The token is fetched from settings once more
	 * if it counts as missing, and the method returns silently if it still does.
	 */
	public void checkLaungBySettings() {
		try {
			String isLatestOffers = SettingsManager.getInstance()
					.getPushNotifLatestOffersToSettings();
			String language = Constants.Language.getPushLanguage();
			if (deviceID.equals("") || deviceID == null) {
				deviceID = mDeviceInfoUtil.getDeviceUUID();
			}
			if (deviceToken.equals("") || deviceToken == null
					|| deviceToken.equals("1")
					|| deviceToken.equals("0")) {
				deviceToken = SettingsManager.getInstance().getDeviceToken();
				if (deviceToken.equals("") || deviceToken == null
						|| deviceToken.equals("1")
						|| deviceToken.equals("0")) {
					return;
				} else {
					// A stored "1" sends 1; a non-numeric value throws NumberFormatException,
					// which the outer catch prints, and nothing is sent.
					int switchLaung = Integer.parseInt(isLatestOffers);
					setPushNotiStatByCheckLaung(language, "android",
							switchLaung, deviceID, deviceToken);
				}
			} else {
				int switchLaung = Integer.parseInt(isLatestOffers);
				setPushNotiStatByCheckLaung(language, "android", switchLaung,
						deviceID, deviceToken);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the switch value on a worker thread and reports through handler message 4. A missing
	 * token is first replaced by the one from GCMManager, then by a new registration attempt; a
	 * usable token is saved in settings, and if none is found the method returns with no message
	 * or toast.
	 */
	private void setPushNotiStatByCheckLaung(String lang, String type,
			int tswitch, String deviceID, String deviceToken) {
		if (deviceToken.equals("1") || deviceToken.equals("0")
				|| deviceToken.equals("") || deviceToken == null) {
			String mDeviceToken = GCMManager.getDeviceToken();
			if (mDeviceToken.equals("1")
					|| mDeviceToken.equals("0")
					|| mDeviceToken.equals("")
					|| mDeviceToken == null) {
				if (context instanceof TabActivity) {
					TabActivity mTabActivity = new TabActivity();
					mTabActivity.regToGoogle();
					mDeviceToken = GCMManager.getDeviceToken();
					if (mDeviceToken.equals("1")
							|| mDeviceToken.equals("0")
							|| mDeviceToken.equals("")
							|| mDeviceToken == null) {
						return;
					} else {
						if (mDeviceToken != null) {
							SettingsManager.getInstance().setDeviceToken(
									mDeviceToken);
						}
						deviceToken = mDeviceToken;
					}
				} else {
					TabActivity mTabActivity = new TabActivity();
					mTabActivity.regToGoogle();
					mDeviceToken = GCMManager.getDeviceToken();
					if (mDeviceToken.equals("1")
							|| mDeviceToken.equals("0")
							|| mDeviceToken.equals("")
							|| mDeviceToken == null) {
						return;
					} else {
						if (mDeviceToken != null) {
							SettingsManager.getInstance().setDeviceToken(
									mDeviceToken);
						}
						deviceToken = mDeviceToken;
					}
				}
			} else {
				if (mDeviceToken != null) {
					SettingsManager.getInstance().setDeviceToken(mDeviceToken);
				}
				deviceToken = mDeviceToken;
			}
		}
		PushNotifBean mPushNotifBean = new PushNotifBean();
		mPushNotifBean.setPushNotiLanguage(lang);
		mPushNotifBean.setPushNotiType(type);
		mPushNotifBean.setPushNotiSwitch(tswitch);
		mPushNotifBean.setPushNotiDeviceId(deviceID);
		mPushNotifBean.setPushNotiDeviceToken(deviceToken);
		str_noti_lang = lang;
		str_noti_type = type;
		// The switch travels as text: 1 becomes "1".
		str_noti_tswitch = tswitch + "";
		str_noti_deviceID = deviceID;
		str_noti_deviceToken = deviceToken;
		final String notiLang = str_noti_lang, notiType = str_noti_type, notiSwitch = str_noti_tswitch,
				notiDeviceID = str_noti_deviceID, notiDeviceToken = str_noti_deviceToken;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String isSucceed = wasManager.AddNotiLatestOffers(2,
							notiLang, notiType, notiSwitch,
							notiDeviceID, notiDeviceToken);
					// The server answer goes into the bundle under "isSucceed"; handler case 4
					// only checks whether it equals "ok".
					Message msg = new Message();
					msg.what = 4;
					Bundle bundle = new Bundle();
					bundle.putString("isSucceed", isSucceed);
					msg.setData(bundle);
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Each sending method assigns all five, and its worker copies them before start(), so a later
	 * call does not change the request of an earlier worker.
	 */
	String str_noti_lang;
	String str_noti_type;
	String str_noti_tswitch;
	String str_noti_deviceID;
	String str_noti_deviceToken;

	/**
	 * Sends the switch value like setPushNotiStatByCheckLaung but reports through handler message
	 * 1. When no token can be found it shows a token toast and sets the switch back to the stored
	 * value, so the switch shows the saved state again instead of the one just toggled.
	 */
	private void setPushNotiStat(String lang, String type, int tswitch,
			String deviceID, String deviceToken) {
		mTabActivity.registerToGoogle();
		if (deviceToken.equals("1") || deviceToken.equals("0")
				|| deviceToken.equals("") || deviceToken == null) {
			String mDeviceToken = GCMManager.getDeviceToken();
			if (mDeviceToken.equals("1")
					|| mDeviceToken.equals("0")
					|| mDeviceToken.equals("")
					|| mDeviceToken == null) {
				if (context instanceof TabActivity) {
					TabActivity mTabActivity = new TabActivity();
					mTabActivity.regToGoogle();
					mDeviceToken = GCMManager.getDeviceToken();
					if (mDeviceToken.equals("1")
							|| mDeviceToken.equals("0")
							|| mDeviceToken.equals("")
							|| mDeviceToken == null) {
						Toast.makeText(
								context,
								context.getText(R.string.str_push_noti_token_null),
								Toast.LENGTH_SHORT).show();
						// Restores from the stored setting rather than from the toggled state,
						// because no request was sent.
						if (SettingsManager
								.getInstance()
								.getPushNotifLatestOffersToSettings()
								.equals("0")) {
							setNowDatabySettingLO(false);
						} else {
							setNowDatabySettingLO(true);
						}
						return;
					} else {
						if (mDeviceToken != null) {
							SettingsManager.getInstance().setDeviceToken(
									mDeviceToken);
						}
						deviceToken = mDeviceToken;
					}
				} else {
					TabActivity mTabActivity = new TabActivity();
					mTabActivity.regToGoogle();
					mDeviceToken = GCMManager.getDeviceToken();
					if (mDeviceToken.equals("1")
							|| mDeviceToken.equals("0")
							|| mDeviceToken.equals("")
							|| mDeviceToken == null) {
						Toast.makeText(
								context,
								context.getText(R.string.str_push_noti_token_null),
								Toast.LENGTH_SHORT).show();
						if (SettingsManager
								.getInstance()
								.getPushNotifLatestOffersToSettings()
								.equals("0")) {
							setNowDatabySettingLO(false);
						} else {
							setNowDatabySettingLO(true);
						}
						return;
					} else {
						if (mDeviceToken != null) {
							SettingsManager.getInstance().setDeviceToken(
									mDeviceToken);
						}
						deviceToken = mDeviceToken;
					}
				}
			} else {
				if (mDeviceToken != null) {
					SettingsManager.getInstance().setDeviceToken(mDeviceToken);
				}
				deviceToken = mDeviceToken;
			}
		}
		PushNotifBean mPushNotifBean = new PushNotifBean();
		mPushNotifBean.setPushNotiLanguage(lang);
		mPushNotifBean.setPushNotiType(type);
		mPushNotifBean.setPushNotiSwitch(tswitch);
		mPushNotifBean.setPushNotiDeviceId(deviceID);
		mPushNotifBean.setPushNotiDeviceToken(deviceToken);
		str_noti_lang = lang;
		str_noti_type = type;
		str_noti_tswitch = tswitch + "";
		str_noti_deviceID = deviceID;
		str_noti_deviceToken = deviceToken;
		final String notiLang = str_noti_lang, notiType = str_noti_type, notiSwitch = str_noti_tswitch,
				notiDeviceID = str_noti_deviceID, notiDeviceToken = str_noti_deviceToken;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String isSucceed = wasManager.AddNotiLatestOffers(2,
							notiLang, notiType, notiSwitch,
							notiDeviceID, notiDeviceToken);
					// what = 1 routes the reply to the handler case that saves the setting; the
					// language sync uses 4, which only shows a toast.
					Message msg = new Message();
					msg.what = 1;
					Bundle bundle = new Bundle();
					bundle.putString("isSucceed", isSucceed);
					msg.setData(bundle);
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Sets the switch from the global language string after a language change; only type 1 has an
	 * effect. "sc" picks btn_bottom_cn, "cn" picks btn_bottom_hk, any other value btn_bottom.
	 * Unlike changeNowDatabySetting, any latest-offers value other than "1" unchecks the switch.
	 */
	public void changeNowDatabyChangeLaung(Language laung, int type) {
		try {
			if (isAdded()) {
				SettingsManager.getInstance().getLanguageFromSettings();
				SettingsManager.getInstance()
						.getPushNotifVerSionUpdateToSettings();
				String isLatestOffers = SettingsManager.getInstance()
						.getPushNotifLatestOffersToSettings();
				Locale locale = getResources().getConfiguration().locale;
				String laungStr = Constants.Language.getCurrentLanguageStr();
				if (type == 1) {
					if (laungStr.equals("sc")) {
						if (isLatestOffers.equals("1")) {
							push_notif_latest_offers_sildingButton
									.setImageResource(R.drawable.btn_bottom_cn,
											R.drawable.btn_frame,
											R.drawable.btn_mask,
											R.drawable.btn_unpressed,
											R.drawable.btn_pressed);
							push_notif_latest_offers_sildingButton
									.setChecked(true);
						} else {
							push_notif_latest_offers_sildingButton
									.setImageResource(R.drawable.btn_bottom_cn,
											R.drawable.btn_frame,
											R.drawable.btn_mask,
											R.drawable.btn_unpressed,
											R.drawable.btn_pressed);
							push_notif_latest_offers_sildingButton
									.setChecked(false);
						}
					} else if (laungStr.equals("cn")) {
						if (isLatestOffers.equals("1")) {
							push_notif_latest_offers_sildingButton
									.setImageResource(R.drawable.btn_bottom_hk,
											R.drawable.btn_frame,
											R.drawable.btn_mask,
											R.drawable.btn_unpressed,
											R.drawable.btn_pressed);
							push_notif_latest_offers_sildingButton
									.setChecked(true);
						} else {
							push_notif_latest_offers_sildingButton
									.setImageResource(R.drawable.btn_bottom_hk,
											R.drawable.btn_frame,
											R.drawable.btn_mask,
											R.drawable.btn_unpressed,
											R.drawable.btn_pressed);
							push_notif_latest_offers_sildingButton
									.setChecked(false);
						}
					} else {
						if (isLatestOffers.equals("1")) {
							push_notif_latest_offers_sildingButton
									.setImageResource(R.drawable.btn_bottom,
											R.drawable.btn_frame,
											R.drawable.btn_mask,
											R.drawable.btn_unpressed,
											R.drawable.btn_pressed);
							push_notif_latest_offers_sildingButton
									.setChecked(true);
						} else {
							push_notif_latest_offers_sildingButton
									.setImageResource(R.drawable.btn_bottom,
											R.drawable.btn_frame,
											R.drawable.btn_mask,
											R.drawable.btn_unpressed,
											R.drawable.btn_pressed);
							push_notif_latest_offers_sildingButton
									.setChecked(false);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies the stored language into the global value before the views are drawn, or the device
	 * locale when none is stored: "zh" and "zh_CN" give simplified, "zh_TW" and "zh_HK" give
	 * traditional, and any other locale, such as "en_US", gives English.
	 */
	public void toChangeLaung() {
		try {
			if (isAdded()) {
				String nowLanguage = SettingsManager.getInstance()
						.getLanguageFromSettings();
				Locale locale = getResources().getConfiguration().locale;
				if (nowLanguage == null) {
					if (locale.equals(Locale.CHINESE) || locale.equals(Locale.SIMPLIFIED_CHINESE)) {
						setCurrentLanguage(Language.Chinese);
					} else if (locale.toString().equals("zh_TW")) {
						setCurrentLanguage(Language.TranditionalChinese);
					} else if (locale.toString().equals("zh_HK")) {
						setCurrentLanguage(Language.TranditionalChinese);
					} else {
						setCurrentLanguage(Language.English);
					}
				} else if (nowLanguage.equals("Chinese")
						|| nowLanguage.equals("sc")) {
					setCurrentLanguage(Language.Chinese);
				} else if (nowLanguage.equals("TranditionalChinese")
						|| nowLanguage.equals("tc")) {
					setCurrentLanguage(Language.TranditionalChinese);
				} else {
					setCurrentLanguage(Language.English);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes only the global value; unlike changeLanguage it neither saves the setting nor
	 * relabels the app.
	 */
	private void setCurrentLanguage(Language language) {
		Constants.Language.CurrentLanguage = language;
	}
	
	/**
	 * When the current language's guide folder for the new version is missing or holds too few
	 * files, stores "1.0.0" as the old version. A server version such as "1.2.0" then compares as
	 * newer in TourialDownload, so the guide is offered again.
	 */
	private void reseTourialVersion() {
		if (!ImagesizebyNowLanguage()) {
			sharedPreferences.edit()
					.putString("OldTourialversion", "1.0.0").commit();
			Log.e("reseTourialVersion", "1.0.0");
		}
	}
	
	/**
	 * Runs on the worker thread started by handler message 6, since getTourialVersion makes a
	 * network call. It fetches the server version, compares it with the stored one, and when it is
	 * newer and switched on, deletes the old folder for the current language and broadcasts the
	 * image URL and the new version.
	 */
	public void TourialDownload() {
		// The activity replaces the application context here; getTourialVersion passes this field
		// to the HTTP client.
		context = getActivity();
		
		newtourialversion = getTourialVersion();
        // Read before any download, so getfileLanguage deletes the folder named after the version
        // stored before this run.
        OldTourialversionString = sharedPreferences.getString(
				"OldTourialversion", "");
		NewTourialversionString = newtourialversion.getVersion();	
		// newtourialversion is assigned just above; getTourialImageUrl reads it, so that call must
		// stay after this point.
		if (NewTourialversionString != null) {
			int versiontag = StringUtil.getNowVersion(NewTourialversionString)
					.compareTo(StringUtil.getNowVersion(OldTourialversionString));
			Log.e("NewTourialversionString", NewTourialversionString);
			Log.e("OldTourialversionString", OldTourialversionString);
			Log.e("tagtc", tagtc + "");
			Log.e("tagsc", tagsc + "");
			Log.e("tagen", tagen + "");
			url = getTourialImageUrl();
			switchString = newtourialversion.getSwtich();
			Log.e("switchString", switchString);
			// Versions compare part by part (each part made three digits), so "1.10.0" is newer
			// than "1.9.0". A download also needs the server switch to be exactly "1".
			if (versiontag > 0 && switchString.equals("1")) {
				// Deletes the old version's folder for the current language before the download
				// request goes out.
				getfileLanguage();
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("url", url);
				bundle.putString("NewTourialversionString",
						NewTourialversionString);
				Log.e("", url);
				intent.setAction(TOURIAL_VERSION);
				// The URL and version travel in one Bundle under the extra name "Bundle", so a
				// receiver reads them from there.
				intent.putExtra("Bundle", bundle);
				getActivity().sendBroadcast(intent);
			}
		}
	}
	
	/**
	 * Posts to the version API and parses the XML answer into a new TourialVersion, which is
	 * returned as the client left it.
	 */
	public TourialVersion getTourialVersion() {
		TourialVersion response = new TourialVersion();
		WLBHttpClient client = new WLBHttpClient(
				Constants.API_CHECK_TOURIAL_VERSION,context);
		client.postAndParseXml(response);
        return response;
	}
	
	/**
	 * Picks the image URL for the stored language, or for the device locale when none is stored,
	 * with the same locale rules as toChangeLaung. A stored value outside the six names, or a
	 * fragment that is not added, leaves url at its previous value, which is then returned.
	 */
	public String getTourialImageUrl() {
		try {
			if (isAdded()) {
				String nowLanguage = SettingsManager.getInstance()
						.getLanguageFromSettings();
				Locale locale = getActivity().getResources().getConfiguration().locale;
				if (nowLanguage == null) {
					if (locale.equals(Locale.CHINESE) || locale.equals(Locale.SIMPLIFIED_CHINESE)) {
						url = newtourialversion.getImageUrlSc();
					} else if (locale.toString().equals("zh_TW")) {
						url = newtourialversion.getImageUrlTc();
					} else if (locale.toString().equals("zh_HK")) {
						url = newtourialversion.getImageUrlTc();
					} else {
						url = newtourialversion.getImageUrlEn();
					}
				} else if (nowLanguage.equals("Chinese")
						|| nowLanguage.equals("sc")) {
					url = newtourialversion.getImageUrlSc();
				} else if (nowLanguage.equals("TranditionalChinese")
						|| nowLanguage.equals("tc")) {
					url = newtourialversion.getImageUrlTc();
				} else if (nowLanguage.equals("English")
						|| nowLanguage.equals("en")) {
					url = newtourialversion.getImageUrlEn();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}

	/**
	 * Deletes the folder under the old version for the current language. Only the long names
	 * "Chinese", "TranditionalChinese" and "English" match here; a stored "sc", "tc" or "en"
	 * deletes nothing.
	 */
	public void getfileLanguage() {
		try {
			if (isAdded()) {
				String nowLanguage = SettingsManager.getInstance()
						.getLanguageFromSettings();
				Locale locale = getResources().getConfiguration().locale;

				File downloadFilesc = new File(DATABASE_PATH
						+ OldTourialversionString + "/" + "sc");
				File downloadFiletc = new File(DATABASE_PATH
						+ OldTourialversionString + "/" + "tc");
				File downloadFileen = new File(DATABASE_PATH
						+ OldTourialversionString + "/" + "en");
				if (nowLanguage == null) {
					if (locale.equals(Locale.CHINESE) || locale.equals(Locale.SIMPLIFIED_CHINESE)) {
						if (downloadFilesc.exists()) {
							downloadFilesc.delete();
						}
					} else if (locale.toString().equals("zh_TW")) {
						if (downloadFiletc.exists()) {
							downloadFiletc.delete();
						}
					} else if (locale.toString().equals("zh_HK")) {
						if (downloadFiletc.exists()) {
							downloadFiletc.delete();
						}
					} else {
						if (downloadFileen.exists()) {
							downloadFileen.delete();
						}
					}
				} else if (nowLanguage.equals("Chinese")) {
					if (downloadFilesc.exists()) {
						downloadFilesc.delete();
					}
				} else if (nowLanguage.equals("TranditionalChinese")) {
					if (downloadFiletc.exists()) {
						downloadFiletc.delete();
					}
				} else if (nowLanguage.equals("English")) {
					if (downloadFileen.exists()) {
						downloadFileen.delete();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns true only when the folder for the new version and current language exists and lists
	 * at least as many entries as the "size" preference. With size "12" a folder of 12 entries
	 * passes and one of 11 does not; with the default "0" any existing folder passes. A null list,
	 * a fragment that is not added, or any exception, such as a non-numeric size, gives false.
	 */
	public Boolean ImagesizebyNowLanguage() {
		Boolean guideFolderExists = null;
		Boolean enoughGuideFiles = null;
		try {
			if (isAdded()) {
				String nowLanguage = SettingsManager.getInstance()
						.getLanguageFromSettings();
				Locale locale = getResources().getConfiguration().locale;
				int size = Integer.parseInt(sharedPreferences.getString("size",
						"0"));
				if (nowLanguage == null) {
					if (locale.equals(Locale.CHINESE) || locale.equals(Locale.SIMPLIFIED_CHINESE)) {
						Log.e("zh", locale.toString());
						File files = new File(DATABASE_PATH
								+ NewTourialversionString + "/" + "sc");
						guideFolderExists = files.exists();
						if (guideFolderExists == false) {
							enoughGuideFiles = false;
						} else {
							String[] filesize = files.list();
							if (filesize == null) {
								enoughGuideFiles = false;
							} else {
								int length = filesize.length;
								if (length >= size) {
									enoughGuideFiles = true;
								} else {
									enoughGuideFiles = false;
								}
							}
						}
					} else if (locale.toString().equals("zh_TW")) {
						File filet = new File(DATABASE_PATH
								+ NewTourialversionString + "/" + "tc");
						guideFolderExists = filet.exists();
						if (guideFolderExists == false) {
							enoughGuideFiles = false;
						} else {
							String[] filesize = filet.list();
							if (filesize == null) {
								enoughGuideFiles = false;
							} else {
								int length = filesize.length;
								if (length >= size) {
									enoughGuideFiles = true;
								} else {
									enoughGuideFiles = false;
								}
							}
						}
					} else if (locale.toString().equals("zh_HK")) {
						File filet = new File(DATABASE_PATH
								+ NewTourialversionString + "/" + "tc");
						guideFolderExists = filet.exists();
						if (guideFolderExists == false) {
							enoughGuideFiles = false;
						} else {
							String[] filesize = filet.list();
							if (filesize == null) {
								enoughGuideFiles = false;
							} else {
								int length = filesize.length;
								if (length >= size) {
									enoughGuideFiles = true;
								} else {
									enoughGuideFiles = false;
								}
							}
						}
					} else {
						File filet = new File(DATABASE_PATH
								+ NewTourialversionString + "/" + "en");
						guideFolderExists = filet.exists();
						Log.e("filet", "filet");
						if (guideFolderExists == false) {
							enoughGuideFiles = false;
						} else {
							String[] filesize = filet.list();
							if (filesize == null) {
								enoughGuideFiles = false;
							} else {
								int length = filesize.length;
								if (length >= size) {
									enoughGuideFiles = true;
								} else {
									enoughGuideFiles = false;
								}
							}
						}
					}
				} else if (nowLanguage.equals("Chinese")) {
					File filet = new File(DATABASE_PATH
							+ NewTourialversionString + "/" + "sc");
					guideFolderExists = filet.exists();
					if (guideFolderExists == false) {
						enoughGuideFiles = false;
					} else {
						String[] filesize = filet.list();
						if (filesize == null) {
							enoughGuideFiles = false;
						} else {
							int length = filesize.length;
							if (length >= size) {
								enoughGuideFiles = true;
							} else {
								enoughGuideFiles = false;
							}
						}
					}
				} else if (nowLanguage.equals("TranditionalChinese")) {
					File filet = new File(DATABASE_PATH
							+ NewTourialversionString + "/" + "tc");
					guideFolderExists = filet.exists();
					if (guideFolderExists == false) {
						enoughGuideFiles = false;
					} else {
						String[] filesize = filet.list();
						if (filesize == null) {
							enoughGuideFiles = false;
						} else {
							int length = filesize.length;
							if (length >= size) {
								enoughGuideFiles = true;
							} else {
								enoughGuideFiles = false;
							}
						}
					}
				} else if (nowLanguage.equals("English")) {
					File filet = new File(DATABASE_PATH
							+ NewTourialversionString + "/" + "en");
					guideFolderExists = filet.exists();
					if (guideFolderExists == false) {
						enoughGuideFiles = false;
					} else {
						String[] filesize = filet.list();
						if (filesize == null) {
							enoughGuideFiles = false;
						} else {
							int length = filesize.length;
							if (length >= size) {
								enoughGuideFiles = true;
							} else {
								enoughGuideFiles = false;
							}
						}
					}
				} else {
					File filet = new File(DATABASE_PATH
							+ NewTourialversionString + "/" + "en");
					guideFolderExists = filet.exists();
					if (guideFolderExists == false) {
						enoughGuideFiles = false;
					} else {
						String[] filesize = filet.list();
						if (filesize == null) {
							enoughGuideFiles = false;
						} else {
							int length = filesize.length;
							if (length >= size) {
								enoughGuideFiles = true;
							} else {
								enoughGuideFiles = false;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Boolean.TRUE.equals treats a null flag, left when the fragment was not added or an
		// exception was caught, as false.
		if (Boolean.TRUE.equals(guideFolderExists) && Boolean.TRUE.equals(enoughGuideFiles)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Guarded by isAdded because handler messages can arrive after the fragment has been removed.
	 */
	public void showToastSucceed() {
		try {
			if (isAdded()) {
				Toast.makeText(getActivity(),
						R.string.str_push_modify_succeed, Toast.LENGTH_SHORT)
						.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same guard as showToastSucceed; shown when the server answer is anything but "ok".
	 */
	public void showToastFailed() {
		try {
			if (isAdded()) {
				Toast.makeText(getActivity(),
						R.string.str_push_noti_server_modify_failed,
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 1: latest offers switch result, 4: language sync result, 6: start tourial download
	public Handler handler = new Handler() {
		// Runs on the thread whose looper the handler was created with.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				logger.debug("SelectLanguageFragment handler msg1 push ");
				String isSucdeed = msg.getData().getString("isSucceed");
				logger
						.debug("SelectLanguageFragment handler msg1 isSucdeed:"
								+ isSucdeed);
				// On "ok" the requested state is saved and shown; on any other answer the switch
				// returns to the saved state, so the screen matches what is stored.
				if (isSucdeed.equals("ok")) {
					logger
							.debug("SelectLanguageFragment handler msg1 isSucdeed-ok isCheckNotifLO_stat:"
									+ isCheckNotifLO_stat);
					if (isCheckNotifLO_stat) {
						logger
								.debug("SelectLanguageFragment handler msg1 isSucdeed-ok true");
						SettingsManager.getInstance()
								.setPushNotifLatestOffersToSettings("1");
						setNowDatabySettingLO(true);
					} else {
						logger
								.debug("SelectLanguageFragment handler msg1 isSucdeed-ok false");
						SettingsManager.getInstance()
								.setPushNotifLatestOffersToSettings("0");
						setNowDatabySettingLO(false);
					}
					isCheckNotifLO = isCheckNotifLO_stat;
					showToastSucceed();
				} else {
					String nowPushStatString = SettingsManager.getInstance()
							.getPushNotifLatestOffersToSettings();
					showToastFailed();
					if (nowPushStatString.equals("0")) {
						setNowDatabySettingLO(false);
					} else {
						setNowDatabySettingLO(true);
					}
				}
				break;
			case 4:
				String isSucceed = msg.getData().getString("isSucceed");
				try {
					if (isSucceed.equals("ok")) {
						showToastSucceed();
					} else {
						showToastFailed();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 6:
				// TourialDownload makes a network call, so it runs off the handler's thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						TourialDownload();
					}
				}).start();
				break;
			default:
				break;
			}

		}
	};
	/**
	 * Initialised after the handler field, which works because the handler uses it only when a
	 * message arrives, after construction.
	 */
	Logger logger = DebugUtil.getLogger();
}

/*
 * Hosts the main tabbed page: a header, a footer whose tab bar reports taps to this fragment, and
 * a content area where tab content fragments are swapped in. onCreateView inflates the layout,
 * opens the preferences file and wires the header and footer; onActivityCreated then caches the
 * TabActivity and shows the Home tab, so both must run before any tab is chosen. A tab can be
 * chosen by a tap through onClickTabItem or by code through selectTab. Special tabs open the edit
 * page, an in-app web page or an external browser, while other tabs are recorded in the static
 * Constants.TabIdentify.CurrentSelectedTab, the outgoing content fragment is notified, and the
 * mapped TabContentFragment class is shown. For mobile banking, selectTab can first start a guide
 * activity when hasEnoughGuideFiles finds enough downloaded guide files for the current language.
 */
package com.telvolia.android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvolia.android.Constants;
import com.telvolia.android.R;
import com.telvolia.android.activity.MobileBankGuideActivity;
import com.telvolia.android.activity.TabActivity;
import com.telvolia.android.item.ItemFooterView;
import com.telvolia.android.item.ItemHeaderView;
import com.telvolia.android.item.ItemTabBarView;
import com.telvolia.android.item.ItemTabItem;
import com.telvolia.android.service.SettingsManager;

import java.io.File;
import java.util.Locale;

import lib.gt.fragment.ClipFragment;
import lib.gt.fragment.TabContainerFragment;
import lib.gt.view.OhTextView;

/**
 * <pre>
 * GlobalTabContainerFragment Fragment
 * 
 * File: GlobalTabContainerFragment.java
 * 
 * Description: 首頁页面的容器
 * 
 * </pre>
 */
public class GlobalTabContainerFragment extends TabContainerFragment implements ItemTabBarView.OnClickTabItemListener {

	private static final String TAG = GlobalTabContainerFragment.class.getSimpleName();
	private ItemHeaderView mItemHeaderView;
	private ItemFooterView mItemFooterView;
	private ItemTabBarView mItemTabBarView;
	/**
	 * Assigned in onActivityCreated, so getTabActivity returns null until then.
	 */
	private TabActivity tabActivity;
	private boolean isFirst;
	private SharedPreferences mDefaultSharedPreferences;
	/**
	 * Holds the "show" preference value, read by selectTab on its mobile banking guide path.
	 */
	public String show;
	/**
	 * Name of the version folder under DATABASE_PATH; hasEnoughGuideFiles reloads it from
	 * preferences on each call, defaulting to "1.0.0".
	 */
	public String NewTourialversionString;

	public TabActivity getTabActivity() {
		return tabActivity;
	}

	/**
	 * Guide files are looked up under this root as <version>/sc, <version>/tc or <version>/en.
	 */
	public static final String DATABASE_PATH = "/data/data/com.telvolia.android/databases/";

	private static final String DEFAULT_SHARE_PREFERENCES_NAME = "WingLungBank.sp";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Set through a static call before inflating, so the content container ID is registered
		// before any tab content is shown.
		TabContainerFragment.setDefaultReplaceContainerViewID(R.id.page_main_tab_content_container);
		View globalView = inflater.inflate(R.layout.page_main_tab, null);
		// selectTab and hasEnoughGuideFiles read this preferences file, so neither may run
		// before onCreateView has opened it.
		mDefaultSharedPreferences = getActivity().getSharedPreferences(DEFAULT_SHARE_PREFERENCES_NAME,
				Activity.MODE_PRIVATE);
		mItemHeaderView = (ItemHeaderView) globalView.findViewById(R.id.page_main_tab_header_view);
		mItemFooterView = (ItemFooterView) globalView.findViewById(R.id.page_main_tab_footer_view);
		mItemTabBarView = mItemFooterView.getTabBarView();
		// Hands the header to the base container class.
		super.setHeader(mItemHeaderView);
		mItemHeaderView.setTitleView((OhTextView) globalView.findViewById(R.id.page_main_tab_header_title));
		mItemTabBarView.setOnClickTabItemListener(this);
		return globalView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		tabActivity = (TabActivity) getActivity();
		// Runs before the tab bar receives its preferences and loads its tab positions, so the
		// Home lookup in selectTab works on the tab bar as it is right after inflation.
		showHomePage();
		mItemTabBarView.setDefaultSharePreferences(tabActivity.getWingLungBankApplicaiton()
				.getDefaultSharePreferences());
		mItemTabBarView.loadTabPosition();
	}

	/**
	 * Returns the shared static value, not per-instance state; it is updated by selectTab and by
	 * the plain-tab branch of onClickTabItem.
	 */
	public Constants.TabIdentify getCurrentTab() {
		return Constants.TabIdentify.CurrentSelectedTab;
	}

	/**
	 * 顯示Home頁面
	 */
	public void showHomePage() {
		// Clears the displayed content first, so the Home content replaces whatever tab was open.
		getTabManager().removeAllView();
		selectTab(Constants.TabIdentify.Home);
		mItemHeaderView.hideHomeBtn();
		mItemHeaderView.setHomeLogoCMBBtnScr(getNowLanguage());
		mItemHeaderView.showHomeLogoCMBBtn();
		mItemHeaderView.setTitle(R.string.home);
	}

	/**
	 * 取得Header控制項
	 */
	public ItemHeaderView getItemHeaderView() {
		return mItemHeaderView;
	}

	/**
	 * 取得Footer控制項
	 */
	public ItemFooterView getItemFooterView() {
		return mItemFooterView;
	}

	// 點擊Tab標籤
	@Override
	public void onClickTabItem(ItemTabItem tabItem) {
		// A null tab item is ignored.
		if (tabItem != null) {
			Constants.TabIdentify tabIdentify = tabItem.getTabIdentify();
			// The Edit, MobileBanking and FullWebSite branches leave CurrentSelectedTab unchanged,
			// so a later getCurrentTab still reports the tab that was selected before the tap.
			if (tabIdentify == Constants.TabIdentify.Edit) {
				getTabActivity().showTabEditPage();
			} else if (tabIdentify == Constants.TabIdentify.MobileBanking) {
				// Passes CurrentSelectedTab, which this branch has not changed, so it is still the
				// previously selected tab.
				getTabActivity().doWebBrowse(
						Constants.getMobileBankInLanguage(Constants.URL_MOBILE_BANKING_TO_CASH_APPLY_URL_EN,
								Constants.URL_MOBILE_BANKING_TO_CASH_APPLY_URL_TC,
								Constants.URL_MOBILE_BANKING_TO_CASH_APPLY_URL_SC), false,
						Constants.TabIdentify.CurrentSelectedTab, false);
			} else if (tabIdentify == Constants.TabIdentify.FullWebSite) {
				String launString = getTabActivity().getLanguage();
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri content_url = Uri.parse(Constants.URL_FULL_WEBSITE_TO_CASH_APPLY_URL_EN);
				// Language code from the activity: "SC" and "TC" choose their own URLs, and any
				// other value, including null, falls through to English.
				if ("SC".equals(launString)) {
					content_url = Uri.parse(Constants.URL_FULL_WEBSITE_TO_CASH_APPLY_URL_SC);
				} else if ("TC".equals(launString)) {
					content_url = Uri.parse(Constants.URL_FULL_WEBSITE_TO_CASH_APPLY_URL_TC);
				} else {
					// 默认英语
					content_url = Uri.parse(Constants.URL_FULL_WEBSITE_TO_CASH_APPLY_URL_EN);
				}
				intent.setData(content_url);
				// Hands the URL to whichever installed app handles ACTION_VIEW; if there is none,
				// Android throws ActivityNotFoundException here.
				startActivity(intent);
			} else {
				// Set before the class lookup, so a tab with no mapped content class still becomes
				// the current tab even though nothing is shown.
				Constants.TabIdentify.CurrentSelectedTab = tabIdentify;
				Class<? extends TabContentFragment> clazz = Constants.TabIdentify.getTabContentClass(tabIdentify);
				if (null != clazz) {
					// The outgoing fragment is notified before removeAllView, while it is still
					// the last displayed fragment.
					invokeOnFragmentChangedForCurrentFragment();
					getTabManager().removeAllView();
					// The enum name serves as the tag and the class's package name as the package
					// argument.
					super.showTabContentAndIfNotEmpty(tabIdentify.toString(), clazz.getPackage().getName(), clazz);
				}
			}
		}
	}

	/**
	 * 選取Tab標籤
	 * 
	 * @param tabIdentify
	 *            Tab識別碼列舉
	 */
	public void selectTab(Constants.TabIdentify tabIdentify) {
		if (tabIdentify != null) {
			// Unlike onClickTabItem, this records the tab as current even for MobileBanking and
			// FullWebSite.
			Constants.TabIdentify.CurrentSelectedTab = tabIdentify;
			ItemTabItem tabItem = mItemTabBarView.getTabItemByIdentifyIfExist(tabIdentify);
			// For a tab on the bar other than MobileBanking and FullWebSite, this method only
			// marks the tab selected on the bar and shows no content itself.
			if (tabItem != null) {
				if (tabIdentify == Constants.TabIdentify.MobileBanking) {
					// The guide check runs only when the guide setting is "0"; for any other
					// value, the mobile banking page opens directly.
					if (SettingsManager.getInstance().getMobileBankGuideViewToSettings().equals("0")) {
						show = mDefaultSharedPreferences.getString("show", "0");
						Boolean hasGuideFiles = hasEnoughGuideFiles();
						Log.e("internet", mDefaultSharedPreferences.getString("internet", "6"));
						String switchString = mDefaultSharedPreferences.getString("switch", "1");
						Log.e("switchString", switchString);
						// The guide starts when the "internet" preference is not "0" (an absent
						// value defaults to "6"), enough guide files exist and "switch" is "1"
						// (the default). Example: nothing stored and enough files gives a guide
						// start.
						if (!(mDefaultSharedPreferences.getString("internet", "6").equals("0")) && hasGuideFiles
								&& switchString.equals("1")) {
							Intent intent = new Intent();
							intent.setClass(getActivity(), MobileBankGuideActivity.class);
							startActivity(intent);
						}

						// Runs whether or not the guide was started, so the web page is requested
						// right after the guide activity.
						getTabActivity().doWebBrowse(
								Constants.getMobileBankInLanguage(Constants.URL_MOBILE_BANKING_TO_CASH_APPLY_URL_EN,
										Constants.URL_MOBILE_BANKING_TO_CASH_APPLY_URL_TC,
										Constants.URL_MOBILE_BANKING_TO_CASH_APPLY_URL_SC), false);
					} else {
						getTabActivity().doWebBrowse(
								Constants.getMobileBankInLanguage(Constants.URL_MOBILE_BANKING_TO_CASH_APPLY_URL_EN,
										Constants.URL_MOBILE_BANKING_TO_CASH_APPLY_URL_TC,
										Constants.URL_MOBILE_BANKING_TO_CASH_APPLY_URL_SC), false);
					}

				}

				else if (tabIdentify == Constants.TabIdentify.FullWebSite) {
					String launString = getTabActivity().getLanguage();
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					Uri content_url = Uri.parse(Constants.URL_FULL_WEBSITE_TO_CASH_APPLY_URL_EN);
					if ("SC".equals(launString)) {
						content_url = Uri.parse(Constants.URL_FULL_WEBSITE_TO_CASH_APPLY_URL_SC);
					} else if ("TC".equals(launString)) {
						content_url = Uri.parse(Constants.URL_FULL_WEBSITE_TO_CASH_APPLY_URL_TC);
					} else {
						// 默认英语
						content_url = Uri.parse(Constants.URL_FULL_WEBSITE_TO_CASH_APPLY_URL_EN);
					}
					intent.setData(content_url);
					startActivity(intent);

				} else {
					// 选中Tab
					mItemTabBarView.setSelectedTab(tabItem);

				}
			} else {

				// The tab is not on the bar: mobile banking opens its web page directly, with no
				// guide check.
				if (tabIdentify == Constants.TabIdentify.MobileBanking) {
					getTabActivity().doWebBrowse(
							Constants.getMobileBankInLanguage(Constants.URL_MOBILE_BANKING_TO_CASH_APPLY_URL_EN,
									Constants.URL_MOBILE_BANKING_TO_CASH_APPLY_URL_TC,
									Constants.URL_MOBILE_BANKING_TO_CASH_APPLY_URL_SC), false);
				} else if (tabIdentify == Constants.TabIdentify.FullWebSite) {
					String launString = getTabActivity().getLanguage();
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					Uri content_url = Uri.parse(Constants.URL_FULL_WEBSITE_TO_CASH_APPLY_URL_EN);
					if ("SC".equals(launString)) {
						content_url = Uri.parse(Constants.URL_FULL_WEBSITE_TO_CASH_APPLY_URL_SC);
					} else if ("TC".equals(launString)) {
						content_url = Uri.parse(Constants.URL_FULL_WEBSITE_TO_CASH_APPLY_URL_TC);
					} else {
						// 默认英语
						content_url = Uri.parse(Constants.URL_FULL_WEBSITE_TO_CASH_APPLY_URL_EN);
					}
					intent.setData(content_url);
					startActivity(intent);
				} else {
					// 取消选择
					mItemTabBarView.clearSelected();
					// Unlike onClickTabItem, no removeAllView happens here; showHomePage clears
					// the views itself before calling selectTab.
					Class<? extends TabContentFragment> clazz = Constants.TabIdentify.getTabContentClass(tabIdentify);
					if (null != clazz) {
						invokeOnFragmentChangedForCurrentFragment();
						super.showTabContentAndIfNotEmpty(tabIdentify.toString(), clazz.getPackage().getName(), clazz);
					}
				}
			}

		}
	}

	/**
	 * 檢查当前语言的導覽檔案是否已存在且數量足夠
	 */
	public Boolean hasEnoughGuideFiles() {
		// 获取当前手机中的语言
		String nowLanguage = SettingsManager.getInstance().getLanguageFromSettings();
		// The device locale is used only when no language has been saved in settings.
		Locale now = getResources().getConfiguration().locale;
		Boolean guideFolderExists = null;
		Boolean enoughGuideFiles = null;
		// Minimum number of folder entries required. A stored value that is not an integer makes
		// parseInt throw NumberFormatException. Example: a size of "5" with 4 entries gives false.
		int size = Integer.parseInt(mDefaultSharedPreferences.getString("size", "1"));
		NewTourialversionString = mDefaultSharedPreferences.getString("NewTourialversionString", "1.0.0");
		// With no saved language, the device locale decides: "zh" and "zh_CN" map to sc, "zh_TW"
		// and "zh_HK" to tc, and English with or without a country, such as "en_US", to en. Any
		// other locale leaves guideFolderExists null and the method returns false.
		if (nowLanguage == null) {
			// 获取手机默认语言
			if (now.equals(Locale.CHINESE) || now.equals(Locale.SIMPLIFIED_CHINESE)) {
				// 简体中文
				Log.e("zh", now.toString());
				// Example: with the default version the path is DATABASE_PATH + "1.0.0/sc".
				File files = new File(DATABASE_PATH + NewTourialversionString + "/sc");
				guideFolderExists = files.exists();
				if (guideFolderExists == false) {
					enoughGuideFiles = false;
				} else {
					// 遍历文件夹下面的文件个数
					String[] filesize = files.list();
					// exists() is also true for a plain file, and list() then returns null, as it
					// also does on an I/O error; either case counts as not enough files.
					if (filesize == null) {

						enoughGuideFiles = false;
					} else {
						int length = filesize.length;
						// list() counts files and subfolders alike. With the default size of 1,
						// any non-empty folder passes and an empty one fails.
						enoughGuideFiles = length >= size;
					}
				}

			} else if (now.toString().equals("zh_TW")) {
				// 繁体中文
				File filet = new File(DATABASE_PATH + NewTourialversionString + "/tc");
				guideFolderExists = filet.exists();
				if (guideFolderExists == false) {

					enoughGuideFiles = false;
				} else {
					// 遍历文件夹下面的文件个数
					String[] filesize = filet.list();
					if (filesize == null) {

						enoughGuideFiles = false;
					} else {
						int length = filesize.length;
						enoughGuideFiles = length >= size;
					}
				}

			} else if (now.toString().equals("zh_HK")) {
				// 繁体中文_香港

				File filet = new File(DATABASE_PATH + NewTourialversionString + "/tc");
				guideFolderExists = filet.exists();
				if (guideFolderExists == false) {

					enoughGuideFiles = false;
				} else {
					// 遍历文件夹下面的文件个数
					String[] filesize = filet.list();
					if (filesize == null) {

						enoughGuideFiles = false;
					} else {
						int length = filesize.length;
						enoughGuideFiles = length >= size;
					}
				}

			} else if (now.getLanguage().equals(Locale.ENGLISH.getLanguage())) {
				// 英文
				File filet = new File(DATABASE_PATH + NewTourialversionString + "/en");
				Log.e("filet", "filet");
				guideFolderExists = filet.exists();
				if (guideFolderExists == false) {

					enoughGuideFiles = false;
				} else {
					// 遍历文件夹下面的文件个数
					String[] filesize = filet.list();
					if (filesize == null) {

						enoughGuideFiles = false;
					} else {
						int length = filesize.length;
						enoughGuideFiles = length >= size;
					}
				}

			}
		} else {

			// The saved names are matched exactly as written; any other saved value leaves both
			// flags null, so the method returns false.
			if (nowLanguage.equals("Chinese")) {
				File filet = new File(DATABASE_PATH + NewTourialversionString + "/sc");
				guideFolderExists = filet.exists();
				if (guideFolderExists == false) {

					enoughGuideFiles = false;
				} else {
					// 遍历文件夹下面的文件个数
					String[] filesize = filet.list();
					if (filesize == null) {

						enoughGuideFiles = false;
					} else {
						int length = filesize.length;
						enoughGuideFiles = length >= size;
					}
				}

			} else if (nowLanguage.equals("TranditionalChinese")) {
				File filet = new File(DATABASE_PATH + NewTourialversionString + "/tc");
				guideFolderExists = filet.exists();
				if (guideFolderExists == false) {

					enoughGuideFiles = false;
				} else {
					// 遍历文件夹下面的文件个数
					String[] filesize = filet.list();
					if (filesize == null) {

						enoughGuideFiles = false;
					} else {
						int length = filesize.length;
						enoughGuideFiles = length >= size;
					}
				}
			} else if (nowLanguage.equals("English")) {
				File filet = new File(DATABASE_PATH + NewTourialversionString + "/en");
				guideFolderExists = filet.exists();
				if (guideFolderExists == false) {
					Log.e("false", "false");
					enoughGuideFiles = false;
				} else {
					// 遍历文件夹下面的文件个数
					String[] filesize = filet.list();
					if (filesize == null) {

						enoughGuideFiles = false;
					} else {
						int length = filesize.length;
						Log.e("filesize", "filesize" + length);
						enoughGuideFiles = length >= size;
					}
				}
			}

		}

		// 未支援的语言视为没有導覽檔案
		if (guideFolderExists != null && enoughGuideFiles != null && guideFolderExists && enoughGuideFiles) {
			// The null checks must come first because unboxing a null Boolean in the && chain
			// would throw NullPointerException.
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Fragment显示改变，通知目前显示中的Fragment
	 */
	public void invokeOnFragmentChangedForCurrentFragment() {
		// If the base class has no tab manager yet, no fragment is notified.
		if (tabManager != null) {
			ClipFragment currentFragment = tabManager.getLastDisplayedFragment();
			// Only TabContentFragment instances get onFragmentChanged; other fragment types are
			// skipped.
			if (currentFragment != null && currentFragment instanceof TabContentFragment) {
				((TabContentFragment) currentFragment).onFragmentChanged();
			}
		}
	}

	/**
	 * 语言改变
	 */
	public void updateByLanguageChanged() {
		// The header and footer each refresh their own text for the new language.
		mItemHeaderView.updateByLanguageChanged();
		mItemFooterView.updateByLanguageChanged();
	}

	/**
	 * 显示或隐藏页面用
	 */
	public void showFooter(boolean isShow) {
		// The null check covers calls made before onCreateView has assigned the footer.
		if (mItemFooterView != null) {
			mItemFooterView.show(isShow);
		}

	}

	@Override
	public void onDestroy() {
		// The null checks cover the case where onCreateView never ran and the views were never
		// assigned.
		if (mItemHeaderView != null) {
			mItemHeaderView.release();
		}
		if (mItemFooterView != null) {
			mItemFooterView.release();
		}
		super.onDestroy();
	}
}

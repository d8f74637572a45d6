/*
 * Shows a full-screen dialog with a ViewPager of promotion pages whose backgrounds are PNG files
 * read from local storage, in the folder for the current language. One shared instance is handed
 * out by three static factories and cleared in onDestroy, so the next call builds a new fragment.
 * onCreateView sizes the layout, creates the page list and adapter, then calls initData; initData
 * reads the page count and unzip state from SettingsManager and, only when the state is "1", fills
 * the list and attaches the adapter. Dismissing writes "0" to the show flag in SettingsManager.
 */
package com.telvolia.android.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.telvolia.android.Constants;
import com.telvolia.android.R;
import com.telvolia.android.adapter.AlertTutoruialGuideViewPagerAdpter;
import com.telvolia.android.service.SettingsManager;
import com.telvolia.android.util.DebugUtil;
import com.telvolia.android.util.IOUtil;
import com.telvolia.android.util.SettingUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class AlertTutoruialDialogFragment extends DialogFragment {
	/**
	 * Shared by getInstance, newInstance and newAlertTutoruialDialogFragment; volatile so a thread
	 * that sees it non-null by the unlocked first check also sees the finished object.
	 */
	private static volatile AlertTutoruialDialogFragment instance = null;// 单例
	private AlertTutoruialGuideViewPagerAdpter mViewPagerAdpter;
	/**
	 * Passed to the adapter in onCreateView while still empty, then cleared and refilled in place
	 * by setAlertViewPageerAdapterByLocalImage.
	 */
	private ArrayList<View> mViews;
	View mImageButtonClose;
	ViewPager mViewPager;
	SettingUtil mSettingUtil = new SettingUtil();
	private int currentIndex;
	static Logger logger = DebugUtil.getLogger();

	// use this constructor instead of standard constructor
	public static AlertTutoruialDialogFragment getInstance() {
		// The unlocked check skips the lock once an instance exists; the check repeated inside the
		// lock stops two racing threads from each building one.
		if (instance == null) { // 第一次检查
			synchronized (AlertTutoruialDialogFragment.class) {//
				if (instance == null) { // 第二次检查
					instance = new AlertTutoruialDialogFragment();
				}
			}

		}

		return instance;
	}

	@Override
	public void dismiss() {
		// The dialog closes first; the settings write after it is wrapped so a failure there is
		// printed rather than thrown from dismiss.
		super.dismiss();
		try {
			logger.debug("AlertTutoruialDialogFragment.java  dismiss 1");
			SettingsManager.getInstance().setShowAlertIsShowToSettings("0");
			logger.debug("AlertTutoruialDialogFragment.java  dismiss 2");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onStart() {
		super.onStart();
		logger.debug("AlertTutoruialDialogFragment.java  dismiss 1");
		// Runs after the dialog has been created, so getDialog() has a window whose size can be
		// set to the full display width and height.
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		getDialog().getWindow().setLayout(dm.widthPixels, dm.heightPixels);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		logger.debug("AlertTutoruialDialogFragment.java  onCreateView 1");
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		Double width = (double) dm.widthPixels;
		// The pager area is 1.15 times the screen width; formatting with pattern "0" rounds to the
		// nearest whole number, so a product such as 1241.9999 becomes 1242 rather than being cut
		// down to 1241.
		Double heightDouble = width * 1.15;
		int hight = Integer.parseInt(new DecimalFormat("0").format(heightDouble));
		View view = inflater.inflate(R.layout.dialog_alert_tutoruial_layout, container, false);
		LinearLayout ly = (LinearLayout) view.findViewById(R.id.dialog_alert_layout);
		ly.setLayoutParams(new LinearLayout.LayoutParams(dm.widthPixels, hight));
		mImageButtonClose = view.findViewById(R.id.dialog_alert_title_close_image_button);
		mImageButtonClose.setOnClickListener(new CloseImageButtonOnClickListener());
		mViewPager = (ViewPager) view.findViewById(R.id.dialog_alert__guide_viewpage);
		mViews = new ArrayList<View>();
		// The adapter gets the list before any page exists; pages appear only if initData loads
		// them.
		mViewPagerAdpter = new AlertTutoruialGuideViewPagerAdpter(mViews, getActivity());
		logger.debug("AlertTutoruialDialogFragment.java  onCreateView 2");
		// Must run after mViewPager and mViews are assigned, since the loading step uses both.
		initData();
		logger.debug("AlertTutoruialDialogFragment.java  onCreateView 3");

		return view;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		logger.debug("AlertTutoruialDialogFragment.java  onCreateDialog 1");
		// Each setStyle call replaces the stored style, so only STYLE_NO_FRAME with the default
		// theme (0) takes effect, and it is set before super.onCreateDialog so the dialog is built
		// with it.
		setStyle(STYLE_NO_TITLE, 0);
		setStyle(DialogFragment.STYLE_NO_FRAME, 0);
		return super.onCreateDialog(savedInstanceState);
	}

	/**
	 * fragment进入后台时的调用
	 */
	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * fragment可见时调用
	 */
	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * fragment销毁时调用
	 */
	@Override
	public void onDestroy() {
		logger.debug("AlertTutoruialDialogFragment.java  onDestroy 1");
		// Clears the shared reference so a later factory call makes a new fragment instead of
		// returning this destroyed one.
		instance = null;
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		logger.debug("AlertTutoruialDialogFragment.java  onSaveInstanceState 1");
		super.onSaveInstanceState(outState);
	}

	/**
	 * 按当前语言加载已解压的本地提示图片
	 */
	private void initData() {
		SettingsManager mSettingsManager = SettingsManager.getInstance();
		logger.debug("AlertTutoruialDialogFragment.java  initData 1");
		// Both values are parsed from stored strings; a non-numeric value throws
		// NumberFormatException out of onCreateView. The first is only logged, the second is the
		// number of pages to load.
		int shwoAlertInt = Integer.parseInt(SettingsManager.getInstance().getShowAlertNotiNumValueToSettings());
		int imageSize = Integer.parseInt(SettingsManager.getInstance().getShowAlertImageNumToSettings());
		logger.debug("AlertTutoruialDialogFragment.java  initData shwoAlertInt:" + shwoAlertInt + " ;imageSize:" + imageSize);
		Constants.Language laun = mSettingUtil.getNowLanguage(getActivity());
		logger.debug("AlertTutoruialDialogFragment.java  initData laun:" + laun.toString());
		// Chinese maps to the "sc" folder, TranditionalChinese to "tc" and every other language to
		// "en"; each branch loads pages only when its own unzip state equals "1", otherwise the
		// list stays empty and no adapter is set.
		if (laun == Constants.Language.Chinese) {
			String state = mSettingsManager.getShowAlertAddressScUnZipStateToSettings();
			logger.debug("AlertTutoruialDialogFragment.java  initData Chinese: state:" + state);
			if (state.equals("1")) {
				logger.debug("AlertTutoruialDialogFragment.java  initData Chinese: 2");
				setAlertViewPageerAdapterByLocalImage("sc",imageSize);
			}
		} else if (laun == Constants.Language.TranditionalChinese) {
			String state = mSettingsManager.getShowAlertAddressTcUnZipStateToSettings();
			logger.debug("AlertTutoruialDialogFragment.java  initData TranditionalChinese: state:" + state);
			if (state.equals("1")) {
				logger.debug("AlertTutoruialDialogFragment.java  initData TranditionalChinese: 2");
				setAlertViewPageerAdapterByLocalImage("tc",imageSize);
			}

		} else {
			String state = mSettingsManager.getShowAlertAddressEnUnZipStateToSettings();
			logger.debug("AlertTutoruialDialogFragment.java  initData else: state:" + state);
			if (state.equals("1")) {
				logger.debug("AlertTutoruialDialogFragment.java  initData esle: 2");
				setAlertViewPageerAdapterByLocalImage("en",imageSize);
			}
		}

		// Every callback only defers to the base class, so page changes trigger nothing in this
		// fragment.
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
				super.onPageScrollStateChanged(state);

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				super.onPageScrolled(position, positionOffset, positionOffsetPixels);

			}

			@Override
			public void onPageSelected(int position) {
				super.onPageSelected(position);

			}
		});
	}

	/**
	 * 从存储卡读取 1.png..imageSize.png 作为各页背景
	 */
	public void setAlertViewPageerAdapterByLocalImage(String laun, int imageSize) {
		// Files are read as LOCAL_FILE_DIR + version + "/AlertPromotionSC|TC|EN/" + i + ".png" for
		// i from 1 to imageSize; with imageSize 3 that is 1.png, 2.png and 3.png, and with 0 or
		// less no page is made.
		logger.debug("AlertTutoruialDialogFragment.java  setAlertViewPageerAdapterByLocalImage laun:" + laun + ";imageSize:" + imageSize);
		InputStream inputStream = null;
		String version = SettingsManager.getInstance().getShowAlertNotiTemporarilyVersionToSettings();
		// Cleared first so a repeated call replaces the pages instead of appending to them.
		mViews.clear();
		LayoutInflater mLayoutInflater = LayoutInflater.from(getActivity());
		logger.debug("AlertTutoruialDialogFragment.java  setAlertViewPageerAdapterByLocalImage version:" + version);
		if (laun.equals("sc")) {
			try {
				logger.debug("alerttdf setAlertViewPageerAdapterByLocalImage sc 1");
				// A missing file ends the loop through the catch below; the pages built before it
				// stay in the list and still reach the adapter.
				for (int i = 1; i <= imageSize; i++) {
					logger.debug("alerttdf setAlertViewPageerAdapterByLocalImage sc 2 i:"+i);
					inputStream = new FileInputStream(Constants.LOCAL_FILE_DIR + version + "/" + "AlertPromotionSC" + "/" + i + ".png");
					View view = mLayoutInflater.inflate(R.layout.alert_noti_guide_view, null);
					// BitmapDrawable decodes the whole stream in its constructor, which is why the
					// stream can be closed on the next line before the view is shown.
					view.setBackgroundDrawable(new BitmapDrawable(inputStream));
					IOUtil.closeIOStream(inputStream);
					mViews.add(view);
				}
			} catch (FileNotFoundException e) {
				logger.error("AlertTutoruialDialogFragment.java  setAlertViewPageerAdapterByLocalImage sc  e:" + e.getMessage());
				e.printStackTrace();
			} finally {
				// Closes whatever stream was opened last when the loop ended.
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (Exception closeError) {
						logger.error("AlertTutoruialDialogFragment.java  setAlertViewPageerAdapterByLocalImage sc e2:" + closeError.getMessage());
						closeError.printStackTrace();
					}
				}
			}
		} else if (laun.equals("tc")) {
			try {
				for (int i = 1; i <= imageSize; i++) {
					inputStream = new FileInputStream(Constants.LOCAL_FILE_DIR + version + "/" + "AlertPromotionTC" + "/" + i + ".png");
					View view = mLayoutInflater.inflate(R.layout.alert_noti_guide_view, null);
					view.setBackgroundDrawable(new BitmapDrawable(inputStream));
					IOUtil.closeIOStream(inputStream);
					mViews.add(view);
				}
			} catch (FileNotFoundException e) {
				logger.error("AlertTutoruialDialogFragment.java  setAlertViewPageerAdapterByLocalImage tc e:" + e.getMessage());
				e.printStackTrace();
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (Exception closeError) {
						logger.error("AlertTutoruialDialogFragment.java  setAlertViewPageerAdapterByLocalImage tc e2:" + closeError.getMessage());
						closeError.printStackTrace();
					}
				}
			}
		} else {
			try {
				for (int i = 1; i <= imageSize; i++) {
					inputStream = new FileInputStream(Constants.LOCAL_FILE_DIR + version + "/" + "AlertPromotionEN" + "/" + i + ".png");
					View view = mLayoutInflater.inflate(R.layout.alert_noti_guide_view, null);
					view.setBackgroundDrawable(new BitmapDrawable(inputStream));
					IOUtil.closeIOStream(inputStream);
					mViews.add(view);
				}
			} catch (FileNotFoundException e) {
				logger.error("AlertTutoruialDialogFragment.java  setAlertViewPageerAdapterByLocalImage en e:" + e.getMessage());
				e.printStackTrace();
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (Exception closeError) {
						logger.error("AlertTutoruialDialogFragment.java  setAlertViewPageerAdapterByLocalImage en e2:" + closeError.getMessage());
						closeError.printStackTrace();
					}
				}
			}
		}

		// Reached after any of the three branches, including after a FileNotFoundException, so the
		// pager shows however many pages were loaded.
		mViewPager.setAdapter(mViewPagerAdpter);

	}

	public void setAlertShowInt() {
		// Reads the stored count, subtracts one and stores it back as a string; "3" becomes "2",
		// and a non-numeric stored value throws NumberFormatException.
		int nowNumint = Integer.parseInt(SettingsManager.getInstance().getShowAlertNotiNumValueToSettings()) - 1;
		String nowNumStr = nowNumint + "";
		SettingsManager.getInstance().setShowAlertNotiNumValueToSettings(nowNumStr);
	}

	class CloseImageButtonOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Goes through this class's dismiss() override, which resets the show flag.
			dismiss();

		}
	}

	public static AlertTutoruialDialogFragment newInstance() {

		// Same double-checked creation as getInstance, with logging and with any exception printed
		// so the call still returns the current reference.
		try {
			if (instance == null) {
				logger.debug("AlertTutoruialDialogFragment.java  newInstance null");
				synchronized (AlertTutoruialDialogFragment.class) {
					if (instance == null) {
						logger.debug("AlertTutoruialDialogFragment.java  newInstance null new");
						instance = new AlertTutoruialDialogFragment();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return instance;
	}
	
	public static AlertTutoruialDialogFragment newAlertTutoruialDialogFragment(){
		// Checks and assigns without taking the lock, unlike the other two factories, and returns
		// the same shared instance field.
		try {
			if (instance == null) {
				instance = new AlertTutoruialDialogFragment();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return instance;
		
	}

}

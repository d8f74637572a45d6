/*
 * Hosts the bank app's main screen: a tab container fragment, an in-app WebView overlay that
 * slides up over the tabs, the push-notification opt-in flow, a background check for new tutorial
 * images, and a language-specific notice dialog. onCreate wires everything up and builds mHandler.
 * Worker threads and callbacks report back by sending mHandler numbered messages, so dialogs,
 * toasts and settings writes run on the thread that created it. Much state lives in
 * SettingsManager string flags rather than fields. The flag read by getShowAlertIsShowToSettings
 * is "1" while the push prompt is pending and "0" once ShowAlertNotiDialog may show the notice.
 * The order is onCreate, then the first-launch T&C dialog or the push prompt, then the notice.
 */
package com.telvolia.android.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.FragmentTransaction;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.gt.gcm.GCMManager;
import com.gt.gcm.GtServerUtilities;
import com.gt.gcm.RegToGoogleCallBack;
import com.telvolia.android.Constants;
import com.telvolia.android.Constants.TabIdentify;
import com.telvolia.android.R;
import com.telvolia.android.SettingConstants;
import com.telvolia.android.bean.PushNotifBean;
import com.telvolia.android.dialog.AlertTutoruialDialogFragment;
import com.telvolia.android.fragment.GlobalTabContainerFragment;
import com.telvolia.android.fragment.atm.BranchAtmFragment;
import com.telvolia.android.fragment.home.HomeFragment;
import com.telvolia.android.fragment.mortgage.MortgageFragment;
import com.telvolia.android.interfaces.AlertNotiDownloadStatCallBackInterface;
import com.telvolia.android.item.ItemCustomDialogView;
import com.telvolia.android.item.ItemFooterView;
import com.telvolia.android.item.ItemHeaderView;
import com.telvolia.android.item.ItemTAndCDialog;
import com.telvolia.android.item.ItemTabBarView;
import com.telvolia.android.item.ItemTabItem;
import com.telvolia.android.manager.WASManager;
import com.telvolia.android.pojo.api.TourialVersion;
import com.telvolia.android.service.SettingsManager;
import com.telvolia.android.service.WLBHttpClient;
import com.telvolia.android.util.CommonUtil;
import com.telvolia.android.util.DebugUtil;
import com.telvolia.android.util.DeviceInfoUtil;
import com.telvolia.android.util.GTWidgets;
import com.telvolia.android.util.HttpDownloadFileUtil;
import com.telvolia.android.util.ImageCache;
import com.telvolia.android.util.SQLiteUtil.OnDataBaseUpdatedListener;
import com.telvolia.android.util.SettingUtil;
import com.telvolia.android.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import lib.gt.fragment.ClipFragment;
import lib.gt.fragment.TabManager;
import lib.gt.ga.v2.GAManager;
import lib.gt.tab.EditPageActivityLauncher;
import lib.gt.tab.TabConfig;
import lib.gt.tab.TabInfo;

import org.apache.log4j.Logger;

/**
 * Besides hosting the tabs, it receives callbacks from three sources: database-update events (its
 * three handlers are empty), the push token from GtServerUtilities through getDeviceToken, and
 * notice package downloads through DownloadStat.
 */
public class TabActivity extends BaseFragmentActivity implements
		OnDataBaseUpdatedListener, RegToGoogleCallBack ,AlertNotiDownloadStatCallBackInterface {

	/**
	 * TourialDownload and setPrefrence both open this private preferences file, so keys such as
	 * "OldTourialversion", "switch", "internet" and "ReveiveMessage" share one store.
	 */
	private static final String DEFAULT_SHARE_PREFERENCES_NAME = "WingLungBank.sp";
	private static final String TAG = "TabActivity";

	/**
	 * connWLBserver and sendToWLBServer set this; handler message 5 only forwards a freshly
	 * received token to the server while it is true, so a token that arrives without an opt-in is
	 * stored but not sent.
	 */
	public boolean isOnclicOpenNoti = false;
	/**
	 * Zip file name for the tutorial package, kept as a public constant for other classes.
	 */
	public static final String TOURIAL = "Tourial.zip"; // 文件名称

	/**
	 * Broadcast action sent by TourialDownload when a newer tutorial is published and switched on;
	 * the image url and new version travel in a Bundle under the extra "Bundle".
	 */
	private static final String TOURIAL_VERSION = "com.telvolia.android.activity.tourail";

	/**
	 * Built from the R class's package name, so it follows the application package;
	 * getfileLanguage deletes per-language tutorial folders under DATABASE_PATH plus the old
	 * version string.
	 */
	public final static String DATABASE_PATH = "/data/data/"
			+ R.class.getPackage().getName() + "/databases/";

	private GlobalTabContainerFragment globalFragment;
	/**
	 * Filled in onCreate; showTabEditPage walks it in this order to build the list for the tab
	 * edit page.
	 */
	private TabIdentify[] tabInIdentifies;

	private ItemHeaderView mItemHeaderView;

	private ViewGroup mInappBrowserLayout;
	private InputMethodManager im;
	private WebView mWebView;
	private boolean mShowingWebView;
	/**
	 * Used only on the worker thread in sendToWLBServer to register the device with the offers
	 * server.
	 */
	WASManager wasManager = new WASManager();

	private SharedPreferences sharedPreferences;
	/**
	 * switchString holds the tutorial publish switch; a new tutorial is announced only when it
	 * equals "1".
	 */
	private String switchString;
	private String isFirst = "";
	/**
	 * Refreshed from SettingsManager on each regToGoogle variant; the boolean variant registers
	 * only when this or isFirst is "0".
	 */
	private String pushNotifStatForGCM = "";
	/**
	 * Image url for the current language, set by geturlLanguage and put into the TOURIAL_VERSION
	 * broadcast.
	 */
	private String url;
	private TourialVersion newtourialversion;
	/**
	 * OldTourialversionString is the stored local version ("0.0.0" if none), and it also names the
	 * folder getfileLanguage deletes; NewTourialversionString is the server's version.
	 */
	private String OldTourialversionString;
	private String NewTourialversionString;

	/**
	 * Screen size read once in onCreate; showIfOpenNotiDialog sizes its dialog view to it.
	 */
	private int mScreenWidth = 0;
	private int mScreenHeight = 0;

	public String refTX = "";

	SettingUtil settingUtil = new SettingUtil();

	/**
	 * Broadcast once from onCreate every time the activity is created.
	 */
	private static String SEND_MESSAGE = "com.telvolia.android.activity.SEND_MESSAGE";

	Context context;
	/**
	 * Copies of the last values sent by sendToWLBServer; its worker thread reads them, and handler
	 * message 3 persists str_noti_tswitch and str_noti_deviceToken after the server accepts them.
	 */
	String str_noti_lang;
	String str_noti_type;
	String str_noti_tswitch;
	String str_noti_deviceID;
	String str_noti_deviceToken;

	/**
	 * Created in onCreate, so it runs on the main looper. Message codes: 0 starts the tutorial
	 * check thread, 1 shows the push opt-in prompt, 3 records a successful server registration, 4
	 * reports a missing token, 5 delivers a token, 6 toasts a result, 7 opens a notice link, 8
	 * shows a stored push message.
	 */
	public Handler mHandler;

	/**
	 * Shared by showIfOpenNotiDialog and its two button listeners, which dismiss it.
	 */
	private AlertDialog ifNotiOpenBuilderDialog;

	/**
	 * Created lazily by alertDialogCase; openUriByWebViewForAlertAdapter dismisses it after
	 * opening a link, so a link can only be opened after the dialog was shown once.
	 */
	private AlertTutoruialDialogFragment alertTutoruialDialogFragment;
	StringUtil stringUti ;

	Logger logger = DebugUtil.getLogger();

	/**
	 * Builds mHandler before anything that may post to it, attaches the tab container, prepares
	 * the WebView, then chooses the first-launch T&C flow or the push prompt, and finally queues
	 * the tutorial check.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.page_main);
		context = this;
		isOnclicOpenNoti = false;
		stringUti= new StringUtil();
		// The edit page lists tabs in this order; Edit is in the array but showTabEditPage hides
		// it from the grid.
		tabInIdentifies = new Constants.TabIdentify[] {
				TabIdentify.MobileBanking, TabIdentify.Rates,
				TabIdentify.SpecialOffers, TabIdentify.CreditCard,
				TabIdentify.Mortgage, TabIdentify.Insurance,
				TabIdentify.PersonLoans, TabIdentify.Electronic_Voucher,
				TabIdentify.Branch_ATM, TabIdentify.ServiceHotlines,
				TabIdentify.Edit, TabIdentify.FullWebSite, };
		// Holds the notice back: ShowAlertNotiDialog does nothing until this flag is set to "0",
		// which happens after the push prompt is answered or skipped.
		SettingsManager.getInstance().setShowAlertIsShowToSettings("1");
		// 第一步：声明一个Handler，用来处理子线程传递过来的消息
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// TourialDownload makes a blocking HTTP request through getTourialVersion, so it
				// runs on its own thread instead of the handler's.
				case 0:
					final Thread thread = new Thread(new Runnable() {
						@Override
						public void run() {
							TourialDownload();
						}
					});
					thread.start();

					break;

				// The prompt can run before onResume, so GTWidgets is initialized here if needed.
				// Either answer clears the flag to "0" and then calls ShowAlertNotiDialog, so the
				// notice always follows the push prompt, never overlaps it.
				case 1:

					if (GTWidgets.getInstance() == null) {
						GTWidgets.init(TabActivity.this, R.string.common_done,
								R.string.common_confirm, R.string.common_cancel,
								R.string.common_loading, R.string.common_ok,
								R.string.common_notallow,
								ItemCustomDialogView.class);
					}
					GTWidgets
							.getInstance()
							.showConfirmDialog(
									R.string.notification_tip,
									R.string.common_ok,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Passing true makes message 5 send the token to the
											// server when it arrives.
											connWLBserver(true);// 选择开启推送通知功能
											if (logger != null) {
												logger.info("TabActivity.java mHandler msg=1 onclick 1");
											}
											SettingsManager.getInstance()
													.setShowAlertIsShowToSettings(
															"0");
											ShowAlertNotiDialog();
										}
									}, R.string.common_notallow,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
											SettingsManager.getInstance()
													.setShowAlertIsShowToSettings(
															"0");
											ShowAlertNotiDialog();
										}
									});
					break;

				// Sent by sendToWLBServer only after the server answered "ok"; marks push as
				// enabled and stores the switch and token that were sent.
				case 3:
					SettingsManager.getInstance().setPushNotifStat("1");
					SettingsManager.getInstance().setPushNotifLatestOffersToSettings(str_noti_tswitch);
					SettingsManager.getInstance().setDeviceToken(
							str_noti_deviceToken);
					Toast.makeText(
							context,
							context.getText(R.string.str_push_noti_operation_succeed),
							Toast.LENGTH_SHORT).show();
					break;
				// Sent by getDeviceToken when the token is null, empty, "0" or "1".
				case 4:
					Toast.makeText(
							context,
							context.getText(R.string.str_push_noti_token_null),
							Toast.LENGTH_SHORT).show();
					break;

				// Stores any token other than "1", "0" or empty; for example "abc" is saved and,
				// if the user just opted in, sent with switch "1".
				case 5:
					String mDeviceToken = msg.getData().getString(
							"mDeviceToken");

					if (mDeviceToken.equals("1")
							|| mDeviceToken.equals("0")
							|| mDeviceToken.equals("")
							|| mDeviceToken == null) {

					} else {
						SettingsManager.getInstance().setDeviceToken(
								mDeviceToken);
						// 先打开推送之后马上向服务器发送数据
						if (isOnclicOpenNoti) {
							sendToWLBServer(mDeviceToken, true);
						}
					}
					break;
				case 6:

					String isSucceed = msg.getData().getString("isSucceed");
					if (isSucceed.equals("ok")) {
						Toast.makeText(
								context,
								context.getText(R.string.str_push_noti_token_null),
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(
								context,
								context.getText(R.string.str_push_noti_operation_succeed),
								Toast.LENGTH_SHORT).show();
					}

					break;
				// Receives the three language links of a notice and opens the one matching the
				// current language.
				case 7:
					logger.info("TabActivity Handler 7");
					String uriStrEN = msg.getData().getString("uriStrEN");
					String uriStrSC = msg.getData().getString("uriStrSC");
					String uriStrTC = msg.getData().getString("uriStrTC");
					openUriByWebViewForAlertAdapter(uriStrEN, uriStrSC,
							uriStrTC);
					break;
				// Sent by showPushNotiMessageDialog. After OK, notification id 0 is cancelled and
				// both message flags are reset to "0", so the same push message is shown only
				// once.
				case 8:
					String pushMessage = msg.getData().getString("pushMessage");

					if (GTWidgets.getInstance() == null) {
						GTWidgets.init(TabActivity.this, R.string.common_done,
								R.string.common_confirm, R.string.common_cancel,
								R.string.common_loading, R.string.common_ok,
								R.string.common_notallow,
								ItemCustomDialogView.class);
					}

					GTWidgets.getInstance().showSingleAlertDialog(
							pushMessage,
							TabActivity.this.getString(R.string.common_ok),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									clearGCMNotiByTab();
									// 当点击对话框之后把标记置0
									SettingsManager.getInstance().setIsShowCastDialogMessageToSettings(
											"0");
									SettingsManager.getInstance().setShowCastDialogMessageToSettings(
											"0");

								}
							});

					break;
				}
			}
		};
		// Lets the push library call getDeviceToken on this activity once a token is issued.
		GtServerUtilities.setRegToGoogleCallBackValue(this);// 設置回調值

		im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// Paired with the unregister call in onDestroy.
		getWingLungBankApplicaiton().registerOnDataBaseUpdatedListener(this);
		getWingLungBankApplicaiton().setInTabActivity(true);

		// The container fragment comes from the layout and must be initialized with the content
		// container before showHomePage, selectTab or the header and footer getters are used.
		globalFragment = (GlobalTabContainerFragment) super
				.getSupportFragmentManager().findFragmentById(
						R.id.global_tabcontainer_fragment);
		globalFragment.initWithFragmentSelfly(this,
				R.id.page_main_tab_content_container);

		mInappBrowserLayout = (ViewGroup) findViewById(R.id.page_main_tab_in_app_browser);
		mWebView = (WebView) findViewById(R.id.page_main_tab_webview);

		// Size is read once; rotation later does not update mScreenWidth or mScreenHeight.
		Display d = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		mScreenWidth = d.getWidth();
		mScreenHeight = d.getHeight();

		mItemHeaderView = (ItemHeaderView) findViewById(R.id.page_main_tab_header_view);

		// Must run before any doWebBrowse call, since the clients that drive the progress dialog
		// and banner are installed here.
		setupWebView();

		// 启动时发送广播
		Intent intent = new Intent();
		intent.setAction(SEND_MESSAGE);
		sendBroadcast(intent);

		// Also reopened by TourialDownload and setPrefrence, which replace this reference with the
		// same file.
		sharedPreferences = getSharedPreferences(DEFAULT_SHARE_PREFERENCES_NAME,
				MODE_PRIVATE);

		// 判断是否第一次启动应用程序
		if (SettingsManager.getInstance().isFirstLaunch()) {

			// First launch: the T&C dialog receives mHandler, and the current app version is
			// stored so isFirstOrUpdateVersion has a value to compare against on the next start.
			GAManager.getInstance().trackView(
					getLanguage() + " - First time T&C Acceptance Page");
			SettingsManager.getInstance().setShowAlertIsShowToSettings("1");

			final ItemTAndCDialog dialog = new ItemTAndCDialog(this);
			dialog.showTermsAndConditionsDialog(true, mHandler);

			SettingsManager.getInstance().setNowVersionNumToSettings(
					getNowVersion());

		} else {// 不是第一次启动

			// Not the first launch: the push prompt is shown only if the app version went up;
			// otherwise the notice may show at once.
			showIsNotiDialog();

		}

		// Queued last, so the tutorial check thread starts only after onCreate returns and the
		// dialogs above have been requested.
		mHandler.sendEmptyMessage(0);
		
		// Registers for notice download results, then promotes the temporary notice version right
		// away if all three language packages were already unpacked.
		HttpDownloadFileUtil.setalertNotiDownloadStatCallBackValue(this);
		setAlertNotiLocalVersion();
	}
	
	
	/**
	 * Installs the JavaScript setting, rendering, and the clients that handle progress, banner
	 * visibility, PDFs and special URLs for the in-app browser.
	 */
	@SuppressLint("NewApi")
	private void setupWebView() {
		if (mWebView != null) {
			// hide zoom control
			CommonUtil.removeWebViewZoomControlBar(mWebView);
			// initialize browser
			WebSettings settings = mWebView.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setLoadWithOverviewMode(true);
			// From Honeycomb on, the WebView draws with a software layer.
			if (CommonUtil.getAPILevel(this) >= Build.VERSION_CODES.HONEYCOMB) {
				mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
			mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);// 网页打开效果需要调成此句

			mWebView.setWebChromeClient(new WebChromeClient() {
				@Override
				public boolean onJsAlert(WebView view, String url,
						String message, JsResult result) {
					return super.onJsAlert(view, url, message, result);
				}

				@Override
				public boolean onJsConfirm(WebView view, String url,
						String message, JsResult result) {
					return super.onJsConfirm(view, url, message, result);
				}

				@Override
				public boolean onJsPrompt(WebView view, String url,
						String message, String defaultValue, JsPromptResult result) {
					return super.onJsPrompt(view, url, message, defaultValue,
							result);
				}

				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					super.onProgressChanged(view, newProgress);
				}
			});

			mWebView.setWebViewClient(new WebViewClient() {


				@Override
				public void onPageStarted(WebView view, String url,
						Bitmap favicon) {
					// Checks the last four characters, so "a/b.pdf" gives ".pdf" and is handed to
					// an external viewer with ACTION_VIEW before the progress dialog appears; only
					// the three listed spellings match.
					if (url.length() > 4) {
						String str = url.substring(url.length() - 4,
								url.length());
						if (str.equals(".pdf")
								|| str.equals(".PDF")
								|| str.equals(".Pdf")) {
							Intent intent = new Intent();
							intent.setAction(android.content.Intent.ACTION_VIEW);
							Uri content_uri = Uri.parse(url);
							intent.setData(content_uri);
							startActivity(intent);
							return;

						}
					}

					super.onPageStarted(view, url, favicon);

					// The progress dialog takes key events, so Back is forwarded to onKeyUp, which
					// closes the in-app browser while a page is still loading.
					GTWidgets.getInstance().showProgressDialog(
							new DialogInterface.OnKeyListener() {
								@Override
								public boolean onKey(DialogInterface dialog,
										int keyCode, KeyEvent event) {
									if (event.getAction() == KeyEvent.ACTION_UP
											&& keyCode == KeyEvent.KEYCODE_BACK) {
										TabActivity.this.onKeyUp(keyCode,
												event);
										return true;
									} else {
										return false;
									}
								}
							});
				}

				@Override
				public void onPageFinished(WebView view, String url) {

					System.out.println("----------TabActivity.java  onPageFinished uer:"+
					url);
					
					// Any URL containing "/error/" shows the header. Otherwise, only when the
					// mobile-bank setting is "1": "/portal/" or "/rb/" shows it, "/myportal/" or
					// "/myrb/" hides it. For example ".../myrb/x" contains no "/rb/", so it hides;
					// a URL matching none keeps the current state.
					GTWidgets.getInstance().hideProgressDialog();
					String isOpenControl = SettingsManager.getInstance().getMobileBankHideOrShowToSettings();
					if (url.indexOf("/error/") != -1) {
						showBanner();
					} else {
						if(isOpenControl.equals("1")){
							if (url.indexOf("/portal/") != -1
									|| url.indexOf("/rb/") != -1) {
								showBanner();
							} else if (url.indexOf("/myportal/") != -1
									|| url.indexOf("/myrb/") != -1) {
								hideBanner();
							}
						}
					}
					// Repeats the PDF check for pages that finish without onPageStarted having
					// caught them, for example after a redirect.
					if (url.length() > 4) {
						String str = url.substring(url.length() - 4,
								url.length());
						if (str.equals(".pdf")
								|| str.equals(".PDF")
								|| str.equals(".Pdf")) {
							Intent intent = new Intent();
							intent.setAction(android.content.Intent.ACTION_VIEW);
							Uri content_uri = Uri.parse(url);
							intent.setData(content_uri);
							startActivity(intent);
							return;
						}
					}

					super.onPageFinished(view, url);
				}
				
				
				@Override
				public void onReceivedSslError(WebView view,
						SslErrorHandler handler, SslError error) {
					// Hides the spinner before the default handling, which cancels the load, so
					// the dialog is not left on screen.
					GTWidgets.getInstance().hideProgressDialog();
					super.onReceivedSslError(view, handler, error);
				}
				
				// Returns false for the client:action banner URLs and true for everything else it
				// handles itself. Cash-apply URLs open in an external browser. Any other URL is
				// loaded in this WebView unless it contains "tel:", in which case it is not loaded
				// at all.
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					boolean result = false;
					String isOpenControl = SettingsManager.getInstance().getMobileBankHideOrShowToSettings();
					if (isOpenControl.equals("1")) {
					// These pseudo-URLs let a page toggle the header without the JavaScript
					// interface; they act only while the mobile-bank setting is "1".
					if (url.startsWith("client:action:showBanner")) {
						showBanner();
						view.stopLoading();
						return result;
					} else if (url.startsWith("client:action:hideBanner")) {
						hideBanner();
						view.stopLoading();
						return result;
					}
					}
					if (url.trim().equals(Constants.URL_FULL_WEBSITE_TO_CASH_APPLY_URL_EN)
							|| url.trim().equals(
									Constants.URL_FULL_WEBSITE_TO_CASH_APPLY_URL_SC)
							|| url.trim().equals(
									Constants.URL_FULL_WEBSITE_TO_CASH_APPLY_URL_TC)) {
						getLanguage();
						Intent intent = new Intent();
						intent.setAction(android.content.Intent.ACTION_VIEW);
						Uri uri = Uri.parse(url);
						intent.setData(uri);
						startActivity(intent);
						return true;
					}
					if (url.indexOf("tel:") < 0) {
						view.loadUrl(url);
					}

					return true;
				}
			});
			mWebView.setWebChromeClient(new WebChromeClient() {
			});
		}
	}

	@Override
	protected void onDestroy() {
		// Cleanup reverses onCreate: the listener, the fragment, the notice flag and the
		// singletons GTWidgets, ImageCache and TabManager.
		getWingLungBankApplicaiton().unregisterOnDataBaseUpdatedListener(this);
		if (globalFragment != null) {
			globalFragment.onDestroy();
			globalFragment = null;
		}

		// Resets the flag so a later ShowAlertNotiDialog call is not blocked by a prompt that no
		// longer exists.
		SettingsManager.getInstance().setShowAlertIsShowToSettings("0");
		GTWidgets.destroy();
		ImageCache.destory();

		TabManager.destroy();

		super.onDestroy();

		System.gc();
	}

	/**
	 * Not calling super keeps the framework from saving view and fragment state, so a recreated
	 * activity starts its tabs fresh.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// do nothing
	}

	/**
	 * These delegate to the container fragment, which must already be set up by onCreate.
	 */
	public void showHomePage() {
		globalFragment.showHomePage();
	}

	public void selectTab(Constants.TabIdentify tabType) {

		globalFragment.selectTab(tabType);
	}

	public ItemHeaderView getItemHeaderView() {
		return globalFragment.getItemHeaderView();
	}

	public ItemFooterView getItemFooterView() {

		return globalFragment.getItemFooterView();
	}

	public GlobalTabContainerFragment getGlobalTabContainerFragment() {
		return globalFragment;
	}

	/**
	 * 檢查並通知下載新版教學圖片
	 */
	public void TourialDownload() {
		sharedPreferences = getSharedPreferences(DEFAULT_SHARE_PREFERENCES_NAME,
				MODE_PRIVATE);
		context = this;
		newtourialversion = getTourialVersion();// 取得Tourial Version的信息

		sharedPreferences.edit().putString("size", newtourialversion.getImageSize()).commit();
		// 獲取本地存在的版本編號 沒有則設置為0.0.0
		OldTourialversionString = sharedPreferences.getString(
				"OldTourialversion", "0.0.0");

		NewTourialversionString = newtourialversion.getVersion();
		sharedPreferences.edit().putString("NewTourialversionString", NewTourialversionString).commit();
		// 取得 開關值
		switchString = newtourialversion.getSwtich();
		sharedPreferences.edit().putString("switch", switchString).commit();

		// 如果網絡未連接時不執行下面程式段
		if (NewTourialversionString == null) {
			sharedPreferences.edit().putString("internet", "0").commit();
		} else {
			sharedPreferences.edit().putString("internet", "1").commit();

			// Versions compare part by part (each part made three digits), so "10.0.0" is newer
			// than "9.0.0".
			int versiontag = StringUtil.getNowVersion(NewTourialversionString)
					.compareTo(StringUtil.getNowVersion(OldTourialversionString));
			// Must come after newtourialversion is set, since geturlLanguage reads the image URLs
			// from it.
			url = geturlLanguage();

			// "show" "0" and the guide-view flag "0" let the guide show again for the new version;
			// the broadcast carries the url and version to whoever downloads the images.
			if (versiontag > 0 && switchString.equals("1")) {
				getfileLanguage();
				// 有發佈新版時執行
				sharedPreferences.edit().putString("show", "0").commit();
				SettingsManager.getInstance().setMobileBankGuideViewToSettings(
						"0");
				Intent intent = new Intent();
				Bundle bund = new Bundle();
				bund.putString("url", url);
				bund.putString("NewTourialversionString",
						NewTourialversionString);
				intent.setAction(TOURIAL_VERSION);
				intent.putExtra("Bundle", bund);
				sendBroadcast(intent);
			}
		}
	}

	/**
	 * Builds the edit page's tab list, publishes it and the page styling through static TabConfig
	 * fields, then launches the page; the user's new order returns in onActivityResult through
	 * TabConfig.sResultTabInfoList.
	 */
	public void showTabEditPage() {
		ItemFooterView itemFooterView = globalFragment.getItemFooterView();
		ItemTabBarView tabbar = itemFooterView.getTabBarView();

		List<TabInfo> libTabInfoList = new ArrayList<TabInfo>(
				tabInIdentifies.length);
		for (int i = 0; i < tabInIdentifies.length; ++i) {
			com.telvolia.android.pojo.TabInfo myTabInfo = com.telvolia.android.pojo.TabInfo
					.getInstance(tabInIdentifies[i]);
			TabInfo libTabInfo = new TabInfo();
			ItemTabItem tabItem = tabbar
					.getTabItemByIdentifyIfExist(tabInIdentifies[i]);
			// Only tabs already on the tab bar get an index and selection state; the rest keep
			// TabInfo defaults.
			if (tabItem != null) {
				libTabInfo.setTabbarIndex(tabItem.getTabIndex());
				libTabInfo.setSelected(tabItem.isSelected());
			}

			libTabInfo.setTabDrawableRes(myTabInfo.tabDrawable);
			libTabInfo.setTabId(tabInIdentifies[i].toString());
			libTabInfo.setTabName(myTabInfo.tabText);
			if (myTabInfo.tabIdentify == TabIdentify.Edit) {
				libTabInfo.setShowInGridView(false);
			}

			libTabInfoList.add(libTabInfo);
		}

		TabConfig.sTabInfoList = libTabInfoList;
		TabConfig.sNavigationBarTitleTextRes = R.string.configure;
		TabConfig.sNavigationBarDoneTextRes = R.string.done;
		TabConfig.sNavigationBarBackgroundRes = R.drawable.bg_icons;
		TabConfig.sNavigationBarDoneButtonBackgroundRes = R.drawable.sl_header_btn_done;
		TabConfig.sGridViewBackgroundColor = Color.BLACK;
		TabConfig.sTabbarBackgroundRes = R.drawable.bg_tab;
		TabConfig.sTabItemNormalTextColor = Color.GRAY;
		TabConfig.sTabItemSelectedTextColor = Color.WHITE;
		TabConfig.sTabItemSelectedBackgroundRes = R.drawable.selected_highlight;
		TabConfig.sTabItemHighlightRes = R.drawable.tab_highlight02;
		TabConfig.sEnabledBackKey = false;
		TabConfig.sAutoScaleTabItemTextSize = true;
		TabConfig.sDescriptionStringRes = R.string.tab_edit_page_description;

		EditPageActivityLauncher.startEditPageActivity(this, R.anim.bottom_in,
				R.anim.stay, R.anim.stay, R.anim.bottom_out);
	}

	/**
	 * Same as the three-argument form with no tab, so no header button is hidden.
	 */
	public void doWebBrowse(String url, boolean allowZoom) {
		doWebBrowse(url, allowZoom, null);
	}

	/**
	 * Opens the browser overlay and POSTs search as the request body, encoded with the platform
	 * default charset. Unlike doWebBrowse it checks only the layout, not the WebView or url, and
	 * leaves the save-password setting unchanged.
	 */
	public void doPostWebBrowse(String url, String search, boolean allowZoom) {
		if (mInappBrowserLayout != null) {
			WebSettings settings = mWebView.getSettings();
			getItemHeaderView().showHomeBtn();
			getItemHeaderView().hideHomeLogoCMBBtn();
			// With zoom on, the page is laid out at its own width and fitted to the screen with
			// zoom controls; with zoom off, it is laid out at screen width.
			if (allowZoom) {
				settings.setUseWideViewPort(true);
				settings.setLoadWithOverviewMode(true);
				settings.setBuiltInZoomControls(true);
				settings.setDefaultZoom(ZoomDensity.FAR);
			} else {
				settings.setUseWideViewPort(false);
				settings.setBuiltInZoomControls(false);
				settings.setDefaultZoom(ZoomDensity.MEDIUM);
			}
			settings.setJavaScriptEnabled(true);
			settings.setJavaScriptCanOpenWindowsAutomatically(true);
			// 设置是否支持DOM存储
			settings.setDomStorageEnabled(true);

			mInappBrowserLayout.clearAnimation();
			mInappBrowserLayout.setVisibility(View.VISIBLE);
			mShowingWebView = true;
			mInappBrowserLayout.startAnimation(AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.bottom_in));
			// Pages reach WebViewJavaScriptInterface as the global "action", for example
			// action.showBanner(). Below API 17 a page could call any public method of it by
			// reflection, so it is only added from API 17.
			if (CommonUtil.getAPILevel(this) >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				mWebView.addJavascriptInterface(new WebViewJavaScriptInterface(),
						"action");
			}
			mWebView.requestFocus();
			mWebView.postUrl(url, search.getBytes());
		}
	}

	/**
	 * Does nothing unless the layout, WebView and url are all present. The tab argument hides the
	 * location button for Branch_ATM or the edit button for Mortgage; onKeyUp puts them back when
	 * the browser is closed.
	 */
	public void doWebBrowse(String url, boolean allowZoom, TabIdentify tabs) {
		if (mInappBrowserLayout != null && mWebView != null && url != null) {
			getItemHeaderView().showHomeBtn();
			getItemHeaderView().hideHomeLogoCMBBtn();
			if (tabs != null) {
				if (tabs == Constants.TabIdentify.Branch_ATM) {
					getItemHeaderView().hideLocationBtn();
				}
				if (tabs == Constants.TabIdentify.Mortgage) {
					getItemHeaderView().hideEditButton();
				}
			}

			WebSettings settings = mWebView.getSettings();
			if (allowZoom) {
				settings.setUseWideViewPort(true);
				settings.setLoadWithOverviewMode(true);
				settings.setBuiltInZoomControls(true);
				settings.setDefaultZoom(ZoomDensity.FAR);
			} else {
				settings.setUseWideViewPort(false);
				settings.setBuiltInZoomControls(false);
				settings.setDefaultZoom(ZoomDensity.MEDIUM);
			}

			// Settings are reapplied on each call because the same WebView serves every page and a
			// previous call may have changed zoom.
			settings.setSavePassword(false);// 不保存密碼
			settings.setJavaScriptEnabled(true);
			settings.setJavaScriptCanOpenWindowsAutomatically(true);
			// 设置是否支持DOM存储
			settings.setDomStorageEnabled(true);

			mInappBrowserLayout.clearAnimation();
			mInappBrowserLayout.setVisibility(View.VISIBLE);
			mShowingWebView = true;
			mInappBrowserLayout.startAnimation(AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.bottom_in));
			if (CommonUtil.getAPILevel(this) >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				mWebView.addJavascriptInterface(new WebViewJavaScriptInterface(),
						"action");
			}
			mWebView.requestFocus();
			mWebView.loadUrl(url);// 此行要处于DomStorage下面才行
		}
	}

	/**
	 * Same as the three-argument doWebBrowse, plus a cache mode that prefers cached copies.
	 */
	public void doWebBrowse(String url, boolean allowZoom, TabIdentify tabs,
			boolean isCache) {
		if (mInappBrowserLayout != null && mWebView != null && url != null) {
			getItemHeaderView().showHomeBtn();
			getItemHeaderView().hideHomeLogoCMBBtn();
			if (tabs != null) {
				if (tabs == Constants.TabIdentify.Branch_ATM) {
					getItemHeaderView().hideLocationBtn();
				}
				if (tabs == Constants.TabIdentify.Mortgage) {
					getItemHeaderView().hideEditButton();
				}
			}

			WebSettings settings = mWebView.getSettings();
			if (allowZoom) {
				settings.setUseWideViewPort(true);
				settings.setLoadWithOverviewMode(true);
				settings.setBuiltInZoomControls(true);
				settings.setDefaultZoom(ZoomDensity.FAR);
			} else {
				settings.setUseWideViewPort(false);
				settings.setBuiltInZoomControls(false);
				settings.setDefaultZoom(ZoomDensity.MEDIUM);
			}

			// 兩種情況都優先使用緩存
			if (isCache) {
				settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			} else {
				settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			}

			settings.setSavePassword(false);// 不保存密碼
			settings.setJavaScriptEnabled(true);
			settings.setJavaScriptCanOpenWindowsAutomatically(true);
			// 设置是否支持DOM存储
			settings.setDomStorageEnabled(true);

			mInappBrowserLayout.clearAnimation();
			mInappBrowserLayout.setVisibility(View.VISIBLE);
			mShowingWebView = true;
			mInappBrowserLayout.startAnimation(AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.bottom_in));
			if (CommonUtil.getAPILevel(this) >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				mWebView.addJavascriptInterface(new WebViewJavaScriptInterface(),
						"action");
			}
			mWebView.requestFocus();
			mWebView.loadUrl(url);// 此行要处于DomStorage下面才行
		}
	}

	/**
	 * Exposed to pages as "action". Its methods are called on a WebView background thread, so each
	 * posts to mHandler before touching the header view.
	 */
	final class WebViewJavaScriptInterface {
		public WebViewJavaScriptInterface() {
		}

		@JavascriptInterface
		public void showBanner() {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mItemHeaderView.setVisibility(View.VISIBLE);
				}
			});
		}

		@JavascriptInterface
		public void hideBanner() {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mItemHeaderView.setVisibility(View.GONE);
				}
			});
		}
	}

	/**
	 * 隐藏InAppBrowser
	 */
	public void hideWebView() {
		// hide call btn --
		getItemHeaderView().hideCallBtn();
		im.hideSoftInputFromWindow(mWebView.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		if (mInappBrowserLayout != null) {
			mShowingWebView = false;
			// A page may have hidden the header (hideBanner); the tab content below needs it back.
			mItemHeaderView.setVisibility(View.VISIBLE);
			mInappBrowserLayout.clearAnimation();// 此句一直要保留
			mInappBrowserLayout.startAnimation(AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.bottom_out));
			// Set right after starting the slide-out animation; the animation still plays because
			// it was started on the view first.
			mInappBrowserLayout.setVisibility(View.INVISIBLE);
			if (mWebView != null) {
				// 清空页面内容
				mWebView.loadData("", "text/html", "UTF-8");
			}
		}
	}

	/**
	 * 是否显示内置浏览器
	 * 
	 * @return
	 */
	public boolean isShowingWebView() {
		// True between a doWebBrowse or doPostWebBrowse call and hideWebView; onKeyUp uses it to
		// decide whether Back closes the browser.
		return mShowingWebView;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RESULT_FIRST_USER marks a confirmed edit. Tab bar position i gets the tab whose id is at
		// index i of the result, for example result ids [Rates, Mortgage] put Rates at 0 and
		// Mortgage at 1.
		if (resultCode == RESULT_FIRST_USER) {
			List<TabInfo> resultTabInfos = TabConfig.sResultTabInfoList;
			if (resultTabInfos != null) {
				ItemFooterView itemFooterView = globalFragment
						.getItemFooterView();
				ItemTabBarView tabbar = itemFooterView.getTabBarView();
				tabbar.clearSelected();
				for (int i = 0, k = resultTabInfos.size(); i < k; i++) {
					tabbar.setTabItem(
							i,
							Constants.TabIdentify
									.getTabIdentify(resultTabInfos.get(i)
											.getTabId()));
				}
				// The static result is cleared so a later result with the same code does not apply
				// this order again, and then the order is saved.
				TabConfig.sResultTabInfoList = null;
				resultTabInfos.clear();
				tabbar.saveAllTabPositions();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		// Back is handled in this order: close the in-app browser and restore header buttons for
		// the fragment now shown; let the tab container consume it; go from any other tab to Home;
		// otherwise ask whether to exit. Non-Back keys, and Back that reached the exit dialog,
		// return false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (isShowingWebView()) {
				hideWebView();
				ClipFragment currentFragment = globalFragment.getTabManager()
						.getLastDisplayedFragment();
				// The Home tab shows the logo instead of the home button; Branch_ATM gets its
				// location button back, and Mortgage gets its edit button back only if the
				// fragment still wants it.
				if (currentFragment != null
						&& currentFragment instanceof HomeFragment) {
					getItemHeaderView().hideHomeBtn();
					getItemHeaderView().setHomeLogoCMBBtnScr(getNowLanguage());
					getItemHeaderView().showHomeLogoCMBBtn();
				} else {
					if (currentFragment != null
							&& currentFragment instanceof BranchAtmFragment) {
						getItemHeaderView().showLocationBtn();
					} else {
						if (currentFragment != null
								&& currentFragment instanceof MortgageFragment) {
							if (((MortgageFragment) currentFragment).isShowEditBtn()) {
								getItemHeaderView().showEditButton();
							}
						}
					}
				}
				return true;
			}

			boolean processed = globalFragment.onKeyUp(keyCode, event);
			if (processed) {
				return true;
			}

			ClipFragment currentFragment = globalFragment.getTabManager()
					.getLastDisplayedFragment();
			if (currentFragment != null
					&& currentFragment.getInfo().getDestFragment() != HomeFragment.class) {
				showHomePage();
				return true;
			}

			// 确认退出
			GTWidgets.getInstance().showConfirmDialog(
					R.string.tips_exit_tip,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							getWingLungBankApplicaiton().doTerminate();
						}
					});

		}
		return false;
	}

	public Handler getMainHandler() {
		return mHandler;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 檢查推送通知
		showPushNotiMessageDialog();

		// GTWidgets and ImageCache are torn down in onDestroy and recreated here if missing.
		if (GTWidgets.getInstance() == null) {
			GTWidgets.init(this, R.string.common_done, R.string.common_confirm,
					R.string.common_cancel, R.string.common_loading,
					R.string.common_ok, R.string.common_notallow,
					ItemCustomDialogView.class);
		}
		if (ImageCache.getInstance() == null) {
			ImageCache.init(this);
		}

		new Thread(new Runnable() {
			@Override
			public void run() {
				// Clears the image cache once when the stored plist version is not 5, then records
				// 5 so later resumes skip it.
				int plistVersion = getWingLungBankApplicaiton()
						.getUpdatePlistVerison();
				if (plistVersion != 5) {
					ImageCache.getInstance().deleteFile();
					getWingLungBankApplicaiton().setPlistVersion(5);
				}
			}
		}).start();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Makes getIntent return the newest intent rather than the one that first created the
		// activity.
		setIntent(intent);
	}

	@Override
	public void OnPrepareUpdate() {

	}

	@Override
	public void OnUpateSuccess() {

	}

	@Override
	public void OnUpdateError() {

	}

	@Override
	protected void onStart() {
		super.onStart();
		GAManager.onStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		GAManager.onStop(this);
	}

	/**
	 * Maps the current language code to "EN" or "SC"; any other value gives "TC". The result
	 * prefixes the analytics page name in onCreate.
	 */
	public String getLanguage() {

		return (Constants.Language.getCurrentLanguageStr() == "en") ? "EN"
				: (Constants.Language.getCurrentLanguageStr() == "sc") ? "SC"
						: "TC";
	}

	public String getNowLang() {
		String Language = null;
		Language = SettingsManager.getInstance().getLanguageFromSettings();
		String nowLang = null;
		Locale locale = getResources().getConfiguration().locale;
		// A saved language wins. Without one, the locale decides: "zh" or "zh_CN" gives sc,
		// "zh_TW", "zh_HK" or "TW" give tc, and anything else gives en.
		if (Language == null) {
			if (locale.equals(Locale.CHINESE) || locale.equals(Locale.SIMPLIFIED_CHINESE)) {
				nowLang = "sc";
			} else if (locale.toString().equals("zh_TW") || locale.toString().equals("zh_HK")||locale.toString().equals("TW")) {
				nowLang = "tc";
			} else {
				nowLang = "en";
			}
		} else {

			// Saved names map as "Chinese" to sc and "TranditionalChinese" to tc; any other saved
			// name gives en.
			if (Language.equals("Chinese")) {
				nowLang = "sc";
			} else if (Language.equals("TranditionalChinese")) {
				nowLang = "tc";
			} else {
				nowLang = "en";
			}
		}

		return nowLang;
	}

	/**
	 * Picks the tutorial image URL for the language and also stores it in the url field. Needs
	 * newtourialversion to be set. A saved language outside the three known names leaves url at
	 * its previous value.
	 */
	public String geturlLanguage() {

		String Language = null;
		Language = SettingsManager.getInstance().getLanguageFromSettings();
		Locale locale = getResources().getConfiguration().locale;
		if (Language == null) {

			if (locale.equals(Locale.CHINESE) || locale.equals(Locale.SIMPLIFIED_CHINESE)) {
				Log.e("zh", locale.toString());
				url = newtourialversion.getImageUrlSc();
			} else if (locale.toString().equals("zh_TW")) {
				url = newtourialversion.getImageUrlTc();
			} else if (locale.toString().equals("zh_HK")) {
				url = newtourialversion.getImageUrlTc();
			} else {
				url = newtourialversion.getImageUrlEn();
			}
		} else {

			if (Language.equals("Chinese")) {
				url = newtourialversion.getImageUrlSc();
			} else if (Language.equals("TranditionalChinese")) {
				url = newtourialversion.getImageUrlTc();
			} else if (Language.equals("English")) {
				url = newtourialversion.getImageUrlEn();
			}
		}

		return url;
	}

	/**
	 * Removes the current language's folder for the old tutorial version, for example
	 * DATABASE_PATH + "1.0.0/tc" for Traditional Chinese, before the new version is announced.
	 * Language is chosen the same way as in geturlLanguage.
	 */
	public void getfileLanguage() {
		String Language = null;
		Language = SettingsManager.getInstance().getLanguageFromSettings();

		Locale locale = getResources().getConfiguration().locale;
		File downloadFilesc = new File(DATABASE_PATH + OldTourialversionString
				+ "/sc");
		File downloadFiletc = new File(DATABASE_PATH + OldTourialversionString
				+ "/tc");
		File downloadFileen = new File(DATABASE_PATH + OldTourialversionString
				+ "/en");

		if (Language == null) {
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

		} else {

			if (Language.equals("Chinese")) {
				if (downloadFilesc.exists()) {
					downloadFilesc.delete();
				}
			} else if (Language.equals("TranditionalChinese")) {
				if (downloadFiletc.exists()) {
					downloadFiletc.delete();
				}
			} else if (Language.equals("English")) {
				if (downloadFileen.exists()) {
					downloadFileen.delete();
				}
			}
		}

	}

	/**
	 * Starts push registration only when isFirst or the stored push state is "0"; the argument
	 * does not affect what happens.
	 */
	public void regToGoogle(boolean ifopen) {
		if (context == null) {
			context = this;
		}
		isFirst = SettingsManager.getInstance().getIsFirst();
		pushNotifStatForGCM = SettingsManager.getInstance()
				.getPushNotifStat();

		if (isFirst.equals("0") || pushNotifStatForGCM.equals("0")) {
			// Registration and receiver setup run on a new thread; any exception is printed and
			// otherwise ignored, so a failure leaves no visible trace.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						if (context == null) {
							context = TabActivity.this;
						}
						GCMManager.onCreate(context, SettingConstants.PUSH_MESSAGE_SEND_ID);
						GCMManager.start();
						registerReceiver(
								mHandleMessageReceiver,
								new IntentFilter(
										GCMManager.BROADCAST_ACTION_MESSAGE));
					} catch (Exception ego) {
						ego.printStackTrace();
					}
				}
			}).start();
		}
	}

	/**
	 * Unlike regToGoogle(boolean), starts push registration without checking any stored state.
	 */
	public void registerToGoogle() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					if (context == null) {
						context = TabActivity.this;
					}
					GCMManager.onCreate(context, SettingConstants.PUSH_MESSAGE_SEND_ID);
					GCMManager.start();
					registerReceiver(mHandleMessageReceiver,
							new IntentFilter(GCMManager.BROADCAST_ACTION_MESSAGE));
				} catch (Exception ego) {
					ego.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Same unconditional registration as registerToGoogle, also refreshing pushNotifStatForGCM
	 * first.
	 */
	public void regToGoogle() {

		if (context == null) {
			context = this;
		}
	
		pushNotifStatForGCM = SettingsManager.getInstance()
				.getPushNotifStat();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					if (context == null) {
						context = TabActivity.this;
					}
					GCMManager.onCreate(context, SettingConstants.PUSH_MESSAGE_SEND_ID);
					GCMManager.start();
					registerReceiver(
							mHandleMessageReceiver,
							new IntentFilter(
									GCMManager.BROADCAST_ACTION_MESSAGE));
				} catch (Exception ego) {
					ego.printStackTrace();
				}
			}
		}).start();

	}

	/**
	 * Same registration again; the token still comes back through getDeviceToken and handler
	 * messages 4 or 5.
	 */
	public void regToGoogleReturnToHandle() {

		if (context == null) {
			context = this;
		}
		pushNotifStatForGCM = SettingsManager.getInstance()
				.getPushNotifStat();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					if (context == null) {
						context = TabActivity.this;
					}
					GCMManager.onCreate(context, SettingConstants.PUSH_MESSAGE_SEND_ID);
					GCMManager.start();
					registerReceiver(
							mHandleMessageReceiver,
							new IntentFilter(
									GCMManager.BROADCAST_ACTION_MESSAGE));
				} catch (Exception ego) {
					ego.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * 參數值 false 就是未允許開啟推送, true 就是允許開啟推送
	 */
	public void connWLBserver(boolean ifopen) {
		// Starts push registration, then finds a token: the saved one if valid, else the push
		// library's current one, else it asks for registration and waits for getDeviceToken. A
		// token found now goes through handler message 5, which with ifopen true sends it to the
		// server.
		isOnclicOpenNoti = ifopen;

		if (context == null) {
			context = this;
		}

		registerToGoogle();

		Toast.makeText(context,
				context.getText(R.string.str_push_noti_operation_setting),
				Toast.LENGTH_SHORT).show();
		String deviceToken = SettingsManager.getInstance().getDeviceToken();
		if (deviceToken.equals("1") || deviceToken.equals("0")
				|| deviceToken.equals("") || deviceToken == null) {

			deviceToken = GCMManager.getDeviceToken();
			if (deviceToken.equals("1")
					|| deviceToken.equals("0")
					|| deviceToken.equals("")
					|| deviceToken == null) {
				regToGoogle();

			} else {
				// 先打开推送之后马上向服务器发送数据
				Message msg = new Message();
				Bundle mBundle = new Bundle();
				mBundle.putString("mDeviceToken", deviceToken);
				msg.setData(mBundle);
				msg.what = 5;
				mHandler.sendMessage(msg);
			}
		} else {
			// 先打开推送之后马上向服务器发送数据
			Message msg = new Message();
			Bundle mBundle = new Bundle();
			mBundle.putString("mDeviceToken", deviceToken);
			msg.setData(mBundle);
			msg.what = 5;
			mHandler.sendMessage(msg);
		}

	}

	/**
	 * 連接WLBWeb服務器, group_id=2
	 */
	public void sendToWLBServer(String mDeviceToken, boolean ifopen) {

		// Records the request in the str_noti_* fields and sends it on a worker thread. tswitch is
		// "1" for ifopen true and "0" otherwise, and it is parsed to an int for the bean.
		isOnclicOpenNoti = ifopen;

		String lang = SettingsManager.getInstance().getNowLanguage(context);
		String type = "android";
		String tswitch = "";
		if (ifopen) {
			tswitch = "1";
		} else {
			tswitch = "0";
		}

		DeviceInfoUtil mDeviceInfoUtil = new DeviceInfoUtil(context);
		String deviceID = mDeviceInfoUtil.getDeviceUUID();
		PushNotifBean mPushNotifBean = new PushNotifBean();

		mPushNotifBean.setPushNotiLanguage(lang);
		mPushNotifBean.setPushNotiType(type);
		mPushNotifBean.setPushNotiSwitch(Integer.parseInt(tswitch));
		mPushNotifBean.setPushNotiDeviceId(deviceID);
		mPushNotifBean.setPushNotiDeviceToken(mDeviceToken);

		str_noti_lang = lang;
		str_noti_type = type;
		str_noti_tswitch = tswitch;
		str_noti_deviceID = deviceID;
		str_noti_deviceToken = mDeviceToken;

		final Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				String isSucceed = "";
				try {
					// 只有服务器返回ok才算成功
					isSucceed = wasManager.AddNotiLatestOffers(2,
							str_noti_lang, str_noti_type, str_noti_tswitch,
							str_noti_deviceID, str_noti_deviceToken);
					// A null reply counts as a failure; only "ok" leads to setPrefrence and
					// message 3, anything else posts a failure toast. An exception is only
					// printed, with no toast.
					if (isSucceed == null) {
						isSucceed = "fail";
					}
					if (isSucceed.equals("ok")) {
						setPrefrence();
						Message msg = new Message();
						Bundle mBundle = new Bundle();
						mBundle.putString("isOpen", str_noti_tswitch);
						msg.setData(mBundle);
						msg.what = 3;
						mHandler.sendMessage(msg);
					} else {
						// Toast 须在主线程显示
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(
										context,
										context.getText(R.string.str_push_noti_server_modify_failed),
										Toast.LENGTH_SHORT).show();
							}
						});
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});
		thread.start();

	}

	/**
	 * Posting lets any thread call these; the header change itself runs on the handler's thread.
	 */
	public void showBanner() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mItemHeaderView.setVisibility(View.VISIBLE);
			}
		});
	}

	public void hideBanner() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mItemHeaderView.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 广播接收函数
	 */
	public final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		// Registered by the regToGoogle variants for the push library's message broadcast. Each
		// message becomes notification id 0 that opens SplashScreenActivity, the same id
		// clearGCMNotiByTab cancels, so a newer message replaces the older one.
		@Override
		public void onReceive(Context context, Intent intent) {
			logger.info("TabActivity.java BroadcastReceiver 1  SettingsManager.getInstance().getIsShowCastDialogMessageToSettings:"+SettingsManager.getInstance().getIsShowCastDialogMessageToSettings());
			String newMessage = intent
					.getExtras()
					.getString(GCMManager.EXTRA_NAME_MESSAGE);
			logger.info("TabActivity.java BroadcastReceiver message: "
					+ newMessage);
			GCMManager.showNotification(context,SplashScreenActivity.class, 0, newMessage);

		}
	};

	/**
	 * Records that push registration succeeded under "ReveiveMessage"; called only from the
	 * sendToWLBServer thread after an "ok" reply.
	 */
	private void setPrefrence() {
		sharedPreferences = getSharedPreferences(DEFAULT_SHARE_PREFERENCES_NAME,
				MODE_PRIVATE);
		Editor mPrefrence = sharedPreferences.edit();
		mPrefrence.putInt("ReveiveMessage", 1);
		mPrefrence.commit();
	}

	/**
	 * Builds a themed dialog whose view is sized to the screen measured in onCreate, shows it,
	 * then wires its buttons: OK asks regToGoogle(true) to register, Cancel only closes it.
	 */
	public void showIfOpenNotiDialog() {

		ContextThemeWrapper mContextTW = new ContextThemeWrapper(this,
				R.style.CustomDialog);
		ifNotiOpenBuilderDialog = new Builder(mContextTW).create();

		ifNotiOpenBuilderDialog = new android.app.AlertDialog.Builder(
				new ContextThemeWrapper(this, R.style.CustomDialog)).create();

		LayoutInflater mLayoutInflater = LayoutInflater.from(this);
		View dialogView = mLayoutInflater.inflate(
				R.layout.dialog_open_noti_layout, null);
		LayoutParams mparams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		mparams.width = mScreenWidth;
		mparams.height = mScreenHeight;
		dialogView.setLayoutParams(mparams);

		// Zero spacing on every side so the inflated view fills the dialog.
		ifNotiOpenBuilderDialog.setView(dialogView, 0, 0, 0, 0);

		ifNotiOpenBuilderDialog.show();

		Button cancelbtn = (Button) dialogView
				.findViewById(R.id.dialog_push_if_noit_cancel_btn);
		Button oktn = (Button) dialogView
				.findViewById(R.id.dialog_push_if_noit_ok_btn);

		TextView view = (TextView) dialogView
				.findViewById(R.id.dialog_title_head_tx);

		ImageView waitCircleIM = (ImageView) dialogView
				.findViewById(R.id.diag_title_head_icon);
		waitCircleIM.setImageResource(R.drawable.dialog_if_noti_open_con);

		oktn.setOnClickListener(new DialogBtnOkOnClickListener());
		cancelbtn.setOnClickListener(new DialogBtnCancelOnClickListener());

	}

	class DialogBtnOkOnClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {

			regToGoogle(true);// 選擇設置為允許推送通知
			ifNotiOpenBuilderDialog.dismiss();
		}
	}

	class DialogBtnCancelOnClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {

			ifNotiOpenBuilderDialog.dismiss();
		}
	}

	/**
	 * Makes a blocking POST and parses the XML reply into a new TourialVersion, so it must run off
	 * the main thread, as TourialDownload does. TourialDownload treats a null version in the
	 * result as having no network.
	 */
	public TourialVersion getTourialVersion() {
		TourialVersion response = new TourialVersion();
		WLBHttpClient httpClient = new WLBHttpClient(
				Constants.API_CHECK_TOURIAL_VERSION, context);
		// 取得info信息
		httpClient.postAndParseXml(response);
		return response;
	}

	/**
	 * 弹出推送内容对话框
	 */
	public void showPushNotiMessageDialog() {
		// Shows the stored push message through handler message 8 only when the show flag is "1"
		// and the message is neither null nor "0"; message 8 resets both to "0" once the user taps
		// OK.
		logger.info("TabActivity.java showPushNotiMessageDialog ");

		String newMessage = SettingsManager.getInstance().getShowCastDialogMessageToSettings();
		logger.info("TabActivity.java showPushNotiMessageDialog newMessage:"
				+ newMessage);
		logger.info("TabActivity.java showPushNotiMessageDialog SettingsManager.getInstance().getIsShowCastDialogMessageToSettings():"+SettingsManager.getInstance().getIsShowCastDialogMessageToSettings());

		if (SettingsManager.getInstance().getIsShowCastDialogMessageToSettings().equals("1")) {

			logger.info("TabActivity.java showPushNotiMessageDialog open");

			if (newMessage != null) {
				logger.info("TabActivity.java showPushNotiMessageDialog newMessage !=null");
				if (!"0".equals(newMessage)) {
					logger.info("TabActivity.java showPushNotiMessageDialog newMessage !=0");

					Message msg = new Message();
					Bundle mBundle = new Bundle();
					mBundle.putString("pushMessage", newMessage);
					msg.setData(mBundle);
					msg.what = 8;
					mHandler.sendMessage(msg);
				}
			}
		}
	}

	/**
	 * Cancels id 0, the id used by mHandleMessageReceiver when it shows a notification.
	 */
	public void clearGCMNotiByTab() {
		logger.info("TabActivity.java clearGCMNotiByTab :");
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(0); // 通過id 0 清除該notification
	}

	/**
	 * After a version increase the push prompt (message 1) comes first and the flag stays "1"
	 * until it is answered; otherwise the flag goes to "0" and the notice may show immediately.
	 */
	public void showIsNotiDialog() {
		boolean firstOrUpdate = isFirstOrUpdateVersion();
		logger.info("TabActivity.java showIsNotiDialog : isFirstOrUpdateVersion:"
				+ firstOrUpdate);
		if (firstOrUpdate) {

			Message msg = new Message();
			msg.what = 1;
			mHandler.sendMessage(msg);

			SettingsManager.getInstance().setShowAlertIsShowToSettings("1");
		} else {

			SettingsManager.getInstance().setShowAlertIsShowToSettings("0");
			ShowAlertNotiDialog();
		}
	}

	/**
	 * Returns true and stores the current version when none is recorded ("0") or when the current
	 * version number is larger. For example a stored value smaller than the current one returns
	 * true and is overwritten, while an equal value returns false and leaves the setting
	 * unchanged.
	 */
	public boolean isFirstOrUpdateVersion() {
		boolean oneIsMoreTwo = true;
		if (logger != null) {
			logger.debug("TabActivity.java isFirstOrUpdateVersion ");
		}

		String oldVersion = SettingsManager.getInstance()
				.getNowVersionNumToSettings();
		String newVersion = getNowVersion();

		if (oldVersion.equals("0") || oldVersion == null) {
			SettingsManager.getInstance().setNowVersionNumToSettings(newVersion);
		} else {

			// Both strings come from getNowVersion and are compared as integers rather than text.
			int v1 = Integer.parseInt(newVersion);
			int v2 = Integer.parseInt(oldVersion);
			if (v1 > v2) {
				SettingsManager.getInstance().setNowVersionNumToSettings(
						newVersion);
			} else {
				oneIsMoreTwo = false;
			}
		}

		return oneIsMoreTwo;
	}

	/**
	 * Splits the app's version name on dots and joins the three parts after
	 * StringUtil.versionToString; a name that does not have exactly three parts, or any exception,
	 * gives "".
	 */
	public String getNowVersion() {
		if (logger != null) {
			logger.info("TabActivity.java getNowVersion:");
		}
		String versions = "";
		try {
			String[] versionList = getNowVersions().split("\\.");
			if (versionList.length == 3) {
				String version1 = StringUtil
						.versionToString(versionList[0]);
				String version2 = StringUtil
						.versionToString(versionList[1]);
				String version3 = StringUtil
						.versionToString(versionList[2]);
				versions = version1 + version2 + version3;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versions;
	}
	
	/**
	 * Same conversion as getNowVersion, applied to a given version string instead of the app's
	 * own.
	 */
	public String getNowVersionByNum(String version) {

		String versions = "";
		try {
			String[] versionList =version.split("\\.");
			
			
			if (versionList.length == 3) {
				String version1 = StringUtil
						.versionToString(versionList[0]);
				String version2 = StringUtil
						.versionToString(versionList[1]);
				String version3 = StringUtil
						.versionToString(versionList[2]);
				versions = version1 + version2 + version3;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versions;
	}

	/**
	 * Returns the package's versionName, or "" if the package lookup fails.
	 */
	public String getNowVersions() {
		String versions = "";
		try {
			PackageManager pm = getPackageManager();
			PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
			versions = pi.versionName;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return versions;
	}

	@Override
	public void getDeviceToken(String deviceToken) {
		if (logger != null) {
			logger.info("TabActivity.java getDeviceToken");
		}
		if (deviceToken == null || deviceToken.equals("")
				|| deviceToken.equals("1") || deviceToken.equals("0")) {

			Message msg = new Message();
			msg.what = 4;
			mHandler.sendMessage(msg);

		} else {

			Message msg = new Message();
			Bundle mBundle = new Bundle();
			mBundle.putString("mDeviceToken", deviceToken);
			msg.setData(mBundle);
			msg.what = 5;
			mHandler.sendMessage(msg);

		}

	}

	@Override
	public void DownloadStat(boolean isSucced,String laun) {
		if (logger != null) {
			logger.info("TabActivity.java DownloadStat isSucced: "
					+ isSucced +";laun:"+laun);
		}
		// Marks the downloaded language as unpacked and promotes the notice version once all three
		// are done. Only the current language's package tries to show the notice, since each
		// showing lowers its show count.
		if (isSucced) {
			// laun uses the same "en"/"sc"/"tc" codes that getNowLang returns; any other code
			// marks nothing unpacked.
			if (laun.equals("en")) {
				logger.info("TabActivity.java DownloadStat en: ");
				SettingsManager.getInstance().setShowAlertAddressEnUnZipStateToSettings("1");
			}else if(laun.equals("sc")){
				logger.info("TabActivity.java DownloadStat sc:");
				SettingsManager.getInstance().setShowAlertAddressScUnZipStateToSettings("1");
			}else if(laun.equals("tc")){
				logger.info("TabActivity.java DownloadStat tc");
				SettingsManager.getInstance().setShowAlertAddressTcUnZipStateToSettings("1");
			}
			
			setAlertNotiLocalVersion();
			if (laun.equals(getNowLang())) {
				ShowAlertNotiDialog();
			}
			
		}
		
	}
	/**
	 * Shows the notice only when all three hold: the show flag is "0", the stored show count is
	 * above 0, and the current language's package has been unpacked ("1"). Chinese reads the sc
	 * state, TranditionalChinese the tc state, and every other language the en state.
	 */
	public void ShowAlertNotiDialog() {
		logger.info("TabActivity.java ShowAlertNotiDialog");
		// The stored count is parsed as an int, for example "2" gives 2 and passes the check,
		// while "0" blocks the notice.
		int showNum =Integer.parseInt(SettingsManager.getInstance().getShowAlertNotiNumValueToSettings());
		String isShowStr = SettingsManager.getInstance().getShowAlertIsShowToSettings();
		logger.info("TabActivity.java ShowAlertNotiDialog showNum:"+showNum);
		logger.info("TabActivity.java ShowAlertNotiDialog isShowStr:"+isShowStr);
		
		
		if (isShowStr.equals("0")) {
			logger.info("TabActivity.java ShowAlertNotiDialog 0:");
			if (showNum > 0) {
				logger.info("TabActivity.java ShowAlertNotiDialog showNum>0:");
				com.telvolia.android.Constants.Language laun = settingUtil
						.getNowLanguage(this);
				logger.info("TabActivity.java ShowAlertNotiDialog laun:"+laun.toString());
				
				if (laun==com.telvolia.android.Constants.Language.Chinese) {
					logger.info("TabActivity.java ShowAlertNotiDialog Chinese");
					String state = SettingsManager.getInstance().getShowAlertAddressScUnZipStateToSettings();
					logger.info("TabActivity.java ShowAlertNotiDialog Chinese state:"+state);
					
					if (state.equals("1")) {
						logger.info("TabActivity.java ShowAlertNotiDialog Chinese  alertdialogcase");
						alertDialogCase();
					}
					
				} else if (laun==com.telvolia.android.Constants.Language.TranditionalChinese) {
					logger.info("TabActivity.java ShowAlertNotiDialog TranditionalChinese");
					String state = SettingsManager.getInstance().getShowAlertAddressTcUnZipStateToSettings();
					logger.info("TabActivity.java ShowAlertNotiDialog TranditionalChinese state:"+state);
					if (state.equals("1")) {
						logger.info("TabActivity.java ShowAlertNotiDialog TranditionalChinese  alertdialogcase");
						alertDialogCase();
					}
				} else {
					logger.info("TabActivity.java ShowAlertNotiDialog else");
					String state = SettingsManager.getInstance().getShowAlertAddressEnUnZipStateToSettings();
					logger.info("TabActivity.java ShowAlertNotiDialog else state:"+state);
					if (state.equals("1")) {
						logger.info("TabActivity.java ShowAlertNotiDialog else  alertdialogcase");
						alertDialogCase();
					}
				}
			}
		}
	}
	
	/**
	 * Reuses the notice fragment when it is already added; otherwise it removes any stale
	 * instance, creates a new one and adds it under the tag "alertTutoruial". setAlertShowInt then
	 * runs on whichever instance is current.
	 */
	public void alertDialogCase(){
		logger.info("TabActivity.java  alertDialogCase");
		logger.info("TabActivity.java  alertDialogCase ---------------");
		if (alertTutoruialDialogFragment != null) {
			if (alertTutoruialDialogFragment.isAdded()) {
				// 如果已经添加了，直接显示
				getFragmentManager().beginTransaction()
						.show(alertTutoruialDialogFragment).commit();
			} else {
				// 如果没有添加，先移除，再重新创建并添加
				getFragmentManager().beginTransaction()
						.remove(alertTutoruialDialogFragment).commit();
				alertTutoruialDialogFragment = AlertTutoruialDialogFragment
						.newAlertTutoruialDialogFragment();
				getFragmentManager().beginTransaction()
						.add(alertTutoruialDialogFragment, "alertTutoruial")
						.commit();
			}
		} else {
			alertTutoruialDialogFragment = AlertTutoruialDialogFragment
					.newAlertTutoruialDialogFragment();
			FragmentTransaction ft = getFragmentManager().beginTransaction();

			ft.add(alertTutoruialDialogFragment, "alertTutoruial");

			ft.commit();

		}
		
		alertTutoruialDialogFragment.setAlertShowInt();
	}
	
	/**
	 * The temporary notice version becomes the shown version only after en, sc and tc are all
	 * unpacked; with any one missing, the old version stays.
	 */
	public void setAlertNotiLocalVersion(){
		if (SettingsManager.getInstance()
				.getShowAlertAddressEnUnZipStateToSettings().equals("1")
				&& SettingsManager.getInstance()
						.getShowAlertAddressScUnZipStateToSettings().equals("1")
				&& SettingsManager.getInstance()
						.getShowAlertAddressTcUnZipStateToSettings().equals("1")
				) {
			
			SettingsManager.getInstance().setShowAlertNotiVersionToSettings(
					SettingsManager.getInstance()
					.getShowAlertNotiTemporarilyVersionToSettings());
		}
	}
	
	/**
	 * Opens the link for the current language in the in-app browser with zoom and closes the
	 * notice; "0" or a blank link means that language has no link, and then nothing happens. For
	 * example with "tc" and uriStrTC "0", no page opens even if the other links are set.
	 */
	public void openUriByWebViewForAlertAdapter(String uriStrEN,String uriStrSC,String uriStrTC){
		String nowLang = getNowLang();
		if (nowLang.equals("en")&&!uriStrEN.equals("0")&&!uriStrEN.trim().equals("")&&uriStrEN!=null) {
			doWebBrowse(uriStrEN, true);
			alertTutoruialDialogFragment.dismiss();
		}else if(nowLang.equals("tc")&&!uriStrTC.equals("0")&&!uriStrTC.trim().equals("")&&uriStrTC!=null){
			doWebBrowse(uriStrTC, true);
			alertTutoruialDialogFragment.dismiss();
		}else if(nowLang.equals("sc")&&!uriStrSC.equals("0")&&!uriStrSC.trim().equals("")&&uriStrSC!=null){
			doWebBrowse(uriStrSC, true);
			alertTutoruialDialogFragment.dismiss();
		}
	}
}

/*
 * Runs the app's start screen and decides where the app goes next. In onCreate, if the application
 * is already inside its tabbed screen, the saved language is applied again and control goes
 * straight to TabActivity. Otherwise a version check runs in an OhAsyncTask, which either offers
 * an update link or upgrades the database and then opens TabActivity. Each window focus change
 * starts background downloads of the show/hide config and of the alert notice XML. The parsed
 * alert comes back through handler to AlertNotiVoDownload, which downloads per-language zip
 * archives into a folder named by the alert version and records the alert data in SettingsManager.
 */
package com.telvolia.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import com.telvolia.android.Constants;
import com.telvolia.android.R;
import com.telvolia.android.WingLungBankApplication;
import com.telvolia.android.item.ItemCustomDialogView;
import com.telvolia.android.pojo.api.APPVersionVO;
import com.telvolia.android.pojo.api.AlertNotiVo;
import com.telvolia.android.service.SettingsManager;
import com.telvolia.android.service.WLBHttpClient;
import com.telvolia.android.service.api.APIManager;
import com.telvolia.android.util.DebugUtil;
import com.telvolia.android.util.FileUtils;
import com.telvolia.android.util.GTWidgets;
import com.telvolia.android.util.HttpDownloadFileUtil;
import com.telvolia.android.util.StringUtil;

import java.util.Locale;

import lib.gt.map.GoogleMapChecker;
import lib.gt.util.OhAsyncTask;

import org.apache.log4j.Logger;

public class SplashScreenActivity extends Activity {

	private Context context;
	FileUtils fileUtils = new FileUtils();
	private boolean isOnCreate = false;
    Logger logger = DebugUtil.getLogger();
	/**
	 * Latest alert notice handed over by handler; AlertNotiVoDownload sets it and reads its URLs
	 * and version.
	 */
	private AlertNotiVo mAlertNotiVo;
    /**
     * Gates the alert XML thread in initDownloadFunction: set true in onCreate, and cleared by
     * AlertNotiVoDownload once the server sends a non-empty alert version.
     */
    private boolean isDownloadAlertXML = false;
	/**
	 * Bundle key shared by downLoadAlertXMLThread, which writes the parsed alert, and handler,
	 * which reads it back.
	 */
	private String DOWNLOAD_ALERT_NOTI_XML_HANDLER_KEY="alertNotiBean";
	
	/**
	 * Created while the activity is built on the main thread, so its messages run there; worker
	 * threads post to it instead of touching the activity directly.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// Message 0 carries the alert notice parsed by downLoadAlertXMLThread.
			case 0:
				Bundle bundleAlertNotiVo = msg.getData();
				AlertNotiVo alertNotiVo = (AlertNotiVo) bundleAlertNotiVo.getSerializable(DOWNLOAD_ALERT_NOTI_XML_HANDLER_KEY);
				AlertNotiVoDownload(alertNotiVo);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Kept so that a repeated checkAppVersion call can cancel the earlier task before starting a
	 * new one.
	 */
	private OhAsyncTask mAsyncTask;
	private String notiMessageValue;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.page_splash);
		context = this;
		isDownloadAlertXML = true;
		isOnCreate = true;
		boolean inTabActivity = ((WingLungBankApplication) getApplication())
				.isInTabActivity();
		// Creates the app's data directory and the local file root before any download writes into
		// them.
		FileUtils.mackRootDirectory("/data/data/"+R.class.getPackage().getName());
		FileUtils.mackRootDirectory(Constants.LOCAL_FILE_DIR);
		// Already inside the tabbed screen, so the splash only restores the language and hands
		// over without a version check.
		if (inTabActivity) {
			GTWidgets.destroy();
			changeLocalLaun();
			Intent intent = new Intent(this, TabActivity.class);
			// CLEAR_TOP with SINGLE_TOP brings an existing TabActivity to the front and drops
			// activities above it, instead of stacking a second copy.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			finish();
		} else {
			// GTWidgets is set up before checkAppVersion, whose task calls GTWidgets.getInstance()
			// to show and hide the progress dialog.
			GTWidgets.init(this, R.string.common_done,
						R.string.common_confirm, R.string.common_cancel,
						R.string.common_loading, R.string.common_ok, 
						R.string.common_notallow,ItemCustomDialogView.class);
			
			// Its boolean result is not used here.
			GoogleMapChecker.isGoogleMapEnable();
			checkAppVersion();
		}
		isOnCreate = true;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// isOnCreate is true from onCreate onward, so every focus change, whether gained or lost,
		// starts the downloads again.
		if (isOnCreate) {
			initDownloadFunction();
		}
		super.onWindowFocusChanged(hasFocus);
	}

	public void initDownloadFunction() {
		// The show/hide config is fetched on every call, while the alert XML is fetched only while
		// isDownloadAlertXML is still true.
		checkHideOrShowConfiByServer();
		if (isDownloadAlertXML) {
			// A new Thread each time, because focus changes repeat and a Thread starts only once;
			// the alert XML request runs off the main thread.
			new Thread(downLoadAlertXMLThread).start();
		}
	}
	
	/**
	 * Final step of the start path. The database upgrade runs off the main thread, and TabActivity
	 * opens only if the application is not terminating.
	 */
	private void checkUpgrade() {
		GTWidgets.destroy();
		new Thread(new Runnable() {
			@Override
			public void run() {
				getWingLungBankApplication().checkAndUpgradeDatabase();
				if (!getWingLungBankApplication().isTerminate()) {
					Log.e("isTerminate", "isTerminate");
					// mHandler ignores the message code; any message opens TabActivity, and
					// posting to it moves the navigation back onto the main thread.
					mHandler.sendEmptyMessage(0);
				}
			}
		}).start();
	}			
	
	/**
	 * Opens TabActivity with no intent flags and closes the splash, so the splash does not stay on
	 * the back stack.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Intent intent = new Intent(SplashScreenActivity.this, TabActivity.class);
			SplashScreenActivity.this.startActivity(intent);
			SplashScreenActivity.this.finish();
		}
	};
	
	private WingLungBankApplication getWingLungBankApplication() {
		return (WingLungBankApplication) getApplication();
	}

	/**
	 * Each path that shows no dialog ends in checkUpgrade: no result, no server version, a server
	 * version that is not newer, or a missing message or URL.
	 */
	private void checkAppVersion() {
		if (mAsyncTask != null) {
			mAsyncTask.cancel();
			GTWidgets.getInstance().hideProgressDialog();
		}
		mAsyncTask = new OhAsyncTask() {
			@Override
			protected void onPreExecute() {
				GTWidgets.getInstance().showProgressDialog();
			}

			@Override
			protected Object doInBackground(Object... parameters) {
				// Stays null when the request throws, which onPostExecute handles by going on with
				// checkUpgrade.
				APPVersionVO versionVo = null;
				try {
					versionVo = APIManager
							.getInstance().getAppVersion();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return versionVo;
			}

			@Override
			protected void onPostExecute(Object result) {
				try {
					// Hiding is wrapped in try, so a failure here cannot stop the start path
					// below.
					GTWidgets.getInstance().hideProgressDialog();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (result != null) {
					APPVersionVO versionVo = (APPVersionVO) result;
					String serverAppVersion = versionVo.getVersion();
					String currentAppVersion = getWingLungBankApplication()
							.getAppVersionName();
					if (serverAppVersion != null) {
						// Compared part by part (each part made three digits), so 1.10.0 is
						// newer than 1.9.0; only a strictly greater server version counts.
						int versionTag = StringUtil.getNowVersion(serverAppVersion)
								.compareTo(StringUtil.getNowVersion(currentAppVersion));
						if (versionTag > 0) {
							String message = versionVo.getMessage();
							String url = versionVo.getUrl();
							// If the message or URL is missing, no dialog can be shown and
							// the start goes on with checkUpgrade.
							if (message != null && url != null) {
								final String url_s = url;
								GTWidgets
										.getConfirmDialog(
												SplashScreenActivity.this,
												null,
												message,
												getString(R.string.call_phone_yes),
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														// Accepting the update leaves the app through the
														// browser, and checkUpgrade is never reached.
														upDateApp(url_s);
													}
												},
												getString(R.string.call_phone_cancel),
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														// Declining the update goes on with the normal
														// start.
														checkUpgrade();
													}
												}).show();
							} else {
								checkUpgrade();
							}
						} else {
							checkUpgrade();
						}
					} else {
						checkUpgrade();
					}
				} else {
					checkUpgrade();
				}
			}
		};
		mAsyncTask.execute();
	}

	/**
	 * Opens the update URL in a viewer app, then closes the splash and terminates the application.
	 */
	private void upDateApp(String url) {
		if(!url.contains("http://") && !url.contains("https://")){
			url = "http://"+url;
		}
		final Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(uri);
		startActivity(intent);
		finish();
		getWingLungBankApplication().doTerminate();
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back ends the splash and calls the application's doTerminate; returning true consumes
		// the key so the default back handling does not run as well.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			getWingLungBankApplication().doTerminate();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	/**
	 * 得到当前APP版本号
	 * @return nowVersion
	 */
	public int getNowVersionForApp(){
		// Remains 0 when the package lookup throws NameNotFoundException.
		int nowVersion = 0;
		PackageInfo pi;
		try{
			pi = getPackageManager().getPackageInfo(getPackageName(), 0);
			nowVersion=pi.versionCode;
		}catch(PackageManager.NameNotFoundException e){
			e.printStackTrace();
		}
		return nowVersion;
	}
	//download the tutorial config from the server
	public void checkGuideConfiByServer(){
		HttpDownloadFileUtil  mHttpDownloadFileUtil = new HttpDownloadFileUtil(Constants.API_CHECK_TOURIAL_VERSION, this);
		mHttpDownloadFileUtil.downloadFileByNetWorkToLocal(Constants.API_CHECK_TOURIAL_VERSION);
	}
	
	public void checkHideOrShowConfiByServer(){
		// A new Thread for each call, so repeated focus changes each start a fresh download.
		new Thread(downloadHideOrShwoFileByNetWorkToLocalThread).start();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected  void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        // 设置为新的Intent
        setIntent(intent);
	}
	
	/**
	 * Runs on the main thread through handler. It compares the server alert version with the
	 * stored temporary one and either downloads all three language zips anew or retries the ones
	 * still marked "0". Any exception is caught and printed.
	 */
	public void AlertNotiVoDownload(AlertNotiVo alertNotiVo){
		try{
			this.mAlertNotiVo = alertNotiVo;
			if(alertNotiVo != null){
				SettingsManager.getInstance().getShowAlertNotiVersionToSettings();
				String temporarilyLocalVersion = SettingsManager.getInstance().getShowAlertNotiTemporarilyVersionToSettings();
				String temporarilyLocalVersionStr = StringUtil.getNowVersion(temporarilyLocalVersion);
				String serverVersion = mAlertNotiVo.getAlertVersion();
				// With no server version the flag stays true, so the next focus change fetches the
				// XML again; otherwise later fetches stop.
				if( serverVersion == null||serverVersion.equals("")){
					isDownloadAlertXML = true;
				}else{
					isDownloadAlertXML = false;
				}
				
				String serverVersionStr = StringUtil.getNowVersion(serverVersion);
				
		       // Both sides are normalized by getNowVersion before the string compare, and only a
		       // strictly newer server version gives a value above 0.
		       int version = serverVersionStr.compareTo(temporarilyLocalVersionStr);
			   HttpDownloadFileUtil  mHttpDownloadFileUtil = new HttpDownloadFileUtil(SplashScreenActivity.this);
			  
			   String alertInfoImageUrlEn,alertInfoImageUrlSc,alertInfoImageUrlTc ;
			   String alertInfoVersion;
			   alertInfoImageUrlEn = mAlertNotiVo.getAlertImageUrlEn();
			   alertInfoImageUrlSc = mAlertNotiVo.getAlertImageUrlSc();
			   alertInfoImageUrlTc = mAlertNotiVo.getAlertImageUrlTc();
			   mAlertNotiVo.getAlertImageSize();
			   mAlertNotiVo.getAlertNnumber();
			   alertInfoVersion = mAlertNotiVo.getAlertVersion();
			   // The version becomes a folder name under LOCAL_FILE_DIR. A value with a slash or
			   // backslash, or equal to "..", stops here before any directory is made or file is
			   // downloaded.
			   if (!isSingleFolderName(alertInfoVersion)) {
				   return;
			   }
			   mAlertNotiVo.getImagePressUrlEN();
			   mAlertNotiVo.getImagePressUrlSC();
			   mAlertNotiVo.getImagePressUrlTC();
		       if(version>0){
		    	   // All three unzip states are reset to "0" before the new downloads, so the else
		    	   // branch on later runs retries any language that is still "0".
		    	   SettingsManager.getInstance().setShowAlertAddressEnUnZipStateToSettings("0");
		    	   SettingsManager.getInstance().setShowAlertAddressTcUnZipStateToSettings("0");
		    	   SettingsManager.getInstance().setShowAlertAddressScUnZipStateToSettings("0");
			       // serverVersion and alertInfoVersion both come from getAlertVersion, so the
			       // folders made here match the paths the downloads write to.
			       FileUtils.mackRootDirectory(Constants.LOCAL_FILE_DIR+ serverVersion);
			       FileUtils.mackRootDirectory(Constants.LOCAL_FILE_DIR+ serverVersion+"/");
			       FileUtils.mackRootDirectory(Constants.LOCAL_FILE_DIR+ serverVersion+"/" +"AlertPromotionEN"+"/");
			       mHttpDownloadFileUtil.downloadAlertNotiFileByNetWorkToLocal(alertInfoImageUrlEn, Constants.LOCAL_FILE_DIR +alertInfoVersion+"/" +"AlertPromotionEN"+"/","AlertPromotionEN.zip");
			       //SC
			       FileUtils.mackRootDirectory(Constants.LOCAL_FILE_DIR+ serverVersion+"/" +"AlertPromotionSC"+"/");
			       mHttpDownloadFileUtil.downloadAlertNotiFileByNetWorkToLocal(alertInfoImageUrlSc, Constants.LOCAL_FILE_DIR +alertInfoVersion+"/" +"AlertPromotionSC"+"/","AlertPromotionSC.zip");
			       //TC
			       FileUtils.mackRootDirectory(Constants.LOCAL_FILE_DIR+ serverVersion+"/" +"AlertPromotionTC"+"/");
			       mHttpDownloadFileUtil.downloadAlertNotiFileByNetWorkToLocal(alertInfoImageUrlTc, Constants.LOCAL_FILE_DIR +alertInfoVersion+"/" +"AlertPromotionTC"+"/","AlertPromotionTC.zip");
			      
			       	saveNewDataToSharedPreferences(mAlertNotiVo);
			    	   
		       }else{
		    	   // download again every language whose unzip state is still "0"
		    	   if(SettingsManager.getInstance().getShowAlertAddressEnUnZipStateToSettings().equals("0")){
		    		   FileUtils.mackRootDirectory(Constants.LOCAL_FILE_DIR+ alertInfoVersion+"/" +"AlertPromotionEN"+"/");
		    		   mHttpDownloadFileUtil.downloadAlertNotiFileByNetWorkToLocal(alertInfoImageUrlEn, Constants.LOCAL_FILE_DIR +alertInfoVersion+"/" +"AlertPromotionEN"+"/","AlertPromotionEN.zip");
		    	   }
		    	   if(SettingsManager.getInstance().getShowAlertAddressScUnZipStateToSettings().equals("0")){
		    		   FileUtils.mackRootDirectory(Constants.LOCAL_FILE_DIR+ alertInfoVersion+"/" +"AlertPromotionSC"+"/");
		    		   mHttpDownloadFileUtil.downloadAlertNotiFileByNetWorkToLocal(alertInfoImageUrlSc, Constants.LOCAL_FILE_DIR +alertInfoVersion+"/" +"AlertPromotionSC"+"/","AlertPromotionSC.zip");
		    	   }
		    	   if(SettingsManager.getInstance().getShowAlertAddressTcUnZipStateToSettings().equals("0")){
		    		   FileUtils.mackRootDirectory(Constants.LOCAL_FILE_DIR+ alertInfoVersion+"/" +"AlertPromotionTC"+"/");
		    		   mHttpDownloadFileUtil.downloadAlertNotiFileByNetWorkToLocal(alertInfoImageUrlTc, Constants.LOCAL_FILE_DIR +alertInfoVersion+"/" +"AlertPromotionTC"+"/","AlertPromotionTC.zip");
		    	   }
		    	   
		       }
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns true for null, and for a name like "2.1"; returns false for "a/b", "a\b" or "..".
	 */
	private static boolean isSingleFolderName(String name) {
		return name == null
				|| (name.indexOf('/') < 0 && name.indexOf('\\') < 0 && !name.equals(".."));
	}
	
	/**
	 * Runs on a worker thread. It parses the alert XML into a new AlertNotiVo and always sends
	 * that object to handler as message 0, since the return of postAndParseXml is not checked.
	 */
	Runnable downLoadAlertXMLThread = new Runnable() {
		@Override
		public void run() {
			AlertNotiVo alertNotiVo = new AlertNotiVo();
			WLBHttpClient http = new WLBHttpClient(Constants.ALERT_NOTI_DOWNLOAD_GUIDE_FILE_URL, context);
			http.postAndParseXml(alertNotiVo);
			Bundle upatingBundle = new Bundle(); 
	        Message upatingMessage = new Message();
			upatingBundle.putSerializable(DOWNLOAD_ALERT_NOTI_XML_HANDLER_KEY, alertNotiVo);
		    upatingMessage.what = 0;
			upatingMessage.setData(upatingBundle);
			handler.sendMessage(upatingMessage);
		}
	};
		
	/**
	 * Fetches the show/hide config off the main thread; checkHideOrShowConfiByServer starts it.
	 */
	Runnable downloadHideOrShwoFileByNetWorkToLocalThread = new Runnable() {
		@Override
		public void run() {
			HttpDownloadFileUtil  mHttpDownloadFileUtil = new HttpDownloadFileUtil(Constants.DOWNLOAD_HIDE_OR_SHOW_TATLE_FILE_URL, SplashScreenActivity.this);
			  mHttpDownloadFileUtil.downloadHideOrShwoFileByNetWorkToLocal(Constants.DOWNLOAD_HIDE_OR_SHOW_TATLE_FILE_URL);
				}
	};
	
	/**
	 * Records the new alert's version, count, image count, and the image and press URLs for each
	 * language, for later reads from SettingsManager.
	 */
	public void saveNewDataToSharedPreferences(AlertNotiVo mAlertNotiVo){
		SettingsManager.getInstance().setShowAlertNotiTemporarilyVersionToSettings(mAlertNotiVo.getAlertVersion());
		SettingsManager.getInstance().setShowAlertNotiNumValueToSettings(mAlertNotiVo.getAlertNnumber());
		SettingsManager.getInstance().setShowAlertImageNumToSettings(mAlertNotiVo.getAlertImageSize());
		SettingsManager.getInstance().setShowAlertAddressEnToSettings(mAlertNotiVo.getAlertImageUrlEn());
		SettingsManager.getInstance().setShowAlertAddressScToSettings(mAlertNotiVo.getAlertImageUrlSc());
		SettingsManager.getInstance().setShowAlertAddressTcToSettings(mAlertNotiVo.getAlertImageUrlTc());
		SettingsManager.getInstance().setShowAlertOnclickUrlEnToSettings(mAlertNotiVo.getImagePressUrlEN());
		SettingsManager.getInstance().setShowAlertOnclickUrlScToSettings(mAlertNotiVo.getImagePressUrlSC());
		SettingsManager.getInstance().setShowAlertOnclickUrlTcToSettings(mAlertNotiVo.getImagePressUrlTC());
		
    }

	
	/**
	 * Used only on the already-in-tabs path; any exception is printed and leaves the language
	 * unchanged.
	 */
	private void changeLocalLaun(){
		try {
			String nowLanguage = SettingsManager
					.getInstance().getLanguageFromSettings();
			Locale locale = getResources().getConfiguration().locale;
			// With no saved choice the device locale decides: "zh" and "zh_CN" map to Chinese,
			// "zh_TW" and "zh_HK" to TranditionalChinese, and anything else to English.
			if (nowLanguage == null) {
				if (locale.equals(Locale.CHINESE) || locale.equals(Locale.SIMPLIFIED_CHINESE)) {
					changeLanguage(Constants.Language.Chinese);
				} else if (locale.toString().equals("zh_TW")) {
					changeLanguage(Constants.Language.TranditionalChinese);
				} else if (locale.toString().equals("zh_HK")) {
					changeLanguage(Constants.Language.TranditionalChinese);
				} else {
					changeLanguage(Constants.Language.English);
				}
			} else {
				// A saved value may be either the long name or the short code, for example "sc" or
				// "Chinese" both give Chinese; anything unrecognized falls back to English.
				if (nowLanguage.equals("Chinese")||nowLanguage.equals("sc")) {
					changeLanguage(Constants.Language.Chinese);
				}else if (nowLanguage.equals("TranditionalChinese")||nowLanguage.equals("tc")) {
					changeLanguage(Constants.Language.TranditionalChinese);
				}else{
					changeLanguage(Constants.Language.English);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void changeLanguage(Constants.Language cl) {
		// Sets the shared static current language and also persists it, so both this run and later
		// runs see the same choice.
		Constants.Language.CurrentLanguage = cl;
		SettingsManager.getInstance().saveLanguageToSettings(cl);
	}
	
}

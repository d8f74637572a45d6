package com.telvolia.android;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;

import com.gt.gcm.GCMManager;
import com.telvolia.android.pojo.api.VersionVO;
import com.telvolia.android.service.SettingsManager;
import com.telvolia.android.service.api.APIManager;
import com.telvolia.android.service.db.DBReader;
import com.telvolia.android.service.local.LocalDataSource;
import com.telvolia.android.util.DebugUtil;
import com.telvolia.android.util.GTWidgets;
import com.telvolia.android.util.SQLiteUtil;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import lib.gt.fragment.TabManager;
import lib.gt.ga.v2.GAManager;

/**
 * WingLung Bank application.
 *
 */
public class WingLungBankApplication extends Application implements SQLiteUtil.OnDataBaseUpdatedListener {
	/**
	 * The tag for log.
	 */
	private static final String TAG = "WingLungBankApplication";
	
	/**
	 * A set of OnDataBaseUpdatedListener.
	 */
	private Set<SQLiteUtil.OnDataBaseUpdatedListener> mOnDataBaseUpdatedListenerSet = new HashSet<SQLiteUtil.OnDataBaseUpdatedListener>();
	
	/**
	 * The name of default shared preferences which contains program parameters, but not user's settings.
	 */
	private static final String DEFAULT_SHARE_PREFERENCES_NAME = "WingLungBank.sp";
	
	/**
	 * Opened in onCreate. It is null before that, so the plist-version methods must not run
	 * earlier.
	 */
	private SharedPreferences mDefaultSharedPreferences;
	
	public boolean isTerminate;

	/**
	 * Guards checkAndUpgradeDatabase against re-entry. It is cleared once the check returns, not
	 * when the background upgrade finishes.
	 */
	private boolean isCheckingDatabase;

	/**
	 * Flag which indicates whether the current activity is tab activity.
	 */
	private boolean isInTabActivity;

	/**
	 * Flag denote whether or not the flipping view displays.
	 */
	private boolean isShowFlippingView;
	
	/**
	 * The previous position before show flipping view.
	 */
	private int flippingViewPisition;

	@Override
	public void onCreate() {
		isTerminate = false;
		isInTabActivity = false;

		super.onCreate();
		
		DebugUtil.printValuesFolder(this);

		this.mDefaultSharedPreferences = this.getSharedPreferences(DEFAULT_SHARE_PREFERENCES_NAME, Context.MODE_PRIVATE);
		
		// First of all, we need to initialize the SQLiteUtil and LocalDataSource.
		SQLiteUtil.init(this);
		LocalDataSource.init(this);
		
		// Secondly, we need to initialize the SettingsManager
		SettingsManager.init(this);

		// Initialize the APIManager before connecting to web service.
		APIManager.init(this);

		// Registered after SQLiteUtil.init. This object passes each callback on to its own
		// listener set.
		SQLiteUtil.getInstance().setOnUpdateDataBase(this);
		
		// GA
		GAManager.init(this.getApplicationContext(), "YOUR_GA_TRACKING_ID");
		GAManager.getInstance().enableReportUncaughtException();
		GAManager.getInstance().setDebugable(true);
		// Set Language.
		String lanFromSetting = SettingsManager.getInstance().getLanguageFromSettings();
		// With no saved language the system locale decides. A saved value must match a Language
		// constant name, or valueOf throws IllegalArgumentException.
		if(lanFromSetting == null) {
			this.loadLanguageFromCurrentLocale();
		} else {
			Constants.Language.CurrentLanguage = Constants.Language.valueOf(lanFromSetting);
		}
		// CurrentLanguage must be set before this and before getPushLanguage is used for push
		// registration below.
		this.updateLanguage(this);
		//init GCM register 
		try{
			// notification
			GCMManager.onCreate(this, SettingConstants.PUSH_MESSAGE_SEND_ID);
			GCMManager.setServerUrlRegister(Constants.API_PUSH_MESSAGE_PATH);
			GCMManager.setFromWLB(true);
		    GCMManager.startByGtHKType(Constants.Language.getPushLanguage());
		} catch (Exception e) {
			// A push setup failure is only printed. Startup continues without push.
			e.printStackTrace();
		}
	}

	@Override
	public void onTerminate() {
		isTerminate = true;
		super.onTerminate();
	}
	
	public void setTerminate(boolean terminate){
		this.isTerminate = terminate;
	}
	
	public boolean isTerminate() {
		return isTerminate;
	}
	
	public boolean isInTabActivity() {
		return isInTabActivity;
	}

	public void setInTabActivity(boolean isInTabActivity) {
		this.isInTabActivity = isInTabActivity;
	}

	/**
	 * Clears state and then kills the process, so nothing placed after killProcess will run.
	 */
	public void doTerminate() {
		isTerminate = true;
		isInTabActivity = false;
		// Destroy or clear all un-destroy
		DBReader.destroy();
		SQLiteUtil.destroy();
		GTWidgets.destroy();
		this.clearAllOnDataBaseUpdatedListener();
		TabManager.destroy();
		GAManager.destory();
		// shutdown the application.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public SharedPreferences getDefaultSharePreferences(){
		return this.mDefaultSharedPreferences;
	}

	public int getUpdatePlistVerison() {
		// Returns 1 when no version has been stored yet.
		return this.mDefaultSharedPreferences.getInt("UPDATE_PLIST_FILE", 1);
	}

	public void setPlistVersion(int value) {
		SharedPreferences.Editor editor = this.mDefaultSharedPreferences.edit();
		editor.putInt("UPDATE_PLIST_FILE", value);
		// commit writes synchronously, so the new value is on disk when this returns.
		editor.commit();
	}
	
	
	public boolean isShowFlippingView() {
		return isShowFlippingView;
	}

	public void setShowFlippingView(boolean isShowFlippingView) {
		this.isShowFlippingView = isShowFlippingView;
	}
	
	public int getFlippingViewPisition() {
		return flippingViewPisition;
	}

	public void setFlippingViewPisition(int flippingViewPisition) {
		this.flippingViewPisition = flippingViewPisition;
	}

	/**
	 * Load language from current system locale.
	 */
	public void loadLanguageFromCurrentLocale() {
		Locale curLocale = this.getResources().getConfiguration().locale;
		
		// English with any country, such as en_AU, gives English. Locale.equals compares
		// language, country and variant, so zh_TW matches neither test and gives TranditionalChinese.
		if(curLocale.getLanguage().equals(Locale.ENGLISH.getLanguage())) {
			Constants.Language.CurrentLanguage = Constants.Language.English;
		} else if(curLocale.equals(Locale.CHINA) || curLocale.equals(Locale.CHINESE) || curLocale.equals(Locale.SIMPLIFIED_CHINESE)) {
			Constants.Language.CurrentLanguage = Constants.Language.Chinese;
		} else {
			Constants.Language.CurrentLanguage = Constants.Language.TranditionalChinese;
		}
	}
	
	/**
	 * Update language.
	 * @param context
	 */
	public void updateLanguage(Context context) {
		Resources resource = context.getResources();
		Configuration config = resource.getConfiguration();
		// Chinese maps to plain "zh" with no country, while TranditionalChinese maps to zh_TW.
		if(Constants.Language.CurrentLanguage == Constants.Language.English) {
			config.locale = Locale.ENGLISH;
		} else if(Constants.Language.CurrentLanguage == Constants.Language.TranditionalChinese){
			config.locale = Locale.TRADITIONAL_CHINESE;
		} else {
			config.locale = Locale.CHINESE;
		}

		resource.updateConfiguration(config, null);
	}
	
	/**
	 * Check the database version on the server and upgrade it if necessary.
	 * The upgrade itself runs on a worker thread. If the version check fails,
	 * the method {@link #OnUpdateError()} is invoked.
	 */
	public void checkAndUpgradeDatabase() {
		Log.d(TAG, "isCheckingDatabase  ==========  ==> " + isCheckingDatabase);
		Log.d(TAG, "isTerminate  ==========  ==> " + isTerminate);
		// Skips the check while one is already running or after termination.
		if(isCheckingDatabase || isTerminate) {
			return;
		}
		isCheckingDatabase = true;
		final SQLiteUtil sqliteUtil = SQLiteUtil.getInstance();
		
		// The database must exist before its version number can be read.
		if(!sqliteUtil.checkDatabaseExist()) {
			// If the database has not create, we need to create it.
			sqliteUtil.createLocalDatabase();
		}
		
		final String localVersionNumber = DBReader.getInstance().readVersionNumber();
		
		// Only the upgrade below runs on a new thread. This version check runs on the caller's
		// thread.
		final VersionVO versionVO = APIManager.getInstance().checkVersion();
		if(versionVO.isRequestSuccess()) {
			Log.d(TAG, "Check database version:  " + localVersionNumber + " ==> " + versionVO.getVersion());
			Log.e(TAG, "download link: " + versionVO.getUrlString());
			Log.i(TAG, " need upgraded." + versionVO.isNeedUpdate());
			if(versionVO.isNeedUpdate()) {
				// A new version exists, upgrade it.
				try {
					// sqliteUtil and versionVO are final so the runnable can capture them.
					new Thread(new Runnable() {
						@Override
						public void run() {
							sqliteUtil.upgradeDatabase(versionVO.getUrlString());
						}
						
					}).start();
				} catch(Exception e) {
					e.printStackTrace();
				}
			} else {
				// The version are same
				Log.i(TAG, "Database was the latest version, not need upgraded.");
			}
		} else {
			Log.w(TAG, "Network error, can not check database version on server.");
			// Here only a failed version check reports an error. A failed upgrade is not reported
			// from this method.
			this.OnUpdateError();
		}
		// Reached right after the thread starts, while the upgrade may still be running.
		isCheckingDatabase = false;
	}

	@Override
	public void OnPrepareUpdate() {
		// A listener that unregisters itself during this loop causes a
		// ConcurrentModificationException. The set has no fixed order.
		for(SQLiteUtil.OnDataBaseUpdatedListener l : mOnDataBaseUpdatedListenerSet) {
			l.OnPrepareUpdate();
		}
	}

	@Override
	public void OnUpateSuccess() {
		Log.i(TAG, "Update database successful.");
		for(SQLiteUtil.OnDataBaseUpdatedListener l : mOnDataBaseUpdatedListenerSet) {
			l.OnUpateSuccess();
		}
	}

	@Override
	public void OnUpdateError() {
		Log.w(TAG, "Update database fail.");
		for(SQLiteUtil.OnDataBaseUpdatedListener l : mOnDataBaseUpdatedListenerSet) {
			l.OnUpdateError();
		}
	}
	
	public void registerOnDataBaseUpdatedListener(SQLiteUtil.OnDataBaseUpdatedListener l) {
		// A null listener is ignored. Adding the same listener twice stores it once.
		if(l != null) {
			mOnDataBaseUpdatedListenerSet.add(l);
		}
	}
	
	public void unregisterOnDataBaseUpdatedListener(SQLiteUtil.OnDataBaseUpdatedListener l) {
		if(l != null) {
			mOnDataBaseUpdatedListenerSet.remove(l);
		}
	}
	
	public void clearAllOnDataBaseUpdatedListener() {
		mOnDataBaseUpdatedListenerSet.clear();
	}
	 /**
     * 获取应用程序版本名称信息
     * @return 当前应用的版本名称
     */
    public String getAppVersionName() {
    	// Stays null and is returned if the package cannot be found.
    	String versionName = null;
    	PackageManager packageManager=this.getPackageManager();
    	try {
			PackageInfo packInfo = packageManager.getPackageInfo(this.getPackageName(),0);
			versionName = packInfo.versionName;
			return versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
        return versionName;
    }
}

/*
 * Wraps the application's default SharedPreferences in a process-wide singleton that reads and
 * writes app settings, most of them strings that read back as "0" when unset. init must run once
 * with the application object before getInstance returns anything but null. Besides plain getter
 * and setter pairs for push notification, guide, promotion-alert and version entries, it keeps a
 * count of allowed valuation sends. A stored first-run time, the stored limit and a last-reset
 * time or date work together so that the limit reads back as at most 10, or -1. The limit is
 * refilled to 10 on first launch and when a calendar day or a 24-hour span passes. It also maps
 * the saved or device language to a short code.
 */
package com.telvolia.android.service;

import android.content.Context;
import android.util.Log;

import com.telvolia.android.Constants;
import com.telvolia.android.WingLungBankApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SettingsManager
{
	
	/**
	 * Source of getDefaultSharePreferences(); every read and write in the class goes through it,
	 * so it must not be null when any instance method runs.
	 */
	private WingLungBankApplication mApplication;
    /**
     * Set once by init and never cleared; getInstance returns null until then.
     */
    private static SettingsManager instance = null;
    
    private static final String TAG = "SettingsManager";
    
    private SettingsManager(WingLungBankApplication application)
    {
        mApplication = application;
    }
    
    /**
     * Synchronized so concurrent first calls create only one instance; a later call with a
     * different application is ignored and the first one stays in use.
     */
    public static synchronized void init(WingLungBankApplication application)
    {
        if (null == instance)
        {
            instance = new SettingsManager(application);
        }
    }
    
    /**
     * Not synchronized and does no lazy creation: callers, including chackConnectWLBServer and
     * getNowLanguage in this class, get null if init has not run.
     */
    public static SettingsManager getInstance()
    {
        return instance;
    }
    
    public boolean isFirstLaunch()
    {
    	// The key "FristLaunch" must match the one passFirstLaunch writes; an absent key reads as
    	// true, so a fresh install reports a first launch.
    	return mApplication.getDefaultSharePreferences().getBoolean("FristLaunch", true); 
    }
    
    /**
     * construction FirstLaunch value.
     */
    public void passFirstLaunch()
    {
    	//init first run time .
    	saveFirstRuntime();
    	//init send limit 
    	if(getValuationSendLimit() == -1)
    	{
    		// Only a limit that reads as -1 (absent, unparsable or above 10) is replaced with 10;
    		// a stored value from an earlier run survives. saveFirstRuntime has already run, so
    		// getValuationSendLimit finds a first-run time and does not write one itself.
    		saveValuationSendLimit(10);
    	}
    	// Written last, after the timestamp and limit, so if an earlier step throws this is not
    	// reached and isFirstLaunch keeps returning true.
    	mApplication.getDefaultSharePreferences().edit().putBoolean("FristLaunch", false).commit();
    }
    
    
    /**
     * get language from settings.
     * @return
     */
    public String getLanguageFromSettings()
    {
    	// Returns null when no language was saved; getNowLanguage relies on that null to fall back
    	// to the device locale.
    	return mApplication.getDefaultSharePreferences().getString("Language", null);
    }
    
    /**
     * A stored value that is empty or only whitespace is treated the same as a missing one, so
     * callers test only for null.
     */
    private String getFirstRuntime()
    {
    	String fristRuntime = mApplication.getDefaultSharePreferences().getString("FristLaunchTime", null);
    	if(fristRuntime!=null && "".equals(fristRuntime.trim()))
    		fristRuntime = null;
    	return fristRuntime;
    }
   
    /**
     * Writes System.currentTimeMillis() as a decimal string only when getFirstRuntime returns
     * null, otherwise returns the stored string unchanged, so the result is never null. Example: a
     * first call at millis 5000 stores and returns "5000"; a later call at 9000 still returns
     * "5000".
     */
    private String saveFirstRuntime()
    {
    	
    	String time = String.valueOf(System.currentTimeMillis());
    	String lastRuntime = getFirstRuntime();
    	if(lastRuntime == null)
    	{
    		//first launch..
    		mApplication.getDefaultSharePreferences().edit().putString("FristLaunchTime", time).commit();
    	}else{
        	//had exited before..
    		time = lastRuntime;
    	}
    	return time;
    }

    /**
     * save language to settings.
     * @param language
     */
    public void saveLanguageToSettings(Constants.Language language)
    {
    	// Stores language.toString(); getNowLanguage compares the read-back string with "Chinese"
    	// and "TranditionalChinese", and any other string maps to "en" there.
    	mApplication.getDefaultSharePreferences().edit().putString("Language", language.toString()).commit();
    }
    
    /**
     * get valuation send limit
     * exception or value above 10 return -1 value.
     * @return
     */
    public int getValuationSendLimit() 
    {
    	//get first launch time
    	//if dont have then set current time to save. 
    	//if have then parse int 
    	//return. 
    	int limit = -1;

    	// Reading the limit also records a first-run time if none exists, so even this getter can
    	// write preferences.
    	String firstRuntime = getFirstRuntime();
		if(firstRuntime == null)
		{
			firstRuntime = saveFirstRuntime();

		}
		if(firstRuntime!=null)
		{
			String limitStr = mApplication.getDefaultSharePreferences().getString("ValuationSendLitmit", null);
        	try{
        		// The limit is kept as a string; on a missing key parseInt(null) throws
        		// NumberFormatException, caught below. Example: "7" gives 7, "12" becomes -1
        		// through the check after it, while "-3" passes through unchanged.
        		limit = Integer.parseInt(limitStr);
        		if(limit > 10)limit = -1;
        	}catch(Exception e)
        	{
        		// Any parse failure, including the missing-key case, is printed and collapses to
        		// -1, the same sentinel passFirstLaunch tests for.
        		limit = -1;
        		e.printStackTrace();
        	}
		}
		return limit;
    }
    
    public void saveValuationSendLimit(int currentLitmit)
    {
    	//get first run time
    	//if have execute.
    	//else get current time to execute.
    	String firstRuntime = getFirstRuntime();
		// Like the getter, ensures a first-run time exists before writing; the limit is stored as
		// its decimal string with no range check, so a value over 10 is written but reads back as
		// -1.
		if(firstRuntime == null)
		{
			firstRuntime = saveFirstRuntime();
		}
		if(firstRuntime!=null)
			mApplication.getDefaultSharePreferences().edit().putString("ValuationSendLitmit", String.valueOf(currentLitmit)).commit();
    }
    
    /**
     * recever update date to reset sendValuation limit to 10 times
     */
    public void resetValuationSendLimitEveryDay()
    {
    	// LastLaunchTime is a long entry separate from the string FristLaunchTime; -1 marks it as
    	// never set.
    	long lastLaunchTime = mApplication.getDefaultSharePreferences().getLong("LastLaunchTime", -1);
    	long currentTime = System.currentTimeMillis();
    	// On the very first call the stored time becomes now, so the difference below is 0 and no
    	// reset happens.
    	if(lastLaunchTime == -1)
    	{
    		lastLaunchTime = currentTime;
    		mApplication.getDefaultSharePreferences().edit().putLong("LastLaunchTime", lastLaunchTime).commit();
    	}
    	// Counts whole 24-hour periods (86400000 ms) by integer division. Example: stored 1000 and
    	// now 1000 + 90000000 gives 1, so the stored time moves to now and the limit is refilled
    	// to 10; at 1000 + 86399999 it gives 0 and nothing changes. Because the new stored time is
    	// now rather than midnight, the next reset needs another full 24 hours.
    	if((currentTime - lastLaunchTime)/86400000L >= 1)
    	{
    		//after one day . set millis time to last lauch time field
    		mApplication.getDefaultSharePreferences().edit().putLong("LastLaunchTime", currentTime).commit();
    		//reset 10 times data
    		saveValuationSendLimit(10);
    	}
    	
    }
    
    /**
     * Calendar-day variant of the reset: compares today with the stored send_valuation_date,
     * refills the limit to 10 on the first call or when the day has moved forward, then returns
     * the current limit.
     */
    public int getValuationValidSendLimit()
    {
    	String beforeDateStr = mApplication.getDefaultSharePreferences().getString("send_valuation_date", null);
    	
    	Date currentDate = new Date(System.currentTimeMillis());
    	Date beforeDate = null;
    	// No time zone or locale is given, so day boundaries follow the device defaults.
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		
    	// Formatting to yyyyMMdd and parsing back truncates the current time to midnight, so the
    	// after() check below compares whole days only.
    	try {
    		//format date on current date.
			currentDate = sdf.parse(sdf.format(currentDate));
			
			// First call ever: today is stored and the limit set to 10 without any comparison.
			if(beforeDateStr == null)
			{
				// first time in here just lastDay = currentDay.
				Log.i(TAG, "save current day first");
				beforeDate = currentDate;
				//save it .
				mApplication.getDefaultSharePreferences().edit().putString("send_valuation_date", sdf.format(currentDate)).commit();
				//save valuation send limit times.
				saveValuationSendLimit(10);
			}else{
				// Example: stored day D and current day D+1 parse to a later midnight, so after()
				// is true and the limit is refilled; on day D itself the midnights are equal and
				// after() is false. A current date earlier than the stored one also leaves the
				// limit untouched.
				beforeDate = sdf.parse(beforeDateStr);
				//get current date if before day  reset send valuation limit to 10 times
		    	if(currentDate.after(beforeDate))
		    	{
		    		Log.i(TAG, "day change...");
		    		//reset date
		    		mApplication.getDefaultSharePreferences().edit().putString("send_valuation_date", sdf.format(currentDate)).commit();
		    		//reset send limit times
		    		saveValuationSendLimit(10);
		    	}else{
		    		Log.i(TAG, "day not change");
		    	}
			}
			
		} catch (ParseException e) {
			// A malformed stored date lands here; nothing is rewritten, so the same stored string
			// is parsed again on the next call.
			e.printStackTrace();
		}
		Log.v(TAG, "curren date >>"+sdf.format(currentDate) + " before day>>" +sdf.format(beforeDate));
		
    	// The result follows getValuationSendLimit's rules: the stored number, or -1 for a
    	// missing, unparsable or over-10 value.
    	return getValuationSendLimit();
    }
    
    
    /************************ Push Notification ***********************************/
    /**
     * get push notification latesoffers value from settings
     * @return
     */
    public String getPushNotifLatestOffersToSettings()
    {
    	
    	// Push notification getters in this section default to the string "0" when unset; this key
    	// must match the one setPushNotifLatestOffersToSettings writes.
    	return mApplication.getDefaultSharePreferences().getString("latesOffers", "0");
    	
    	
    }
    
    /**
     * get push notification VerSionUpdate value from settings
     * @return
     */
    public String getPushNotifVerSionUpdateToSettings()
    {
    	return mApplication.getDefaultSharePreferences().getString("versionUpdate", "0");
    }
    
    /**
     * set push notification LatestOffers value to settings
     * @param loffersValue
     */
    public void setPushNotifLatestOffersToSettings(String loffersValue)
    {
    	// toString() on a String returns the same value; a null argument throws
    	// NullPointerException here before anything is written.
    	mApplication.getDefaultSharePreferences().edit().putString("latesOffers", loffersValue.toString()).commit();
    	
    }
    
    /**
     * set push notification VersionUpdate value to settings
     * @param updatevalue
     */
    public void setPushNotifVerSionUpdateToSettings(String updatevalue)
    {
    	mApplication.getDefaultSharePreferences().edit().putString("versionUpdate", updatevalue.toString()).commit();
    	
    }
    

    /**
     * get push notification stat value from settings
     * @return
     */
    public String getPushNotifStat()
    {
    	// chackConnectWLBServer treats only the exact string "1" under this key as connected.
    	return mApplication.getDefaultSharePreferences().getString("notiServerStat", "0");
    }
    
    /**
     * set push notification stat value to settings
     * @param stat
     */
    public void setPushNotifStat(String stat)
    {
    	mApplication.getDefaultSharePreferences().edit().putString("notiServerStat", stat.toString()).commit();
    }
    
    public String getIsFirst()
    {
    	return mApplication.getDefaultSharePreferences().getString("isfirst", "0");
    }
    
    public void setIsFirst(String isFirst)
    {
    	mApplication.getDefaultSharePreferences().edit().putString("isfirst", isFirst.toString()).commit();
    }
    
    /**
     * Push notification now Version.
     * @return
     */
    public int getNowVersion()
    {
    	// Stored as an int under "nowversion"; preference keys are case-sensitive, so this is a
    	// different entry from the string "NowVersion" used by getNowVersionToSettings.
    	return mApplication.getDefaultSharePreferences().getInt("nowversion", 0);
    }
    
    
    public void setVersion(int version)
    {
    	mApplication.getDefaultSharePreferences().edit().putInt("nowversion", version).commit();
    }
    
    /**
     * Push notification deviceToken.
     * @return
     */
    public String getDeviceToken()
    {
    	// Defaults to the string "0" rather than null, so callers cannot tell an unset token from
    	// one stored as "0".
    	return mApplication.getDefaultSharePreferences().getString("deviceToken", "0");
    }
    
    
    public void setDeviceToken(String deviceToken)
    {
    	mApplication.getDefaultSharePreferences().edit().putString("deviceToken", deviceToken.toString()).commit();
    }
    /************************ Push Notification ***********************************/
    
    
    /**************	////////////XMLGuide//////////////////** */
    
    public void setXmlGuideVersion(String xmlGuideVersion)
    {
    	// The guide entries below share one pattern: one string per key, "0" when unset, and each
    	// setter calls toString() on its argument, so null throws before writing.
    	mApplication.getDefaultSharePreferences().edit().putString("xmlGuideKeyVsersion", xmlGuideVersion.toString()).commit();
    }
    
    public String getXmlGuideVersion()
    {
    	return mApplication.getDefaultSharePreferences().getString("xmlGuideKeyVsersion", "0");
    }

    


    public void setXmlGuideImageUrlSC(String imageUrlSC)
    {
    	mApplication.getDefaultSharePreferences().edit().putString("xmlGuideKeyImageUrlSc", imageUrlSC.toString()).commit();
    }
    
    public String getXmlGuideImageUrlSC()
    {
    	return mApplication.getDefaultSharePreferences().getString("xmlGuideKeyImageUrlSc", "0");
    }
    
    public void setXmlGuideImageUrlTC(String imageUrlTC)
    {
    	mApplication.getDefaultSharePreferences().edit().putString("xmlGuideKeyImageUrlTc", imageUrlTC.toString()).commit();
    }
    
    public String getXmlGuideImageUrlTC()
    {
    	return mApplication.getDefaultSharePreferences().getString("xmlGuideKeyImageUrlTc", "0");
    }
    
    public void setXmlGuideImageUrlEN(String imageUrlEN)
    {
    	mApplication.getDefaultSharePreferences().edit().putString("xmlGuideKeyImageUrlEn", imageUrlEN.toString()).commit();
    }
    
    public String getXmlGuideImageUrlEN()
    {
    	return mApplication.getDefaultSharePreferences().getString("xmlGuideKeyImageUrlEn", "0");
    }
    
    public void setXmlGuideSwtich(String strSwtich)
    {
    	mApplication.getDefaultSharePreferences().edit().putString("xmlGuideKeySwtich", strSwtich.toString()).commit();
    }
    
    public String getXmlGuideSwtich()
    {
    	return mApplication.getDefaultSharePreferences().getString("xmlGuideKeySwtich", "0");
    }
    
    public void setXmlGuideImageSize(String strImageSize)
    {
    	mApplication.getDefaultSharePreferences().edit().putString("xmlGuideKeyImageSize", strImageSize.toString()).commit();
    }
    
    public String getXmlGuideImageSize()
    {
    	return mApplication.getDefaultSharePreferences().getString("xmlGuideKeyImageSize", "0");
    }
    
    public void setXmlGuideIsDownloadSucceed(String isSucceed)
    {
    	mApplication.getDefaultSharePreferences().edit().putString("xmlGuideKeyIsDownloadSucceed", isSucceed.toString()).commit();
    }
    
    public String getXmlGuideIsDownloadSucceed()
    {
    	return mApplication.getDefaultSharePreferences().getString("xmlGuideKeyIsDownloadSucceed", "0");
    }
    
    /**
     * Returns true only when the stored stat equals "1"; the default "0" and any other value give
     * false. It reads through the singleton rather than this instance, so it needs init to have
     * run.
     */
    public boolean chackConnectWLBServer()
    {
    	boolean flag=false;
    	String val=SettingsManager.getInstance().getPushNotifStat();
    	if (val.equals("1"))
    	{
    		flag=true;
    	}
    	else
    	{
    		flag=false;
    	}
    	return flag;
    }
    
    public String getMobileBankGuideViewToSettings()
    {
    	return mApplication.getDefaultSharePreferences().getString("mobileBankGuideView", "0");
    }
    
    public void setMobileBankGuideViewToSettings(String mobileBankValue)
    {
    	// This and the following setters pass the value straight to putString, where null removes
    	// the key, so a later read returns the "0" default.
    	mApplication.getDefaultSharePreferences().edit().putString("mobileBankGuideView", mobileBankValue).commit();
    }
    
    public String getMobileBankHideOrShowToSettings()
    {
    	return mApplication.getDefaultSharePreferences().getString("xmlMobileKeyBankHideOrShowMenu", "0");
    }
    
    public void setMobileBankHideOrShowToSettings(String mobileBankValue)
    {
    	mApplication.getDefaultSharePreferences().edit().putString("xmlMobileKeyBankHideOrShowMenu", mobileBankValue).commit();
    }
    
    
    public String getCCHideOrShowBtnToSettings()
    {
    	return mApplication.getDefaultSharePreferences().getString("hideOrShowCCApplyBtn", "0");
    }
    
    public void setCCHideOrShowBtnToSettings(String value)
    {
    	mApplication.getDefaultSharePreferences().edit().putString("hideOrShowCCApplyBtn", value).commit();
    }
    
    
    public String getIsShowCastDialogMessageToSettings()
    {
    	return mApplication.getDefaultSharePreferences().getString("isShowBroadCastDialogMessage", "0");
    }
    
    public void setIsShowCastDialogMessageToSettings(String value)
    {
    	mApplication.getDefaultSharePreferences().edit().putString("isShowBroadCastDialogMessage", value).commit();
    }
    
    public String getShowCastDialogMessageToSettings()
    {
    	return mApplication.getDefaultSharePreferences().getString("ShowBroadCastDialogMessage", "0");
    }
    
    public void setShowCastDialogMessageToSettings(String value)
    {
    	mApplication.getDefaultSharePreferences().edit().putString("ShowBroadCastDialogMessage", value).commit();
    }
    
    public String getNowVersionToSettings()
    {
    	// String counterpart of the version, independent of the int "nowversion" entry.
    	return mApplication.getDefaultSharePreferences().getString("NowVersion", "0");
    }
    
    public void setNowVersionToSettings(String version)
    {
    	mApplication.getDefaultSharePreferences().edit().putString("NowVersion", version).commit();
    }
    
    public String getNowVersionNumToSettings()
    {
    	return mApplication.getDefaultSharePreferences().getString("NowVersionNum", "0");
    }
    
    public void setNowVersionNumToSettings(String version)
    {
    	mApplication.getDefaultSharePreferences().edit().putString("NowVersionNum", version).commit();
    }
    
    
    /**
     * Result of the last getNowLanguage call; starts as "en" and is returned unchanged if that
     * method catches an exception.
     */
    private String nowLaun = "en";
    public String getNowLanguage(Context context)
    {
    	
		try
		{
			
			// A saved choice takes precedence; only when nothing is saved does the device locale
			// decide.
			String nowLanguage=SettingsManager.getInstance().getLanguageFromSettings();
	    	Locale locale=context.getResources().getConfiguration().locale;
	    	
	    	if(nowLanguage==null)
			{
	    		// Locale.equals compares language, country and variant, so plain "zh" and "zh_CN"
	    		// map to "sc"; "zh_TW" and "zh_HK" are matched by their toString forms and map to
	    		// "tc"; every other locale, including other Chinese regions, maps to "en".
	    		if(locale.equals(Locale.CHINESE) || locale.equals(Locale.SIMPLIFIED_CHINESE))
				{
					nowLaun = "sc";
				}
				else if(locale.toString().equals("zh_TW"))
				{
					nowLaun = "tc";
				}
				else if(locale.toString().equals("zh_HK"))
				{
					nowLaun = "tc";
				}
				else
				{
					nowLaun = "en";
				}
			}
			else{
				// Saved values are matched exactly: "Chinese" gives "sc", "TranditionalChinese"
				// gives "tc", anything else gives "en".
				if(nowLanguage.equals("Chinese"))
				{
					nowLaun = "sc";
				}
				else if(nowLanguage.equals("TranditionalChinese"))
				{
					nowLaun = "tc";
				}
				else
				{
					nowLaun = "en";
				}
	    	}
		}
		catch (Exception e)
		{
			// Any exception here, such as from a null context or an uninitialized singleton,
			// leaves nowLaun at its previous value.
			e.printStackTrace();
		}
    	
		
    	
    	return nowLaun;
		
    }
    
    
    
    public void setShowAlertNotiNumValueToSettings(String value)
    {
    	// Promotion-alert entries from here on store raw strings, with "0" as the read default.
    	mApplication.getDefaultSharePreferences().edit().putString("showAlertNumValue", value).commit();
    	
    }

	public String getShowAlertNotiNumValueToSettings()
    {
    	return mApplication.getDefaultSharePreferences().getString("showAlertNumValue",  "0");
    }
    
    
    public void setShowAlertNotiVersionToSettings(String version)
    {
    	mApplication.getDefaultSharePreferences().edit().putString("showAlertNowVersionValue", version).commit();
    	
    }

	public String getShowAlertNotiVersionToSettings()
    {
    	return mApplication.getDefaultSharePreferences().getString("showAlertNowVersionValue",  "0");
    }
    
    
    public void setShowAlertNotiTemporarilyVersionToSettings(String version)
    {
    	mApplication.getDefaultSharePreferences().edit().putString("showAlertNowTemporarilyVersionValue", version).commit();
    	
    }

	public String getShowAlertNotiTemporarilyVersionToSettings()
    {
    	return mApplication.getDefaultSharePreferences().getString("showAlertNowTemporarilyVersionValue",  "0");
    }
    
    
   
    
    public void setShowAlertAddressEnToSettings(String address)
    {
    	// Download addresses are kept under separate keys per language suffix (En, Sc, Tc), the
    	// same suffixes as the codes getNowLanguage returns.
    	mApplication.getDefaultSharePreferences().edit().putString("showAlertFileDownloadAddressValueEn", address).commit();
    }
    
    public String getShowAlertAddressEnToSettings()
    {
    	return mApplication.getDefaultSharePreferences().getString("showAlertFileDownloadAddressValueEn",  "0");
    }
    
    
    
    public void setShowAlertAddressScToSettings(String address)
    {
    	mApplication.getDefaultSharePreferences().edit().putString("showAlertFileDownloadAddressValueSc", address).commit();
    }
    
    public String getShowAlertAddressScToSettings()
    {
    	return mApplication.getDefaultSharePreferences().getString("showAlertFileDownloadAddressValueSc",  "0");
    }
    
    
    
    public void setShowAlertAddressTcToSettings(String address)
    {
    	mApplication.getDefaultSharePreferences().edit().putString("showAlertFileDownloadAddressValueTc", address).commit();
    }
  
    public String getShowAlertAddressTcToSettings()
    {
    	return mApplication.getDefaultSharePreferences().getString("showAlertFileDownloadAddressValueTc",  "0");
    }
    
    
    public void setShowAlertImageNumToSettings(String num)
    {
    	mApplication.getDefaultSharePreferences().edit().putString("showAlertImageNumValue", num).commit();
    }
    
    public String getShowAlertImageNumToSettings()
    {
    	return mApplication.getDefaultSharePreferences().getString("showAlertImageNumValue", "0");
    }
    
    
    
    
    
    public void setShowAlertAddressEnUnZipStateToSettings(String state)
    {
    	// Unzip state is tracked per language under its own key, parallel to the download address
    	// keys above.
    	mApplication.getDefaultSharePreferences().edit().putString("showAlertFileDownloadAddressValueEnUnZipState", state).commit();
    }
    
    public String getShowAlertAddressEnUnZipStateToSettings()
    {
    	return mApplication.getDefaultSharePreferences().getString("showAlertFileDownloadAddressValueEnUnZipState", "0");
    }
    
    
    public void setShowAlertAddressScUnZipStateToSettings(String state)
    {
    	mApplication.getDefaultSharePreferences().edit().putString("showAlertFileDownloadAddressValueScUnZipState", state).commit();
    }
    
    public String getShowAlertAddressScUnZipStateToSettings()
    {
    	return mApplication.getDefaultSharePreferences().getString("showAlertFileDownloadAddressValueScUnZipState", "0");
    }
    
    
    public void setShowAlertAddressTcUnZipStateToSettings(String state)
    {
    	mApplication.getDefaultSharePreferences().edit().putString("showAlertFileDownloadAddressValueTcUnZipState", state).commit();
    }
    
    public String getShowAlertAddressTcUnZipStateToSettings()
    {
    	return mApplication.getDefaultSharePreferences().getString("showAlertFileDownloadAddressValueTcUnZipState", "0");
    }
    
    
    
    public void setShowAlertIsShowToSettings(String state)
    {
    	mApplication.getDefaultSharePreferences().edit().putString("AlertPromotionIsShow", state).commit();
    }
   
    public String getShowAlertIsShowToSettings()
    {
    	return mApplication.getDefaultSharePreferences().getString("AlertPromotionIsShow", "0");
    }
    
    public void setShowAlertOnclickUrlEnToSettings(String url)
    {
    	mApplication.getDefaultSharePreferences().edit().putString("showAlertOclickUrlListEn", url).commit();
    }

    public String getShowAlertOnclickUrlEnToSettings()
    {
    	return mApplication.getDefaultSharePreferences().getString("showAlertOclickUrlListEn", "0");
    }
    
    public void setShowAlertOnclickUrlScToSettings(String url)
    {
    	mApplication.getDefaultSharePreferences().edit().putString("showAlertOclickUrlListSc", url).commit();
    }
    
    public String getShowAlertOnclickUrlScToSettings()
    {
    	return mApplication.getDefaultSharePreferences().getString("showAlertOclickUrlListSc", "0");
    }
    
    public void setShowAlertOnclickUrlTcToSettings(String url)
    {
    	mApplication.getDefaultSharePreferences().edit().putString("showAlertOclickUrlListTc", url).commit();
    }

    public String getShowAlertOnclickUrlTcToSettings()
    {
    	return mApplication.getDefaultSharePreferences().getString("showAlertOclickUrlListTc", "0");
    }
    
}

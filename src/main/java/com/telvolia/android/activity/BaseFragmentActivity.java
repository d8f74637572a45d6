/*
 * Base for fragment activities: on creation it locks the screen to portrait and has the
 * application apply its language to this activity. getNowLanguage turns the saved language setting
 * into a code en, sc or tc, and falls back to the device locale when no setting is saved.
 */
package com.telvolia.android.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.telvolia.android.WingLungBankApplication;
import com.telvolia.android.service.SettingsManager;

import java.util.Locale;

public class BaseFragmentActivity extends FragmentActivity {

	@SuppressWarnings("unused")
	private static final String TAG = "BaseFragmentActivity";
	/**
	 * Holds the code from the last getNowLanguage call; each call overwrites it.
	 */
	private String nowLaun = "en";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWingLungBankApplicaiton().updateLanguage(this);
	}
	
	public WingLungBankApplication getWingLungBankApplicaiton() {
		// The cast throws ClassCastException unless the manifest's application class is
		// WingLungBankApplication.
		return (WingLungBankApplication) getApplication();
	}
	
	/**
	 * Get the current language when shows. en, sc, tc
	 */
	public String getNowLanguage() {
		String nowLanguage = SettingsManager.getInstance().getLanguageFromSettings();
		Locale locale = getResources().getConfiguration().locale;
		if(nowLanguage == null) {
			// "zh" or "zh_CN" gives sc, "zh_TW" and "zh_HK" give tc, and any other locale gives en.
			if (locale.equals(Locale.CHINESE) || locale.equals(Locale.SIMPLIFIED_CHINESE)) {
				nowLaun = "sc";
			} else if (locale.toString().equals("zh_TW")) {
				nowLaun = "tc";
			} else if (locale.toString().equals("zh_HK")) {
				nowLaun = "tc";
			} else {
				nowLaun = "en";
			}
		} else {
			// A saved setting takes priority over the locale; English or any unknown value yields
			// en.
			if (nowLanguage.equals("Chinese")) {
				nowLaun = "sc";
			} else if (nowLanguage.equals("TranditionalChinese")) {
				nowLaun = "tc";
			} else if (nowLanguage.equals("English")) {
				nowLaun = "en";
			} else {
				nowLaun = "en";
			}
		}
		return nowLaun;
	}
}

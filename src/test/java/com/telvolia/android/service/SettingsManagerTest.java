/*
 * Tests SettingsManager's stored values, the language chosen with no saved setting, and the daily
 * valuation quota. A restart is simulated by calling the application's onCreate again, which
 * yields a new SettingsManager that must read everything back from storage. The quota tests count
 * the limit down through saveValuationSendLimit and move the stored send date back a day to
 * trigger the daily reset.
 */
package com.telvolia.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.telvolia.android.Constants;
import com.telvolia.android.WingLungBankApplication;
import com.telvolia.android.util.SettingUtil;

/**
 * Settings kept across a restart, and the daily valuation quota.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsManagerTest {

	@Test
	public void valuesAndLanguageSurviveARestart() {
		WingLungBankApplication app = (WingLungBankApplication) RuntimeEnvironment.getApplication();
		SettingsManager before = SettingsManager.getInstance();
		// A fresh install starts as a first launch until passFirstLaunch is called.
		assertTrue(before.isFirstLaunch());
		before.passFirstLaunch();
		before.saveLanguageToSettings(Constants.Language.Chinese);
		before.setPushNotifLatestOffersToSettings("1");
		before.setMobileBankHideOrShowToSettings("1");

		// Running onCreate again stands in for a restart; assertNotSame below proves the values
		// come from storage and not from the old instance.
		app.onCreate();
		SettingsManager after = SettingsManager.getInstance();
		assertNotSame(before, after);
		assertFalse(after.isFirstLaunch());
		assertEquals(Constants.Language.Chinese, Constants.Language.CurrentLanguage);
		assertEquals(Locale.CHINESE, app.getResources().getConfiguration().locale);
		// Chinese is reported to the server as "sc", and the app's locale becomes Locale.CHINESE.
		assertEquals("sc", after.getNowLanguage(app));
		assertEquals("1", after.getPushNotifLatestOffersToSettings());
		assertEquals("1", after.getMobileBankHideOrShowToSettings());
		assertEquals(10, after.getValuationSendLimit());
		// CurrentLanguage is static and outlives the test, so it is set back to English for the
		// tests that follow.
		Constants.Language.CurrentLanguage = Constants.Language.English;
	}

	/** No saved language and a zh_CN device: simplified Chinese. */
	@Test
	public void simplifiedChineseLocaleWithARegionReadsAsChinese() {
		// Setting the zh-rCN qualifier gives a device locale of Chinese with a CN region; with no
		// saved language, both readers map it to simplified Chinese.
		RuntimeEnvironment.setQualifiers("zh-rCN");
		WingLungBankApplication app = (WingLungBankApplication) RuntimeEnvironment.getApplication();
		assertEquals("sc", SettingsManager.getInstance().getNowLanguage(app));
		assertEquals(Constants.Language.Chinese, new SettingUtil().getNowLanguage(app));
	}

	/** Ten valuations a day: the count goes down, holds at zero the same day and is back to ten the next. */
	@Test
	public void valuationQuotaCountsDownAndResetsOnANewDay() {
		SettingsManager settings = SettingsManager.getInstance();
		assertEquals(10, settings.getValuationValidSendLimit());
		for (int i = 0; i < 10; i++) {
			// Each pass saves one less than the current count: 10 becomes 9 and so on down to 0
			// after ten passes, and it stays at zero on the same day.
			settings.saveValuationSendLimit(settings.getValuationValidSendLimit() - 1);
		}
		assertEquals(0, settings.getValuationValidSendLimit());

		// 86400000 ms is 24 hours, so this is yesterday's date as yyyyMMdd; storing it under
		// send_valuation_date makes the quota read as a new day.
		String yesterday = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() - 86400000L));
		((WingLungBankApplication) RuntimeEnvironment.getApplication()).getDefaultSharePreferences().edit()
				.putString("send_valuation_date", yesterday).commit();
		// An older date gives the full limit of 10 again, and a save afterwards is counted against
		// today: 9.
		assertEquals(10, settings.getValuationValidSendLimit());
		settings.saveValuationSendLimit(9);
		assertEquals(9, settings.getValuationValidSendLimit());
	}
}

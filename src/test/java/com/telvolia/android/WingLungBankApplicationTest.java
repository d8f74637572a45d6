package com.telvolia.android;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.telvolia.android.service.SettingsManager;

@RunWith(RobolectricTestRunner.class)
public class WingLungBankApplicationTest {

	@Test
	public void startsInTheDeviceLanguageWhenNoneIsSaved() {
		WingLungBankApplication app = (WingLungBankApplication) RuntimeEnvironment.getApplication();
		assertEquals(Constants.Language.English, Constants.Language.CurrentLanguage);
		assertEquals(Locale.ENGLISH, app.getResources().getConfiguration().locale);
		assertEquals("en", Constants.Language.getCurrentLanguageStr());
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void chineseDeviceStartsInSimplifiedChinese() {
		WingLungBankApplication app = (WingLungBankApplication) RuntimeEnvironment.getApplication();
		assertEquals(Constants.Language.Chinese, Constants.Language.CurrentLanguage);
		assertEquals(Locale.CHINESE, app.getResources().getConfiguration().locale);
	}

	@Test
	public void savedLanguageWinsAtTheNextStart() {
		SettingsManager.getInstance().saveLanguageToSettings(Constants.Language.TranditionalChinese);
		WingLungBankApplication app = (WingLungBankApplication) RuntimeEnvironment.getApplication();
		app.onCreate();
		assertEquals(Constants.Language.TranditionalChinese, Constants.Language.CurrentLanguage);
		assertEquals(Locale.TRADITIONAL_CHINESE, app.getResources().getConfiguration().locale);
	}
}

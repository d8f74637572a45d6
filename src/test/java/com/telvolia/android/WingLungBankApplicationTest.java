/*
 * Checks which language the application picks at create from the device locale. No language is
 * saved, because the test application clears the data directory. Per-test qualifiers set the
 * device locale.
 */
package com.telvolia.android;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class WingLungBankApplicationTest {

	@Test
	public void startsInTheDeviceLanguageWhenNoneIsSaved() {
		WingLungBankApplication app = (WingLungBankApplication) RuntimeEnvironment.getApplication();
		// With no qualifiers, Robolectric's default English locale gives English.
		assertEquals(Constants.Language.English, Constants.Language.CurrentLanguage);
		assertEquals(Locale.ENGLISH, app.getResources().getConfiguration().locale);
		assertEquals("en", Constants.Language.getCurrentLanguageStr());
	}

	@Test
	@Config(qualifiers = "en-rAU")
	public void englishDeviceWithAnyCountryStartsInEnglish() {
		// The country part is ignored: en-rAU still maps to English.
		assertEquals(Constants.Language.English, Constants.Language.CurrentLanguage);
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void chineseDeviceStartsInSimplifiedChinese() {
		WingLungBankApplication app = (WingLungBankApplication) RuntimeEnvironment.getApplication();
		// zh-rCN maps to the Chinese language, and the resources' locale becomes plain
		// Locale.CHINESE, without a country.
		assertEquals(Constants.Language.Chinese, Constants.Language.CurrentLanguage);
		assertEquals(Locale.CHINESE, app.getResources().getConfiguration().locale);
	}
}

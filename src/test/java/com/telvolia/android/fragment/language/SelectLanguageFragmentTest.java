/*
 * Drives the language page through the tab shell with Robolectric. Each test starts a TabActivity,
 * opens the page by clicking the footer's settings button, then taps rows or calls page methods
 * directly. It then checks the saved setting, the redrawn shell or the broadcast that was sent.
 * Expected texts are resolved from a Context built for the target locale, so the assertions follow
 * the resources rather than fixed strings. SettingsManager's singleton and the app's shared
 * preferences carry the state between the page and the test.
 */
package com.telvolia.android.fragment.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvolia.android.Constants;
import com.telvolia.android.R;
import com.telvolia.android.TabTestSupport;
import com.telvolia.android.TestWingLungBankApplication;
import com.telvolia.android.activity.TabActivity;
import com.telvolia.android.fragment.home.HomeFragment;
import com.telvolia.android.service.SettingsManager;

/**
 * Job 8: the settings page switches the language and shows the app's version name.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectLanguageFragmentTest {

	@Test
	public void languageIsSavedAndTheShellRedrawnInIt() throws Exception {
		TabActivity activity = TabTestSupport.startTabActivity().get();
		SelectLanguageFragment settings = openSettings(activity);
		// The version text must equal the installed package's versionName as read from
		// PackageManager, so the check keeps passing whenever the build version changes.
		TextView version = (TextView) settings.getView().findViewById(R.id.page_select_language_app_version_name);
		assertEquals(activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName,
				version.getText().toString());

		// Each choice returns to HomeFragment, so the page has to be opened again before the next
		// choice; that is why the later calls pass openSettings(activity) instead of reusing
		// settings.
		choose(activity, settings, R.id.page_select_language_tc);
		assertEquals("TranditionalChinese", SettingsManager.getInstance().getLanguageFromSettings());
		// Both Chinese choices use the logo_cmb_cn drawable, and only English switches to
		// logo_cmb_en.
		assertShellIn(activity, Locale.TRADITIONAL_CHINESE, R.drawable.logo_cmb_cn);

		choose(activity, openSettings(activity), R.id.page_select_language_sc);
		assertEquals("Chinese", SettingsManager.getInstance().getLanguageFromSettings());
		assertShellIn(activity, Locale.CHINESE, R.drawable.logo_cmb_cn);

		choose(activity, openSettings(activity), R.id.page_select_language_en);
		assertEquals("English", SettingsManager.getInstance().getLanguageFromSettings());
		assertShellIn(activity, Locale.ENGLISH, R.drawable.logo_cmb_en);
	}

	/** No saved language on a zh_TW device: opening the page saves nothing and stays on it. */
	@Test
	public void traditionalChineseDeviceOpensThePage() {
		TabActivity activity = TabTestSupport.startTabActivity().get();
		// The qualifiers change only after the activity has started, so only resources loaded from
		// here on, including the page opened next, see the zh-TW configuration.
		RuntimeEnvironment.setQualifiers("zh-rTW");
		SelectLanguageFragment settings = openSettings(activity);
		assertTrue(settings.isAdded());
		assertNull(SettingsManager.getInstance().getLanguageFromSettings());
		// A page not added has no guide files to count.
		assertFalse(new SelectLanguageFragment().ImagesizebyNowLanguage());
	}

	/** The page's tutorial check: 1.10.0 on the server is newer than 1.9.0 here. */
	@Test
	public void tutorialWithATwoDigitPartIsNewer() {
		TabActivity activity = TabTestSupport.startTabActivity().get();
		SelectLanguageFragment settings = openSettings(activity);
		// The wait lets the page's own startup download write 1.0.1 first. Otherwise that write
		// could land after the test's 1.9.0 and replace it.
		SharedPreferences prefs = activity.getSharedPreferences("WingLungBank.sp", 0);
		TabTestSupport.waitFor(() -> "1.0.1".equals(prefs.getString("OldTourialversion", null)));
		TestWingLungBankApplication.server.setTutorialVersion("1.10.0");
		// Compared as plain strings, "1.10.0" sorts before "1.9.0" because '1' < '9', so a
		// broadcast carrying 1.10.0 appears only if the parts are compared as numbers (10 > 9).
		prefs.edit().putString("OldTourialversion", "1.9.0").commit();
		// Clearing earlier broadcasts makes index 0 the one sent by this TourialDownload call.
		shadowOf(activity.getApplication()).clearBroadcastIntents();
		settings.TourialDownload();
		Intent sent = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
		assertEquals("1.10.0", sent.getBundleExtra("Bundle").getString("NewTourialversionString"));
	}

	private static SelectLanguageFragment openSettings(TabActivity activity) {
		// performClick returns true only when a click listener ran, so the assertion fails if the
		// button has no handler.
		assertTrue(activity.findViewById(R.id.item_footer_menu_bar_settings_btn).performClick());
		// Idling runs the pending fragment transaction, so currentClip returns the newly shown
		// page.
		TabTestSupport.idle();
		// The cast throws ClassCastException if the settings button opened some other page.
		return (SelectLanguageFragment) TabTestSupport.currentClip(activity);
	}

	/** Taps a language; the page goes back to the home page it was opened from. */
	private static void choose(TabActivity activity, SelectLanguageFragment settings, int row) {
		assertTrue(settings.getView().findViewById(row).performClick());
		TabTestSupport.idle();
		assertTrue(TabTestSupport.currentClip(activity) instanceof HomeFragment);
	}

	/** Resources, header, footer, tab bar and the home page's carousel caption are in the language. */
	private static void assertShellIn(TabActivity activity, Locale locale, int logo) {
		// Copying the activity's configuration and overriding only the locale keeps every other
		// qualifier. Expected strings therefore come from the same resource set and differ only by
		// language.
		Configuration config = new Configuration(activity.getResources().getConfiguration());
		config.setLocale(locale);
		Context expected = activity.createConfigurationContext(config);
		// This checks that the activity's own resources were switched, not merely that the visible
		// texts changed.
		assertEquals(locale, activity.getResources().getConfiguration().locale);
		assertEquals(expected.getString(R.string.home), text(activity, R.id.page_main_tab_header_title));
		ImageView logoView = (ImageView) activity.findViewById(R.id.item_header_home_logo_cmb_icon);
		// getCreatedFromResId gives the resource the drawable was inflated from, so the logo is
		// compared by id instead of by pixels.
		assertEquals(logo, shadowOf(logoView.getDrawable()).getCreatedFromResId());
		assertEquals(expected.getString(R.string.tab_footer_t_n_c), text(activity, R.id.item_footer_menu_bar_t_n_c));
		assertEquals(expected.getString(R.string.tab_footer_menu), text(activity, R.id.item_footer_menu_bar_menu_btn_text));
		TextView firstTab = (TextView) activity.findViewById(R.id.item_tabbar_item2).findViewById(R.id.item_tab_item_text);
		assertEquals(expected.getString(R.string.rates), firstTab.getText().toString());
		// The carousel index is read from the application, so the expected caption matches
		// whichever slide is showing at that moment.
		int position = activity.getWingLungBankApplicaiton().getFlippingViewPisition();
		assertEquals(expected.getResources().getStringArray(R.array.carousel_strings)[position],
				((TextView) activity.findViewById(R.id.page_home_flipping_view).findViewById(222)).getText().toString());
		// valueOf throws IllegalArgumentException if the saved string is not a constant name. This
		// line therefore also checks that the saved value and CurrentLanguage agree.
		assertEquals(Constants.Language.valueOf(SettingsManager.getInstance().getLanguageFromSettings()),
				Constants.Language.CurrentLanguage);
	}

	private static String text(TabActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}

/*
 * Starts TabActivity under Robolectric and checks what its start leaves: the terms dialog on a
 * first launch and what agree or disagree lead to, and the back key's path through clips and tabs
 * to an exit question. It also checks the screen names the analytics tracker records, the image
 * cache being cleared once per plist version, and the tutorial version check with locale handling.
 * Dialogs are found through ShadowDialog, and the helpers send a back key and read a custom
 * dialog's message text.
 */
package com.telvolia.android.activity;

import static com.telvolia.android.TabTestSupport.currentClip;
import static com.telvolia.android.TabTestSupport.idle;
import static com.telvolia.android.TabTestSupport.openTab;
import static com.telvolia.android.TabTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.telvolia.android.Constants;
import com.telvolia.android.R;
import com.telvolia.android.TabTestSupport;
import com.telvolia.android.TestWingLungBankApplication;
import com.telvolia.android.WingLungBankApplication;
import com.telvolia.android.fragment.atm.BranchAtmFragment;
import com.telvolia.android.fragment.atm.MapFragment;
import com.telvolia.android.fragment.home.HomeFragment;
import com.telvolia.android.item.ItemTAndCDialog;
import com.telvolia.android.service.SettingsManager;
import com.telvolia.android.util.ImageCache;

/**
 * What the tab shell does when it starts (terms on the first launch, analytics, the image cache) and
 * the back key's way out of it.
 */
@RunWith(RobolectricTestRunner.class)
public class TabActivityStartTest {

	@Test
	public void firstLaunchShowsTheTermsAndAgreeGoesOnToThePushQuestion() {
		TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
		// Lets the terms dialog that follows setup come up before it is searched for.
		idle();
		ItemTAndCDialog terms = shownTerms();
		// The English asset page loads because no language has been chosen.
		assertEquals("file:///android_asset/iphone_privacy_term_en.html",
				shadowOf((WebView) terms.findViewById(R.id.item_tnc_dialog_webview)).getLastLoadedUrl());
		// The first-launch terms have no close button: the user must agree or disagree.
		assertEquals(View.GONE, terms.findViewById(R.id.item_tnc_dialog_close).getVisibility());

		terms.findViewById(R.id.item_tnc_dialog_agree).performClick();
		idle();
		assertFalse(terms.isShowing());
		assertFalse(SettingsManager.getInstance().isFirstLaunch());
		// After agree, the latest dialog is the notification question, identified by its message
		// text.
		assertEquals(tabs.getString(R.string.notification_tip), message(ShadowDialog.getLatestDialog()));
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void disagreeEndsTheApp() {
		Robolectric.buildActivity(TabActivity.class).setup();
		idle();
		ItemTAndCDialog terms = shownTerms();
		terms.findViewById(R.id.item_tnc_dialog_disagree).performClick();
		// Disagree kills the process and leaves the first-launch flag set, so the terms come back
		// on the next start.
		assertFalse(terms.isShowing());
		assertTrue(SettingsManager.getInstance().isFirstLaunch());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void backGoesThroughTheClipsAndTabsToHomeThenAsksBeforeEnding() {
		TabActivity tabs = TabTestSupport.startTabActivity().get();
		assertTrue(openTab(tabs, Constants.TabIdentify.Branch_ATM) instanceof BranchAtmFragment);
		// The header's location button pushes the map as a further clip above the branch list.
		tabs.findViewById(R.id.item_header_location_btn).performClick();
		idle();
		assertTrue(currentClip(tabs) instanceof MapFragment);

		// Each back pops one level: map to branch list, then branch list to home. At home a
		// confirmation appears instead of the app ending at once.
		back(tabs);
		assertTrue(currentClip(tabs) instanceof BranchAtmFragment);
		back(tabs);
		assertTrue(currentClip(tabs) instanceof HomeFragment);
		back(tabs);
		Dialog exit = ShadowDialog.getLatestDialog();
		assertTrue(exit.isShowing());
		assertEquals(tabs.getString(R.string.tips_exit_tip), message(exit));
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		// Only the confirm button ends the process.
		exit.findViewById(R.id.dialog_custom_confirm_button).performClick();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void screenNamesReachAnalyticsAndTheImageCacheIsClearedOncePerPlistVersion() throws Exception {
		// The cache is set up before the activity so a file can be planted in it first.
		ImageCache.init(RuntimeEnvironment.getApplication());
		File cached = ImageCache.getInstance().getFile("offers/old.png");
		assertTrue(cached.createNewFile());

		TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
		// The clear is polled for because the file is not yet gone when setup returns. Plist
		// version 5 is then recorded, which is what later starts compare against.
		waitFor(() -> !cached.exists());
		assertEquals(5, ((WingLungBankApplication) tabs.getApplication()).getUpdatePlistVerison());
		// The terms are agreed first, and their page is the first view the tracker records.
		shownTerms().findViewById(R.id.item_tnc_dialog_agree).performClick();
		openTab(tabs, Constants.TabIdentify.Insurance);
		tabs.findViewById(R.id.item_footer_menu_bar_settings_btn).performClick();
		idle();

		List<String> views = GoogleAnalytics.getInstance(tabs).getDefaultTracker().getSentViews();
		assertEquals("EN - First time T&C Acceptance Page", views.get(0));
		assertTrue(views.contains("EN - Home - Icon View"));
		assertTrue(views.contains("EN - Setting"));

		// A later start with the same plist version leaves a new cache file alone.
		assertTrue(ImageCache.getInstance().getFile("offers/old.png").createNewFile());
		// This start sees the same plist version and must leave the cache as it is.
		Robolectric.buildActivity(TabActivity.class).setup();
		idle();
		assertTrue(cached.exists());
	}

	/** Tutorial 1.10.0 is newer than 1.9.0; with no saved language, locales with a region count. */
	@Test
	public void newerTutorialWithATwoDigitPartIsFetchedAndRegionalLocalesPickTheirLanguage() {
		TestWingLungBankApplication.server.setTutorialVersion("1.10.0");
		final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("WingLungBank.sp", 0);
		// The preferences file and key names are written exactly as the app reads them.
		prefs.edit().putString("OldTourialversion", "1.9.0").commit();
		TabActivity tabs = TabTestSupport.startTabActivity().get();
		// The saved tutorial version only becomes "1.10.0" if 1.10.0 is judged newer than 1.9.0.
		waitFor(() -> "1.10.0".equals(prefs.getString("OldTourialversion", null)));

		// Qualifiers change the locale while no language is saved, so en-US must still count as
		// English and zh-CN must map to "sc".
		RuntimeEnvironment.setQualifiers("en-rUS");
		assertTrue(tabs.getGlobalTabContainerFragment().hasEnoughGuideFiles());
		RuntimeEnvironment.setQualifiers("zh-rCN");
		assertEquals("sc", tabs.getNowLanguage());
		assertEquals("sc", tabs.getNowLang());
	}

	private static ItemTAndCDialog shownTerms() {
		// getShownDialogs lists every dialog shown in the test, so the terms dialog is found even
		// if another dialog opened after it.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof ItemTAndCDialog && dialog.isShowing()) {
				return (ItemTAndCDialog) dialog;
			}
		}
		throw new AssertionError("terms dialog not shown");
	}

	private static void back(TabActivity tabs) {
		tabs.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
	}

	private static String message(Dialog dialog) {
		return ((TextView) dialog.findViewById(R.id.dialog_custom_message)).getText().toString();
	}
}

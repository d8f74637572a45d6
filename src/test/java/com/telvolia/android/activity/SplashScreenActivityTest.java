/*
 * Drives the splash activity under Robolectric against the test application's server, whose app
 * version and messages a test sets before it builds the activity. The tests then wait with
 * TabTestSupport's waitFor and idle, and check what the splash leaves behind: dialogs, started
 * intents, the process-kill flag and SettingsManager values. The cases are the update dialog, the
 * hand-over to TabActivity, a re-entry while the tabs are open, and the downloads started on
 * window focus that feed the notice TabActivity shows. The helpers at the end poll or scan for the
 * next state a test needs.
 */
package com.telvolia.android.activity;

import static com.telvolia.android.TabTestSupport.currentClip;
import static com.telvolia.android.TabTestSupport.idle;
import static com.telvolia.android.TabTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Process;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.telvolia.android.R;
import com.telvolia.android.TabTestSupport;
import com.telvolia.android.TestWingLungBankApplication;
import com.telvolia.android.WingLungBankApplication;
import com.telvolia.android.dialog.AlertTutoruialDialogFragment;
import com.telvolia.android.fragment.home.HomeFragment;
import com.telvolia.android.service.SettingsManager;
import com.telvolia.android.util.SQLiteUtil;

/**
 * The launcher: app version check with the update dialog, data check, hand-over to the tab shell,
 * re-entry, back; and the downloads started on window focus, whose alert notice the tab shell
 * shows.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

	/** Versions compare by their parts: 1.10.0 is newer than 1.9.0. */
	@Test
	public void newerAppVersionAsksToUpdateAndYesOpensItsUrlAndEndsTheApp() {
		Application app = RuntimeEnvironment.getApplication();
		// The installed version is set on the shadow package info so the splash compares 1.9.0
		// with the server's 1.10.0. As plain strings "1.10.0" sorts before "1.9.0", because '1' is
		// less than '9' at index 2, so this pair brings a dialog only when the version parts are
		// compared as numbers.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.9.0";
		TestWingLungBankApplication.server.setAppVersion("1.10.0");
		// setup() runs create, start and resume, but the dialog is awaited below rather than read
		// at once.
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();

		AlertDialog dialog = waitForUpdateDialog();
		assertEquals("A new version of the app is available. Update now?",
				shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Lets the work the click posted run before the started intent and the kill flag are read.
		idle();

		// Yes opens the update page with ACTION_VIEW, finishes the splash and kills the process,
		// so nothing goes on to the tabs.
		Intent view = shadowOf(splash).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(TestWingLungBankApplication.server.getBaseUrl() + "web/update.html", view.getDataString());
		assertTrue(splash.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void cancelGoesOnToTheDataCheckAndTheHomePageAndAReentryGoesBackToTheTabs() {
		// 2.0.0 makes the update dialog appear, which the wait on the next line needs.
		TestWingLungBankApplication.server.setAppVersion("2.0.0");
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		waitForUpdateDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

		// The start is polled for because it only comes after the data check, which creates the
		// database asserted a few lines on.
		Intent next = waitForStart(splash);
		assertEquals(TabActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		assertTrue(SQLiteUtil.getInstance().checkDatabaseExist());
		// The captured intent builds the TabActivity, as the system would have.
		TabActivity tabs = Robolectric.buildActivity(TabActivity.class, next).setup().get();
		idle();
		assertTrue(currentClip(tabs) instanceof HomeFragment);

		// With the tabs up, a second splash starts no new work. It sends the user back to the
		// existing TabActivity, finishes itself and leaves the process alive.
		SplashScreenActivity again = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		Intent back = shadowOf(again).getNextStartedActivity();
		assertEquals(TabActivity.class.getName(), back.getComponent().getClassName());
		// assertEquals compares the whole flag int, so these two flags must be the only ones set.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, back.getFlags());
		assertTrue(again.isFinishing());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void newerVersionWithoutAMessageGoesOnToTheTabs() {
		TestWingLungBankApplication.server.setAppVersion("2.0.0");
		// With app messages off, the newer version brings no dialog to wait on, and the splash
		// goes straight on to TabActivity.
		TestWingLungBankApplication.server.setAppMessages(false);
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		assertEquals(TabActivity.class.getName(), waitForStart(splash).getComponent().getClassName());
	}

	/** A re-entry with no saved language on a zh_CN device saves simplified Chinese. */
	@Test
	public void reentryTakesSimplifiedChineseFromALocaleWithARegion() {
		((WingLungBankApplication) RuntimeEnvironment.getApplication()).setInTabActivity(true);
		// The qualifier gives a zh locale with region CN, and the saved value must still be
		// "Chinese".
		RuntimeEnvironment.setQualifiers("zh-rCN");
		Robolectric.buildActivity(SplashScreenActivity.class).setup();
		assertEquals("Chinese", SettingsManager.getInstance().getLanguageFromSettings());
	}

	@Test
	public void backOnTheSplashEndsTheApp() {
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		// Back is delivered as an ACTION_UP event to onKeyUp, the call the splash handles.
		splash.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(splash.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void focusDownloadsTheHideOrShowFileAndTheNoticeWhichTheTabsShowThenOpenItsLink() {
		ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
		// The downloads start on window focus, so focus is delivered by hand after setup.
		splash.windowFocusChanged(true);
		final SettingsManager settings = SettingsManager.getInstance();
		// The wait ends only when all four states read "1": the English, simplified and
		// traditional notice zips and the hide-or-show file.
		waitFor(() -> "1".equals(settings.getShowAlertAddressEnUnZipStateToSettings())
				&& "1".equals(settings.getShowAlertAddressScUnZipStateToSettings())
				&& "1".equals(settings.getShowAlertAddressTcUnZipStateToSettings())
				&& "1".equals(settings.getMobileBankHideOrShowToSettings()));
		// The notice arrives with version 1.0.0 and a count of "3", the number of shows it has
		// left.
		assertEquals("1.0.0", settings.getShowAlertNotiTemporarilyVersionToSettings());
		assertEquals("3", settings.getShowAlertNotiNumValueToSettings());

		// First start of the tabs: the notice shows, its counter drops, close closes it.
		TabActivity tabs = TabTestSupport.startTabActivity().get();
		AlertTutoruialDialogFragment notice = shownNotice(tabs);
		assertEquals(2, ((ViewPager) notice.getView().findViewById(R.id.dialog_alert__guide_viewpage)).getAdapter()
				.getCount());
		// One show drops the count from "3" to "2".
		assertEquals("2", settings.getShowAlertNotiNumValueToSettings());
		notice.getView().findViewById(R.id.dialog_alert_title_close_image_button).performClick();
		idle();
		// After dismissal the dialog may be null, so both null and not-showing pass.
		assertFalse(notice.getDialog() != null && notice.getDialog().isShowing());

		// Next start, the other languages' zips cut short last time: shown again (one show left),
		// and those zips arriving while the tabs are open don't lower the count again.
		settings.setShowAlertAddressScUnZipStateToSettings("0");
		settings.setShowAlertAddressTcUnZipStateToSettings("0");
		// The tabs start before focus reaches this new splash, so the notice is already open when
		// those zips arrive.
		splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
		tabs = TabTestSupport.startTabActivity().get();
		notice = shownNotice(tabs);
		splash.windowFocusChanged(true);
		waitFor(() -> "1".equals(settings.getShowAlertAddressScUnZipStateToSettings())
				&& "1".equals(settings.getShowAlertAddressTcUnZipStateToSettings()));
		idle();
		// The count went from 2 to 1 for this show only; the zips that arrived while the tabs were
		// open did not take it to 0.
		assertEquals("1", settings.getShowAlertNotiNumValueToSettings());
		// A tap on a page opens its English link.
		ViewPager pages = (ViewPager) notice.getView().findViewById(R.id.dialog_alert__guide_viewpage);
		// firstPage finds page 0 by its position, because a ViewPager's child order need not match
		// page order.
		firstPage(pages).performClick();
		idle();
		WebView web = (WebView) tabs.findViewById(R.id.page_main_tab_webview);
		// The English link loads into the tab shell's own WebView, which the shell then shows.
		assertEquals(TestWingLungBankApplication.server.getBaseUrl() + "web/offer.html?lang=en",
				shadowOf(web).getLastLoadedUrl());
		assertTrue(tabs.isShowingWebView());
	}

	/** The notice's close button goes through the fragment's dismiss, which resets the show flag. */
	@Test
	public void closingTheNoticeResetsItsShowFlag() {
		TabActivity tabs = TabTestSupport.startTabActivity().get();
		// alertDialogCase is called directly, so the notice shows here with no splash and no
		// downloads.
		tabs.alertDialogCase();
		AlertTutoruialDialogFragment notice = shownNotice(tabs);
		// The flag is set to "1" after the show, so the "0" read below can only come from the
		// close.
		SettingsManager.getInstance().setShowAlertIsShowToSettings("1");
		notice.getView().findViewById(R.id.dialog_alert_title_close_image_button).performClick();
		idle();
		assertEquals("0", SettingsManager.getInstance().getShowAlertIsShowToSettings());
	}

	/** The page at the pager's left edge (page 0), once the dialog's window is laid out. */
	private static View firstPage(ViewPager pages) {
		// Idling 100 ms lets the dialog's window lay out its pages, so getLeft gives real
		// positions.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		for (int i = 0; i < pages.getChildCount(); i++) {
			// While the pager is unscrolled, the page at left 0 is page 0.
			if (pages.getChildAt(i).getLeft() == 0) {
				return pages.getChildAt(i);
			}
		}
		// Reached when no child sits at 0, for example before layout has run.
		throw new AssertionError("no page laid out");
	}

	private static AlertTutoruialDialogFragment shownNotice(TabActivity tabs) {
		// Lets the fragment transaction commit before the fragment is looked up by its tag.
		idle();
		AlertTutoruialDialogFragment notice = (AlertTutoruialDialogFragment) tabs.getFragmentManager()
				.findFragmentByTag("alertTutoruial");
		assertNotNull(notice);
		assertTrue(notice.getDialog().isShowing());
		return notice;
	}

	private static AlertDialog waitForUpdateDialog() {
		waitFor(() -> {
			// A ProgressDialog is also an AlertDialog, so it is left out; otherwise a progress
			// dialog shown during the check would be taken for the update dialog.
			Dialog dialog = ShadowDialog.getLatestDialog();
			return dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog) && dialog.isShowing();
		});
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static Intent waitForStart(SplashScreenActivity splash) {
		final Intent[] next = new Intent[1];
		// The lambda can only capture effectively final locals, so the one-element array carries
		// the intent out. getNextStartedActivity removes the intent it returns, so it must be kept
		// from the call that found it.
		waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
		return next[0];
	}
}

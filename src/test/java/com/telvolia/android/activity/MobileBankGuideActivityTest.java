/*
 * Robolectric tests of the mobile-banking guide. The first test lets the started shell fetch the
 * newer tutorial from the local server and waits for the stored tutorial version. It then opens
 * the guide the way the shell starts it and drives the pages, dots and buttons. The second test
 * builds the guide alone over hand-made image files. Robolectric only records started activities,
 * so each guide is built from the intent the shell started.
 */
package com.telvolia.android.activity;

import static com.telvolia.android.TabTestSupport.idle;
import static com.telvolia.android.TabTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.telvolia.android.Constants;
import com.telvolia.android.R;
import com.telvolia.android.TabTestSupport;
import com.telvolia.android.service.SettingsManager;

/**
 * The mobile-banking guide: the tab shell's tutorial check finds the server's newer tutorial, the
 * receiver downloads and unzips it, and opening mobile banking shows the guide's pages and dots.
 */
@RunWith(RobolectricTestRunner.class)
public class MobileBankGuideActivityTest {

	@Test
	public void newerTutorialIsFetchedAndShownUntilDontPrompt() {
		TabActivity tabs = TabTestSupport.startTabActivity().get();
		// Reads the app's shared preferences file directly; mode 0 is MODE_PRIVATE.
		final SharedPreferences prefs = tabs.getSharedPreferences("WingLungBank.sp", 0);
		// The download and unzip finish asynchronously, so the test waits until the stored version
		// matches the 1.0.1 the test application gives the server.
		waitFor(() -> "1.0.1".equals(prefs.getString("OldTourialversion", null)));
		// The unzipped files are laid out by version, then language, then page number, under
		// DATABASE_PATH.
		assertTrue(new File(MobileBankGuideActivity.DATABASE_PATH + "1.0.1/en/3.png").isFile());

		MobileBankGuideActivity guide = openGuide(tabs);
		ViewPager pages = (ViewPager) guide.findViewById(R.id.mobile_bank_guide_viewpage);
		LinearLayout dots = (LinearLayout) guide.findViewById(R.id.mobile_bank_guide_point_layout);
		// One dot per page: three pages give three dots.
		assertEquals(3, pages.getAdapter().getCount());
		assertEquals(3, dots.getChildCount());
		// The current page's dot is disabled and the others are enabled. Clicking dot 2 moves the
		// pager and swaps which dot is off.
		assertFalse(dots.getChildAt(0).isEnabled());
		dots.getChildAt(2).performClick();
		assertEquals(2, pages.getCurrentItem());
		assertFalse(dots.getChildAt(2).isEnabled());
		assertTrue(dots.getChildAt(0).isEnabled());

		// "understand": shown again the next time.
		guide.findViewById(R.id.mobile_bank_guide_view_understand_Btn).performClick();
		assertTrue(guide.isFinishing());
		// Stored "0" means the guide is started again on the next open.
		assertEquals("0", SettingsManager.getInstance().getMobileBankGuideViewToSettings());
		guide = openGuide(tabs);

		// "don't prompt" (on the last page): never again; mobile banking still opens.
		((LinearLayout) guide.findViewById(R.id.mobile_bank_guide_point_layout)).getChildAt(2).performClick();
		guide.findViewById(R.id.mobile_bank_guide_view_not_prompt_Btn).performClick();
		assertTrue(guide.isFinishing());
		assertEquals("1", SettingsManager.getInstance().getMobileBankGuideViewToSettings());
		tabs.selectTab(Constants.TabIdentify.MobileBanking);
		idle();
		// With "1" stored, selecting mobile banking starts no guide and goes straight to the
		// browser.
		assertNull(shadowOf(tabs).getNextStartedActivity());
		assertTrue(tabs.isShowingWebView());
	}

	/** A simplified-Chinese device (zh_CN) with no language chosen in the app gets the sc pages. */
	@Test
	public void simplifiedChineseDeviceGetsTheScPages() throws Exception {
		// Sets the device locale for this test only; no language was saved in the app, so the
		// device's language decides.
		RuntimeEnvironment.setQualifiers("zh-rCN");
		// Four empty files under 1.0.0/sc give four pages, so the count follows the files present.
		File sc = new File(MobileBankGuideActivity.DATABASE_PATH + "1.0.0/sc");
		sc.mkdirs();
		for (int i = 1; i <= 4; i++) {
			new File(sc, i + ".png").createNewFile();
		}
		MobileBankGuideActivity guide = Robolectric.buildActivity(MobileBankGuideActivity.class).setup().get();
		assertEquals(4, ((ViewPager) guide.findViewById(R.id.mobile_bank_guide_viewpage)).getAdapter().getCount());
	}

	/** Opens mobile banking as the home grid does, closes its browser, and runs the guide it starts. */
	private static MobileBankGuideActivity openGuide(TabActivity tabs) {
		tabs.selectTab(Constants.TabIdentify.MobileBanking);
		idle();
		// The shell's start of the guide is only recorded, so the intent is taken from the shadow
		// and checked to name the guide.
		Intent intent = shadowOf(tabs).getNextStartedActivity();
		assertEquals(MobileBankGuideActivity.class.getName(), intent.getComponent().getClassName());
		// Back closes the browser that the same selection opened, so the next openGuide starts
		// from the same shell state.
		tabs.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		return Robolectric.buildActivity(MobileBankGuideActivity.class, intent).setup().get();
	}
}

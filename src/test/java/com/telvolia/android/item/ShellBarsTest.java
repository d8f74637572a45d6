/*
 * Robolectric tests work the tab shell's footer, tab bar, header and tab editor through clicks and
 * touch events, then check visible state, the fragment reported by TabTestSupport.currentClip and
 * saved preferences. Each test starts its own TabActivity through TabTestSupport.startTabActivity
 * and calls TabTestSupport.idle after any action that changes the page, before reading the result.
 * The private helpers share no state: tap sends touches and then advances the main looper so the
 * footer's slide can finish, assertDialogShows checks and closes the latest terms dialog, and
 * awaitDownload waits on an image view's loader thread.
 */
package com.telvolia.android.item;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.common.tools.widget.UrlImageView;
import com.telvolia.android.Constants;
import com.telvolia.android.Constants.TabIdentify;
import com.telvolia.android.R;
import com.telvolia.android.TabTestSupport;
import com.telvolia.android.activity.TabActivity;
import com.telvolia.android.fragment.atm.BranchAtmFragment;
import com.telvolia.android.fragment.home.HomeFragment;
import com.telvolia.android.fragment.insurance.InsuranceFragment;
import com.telvolia.android.fragment.language.SelectLanguageFragment;
import com.telvolia.android.fragment.mortgage.MortgageFragment;
import com.telvolia.android.fragment.rates.RatesFragment;
import com.telvolia.android.util.ImageUtil;

import lib.gt.tab.EditPageActivity;
import lib.gt.tab.TabInfo;
import lib.gt.view.header.TwoRowHeader;

/**
 * Jobs 5, 6 and 7: the tab shell's tab bar, header and footer.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellBarsTest {

	@Test
	public void tabBarShowsEachTabSlidesInAndOutAndKeepsTheEditedOrder() {
		TabActivity activity = TabTestSupport.startTabActivity().get();
		ItemFooterView footer = activity.getItemFooterView();
		ItemTabBarView bar = footer.getTabBarView();

		// Menu slides the bar in (the banner scrolls out by its height) and out again. Robolectric's
		// WebView measures 0 high, so here the slide's length is 0; the state and button show it.
		ScrollView scroller = (ScrollView) footer.findViewById(R.id.item_footer_scroller);
		View menu = footer.findViewById(R.id.item_footer_menu_bar_menu_btn_layout);
		View menuText = footer.findViewById(R.id.item_footer_menu_bar_menu_btn_text);
		int bannerHeight = footer.findViewById(R.id.item_footer_banner).getHeight();
		// tap sends a real touch down and up rather than performClick, and then advances the clock
		// by one second so the slide has ended before isShowingTabbar and the scroll position are
		// read.
		tap(menu);
		assertTrue(footer.isShowingTabbar());
		assertEquals(R.drawable.sl_btn_menu_down, shadowOf(menuText.getBackground()).getCreatedFromResId());
		// The banner is 0 high under Robolectric, so this checks that the scroll equals the banner
		// height rather than that anything moved.
		assertEquals(bannerHeight, scroller.getScrollY());
		tap(menu);
		assertFalse(footer.isShowingTabbar());
		assertEquals(R.drawable.sl_btn_menu_up, shadowOf(menuText.getBackground()).getCreatedFromResId());
		assertEquals(0, scroller.getScrollY());

		// Each tab on the bar shows its content and is the one selected; mobile banking opens the
		// in-app browser over the tab on show.
		TabIdentify[] tabs = { TabIdentify.Rates, TabIdentify.Mortgage, TabIdentify.Branch_ATM };
		Class<?>[] pages = { RatesFragment.class, MortgageFragment.class, BranchAtmFragment.class };
		// tabs[i] is paired with pages[i], so the two arrays must keep the same length and order.
		for (int i = 0; i < tabs.length; i++) {
			ItemTabItem item = bar.getTabItemByIdentifyIfExist(tabs[i]);
			assertTrue(item.performClick());
			// Idling before currentClip is read lets the tab switch complete, so the check sees
			// the new page rather than the old one.
			TabTestSupport.idle();
			assertEquals(pages[i], TabTestSupport.currentClip(activity).getClass());
			assertTrue(item.isSelected());
		}
		// Mobile banking covers the tab with the in-app browser instead of replacing the page, so
		// the current fragment stays BranchAtmFragment, the last page the loop opened.
		assertTrue(bar.getTabItemByIdentifyIfExist(TabIdentify.MobileBanking).performClick());
		TabTestSupport.idle();
		assertTrue(activity.isShowingWebView());
		assertEquals(BranchAtmFragment.class, TabTestSupport.currentClip(activity).getClass());
		// The browser is hidden so the Edit click below reaches the tab shell rather than the web
		// view.
		activity.hideWebView();

		// Edit opens the editor; Insurance put in the second slot comes back, is saved and shown.
		assertTrue(bar.getTabItemByIdentifyIfExist(TabIdentify.Edit).performClick());
		// Robolectric records the editor's intent instead of launching it, so the test builds
		// EditPageActivity itself from that same intent.
		Intent editIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(EditPageActivity.class.getName(), editIntent.getComponent().getClassName());
		EditPageActivity editor = Robolectric.buildActivity(EditPageActivity.class, editIntent).setup().get();
		// The editor's page: navigation bar, description, grid of tabs, the five slots.
		ViewGroup page = (ViewGroup) ((ViewGroup) editor.findViewById(android.R.id.content)).getChildAt(0);
		ViewGroup navigation = (ViewGroup) page.getChildAt(0);
		// The grid and the slot row are found by position as the page's last two children, so any
		// change to the editor's layout order breaks these lookups.
		GridView grid = (GridView) page.getChildAt(page.getChildCount() - 2);
		ViewGroup slots = (ViewGroup) page.getChildAt(page.getChildCount() - 1);
		// insurance is the adapter position whose TabInfo id equals Insurance's toString; it stays
		// -1 if none matches.
		int insurance = -1;
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (TabIdentify.Insurance.toString().equals(((TabInfo) grid.getAdapter().getItem(i)).getTabId())) {
				insurance = i;
			}
		}
		// Choosing the grid item first and then tapping slot index 1 places Insurance in the
		// second slot; the order matters, because the slot tap places whatever item is currently
		// chosen.
		grid.performItemClick(null, insurance, insurance);
		slots.getChildAt(1).performClick();
		navigation.getChildAt(navigation.getChildCount() - 1).performClick(); // Done
		// isFinishing shows that Done closed the editor, so its result code and intent are set.
		assertTrue(editor.isFinishing());
		ShadowActivity shadowEditor = shadowOf(editor);
		// The editor's result is handed to TabActivity by hand, in place of the result delivery a
		// real device would perform.
		shadowOf(activity).receiveResult(editIntent, shadowEditor.getResultCode(), shadowEditor.getResultIntent());
		TabTestSupport.idle();

		// item_tabbar_item2 is the second slot; Rates held it before the edit, so Rates must no
		// longer be on the bar.
		ItemTabItem second = (ItemTabItem) bar.findViewById(R.id.item_tabbar_item2);
		assertEquals(TabIdentify.Insurance, second.getTabIdentify());
		assertNull(bar.getTabItemByIdentifyIfExist(TabIdentify.Rates));
		TextView secondText = (TextView) second.findViewById(R.id.item_tab_item_text);
		assertEquals(activity.getString(R.string.insurance), secondText.getText().toString());
		// Saved slot keys count from zero, so the second slot is stored under tab_position_1,
		// holding the enum name "Insurance".
		assertEquals("Insurance", activity.getWingLungBankApplicaiton().getDefaultSharePreferences()
				.getString("tab_position_1", null));
		assertTrue(second.performClick());
		TabTestSupport.idle();
		assertEquals(InsuranceFragment.class, TabTestSupport.currentClip(activity).getClass());
	}

	/**
	 * Title, logo and home; the other buttons are tested where they act: location in
	 * MapFragmentTest, edit/done and back in MortgageFragmentTest, call in ProductPagesTest.
	 */
	@Test
	public void headerShowsTitleLogoAndHome() {
		// On start the header shows the home page: logo visible, home button hidden, title Home.
		TabActivity activity = TabTestSupport.startTabActivity().get();
		ItemHeaderView header = activity.getItemHeaderView();
		TextView title = (TextView) activity.findViewById(R.id.page_main_tab_header_title);
		View home = header.findViewById(R.id.item_header_home_btn);
		ImageView logo = (ImageView) header.findViewById(R.id.item_header_home_logo_cmb_icon);
		assertEquals(View.GONE, home.getVisibility());
		assertEquals(View.VISIBLE, logo.getVisibility());
		assertEquals(R.drawable.logo_cmb_en, shadowOf(logo.getDrawable()).getCreatedFromResId());
		assertEquals(activity.getString(R.string.home), title.getText().toString());

		// A tab shows its title and the home button; home goes back to the home page.
		TabTestSupport.openTab(activity, TabIdentify.Rates);
		// Once a tab is open, its title replaces Home and the home button takes the logo's place.
		assertEquals(activity.getString(R.string.rates), title.getText().toString());
		assertEquals(View.VISIBLE, home.getVisibility());
		assertEquals(View.GONE, logo.getVisibility());
		// The home click only takes effect after idling, which returns to HomeFragment and
		// restores the logo and the Home title.
		assertTrue(home.performClick());
		TabTestSupport.idle();
		assertTrue(TabTestSupport.currentClip(activity) instanceof HomeFragment);
		assertEquals(activity.getString(R.string.home), title.getText().toString());
		assertEquals(View.VISIBLE, logo.getVisibility());
	}

	@Test
	public void footerShowsBannerTermsPrivacyAndTogglesSettings() {
		TabActivity activity = TabTestSupport.startTabActivity().get();
		ItemFooterView footer = activity.getItemFooterView();
		WebView banner = (WebView) footer.findViewById(R.id.item_footer_banner);
		// The banner loads Constants.getBannerUrl as soon as the activity is set up.
		assertEquals(Constants.getBannerUrl(), shadowOf(banner).getLastLoadedUrl());
		// A link in the banner opens in the in-app browser.
		String link = Constants.URL_CREDIT_CARD_CREDIT_TO_CASH_APPLY_URL_EN;
		// The banner's WebViewClient is called directly; true means the banner does not load the
		// link itself, and the activity's in-app browser loads it instead.
		assertTrue(shadowOf(banner).getWebViewClient().shouldOverrideUrlLoading(banner, link));
		assertTrue(activity.isShowingWebView());
		assertEquals(link, shadowOf((WebView) activity.findViewById(R.id.page_main_tab_webview)).getLastLoadedUrl());
		activity.hideWebView();

		assertTrue(footer.findViewById(R.id.item_footer_menu_bar_t_n_c).performClick());
		// Each footer link opens an ItemTAndCDialog whose web view loads a bundled asset page; the
		// helper closes it again.
		assertDialogShows("file:///android_asset/iphone_term_en.html");
		assertTrue(footer.findViewById(R.id.item_footer_menu_bar_privacy_policy).performClick());
		assertDialogShows("file:///android_asset/iphone_privacy_en.html");

		// Settings opens the settings page; a second tap goes back to the page before.
		TabTestSupport.openTab(activity, TabIdentify.Rates);
		// Settings is tapped from Rates, so the second tap has a page other than home to return
		// to.
		View settings = footer.findViewById(R.id.item_footer_menu_bar_settings_btn);
		assertTrue(settings.performClick());
		TabTestSupport.idle();
		assertEquals(SelectLanguageFragment.class, TabTestSupport.currentClip(activity).getClass());
		assertTrue(settings.performClick());
		TabTestSupport.idle();
		assertEquals(RatesFragment.class, TabTestSupport.currentClip(activity).getClass());

		// Terms with agree and disagree but no handler given: agree closes them.
		ItemTAndCDialog terms = new ItemTAndCDialog(activity);
		// Passing true shows the agree and disagree buttons; with no handler set, agree still
		// dismisses the dialog.
		terms.showTermsAndConditionsDialog(true);
		assertTrue(terms.findViewById(R.id.item_tnc_dialog_agree).performClick());
		assertFalse(terms.isShowing());
	}

	@Test
	public void sharedViewsKeepImageBytesShowTheLastUrlAndStackTheHeaderRows() throws Exception {
		// The eight bytes include a zero, 0xff and a newline, so only a byte-exact copy from
		// stream to array passes, not a text round trip.
		byte[] image = { (byte) 0x89, 'P', 'N', 'G', 0, ' ', (byte) 0xff, '\n' };
		assertArrayEquals(image, ImageUtil.getInstance().InputStream2byte(new ByteArrayInputStream(image)));

		// A view given a second URL while the first is still loading shows the second image, even
		// though the first then fails.
		Context context = RuntimeEnvironment.getApplication();
		// The first URL's download is joined before the second starts, but the main looper is not
		// idled in between, so anything either download posts to the main thread waits until
		// idleMainLooper; the final drawable must be the second URL's bitmap.
		UrlImageView view = new UrlImageView(context);
		view.loadImageFromUrl(Constants.URL_IMAGE_PREFIX + "cards/none.png");
		awaitDownload(view);
		view.loadImageFromUrl(Constants.URL_IMAGE_PREFIX + "cards/CC01_en.png");
		awaitDownload(view);
		ShadowLooper.idleMainLooper();
		assertTrue(view.getDrawable() instanceof BitmapDrawable);

		// A TwoRowHeader is a vertical LinearLayout whose first row is a RelativeLayout.
		TwoRowHeader header = new TwoRowHeader(context);
		assertEquals(LinearLayout.VERTICAL, header.getOrientation());
		assertTrue(header.getChildAt(0) instanceof RelativeLayout);
	}

	/**
	 * Reads the view's private downloadImageThread field by reflection and joins the thread for up
	 * to 10 s; a timeout does not fail here, so a later assertion does, and a null field throws
	 * NullPointerException.
	 */
	private static void awaitDownload(UrlImageView view) throws Exception {
		Field thread = UrlImageView.class.getDeclaredField("downloadImageThread");
		thread.setAccessible(true);
		((Thread) thread.get(view)).join(10000);
	}

	/** The terms dialog shows the page, and Close closes it. */
	private static void assertDialogShows(String url) {
		// The dialog is taken from ShadowDialog.getLatestDialog, so it must be the last dialog
		// shown.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ItemTAndCDialog);
		assertTrue(dialog.isShowing());
		assertEquals(url, shadowOf((WebView) dialog.findViewById(R.id.item_tnc_dialog_webview)).getLastLoadedUrl());
		// Close must dismiss the dialog, so the next footer link starts with no terms dialog
		// showing.
		assertTrue(dialog.findViewById(R.id.item_tnc_dialog_close).performClick());
		assertFalse(dialog.isShowing());
	}

	/** A finger down and up on the view, then the footer's slide run to its end. */
	private static void tap(View view) {
		// Down and up land on the same point 50 ms apart, so together they read as a tap and not a
		// drag.
		long now = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0);
		MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0);
		view.dispatchTouchEvent(down);
		view.dispatchTouchEvent(up);
		down.recycle();
		up.recycle();
		// Ten steps of 100 ms advance the main looper by one second in total, letting the footer's
		// slide run to its end.
		for (int i = 0; i < 10; i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
	}
}

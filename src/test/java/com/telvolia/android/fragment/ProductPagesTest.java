/*
 * Opens the product tabs in a started TabActivity over the shipped data and drives each screen as
 * a user would. Arrows flip the ViewPager, a page tap opens the detail WebView, back returns,
 * links open the tab shell's browser, and hotline taps open the call dialog. The class-level
 * Config puts PostRecordingWebView in place of the stock WebView shadow so the e-voucher POST can
 * be read back. The step helpers pump the main looper, find the visible page by scroll offset and
 * assert the pager and detail states. They also read OhGroupListView's pinned header by reflection
 * and run SQL on the app's database file to empty a table.
 */
package com.telvolia.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.telvolia.android.Constants;
import com.telvolia.android.R;
import com.telvolia.android.TabTestSupport;
import com.telvolia.android.activity.TabActivity;
import com.telvolia.android.item.ItemCallDialog;
import com.telvolia.android.util.DeviceInfoUtil;
import com.telvolia.android.util.SQLiteUtil;

import lib.gt.view.OhGroupListView;

/**
 * Credit cards, personal loans, insurance, special offers, e-vouchers and service hotlines, opened
 * from their tabs on the shipped data, with images from the bank's server replacement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProductPagesTest.PostRecordingWebView.class)
public class ProductPagesTest {

	/** The framework's WebView shadow, also keeping the last POST (which it does not record). */
	@Implements(WebView.class)
	public static class PostRecordingWebView extends ShadowWebView {
		/**
		 * Only the latest call is kept, and both fields stay null until postUrl runs.
		 */
		String postedUrl;
		byte[] postedData;

		/**
		 * Only postUrl is overridden, so everything else, including getLastLoadedUrl, comes from
		 * ShadowWebView.
		 */
		@Implementation
		protected void postUrl(String url, byte[] postData) {
			postedUrl = url;
			postedData = postData;
		}
	}

	@Test
	public void creditCardsPageDetailLinksAndCalls() {
		TabActivity activity = TabTestSupport.startTabActivity().get();
		View page = TabTestSupport.openTab(activity, Constants.TabIdentify.CreditCard).getView();
		ViewPager pager = (ViewPager) page.findViewById(R.id.page_common_page_viewpager);
		View left = page.findViewById(R.id.page_common_page_indicator_left);
		View right = page.findViewById(R.id.page_common_page_indicator_right);

		// Three cards. On the first page only the right arrow is selected, since there is nothing
		// to the left.
		assertEquals(3, pager.getAdapter().getCount());
		assertPage(page, "Platinum Visa Card", "Earn 1 point for every HK$1 spent.", "Enquiry hotline", "2309 2001");
		waitForImage(currentPage(pager));
		assertFalse(left.isSelected());
		assertTrue(right.isSelected());

		flip(page, R.id.page_common_page_indicator_right);
		assertPage(page, "Gold Mastercard", "No annual fee for the first year.", "Enquiry hotline", "2309 2002");
		waitForImage(currentPage(pager));
		// On a middle page both arrows are selected.
		assertTrue(left.isSelected() && right.isSelected());
		// Two more right flips from page 1 stop at page 2, the last page, so the second one does
		// not move past the end.
		flip(page, R.id.page_common_page_indicator_right);
		flip(page, R.id.page_common_page_indicator_right);
		assertEquals(2, pager.getCurrentItem());
		assertFalse(right.isSelected());
		flip(page, R.id.page_common_page_indicator_left);
		assertEquals(1, pager.getCurrentItem());

		// The card's image opens its detail: the asset template followed by the card's HTML.
		currentPage(pager).performClick();
		TabTestSupport.idle();
		assertDetailShown(activity, page, "<p>No annual fee for the first year.</p>");
		View apply = page.findViewById(R.id.page_common_page_apply_btn);
		View tnc = page.findViewById(R.id.page_common_page_tnc_btn);
		assertEquals(View.VISIBLE, apply.getVisibility());
		assertEquals(View.VISIBLE, tnc.getVisibility());

		tnc.performClick();
		// The terms link loads in the shell's browser with the language as a query parameter.
		assertBrowserShows(activity, "http://localhost:8080/web/card_gold.html?lang=en");
		back(activity);
		assertFalse(activity.isShowingWebView());
		// Apply opens the card's own form with a Call button in the header while the browser shows.
		apply.performClick();
		assertBrowserShows(activity, "http://localhost:8080/web/card_apply.html?card=CC02&lang=en");
		View headerCall = activity.findViewById(R.id.item_header_home_call);
		assertEquals(View.VISIBLE, headerCall.getVisibility());
		headerCall.performClick();
		// The dialog shows the hotline without its space: "2309 2002" becomes "23092002".
		ItemCallDialog dialog = assertCallDialog(activity, "23092002");
		dialog.findViewById(R.id.item_call_dialog_cancel).performClick();
		assertFalse(dialog.isShowing());
		back(activity);
		// Leaving the browser hides the header call button again.
		assertEquals(View.GONE, headerCall.getVisibility());

		// The second back leaves the detail and returns to the pager.
		back(activity);
		assertPagerShown(activity, page);

		// The detail link opens the same page; the hotline opens the call dialog, whose yes dials.
		page.findViewById(R.id.page_common_page_detail).performClick();
		TabTestSupport.idle();
		assertDetailShown(activity, page, "<p>No annual fee for the first year.</p>");
		back(activity);
		page.findViewById(R.id.page_common_page_hotlines).performClick();
		assertCallDialog(activity, "23092002");
	}

	@Test
	public void loansInsuranceAndOffersPageAndDetail() {
		TabActivity activity = TabTestSupport.startTabActivity().get();
		// Each row holds the tab, the page count, the first and second titles, the second page's
		// detail HTML and the second page's hotline.
		Object[][] screens = {
				{ Constants.TabIdentify.PersonLoans, 2, "Instalment Loan", "Revolving Loan", "<p>Borrow again as you repay.</p>",
						"2309 4002" },
				{ Constants.TabIdentify.Insurance, 3, "Travel Insurance", "Home Insurance",
						"<p>Protects your home contents against fire and theft.</p>", "2309 5002" },
				{ Constants.TabIdentify.SpecialOffers, 3, "Dining Offer", "Travel Insurance Offer",
						"<p>20% off single-trip travel insurance.</p>", "2309 3002" } };
		// Each screen is flipped once to the right, so the second-page values are what the row
		// checks.
		for (Object[] screen : screens) {
			View page = TabTestSupport.openTab(activity, (Constants.TabIdentify) screen[0]).getView();
			ViewPager pager = (ViewPager) page.findViewById(R.id.page_common_page_viewpager);
			assertEquals(screen[1], pager.getAdapter().getCount());
			assertEquals(screen[2], text(page, R.id.page_common_page_title));
			waitForImage(currentPage(pager));
			flip(page, R.id.page_common_page_indicator_right);
			assertEquals(screen[3], text(page, R.id.page_common_page_title));
			assertEquals(screen[5], text(page, R.id.page_common_page_hotlines));
			currentPage(pager).performClick();
			TabTestSupport.idle();
			assertDetailShown(activity, page, (String) screen[4]);
			back(activity);
			assertPagerShown(activity, page);
		}
	}

	@Test
	public void eVouchersGridAndPost() {
		TabActivity activity = TabTestSupport.startTabActivity().get();
		View page = TabTestSupport.openTab(activity, Constants.TabIdentify.Electronic_Voucher).getView();
		GridView grid = (GridView) page.findViewById(R.id.page_electronic_voucher_gv);
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.page_electronic_voucher_tip_tv).getVisibility());
		assertEquals(3, grid.getAdapter().getCount());
		// getView builds a fresh cell for position 1 outside the grid, so its title and image come
		// straight from the adapter.
		View cell = grid.getAdapter().getView(1, null, grid);
		assertEquals("Cinema Voucher", text(cell, R.id.item_electronic_voucher_title));
		waitForImage((ImageView) cell.findViewById(R.id.item_electronic_voucher_icon));

		// Position 1 with id 0 runs the grid's item listener as a tap on that cell would.
		grid.performItemClick(cell, 1, 0);
		assertTrue(activity.isShowingWebView());
		PostRecordingWebView web = Shadow.extract(activity.findViewById(R.id.page_main_tab_webview));
		assertEquals("http://localhost:8080/web/evoucher.html?code=EV02", web.postedUrl);
		// The body is &-joined name=value pairs: device UUID, language and a fixed from value. It
		// is decoded as UTF-8 to compare.
		assertEquals("devicepk=" + new DeviceInfoUtil(activity).getDeviceUUID() + "&language=en&from=APP,Android",
				new String(web.postedData, StandardCharsets.UTF_8));
	}

	@Test
	public void noVouchersShowsTheTip() {
		TabActivity activity = TabTestSupport.startTabActivity().get();
		// The table is emptied after the start, so the tab reads no rows when it first opens.
		execOnAppDatabase("DELETE FROM e_voucher");
		View page = TabTestSupport.openTab(activity, Constants.TabIdentify.Electronic_Voucher).getView();
		assertEquals(View.GONE, page.findViewById(R.id.page_electronic_voucher_gv).getVisibility());
		TextView tip = (TextView) page.findViewById(R.id.page_electronic_voucher_tip_tv);
		assertEquals(View.VISIBLE, tip.getVisibility());
		assertEquals(activity.getString(R.string.str_no_e_voucher_available), tip.getText().toString());
	}

	@Test
	public void serviceHotlinesGroupedExpandedPinnedAndCalled() throws Exception {
		TabActivity activity = TabTestSupport.startTabActivity().get();
		View page = TabTestSupport.openTab(activity, Constants.TabIdentify.ServiceHotlines).getView();
		OhGroupListView list = (OhGroupListView) page.findViewById(R.id.page_hotline_listview);
		assertEquals(2, list.getExpandableListAdapter().getGroupCount());
		assertEquals("Personal Customers", list.getExpandableListAdapter().getGroup(0));
		assertEquals("Corporate Customers", list.getExpandableListAdapter().getGroup(1));
		// Both groups start expanded, so list rows include the group headers: child 1 is the first
		// personal row.
		assertTrue(list.isGroupExpanded(0) && list.isGroupExpanded(1));
		assertEquals(3, list.getExpandableListAdapter().getChildrenCount(0));
		assertEquals("Personal Customers", text(pinnedHeader(list), R.id.item_common_listview_group_text));

		// The first personal row: its name, its numbers as shown, each opening the call dialog.
		View row = list.getChildAt(1);
		assertEquals("Customer Service", text(row, R.id.item_hotline_view_text));
		assertEquals("2309 6001", text(row, R.id.item_hotline_view_phone));
		assertEquals("2309 6011", text(row, R.id.item_hotline_view_phone2));
		// The row shows "2309 6001", and the dialog and the ACTION_CALL intent use "23096001".
		row.findViewById(R.id.item_hotline_view_phone).performClick();
		ItemCallDialog dialog = assertCallDialog(activity, "23096001");
		dialog.findViewById(R.id.item_call_dialog_yes).performClick();
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:23096001", call.getDataString());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void languageChangeRedrawsTheProductScreens() throws Exception {
		TabActivity activity = TabTestSupport.startTabActivity().get();
		View vouchers = TabTestSupport.openTab(activity, Constants.TabIdentify.Electronic_Voucher).getView();
		View hotlines = TabTestSupport.openTab(activity, Constants.TabIdentify.ServiceHotlines).getView();
		View cards = TabTestSupport.openTab(activity, Constants.TabIdentify.CreditCard).getView();

		// Choosing traditional Chinese returns to the last opened clip, credit cards, and redraws
		// the same view in place.
		View language = TabTestSupport.openTab(activity, Constants.TabIdentify.SelectLanguage).getView();
		language.findViewById(R.id.page_select_language_tc).performClick();
		TabTestSupport.idle();
		assertEquals(cards, TabTestSupport.currentClip(activity).getView());
		assertPage(cards, "白金Visa卡", "每消費1港元賺取1分。", "查詢熱線", "2309 2001");

		// Reopening each tab returns the same view objects, now with the new language's text.
		assertEquals(vouchers, TabTestSupport.openTab(activity, Constants.TabIdentify.Electronic_Voucher).getView());
		GridView grid = (GridView) vouchers.findViewById(R.id.page_electronic_voucher_gv);
		assertEquals("電影禮券", text(grid.getAdapter().getView(1, null, grid), R.id.item_electronic_voucher_title));

		assertEquals(hotlines, TabTestSupport.openTab(activity, Constants.TabIdentify.ServiceHotlines).getView());
		OhGroupListView list = (OhGroupListView) hotlines.findViewById(R.id.page_hotline_listview);
		TabTestSupport.idle();
		assertEquals("客戶服務", text(list.getChildAt(1), R.id.item_hotline_view_text));
		// The pinned header tracks the current label of group 0, whichever language it is in.
		assertEquals(list.getExpandableListAdapter().getGroup(0),
				text(pinnedHeader(list), R.id.item_common_listview_group_text));
		assertFalse("Personal Customers".equals(list.getExpandableListAdapter().getGroup(0)));
	}

	@Test
	public void aPageTapIsTrackedOnceWithItsNumber() {
		TabActivity activity = TabTestSupport.startTabActivity().get();
		View page = TabTestSupport.openTab(activity, Constants.TabIdentify.CreditCard).getView();
		ViewPager pager = (ViewPager) page.findViewById(R.id.page_common_page_viewpager);
		flip(page, R.id.page_common_page_indicator_right);
		List<String> views = GoogleAnalytics.getInstance(activity).getDefaultTracker().getSentViews();
		// before counts the views already sent by opening the tab and flipping, so only the tap's
		// view is measured.
		int before = views.size();
		currentPage(pager).performClick();
		views = GoogleAnalytics.getInstance(activity).getDefaultTracker().getSentViews();
		assertEquals(before + 1, views.size());
		// Page index 1 is reported as "Detail 2", counting pages from one.
		assertEquals("EN - Credit card - Detail 2", views.get(before));
	}

	@Test
	public void aPageWithoutItemsSurvivesTheDetailLinkAndALanguageChange() {
		TabActivity activity = TabTestSupport.startTabActivity().get();
		// With no offer rows the pager has no pages. The detail link must then leave the pager
		// layout showing instead of opening a detail.
		execOnAppDatabase("DELETE FROM special_offer_setting");
		View page = TabTestSupport.openTab(activity, Constants.TabIdentify.SpecialOffers).getView();
		assertEquals(0, ((ViewPager) page.findViewById(R.id.page_common_page_viewpager)).getChildCount());
		page.findViewById(R.id.page_common_page_detail).performClick();
		TabTestSupport.idle();
		assertEquals(View.VISIBLE, page.findViewById(R.id.page_common_page_viewpager_layout).getVisibility());

		View language = TabTestSupport.openTab(activity, Constants.TabIdentify.SelectLanguage).getView();
		language.findViewById(R.id.page_select_language_sc).performClick();
		TabTestSupport.idle();
		assertEquals(page, TabTestSupport.currentClip(activity).getView());
		// After a language change the empty page shows an empty title.
		assertEquals("", text(page, R.id.page_common_page_title));
	}

	// ------------------------------------------------------------------ steps

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static void assertPage(View page, String title, String content, String phoneTitle, String hotline) {
		assertEquals(title, text(page, R.id.page_common_page_title));
		assertEquals(content, text(page, R.id.page_common_page_detail));
		assertEquals(phoneTitle, text(page, R.id.page_common_page_phone_title));
		assertEquals(hotline, text(page, R.id.page_common_page_hotlines));
	}

	/** Taps an arrow and lets the pager scroll to the page, frame by frame as drawing does. */
	private static void flip(View page, int arrow) {
		// The click only starts a smooth scroll. Sixty 16 ms frames, about one second, give it
		// time to finish, with computeScroll advancing it as drawing would.
		page.findViewById(arrow).performClick();
		ViewPager pager = (ViewPager) page.findViewById(R.id.page_common_page_viewpager);
		for (int frame = 0; frame < 60; frame++) {
			ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
			pager.computeScroll();
		}
	}

	/** The page the pager shows now. */
	private static ImageView currentPage(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			View child = pager.getChildAt(i);
			// The shown page is the child whose left edge equals the scroll offset; page 0 sits at
			// 0 before any flip.
			if (child.getLeft() == pager.getScrollX()) {
				return (ImageView) child;
			}
		}
		throw new AssertionError("no page at " + pager.getScrollX());
	}

	private static void waitForImage(ImageView image) {
		// The drawable only becomes a BitmapDrawable once the image has arrived.
		TabTestSupport.waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
	}

	private static void assertDetailShown(TabActivity activity, View page, String html) {
		// The pager layout is INVISIBLE rather than GONE while the detail shows.
		assertEquals(View.INVISIBLE, page.findViewById(R.id.page_common_page_viewpager_layout).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.page_common_page_detail_layout).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.item_header_back_btn).getVisibility());
		String data = shadowOf((WebView) page.findViewById(R.id.page_common_page_detail_webview))
				.getLastLoadDataWithBaseURL().data;
		// The data is the asset template followed by the item's HTML, so the start and the end are
		// both checked, and the data is printed on failure.
		assertTrue(data, data.startsWith("<!DOCTYPE html>"));
		assertTrue(data, data.endsWith(html));
	}

	private static void assertPagerShown(TabActivity activity, View page) {
		assertEquals(View.VISIBLE, page.findViewById(R.id.page_common_page_viewpager_layout).getVisibility());
		assertEquals(View.INVISIBLE, page.findViewById(R.id.page_common_page_detail_layout).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.item_header_back_btn).getVisibility());
	}

	private static void assertBrowserShows(TabActivity activity, String url) {
		assertTrue(activity.isShowingWebView());
		assertEquals(url, shadowOf((WebView) activity.findViewById(R.id.page_main_tab_webview)).getLastLoadedUrl());
	}

	/** The call dialog on screen, asking to call the number. */
	private static ItemCallDialog assertCallDialog(TabActivity activity, String number) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ItemCallDialog && dialog.isShowing());
		// call_phone is formatted with the digits only, matching the dialog's tips text.
		assertEquals(activity.getString(R.string.call_phone, number), text(dialog.getWindow().getDecorView(),
				R.id.item_call_dialog_tips));
		return (ItemCallDialog) dialog;
	}

	private static void back(TabActivity activity) {
		activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		TabTestSupport.idle();
	}

	/** The group header pinned over the top of the list. */
	private static View pinnedHeader(OhGroupListView list) throws Exception {
		// The pinned header is a private field reached by reflection, so renaming the field breaks
		// this helper.
		Field field = OhGroupListView.class.getDeclaredField("mHangGroupItemView");
		field.setAccessible(true);
		return (View) field.get(list);
	}

	private static void execOnAppDatabase(String sql) {
		// Opens a separate read-write handle on the app's database file by path, and the finally
		// block closes it even when the SQL fails.
		String path = SQLiteUtil.getInstance().getDatabase().getPath();
		SQLiteDatabase database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		try {
			database.execSQL(sql);
		} finally {
			database.close();
		}
	}
}

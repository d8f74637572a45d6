/*
 * Exercises the Mortgage tab only through clicks, dialogs and touch events. It checks the views,
 * the watchlist table through DBReader and the daily send quota through SettingsManager. Small
 * helpers form the steps: pick turns a valuation row's wheel dialog, alertAfter reads and
 * dismisses an alert, send waits for the result layer, and watch seeds watchlist records straight
 * into the database. open() sets the activity and mortgage fields, so any helper that reads views
 * needs it called first. watch, watchedCodes and quota are static and work before it, which lets
 * tests seed data before the page first loads.
 */
package com.telvolia.android.fragment.mortgage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvolia.android.Constants;
import com.telvolia.android.R;
import com.telvolia.android.TabTestSupport;
import com.telvolia.android.activity.TabActivity;
import com.telvolia.android.item.ItemCallDialog;
import com.telvolia.android.item.ItemWheelDialog;
import com.telvolia.android.item.LabelTextView;
import com.telvolia.android.pojo.api.ValuationVO;
import com.telvolia.android.service.SettingsManager;
import com.telvolia.android.service.db.DBReader;

/**
 * Property valuation, My Watchlist, promotions and contact, driven through the Mortgage tab of the
 * tab shell against the server replacement (stubs/server/data/property.xml).
 */
@RunWith(RobolectricTestRunner.class)
public class MortgageFragmentTest {

	/**
	 * These are the six valuation rows in the order the form cascades; each row's choices depend
	 * on the picks above it.
	 */
	private static final int REGION = R.id.item_mortgage_valuation_region;
	private static final int DISTRICT = R.id.item_mortgage_valuation_district;
	private static final int ESTATE = R.id.item_mortgage_valuation_estate;
	private static final int BLOCK = R.id.item_mortgage_valuation_block;
	private static final int FLOOR = R.id.item_mortgage_valuation_floor;
	private static final int UNIT = R.id.item_mortgage_valuation_unit;

	/**
	 * Null until open() runs, so view, text, row and click throw NullPointerException if called
	 * before it.
	 */
	private TabActivity activity;
	private MortgageFragment mortgage;

	private void open() {
		activity = TabTestSupport.startTabActivity().get();
		mortgage = (MortgageFragment) TabTestSupport.openTab(activity, Constants.TabIdentify.Mortgage);
	}

	@SuppressWarnings("unchecked")
	private <T extends View> T view(int id) {
		return (T) mortgage.getView().findViewById(id);
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	private LabelTextView row(int id) {
		return view(id);
	}

	/**
	 * Row texts are returned trimmed and in form order, so whitespace around a label does not
	 * affect the list comparisons.
	 */
	private List<String> rows() {
		List<String> texts = new ArrayList<String>();
		for (int id : new int[] { REGION, DISTRICT, ESTATE, BLOCK, FLOOR, UNIT }) {
			texts.add(row(id).getText().toString().trim());
		}
		return texts;
	}

	private void click(int id) {
		// Idling after the click runs posted work, so the following assertions see the updated
		// views.
		view(id).performClick();
		TabTestSupport.idle();
	}

	private boolean headerShows(int id) {
		// The header belongs to the tab shell, not to the fragment, so it is looked up on the
		// activity.
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Taps a valuation row, waits for its wheel (fetched from the server), turns it to name, Done. */
	private void pick(int rowId, String name) {
		// Remembering the previous dialog lets the wait tell a newly opened wheel apart from one
		// left over from an earlier pick.
		final Dialog before = ShadowDialog.getLatestDialog();
		row(rowId).performClick();
		TabTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != before
				&& ShadowDialog.getLatestDialog() instanceof ItemWheelDialog);
		ItemWheelDialog wheel = (ItemWheelDialog) ShadowDialog.getLatestDialog();
		// The index comes from the row's own string list. The wheel is turned by that index, so
		// the two must list items in the same order; an absent name fails with the name as the
		// message.
		int index = row(rowId).getStringList().indexOf(name);
		assertTrue(name, index >= 0);
		wheel.getWheelView().setCurrentItem(index);
		wheel.findViewById(R.id.dialog_wheelview_done).performClick();
		TabTestSupport.idle();
	}

	/** Taps a row or button that answers with an alert; returns the alert's message and closes it. */
	private String alertAfter(int id) {
		final Dialog before = ShadowDialog.getLatestDialog();
		view(id).performClick();
		// Requiring dialog_custom_message tells an alert apart from a wheel dialog that might also
		// open.
		TabTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != before
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dialog_custom_message) != null);
		Dialog alert = ShadowDialog.getLatestDialog();
		String message = ((TextView) alert.findViewById(R.id.dialog_custom_message)).getText().toString();
		// Pressing OK closes the alert, so the next pick or alertAfter starts with no alert over
		// the page.
		alert.findViewById(R.id.dialog_custom_ok_button).performClick();
		return message;
	}

	/** Southern, Repulse Bay Villas, the street 1 Beach Road. */
	private void pickStreet() {
		// Only four picks are made: for this street address the floor row stays hidden
		// (sendShowsTheValuationAndCountsTheQuota checks INVISIBLE), so no floor or unit is
		// needed.
		pick(REGION, "Hong Kong Island");
		pick(DISTRICT, "Southern");
		pick(ESTATE, "Repulse Bay Villas");
		pick(BLOCK, "1 Beach Road");
	}

	private void send() {
		view(R.id.item_mortgage_valuation_send).performClick();
		// The reply arrives after the click returns, so the step waits until the result layer
		// becomes visible.
		TabTestSupport.waitFor(() -> view(R.id.item_mortgage_valuation_layer).getVisibility() == View.VISIBLE);
	}

	private static void watch(String areaCode, String description, String marketValue) {
		// The record is written through ValuationVO directly, bypassing the page, so watchlists
		// can be seeded before open() or beyond what the page allows.
		ValuationVO vo = new ValuationVO();
		vo.setAreaCode(areaCode);
		vo.setEnDesc(description);
		vo.setMarketValue(marketValue);
		vo.setDateTime("2024-01-02 10:00:00");
		// Each record takes the sequence from getLastSeq. The tests below read them back in
		// insertion order (A, B, C).
		vo.addRecordToDatabase(DBReader.getInstance().getLastSeq());
	}

	private static List<String> watchedCodes() {
		List<String> codes = new ArrayList<String>();
		for (ValuationVO vo : DBReader.getInstance().readMyWatchList()) {
			codes.add(vo.getAreaCode());
		}
		return codes;
	}

	private static int quota() {
		// Returns the remaining valuation sends; a successful send lowers it by one (1 to 0 in
		// sendShowsTheValuationAndCountsTheQuota).
		return SettingsManager.getInstance().getValuationValidSendLimit();
	}

	private ListView watchList() {
		return view(R.id.page_mortgage_mywatchlist_listview);
	}

	private List<String> watchRows(int id) {
		List<String> texts = new ArrayList<String>();
		ListView list = watchList();
		// Only child views, meaning rows that are laid out, are read; the short lists used here
		// all fit on screen.
		for (int i = 0; i < list.getChildCount(); i++) {
			texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
		}
		return texts;
	}

	private void touch(View target, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time equals event time, giving a single-pointer event. It is recycled after
		// dispatch because MotionEvent objects are pooled.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		target.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void valuationStepByStep() {
		open();
		pick(REGION, "Hong Kong Island");
		// The region choices come from a resource array, while every lower row's choices come from
		// the server.
		assertEquals(Arrays.asList(activity.getResources().getStringArray(R.array.mortgage_valuation_region_array)),
				row(REGION).getStringList());
		pick(DISTRICT, "Central and Western");
		assertEquals(Arrays.asList("Central and Western", "Wan Chai", "Eastern", "Southern"),
				row(DISTRICT).getStringList());
		pick(ESTATE, "Harbour View Gardens");
		assertEquals(Arrays.asList("Harbour View Gardens", "Mid-Levels Court"), row(ESTATE).getStringList());
		pick(BLOCK, "Tower 2");
		assertEquals(Arrays.asList("Tower 1", "Tower 2"), row(BLOCK).getStringList());
		pick(FLOOR, "5/F");
		// Tower 2 offers 28 floors in the server's data.
		assertEquals(28, row(FLOOR).getStringList().size());
		pick(UNIT, "Unit 2");
		assertEquals(Arrays.asList("Unit 1", "Unit 2", "Unit 3", "Unit 4"), row(UNIT).getStringList());
		assertEquals(Arrays.asList("Hong Kong Island", "Central and Western", "Harbour View Gardens", "Tower 2",
				"5/F", "Unit 2"), rows());

		// Tuen Mun Town Lot has neither blocks nor streets.
		pick(REGION, "New Territories");
		pick(DISTRICT, "Tuen Mun");
		pick(ESTATE, "Tuen Mun Town Lot");
		// An estate with no blocks answers a tap on BLOCK with the no_datas alert instead of a
		// wheel.
		assertEquals(activity.getString(R.string.mortgage_mortgage_dialog_no_datas), alertAfter(BLOCK));

		click(R.id.item_mortgage_valuation_clear);
		String hint = activity.getString(R.string.mortgage_valuation_please_select);
		// After Clear, only the region row shows the hint. Lower rows stay empty and disabled
		// until the row above them is picked.
		assertEquals(Arrays.asList(hint, "", "", "", "", ""), rows());
		assertTrue(row(REGION).isEnabled());
		assertFalse(row(DISTRICT).isEnabled());
		assertFalse(row(UNIT).isEnabled());
	}

	@Test
	public void sendShowsTheValuationAndCountsTheQuota() {
		open();
		quota(); // stamps today, so the count saved next is today's
		// A limit of 1 means this send uses up the quota and the next send is refused.
		SettingsManager.getInstance().saveValuationSendLimit(1);
		pickStreet();
		assertEquals(View.INVISIBLE, row(FLOOR).getVisibility());
		send();

		// The figures agree with each other: 2600 saleable sq. ft. × HK$32,000 = HK$83,200,000.
		assertEquals("1 Beach Road, Repulse Bay Villas, Southern", text(R.id.item_valuation_show_result_all_value));
		assertEquals("3200 sq. ft.", text(R.id.item_valuation_show_result_gross));
		assertEquals("2600 sq. ft.", text(R.id.item_valuation_show_result_saleable));
		assertEquals("HK$83,200,000", text(R.id.item_valuation_show_result_propertys));
		assertEquals("HK$32,000", text(R.id.item_valuation_show_result_Price));
		assertEquals("1996-04", text(R.id.item_valuation_show_result_completion));
		// The reference number and the date vary from run to run, so only the VAL prefix and a
		// non-empty date are checked.
		assertTrue(text(R.id.item_valuation_show_result_resference_no).startsWith("VAL"));
		assertFalse(text(R.id.item_valuation_show_result_date).isEmpty());
		assertEquals(0, quota());
		assertTrue(headerShows(R.id.item_header_back_btn));

		// Back returns to the form: the form layer is shown, the result layer is hidden and the
		// back button disappears.
		activity.findViewById(R.id.item_header_back_btn).performClick();
		TabTestSupport.idle();
		assertEquals(View.VISIBLE, view(R.id.item_mortgage_valuation_linlayer).getVisibility());
		assertEquals(View.INVISIBLE, view(R.id.item_mortgage_valuation_layer).getVisibility());
		assertFalse(headerShows(R.id.item_header_back_btn));

		// Back also cleared the form (languageChangeRedrawsTheScreens sees the hint in the region
		// row), so the street is picked again before the refused send.
		pickStreet();
		assertEquals(activity.getString(R.string.mortgage_valuation_send_over),
				alertAfter(R.id.item_mortgage_valuation_send));
		// A refused send leaves the quota at 0 rather than going below it.
		assertEquals(0, quota());
	}

	@Test
	public void addTheResultToMyWatchlist() {
		open();
		// Mid-Levels Court is a single-block estate: no block to pick.
		pick(REGION, "Hong Kong Island");
		pick(DISTRICT, "Central and Western");
		pick(ESTATE, "Mid-Levels Court");
		// A single-block estate fills the block row with N/A instead of offering a wheel.
		assertEquals("N/A", row(BLOCK).getText().toString());
		pick(FLOOR, "1/F");
		pick(UNIT, "Unit 2");
		send();

		int add = R.id.item_valuation_show_result_add;
		assertEquals(activity.getString(R.string.mortgage_valuation_dialog_added_success), alertAfter(add));
		// The area code is stored exactly as built, including the two spaces after the letters.
		assertEquals(Arrays.asList("HKA  010200102"), watchedCodes());
		// Adding the same code a second time shows the existed alert and writes no duplicate.
		assertEquals(activity.getString(R.string.mortgage_valuation_dialog_existed), alertAfter(add));

		DBReader.getInstance().deleteMyWatchList("HKA  010200102");
		// The codes are distinct: i = 0 gives "HKA  01010101001" and i = 19 gives "HKA
		// 01010102901". None equals the result's code, so reaching 20 entries is what triggers the
		// added_over refusal.
		for (int i = 0; i < 20; i++) {
			watch("HKA  0101010" + (10 + i) + "01", "Flat " + i, "1");
		}
		assertEquals(activity.getString(R.string.mortgage_valuation_dialog_added_over), alertAfter(add));
		assertEquals(20, DBReader.getInstance().getMyWatchlistCount());
	}

	@Test
	public void myWatchlistOpenAndRefresh() {
		// The entries are seeded before open(), so the watchlist shows them when it is first
		// displayed.
		watch("HKA  01010100802", "Harbour View Gardens 8/F", "1");
		watch("HKB  020100501", "Happy Valley Mansion 5/F", "2");
		watch("KLB  0601S010000000", "5 Cumberland Road", "3");
		open();
		click(R.id.page_mortgage_my_watchlist);
		assertEquals(Arrays.asList("Harbour View Gardens 8/F", "Happy Valley Mansion 5/F", "5 Cumberland Road"),
				watchRows(R.id.listitem_my_watchlist_description));
		assertTrue(headerShows(R.id.item_header_edit_btn));

		ListView list = watchList();
		// Position 1 opens the second entry, the Happy Valley one seeded with market value "2",
		// which then shows as HK$2.
		list.performItemClick(list.getChildAt(1), 1, 1);
		TabTestSupport.waitFor(() -> view(R.id.page_mortgage_mywatchlist_layer).getVisibility() == View.VISIBLE);
		assertEquals("Happy Valley Mansion 5/F", text(R.id.item_valuation_show_result_all_value));
		assertEquals("HK$2", text(R.id.item_valuation_show_result_propertys));
		assertTrue(headerShows(R.id.item_header_back_btn));

		// The value is declared final so the lambda below can read it.
		final int before = quota();
		click(R.id.item_valuation_show_result_refresh);
		// Refresh spends one send. The wait watches the quota because the update finishes later,
		// then idling lets the views redraw.
		TabTestSupport.waitFor(() -> quota() == before - 1);
		TabTestSupport.idle();
		assertEquals("HK$12,925,000", text(R.id.item_valuation_show_result_propertys));
		// The refreshed value is saved with comma grouping and no HK$ prefix, and the list rows
		// show the stored text as is.
		assertEquals("12,925,000", DBReader.getInstance().readMyWatchList().get(1).getMarketValue());
		assertEquals(Arrays.asList("1", "12,925,000", "3"), watchRows(R.id.listitem_my_watchlist_marketValue));
	}

	@Test
	public void editRemovesAndReorders() {
		watch("HKA  01010100802", "A", "1");
		watch("HKB  020100501", "B", "2");
		watch("KLB  0601S010000000", "C", "3");
		open();
		click(R.id.page_mortgage_my_watchlist);
		activity.findViewById(R.id.item_header_edit_btn).performClick();
		TabTestSupport.idle();
		assertEquals(activity.getString(R.string.done),
				((TextView) activity.findViewById(R.id.item_header_edit_btn)).getText().toString());

		ListView list = watchList();
		// Deleting takes two steps: the remove icon reveals a delete button in the same row, and
		// only that button deletes.
		View remove = list.getChildAt(1).findViewById(R.id.listitem_my_watchlist_remove);
		assertEquals(View.VISIBLE, remove.getVisibility());
		remove.performClick();
		View delete = list.getChildAt(1).findViewById(R.id.listitem_my_mywatchlist_delete_btn);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		TabTestSupport.idle();
		assertEquals(Arrays.asList("A", "C"), watchRows(R.id.listitem_my_watchlist_description));
		// The database drops the same entry, so the list and the stored order stay in step.
		assertEquals(Arrays.asList("HKA  01010100802", "KLB  0601S010000000"), watchedCodes());

		// Drag C by its handle above A.
		View rowC = list.getChildAt(1);
		View handle = rowC.findViewById(R.id.listitem_my_watchlist_drag_handler);
		// x is the handle's horizontal centre offset by the row's left edge, and y is the row's
		// middle, both in the list's coordinates.
		float x = rowC.getLeft() + handle.getLeft() + handle.getWidth() / 2f;
		touch(list, MotionEvent.ACTION_DOWN, x, rowC.getTop() + rowC.getHeight() / 2f);
		// The drag ends 2 px below the top of the first row, so C is dropped at position 0.
		touch(list, MotionEvent.ACTION_MOVE, x, list.getChildAt(0).getTop() + 2);
		touch(list, MotionEvent.ACTION_UP, x, list.getChildAt(0).getTop() + 2);
		TabTestSupport.idle();
		assertEquals(Arrays.asList("C", "A"), watchRows(R.id.listitem_my_watchlist_description));
		assertEquals(Arrays.asList("KLB  0601S010000000", "HKA  01010100802"), watchedCodes());

		activity.findViewById(R.id.item_header_edit_btn).performClick();
		TabTestSupport.idle();
		// Pressing Done leaves edit mode and hides the remove icons again.
		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.listitem_my_watchlist_remove).getVisibility());
	}

	@Test
	public void promotionPagesAndContactCalls() throws Exception {
		open();
		click(R.id.page_mortgage_promotion);
		ViewPager pager = view(R.id.item_mortgage_promotion_viewpager);
		View left = view(R.id.item_mortgage_promotion_viewpager_indicator_left);
		View right = view(R.id.item_mortgage_promotion_viewpager_indicator_right);
		assertEquals(3, pager.getAdapter().getCount());
		TreeSet<String> urls = new TreeSet<String>();
		// The pager keeps only nearby pages as children, so URLs are gathered after each move. The
		// TreeSet drops duplicates and sorts them, leaving each page's URL once after all three
		// are visited.
		collectUrls(pager, urls);
		assertEquals(0, pager.getCurrentItem());
		// On page 0 only the right indicator is selected; on the middle page both are; on the last
		// page only the left one is.
		assertFalse(left.isSelected());
		assertTrue(right.isSelected());

		right.performClick();
		TabTestSupport.idle();
		collectUrls(pager, urls);
		assertEquals(1, pager.getCurrentItem());
		assertTrue(left.isSelected() && right.isSelected());
		right.performClick();
		TabTestSupport.idle();
		collectUrls(pager, urls);
		assertEquals(2, pager.getCurrentItem());
		assertFalse(right.isSelected());
		assertEquals("2900 2222", text(R.id.item_mortgage_promotion_hotlines));
		assertEquals(Arrays.asList("file:///android_asset/promotion_en_1.html",
				"file:///android_asset/promotion_en_2.html", "file:///android_asset/promotion_en_3.html"),
				new ArrayList<String>(urls));
		for (String url : urls) {
			// Opening each asset proves the file exists, because open throws IOException
			// otherwise.
			activity.getAssets().open(url.substring("file:///android_asset/".length())).close();
		}

		// The hotline is dialled with the +852 prefix even though the text shows it without.
		call(R.id.item_mortgage_promotion_hotlines, "+852 2900 2222");
		click(R.id.page_mortgage_contact_us);
		call(R.id.item_mortgage_contact_phone, activity.getString(R.string.mortgage_contact_displayphone));
	}

	private static void collectUrls(ViewGroup pager, TreeSet<String> urls) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			WebView web = (WebView) pager.getChildAt(i).findViewById(R.id.item_mortgage_promotion_item);
			urls.add(shadowOf(web).getLastLoadedUrl());
		}
	}

	/** Taps the number, checks the call dialog and that Yes dials it. */
	private void call(int id, String number) {
		view(id).performClick();
		TabTestSupport.idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ItemCallDialog && dialog.isShowing());
		assertEquals(activity.getString(R.string.call_phone, number),
				((TextView) dialog.findViewById(R.id.item_call_dialog_tips)).getText().toString());
		dialog.findViewById(R.id.item_call_dialog_yes).performClick();
		// getNextStartedActivity returns the intent passed to startActivity; if nothing was
		// started it is null and the next line throws.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, intent.getAction());
		assertEquals("tel:" + number, intent.getDataString());
	}

	@Test
	public void languageChangeRedrawsTheScreens() {
		open();
		pickStreet();
		send();
		// The footer's settings button opens the language page over the tab; choosing one goes back.
		activity.findViewById(R.id.item_footer_menu_bar_settings_btn).performClick();
		TabTestSupport.idle();
		TabTestSupport.currentClip(activity).getView().findViewById(R.id.page_select_language_tc).performClick();
		TabTestSupport.idle();
		// Identity comparison: the language change redraws the same MortgageFragment instance
		// instead of replacing it.
		assertTrue(TabTestSupport.currentClip(activity) == mortgage);

		// The literal Chinese texts tie these checks to the app's traditional Chinese resources
		// and to the Chinese address the server returns.
		assertEquals("物業估價", text(R.id.page_mortgage_valuation));
		assertEquals("物業資料", text(R.id.item_valuation_show_result_first_title));
		assertEquals("南區淺水灣別墅海灘道1號", text(R.id.item_valuation_show_result_all_value));
		assertEquals("加入我的物業", text(R.id.item_valuation_show_result_add));
		activity.findViewById(R.id.item_header_back_btn).performClick();
		TabTestSupport.idle();
		// Back also cleared the form, so the first row shows the hint in the new language.
		assertEquals(activity.getString(R.string.mortgage_valuation_please_select), rows().get(0));
		click(R.id.page_mortgage_promotion);
		ViewPager pager = view(R.id.item_mortgage_promotion_viewpager);
		WebView web = (WebView) pager.getChildAt(0).findViewById(R.id.item_mortgage_promotion_item);
		// The promotion pages now load the tc assets in place of the en ones.
		assertEquals("file:///android_asset/promotion_tc_1.html", shadowOf(web).getLastLoadedUrl());
	}

	/** A unit must be picked before sending; coming back to the Valuation tab shows the form. */
	@Test
	public void formRules() {
		open();
		pick(REGION, "Hong Kong Island");
		pick(DISTRICT, "Central and Western");
		pick(ESTATE, "Harbour View Gardens");
		pick(BLOCK, "Tower 1");
		pick(FLOOR, "3/F");
		int before = quota();
		// Sending without a unit raises the select_item alert and leaves the quota unchanged.
		assertEquals(activity.getString(R.string.mortgage_valuation_select_item),
				alertAfter(R.id.item_mortgage_valuation_send));
		assertEquals(before, quota());

		pick(UNIT, "Unit 1");
		send();
		assertTrue(headerShows(R.id.item_header_back_btn));
		// Switching to My Watchlist and back resets the Valuation tab to its form and hides the
		// back button.
		click(R.id.page_mortgage_my_watchlist);
		click(R.id.page_mortgage_valuation);
		assertEquals(View.VISIBLE, view(R.id.item_mortgage_valuation_linlayer).getVisibility());
		assertFalse(headerShows(R.id.item_header_back_btn));
	}
}

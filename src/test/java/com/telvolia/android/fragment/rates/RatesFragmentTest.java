/*
 * Checks the Rates tab's two views: the exchange-rate list with its Notes and T/T headers, refresh
 * and error alerts, and the interest rates chosen by two WheelViews. It also checks that both
 * redraw after a language change. Fetches finish after the triggering call returns, so each step
 * waits through TabTestSupport.waitFor. Helpers find cells by walking the view tree and turn
 * wheels with synthetic drags. The exchange test briefly swaps BankServer for a JDK HttpServer on
 * the same port and restarts BankServer in finally, so later tests still reach it.
 */
package com.telvolia.android.fragment.rates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.telvolia.android.Constants;
import com.telvolia.android.R;
import com.telvolia.android.TabTestSupport;
import com.telvolia.android.TestWingLungBankApplication;
import com.telvolia.android.activity.TabActivity;
import com.telvolia.android.server.BankServer;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * Exchange and interest rates, opened from the Rates tab against the bank's server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class RatesFragmentTest {

	@Test
	public void exchangeRatesShowNotesAndTtRefreshAndAlertOnErrors() throws Exception {
		TabActivity activity = TabTestSupport.startTabActivity().get();
		View page = TabTestSupport.openTab(activity, Constants.TabIdentify.Rates).getView();
		ListView list = (ListView) page.findViewById(R.id.page_rates_exchange_rates_list);
		// Waits until the adapter is set and holds at least one row.
		waitForRows(list);

		assertEquals("Notes rates as at 2024-05-10 09:00", text(page, R.id.page_rates_exchange_rates_notes));
		assertEquals("T/T rates as at 2024-05-10 09:30", text(page, R.id.page_rates_exchange_rates_tot));
		// There are ten currencies, and row 8 differs between Notes (MOP) and T/T (NZD), showing
		// that each header loads its own list.
		assertEquals(10, list.getAdapter().getCount());
		// Rates are shown with five decimal places.
		assertRow(list, 0, R.drawable.ccy_usd, "USD", "7.76500", "7.86500");
		assertRow(list, 8, R.drawable.ccy_mop, "MOP", "0.93000", "0.99000");

		View tt = page.findViewById(R.id.page_rates_exchange_rates_list_header_tot);
		tt.performClick();
		waitForRows(list);
		assertTrue(tt.isSelected());
		assertRow(list, 0, R.drawable.ccy_usd, "USD", "7.79800", "7.83200");
		assertRow(list, 8, R.drawable.ccy_nzd, "NZD", "4.68000", "4.74200");

		page.findViewById(R.id.page_rates_exchange_rates_list_header_notes).performClick();
		waitForRows(list);
		assertFalse(tt.isSelected());
		assertRow(list, 0, R.drawable.ccy_usd, "USD", "7.76500", "7.86500");

		// Refresh empties the list and the dates while it fetches again.
		page.findViewById(R.id.page_rates_exchange_rates_refresh).performClick();
		// Checked straight after the click without waiting, so refresh must empty the list
		// synchronously before the fetch returns.
		assertEquals(0, list.getAdapter().getCount());
		// The label stays and the time after it is emptied, hence the trailing space.
		assertEquals("Notes rates as at ", text(page, R.id.page_rates_exchange_rates_notes));
		waitForRows(list);
		assertEquals("Notes rates as at 2024-05-10 09:00", text(page, R.id.page_rates_exchange_rates_notes));

		BankServer server = TestWingLungBankApplication.server;
		// The port is kept so the failing server and the later restart listen on the same address
		// the app calls.
		int port = server.getPort();
		server.stop();
		try {
			// A backlog of 0 asks for the system default.
			HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
			failing.createContext("/", exchange -> {
				// Every path answers HTTP 200 with an error element, so the app receives a normal
				// response whose body carries code E009.
				byte[] body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<error code=\"E009\" en=\"Rates are not available now.\" cn=\"暫時未能提供匯率。\" sc=\"暂时未能提供汇率。\"/>"
						.getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			});
			failing.start();
			page.findViewById(R.id.page_rates_exchange_rates_refresh).performClick();
			// In English the alert joins the code and the en message with " - ".
			assertNotNull(waitForAlert("E009 - Rates are not available now."));
			// stop(0) closes at once; with nothing listening on the port, the next refresh cannot
			// connect and gets the network error alert.
			failing.stop(0);

			page.findViewById(R.id.page_rates_exchange_rates_refresh).performClick();
			assertNotNull(waitForAlert(activity.getString(R.string.tips_network_connect_error)));
			// After the failed fetch the list stays empty.
			assertEquals(0, list.getAdapter().getCount());
		} finally {
			// BankServer is restarted on the same port even when an assertion fails, so the tests
			// that follow can reach it.
			server.start(port);
		}
	}

	@Test
	public void interestRatesFollowTheTwoWheels() {
		TabActivity activity = TabTestSupport.startTabActivity().get();
		View page = TabTestSupport.openTab(activity, Constants.TabIdentify.Rates).getView();
		page.findViewById(R.id.page_rates_interest_rate_segment).performClick();
		ViewGroup content = (ViewGroup) page.findViewById(R.id.page_rates_interest_rates_content_container);
		TabTestSupport.waitFor(() -> content.getChildCount() > 0);

		// HKD fixed deposits: one row a term with its three tiers.
		assertEquals("Interest Rates (% p.a.) as at 2024-05-10 09:00", text(page, R.id.page_rates_interest_rates_title));
		ViewGroup hkd = (ViewGroup) content.findViewById(R.id.item_interest_rates_fixed_content_ontainer);
		// HKD has six terms, each drawn as one row with three tiers.
		assertEquals(6, hkd.getChildCount());
		View first = hkd.getChildAt(0);
		assertEquals("1 Week", text(first, R.id.item_interest_rates_fixed_item_long_term_name));
		assertEquals("0.10000", text(first, R.id.item_interest_rates_fixed_item_long_tier1));
		assertEquals("0.15000", text(first, R.id.item_interest_rates_fixed_item_long_tier2));
		assertEquals("0.20000", text(first, R.id.item_interest_rates_fixed_item_long_tier3));

		// USD (second on the currency wheel): five terms two to a row, the last cell blank.
		WheelView ccyWheel = (WheelView) page.findViewById(R.id.page_rates_interest_rates_ccy_wheel);
		WheelView optionWheel = (WheelView) page.findViewById(R.id.page_rates_interest_rates_option_wheel);
		scrollWheelBy(ccyWheel, 1);
		List<TextView> cells = pickCells(content, R.id.item_interest_rates_fixed_item_short_term_name,
				R.id.item_interest_rates_fixed_item_short_tier);
		// Cells come in tree order, name then rate. Five terms at two per row give 3 rows × 4
		// cells = 12; indexes 8 and 9 hold the fifth term and index 10 is the blank name of the
		// empty last cell.
		assertEquals(12, cells.size());
		assertEquals("1 Week", cells.get(0).getText().toString());
		assertEquals("1.50000", cells.get(1).getText().toString());
		assertEquals("12 Months", cells.get(8).getText().toString());
		assertEquals("4.00000", cells.get(9).getText().toString());
		assertEquals("", cells.get(10).getText().toString());

		// Savings for USD, then HKD, then CNY (one tier: one general row).
		scrollWheelBy(optionWheel, 1);
		assertSavings(content, "Below USD 1,000", "0.01000", "USD 1,000 to 9,999", "0.05000",
				"USD 10,000 or above", "0.15000");
		scrollWheelBy(ccyWheel, -1);
		assertSavings(content, "Below HKD 10,000", "0.00100", "HKD 10,000 to 99,999", "0.01000",
				"HKD 100,000 to 499,999", "0.05000", "HKD 500,000 or above", "0.10000");
		// From HKD at index 0, four rows down reaches index 4, the CNY entry.
		scrollWheelBy(ccyWheel, 4);
		assertSavings(content, "Savings", "0.10000");
	}

	@Test
	public void languageChangeRedrawsBothViews() throws Exception {
		TabActivity activity = TabTestSupport.startTabActivity().get();
		View page = TabTestSupport.openTab(activity, Constants.TabIdentify.Rates).getView();
		ListView list = (ListView) page.findViewById(R.id.page_rates_exchange_rates_list);
		waitForRows(list);
		page.findViewById(R.id.page_rates_interest_rate_segment).performClick();
		ViewGroup content = (ViewGroup) page.findViewById(R.id.page_rates_interest_rates_content_container);
		TabTestSupport.waitFor(() -> content.getChildCount() > 0);

		// The language page is opened here as a tab instead of through the footer button.
		View language = TabTestSupport.openTab(activity, Constants.TabIdentify.SelectLanguage).getView();
		language.findViewById(R.id.page_select_language_tc).performClick();
		TabTestSupport.idle();
		assertTrue(TabTestSupport.currentClip(activity) instanceof RatesFragment);
		// The language change rebuilds the interest content, so the step waits for it to fill
		// again.
		TabTestSupport.waitFor(() -> content.getChildCount() > 0);

		assertEquals("外幣匯率", text(page, R.id.page_rates_exchange_rate_segment));
		assertEquals("存款利率", text(page, R.id.page_rates_interest_rate_segment));
		assertEquals("存款利率 (年息 %) 2024-05-10 09:00", text(page, R.id.page_rates_interest_rates_title));
		ViewGroup hkd = (ViewGroup) content.findViewById(R.id.item_interest_rates_fixed_content_ontainer);
		assertEquals("1星期", text(hkd.getChildAt(0), R.id.item_interest_rates_fixed_item_long_term_name));
		WheelView optionWheel = (WheelView) page.findViewById(R.id.page_rates_interest_rates_option_wheel);
		WheelView ccyWheel = (WheelView) page.findViewById(R.id.page_rates_interest_rates_ccy_wheel);
		assertEquals("定期存款", wheelRowText(optionWheel, 0));
		assertEquals("港元", wheelRowText(ccyWheel, 0));

		// The exchange view, hidden meanwhile, comes back in the new language too.
		page.findViewById(R.id.page_rates_exchange_rate_segment).performClick();
		waitForRows(list);
		assertEquals("外幣匯率 (港元)", text(page, R.id.page_rates_exchange_rates_title));
		assertEquals("更新", text(page, R.id.page_rates_exchange_rates_refresh));
		assertEquals("現鈔匯率 2024-05-10 09:00", text(page, R.id.page_rates_exchange_rates_notes));
		// Currency names are translated while the rate figures stay the same.
		assertRow(list, 0, R.drawable.ccy_usd, "美元", "7.76500", "7.86500");
	}

	// ------------------------------------------------------------------ steps

	private static void waitForRows(ListView list) {
		TabTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static void assertRow(ListView list, int position, int icon, String name, String buy, String sell) {
		// Building the row through the adapter with no convertView also works for positions that
		// are not on screen, such as 8.
		View row = list.getAdapter().getView(position, null, list);
		ImageView iconView = (ImageView) row.findViewById(R.id.item_exchange_rates_list_item_icon);
		assertEquals(icon, shadowOf(iconView.getDrawable()).getCreatedFromResId());
		assertEquals(name, text(row, R.id.item_exchange_rates_list_item_code));
		assertEquals(buy, text(row, R.id.item_exchange_rates_list_item_buy));
		assertEquals(sell, text(row, R.id.item_exchange_rates_list_item_sell));
	}

	/** Waits for a shown dialog holding the text; returns it. */
	private static Dialog waitForAlert(String message) {
		TabTestSupport.waitFor(() -> {
			Dialog dialog = ShadowDialog.getLatestDialog();
			// The whole decor view is searched for an exact text match, so the check does not
			// depend on the dialog's layout ids.
			return dialog != null && dialog.isShowing() && !find(dialog.getWindow().getDecorView(), message).isEmpty();
		});
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Depth-first and pre-order, so matches come back in layout order.
	 */
	private static List<TextView> find(View view, String text) {
		List<TextView> found = new ArrayList<TextView>();
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			found.add((TextView) view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				found.addAll(find(((ViewGroup) view).getChildAt(i), text));
			}
		}
		return found;
	}

	/**
	 * Drags the wheel slowly, as a person does, until the row the given number of rows further
	 * down the list (negative: up) is in the band, lets go, and waits for the rates it fetches.
	 */
	private static void scrollWheelBy(WheelView wheel, int rows) {
		ViewGroup content = (ViewGroup) wheel.getRootView().findViewById(R.id.page_rates_interest_rates_content_container);
		View shown = content.getChildAt(0);
		int target = wheel.getCurrentItem() + rows;
		long time = SystemClock.uptimeMillis();
		float y = wheel.getHeight() / 2f;
		// The finger moves up (negative y) to bring later rows into the band and down for earlier
		// ones, 2 px per event and 100 ms apart, slow enough that the wheel does not fling.
		float step = rows > 0 ? -2 : 2;
		wheel.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, y, 0));
		// At most 1000 moves (2000 px) are made, so a wheel that never reaches the target ends the
		// loop and the assertion below fails.
		for (int i = 0; i < 1000 && wheel.getCurrentItem() != target; i++) {
			time += 100;
			y += step;
			wheel.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		wheel.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, 10, y, 0));
		// Idling one second of looper time lets the wheel's settle animation finish before the
		// current item is read.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(target, wheel.getCurrentItem());
		// Each pick fetches again: the new rates fill the content with a new view.
		TabTestSupport.waitFor(() -> content.getChildCount() > 0 && content.getChildAt(0) != shown);
	}

	/** The term-name and rate cells under content, row by row. */
	private static List<TextView> pickCells(ViewGroup content, int nameId, int rateId) {
		List<TextView> cells = new ArrayList<TextView>();
		collectCells(content, nameId, rateId, cells);
		return cells;
	}

	/**
	 * Pre-order traversal keeps cells in layout order, row by row with the name before the rate.
	 */
	private static void collectCells(View view, int nameId, int rateId, List<TextView> cells) {
		if (view.getId() == nameId || view.getId() == rateId) {
			cells.add((TextView) view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectCells(((ViewGroup) view).getChildAt(i), nameId, rateId, cells);
			}
		}
	}

	private static void assertSavings(ViewGroup content, String... namesAndRates) {
		List<TextView> cells = pickCells(content, R.id.item_interest_rates_savings_item_term_name,
				R.id.item_interest_rates_savings_item_tier_name);
		List<String> texts = new ArrayList<String>();
		for (TextView cell : cells) {
			texts.add(cell.getText().toString());
		}
		// Names and rates must appear in exactly the given alternating order.
		assertEquals(List.of(namesAndRates), texts);
	}

	/** The text of a wheel's row as its adapter builds it now. */
	private static String wheelRowText(WheelView wheel, int index) throws Exception {
		// The wheel's adapter is reached through the private mAdapter field by reflection.
		Field field = WheelView.class.getDeclaredField("mAdapter");
		field.setAccessible(true);
		// getItem builds a fresh row, so the text reflects the adapter's current language rather
		// than a cached view.
		View row = ((AbstractWheelTextAdapter) field.get(wheel)).getItem(index, null, (ViewGroup) wheel.getParent());
		View name = row.findViewById(R.id.item_wheel_ccy_item_name);
		// Rows without an item_wheel_ccy_item_name child, such as the option wheel's, are read as
		// a TextView themselves.
		return ((TextView) (name != null ? name : row)).getText().toString();
	}
}

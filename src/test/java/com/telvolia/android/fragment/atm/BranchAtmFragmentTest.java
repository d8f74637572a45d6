/*
 * Drives the branch and ATM list fragment under Robolectric. Each test starts the tab shell, opens
 * the list tab and reads the expandable list's adapter directly instead of scanning laid-out rows.
 * Filters are changed the way a user changes them: a button click shows an ItemWheelDialog, the
 * test turns its WheelView, then dismisses it and idles so the fragment rebuilds its list. One
 * test rewrites the installed database before the tab opens, so the list is built from the altered
 * rows. The helpers share the fragment field, which holds a value only after openList has run.
 */
package com.telvolia.android.fragment.atm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvolia.android.Constants;
import com.telvolia.android.R;
import com.telvolia.android.TabTestSupport;
import com.telvolia.android.activity.TabActivity;
import com.telvolia.android.item.ItemBranchListItem;
import com.telvolia.android.item.ItemWheelDialog;
import com.telvolia.android.util.SQLiteUtil;

import kankan.wheel.widget.WheelView;

/**
 * The branch and ATM list on the shipped database (seven branches in seven districts), opened
 * through the tab shell.
 */
@RunWith(RobolectricTestRunner.class)
public class BranchAtmFragmentTest {

	private TabActivity activity;
	/**
	 * Set by openList, so every helper that reads fragment needs openList to have run first in the
	 * test.
	 */
	private BranchAtmFragment fragment;

	@Before
	public void startShell() {
		// Only the shell is started here; each test opens the list tab itself, so a test can
		// change the database first.
		activity = TabTestSupport.startTabActivity().get();
	}

	private void openList() {
		fragment = (BranchAtmFragment) TabTestSupport.openTab(activity, Constants.TabIdentify.Branch_ATM);
	}

	@Test
	public void listsBranchesByDistrictWithIconsHotlinesAndLegend() {
		openList();
		ExpandableListView list = fragment.getView().findViewById(R.id.page_atm_listview);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		// There is one group per district, and groups 0 and 6 are the first and last in the
		// shipped order.
		assertEquals(7, adapter.getGroupCount());
		assertEquals("Central and Western", adapter.getGroup(0));
		assertEquals("Macau", adapter.getGroup(6));

		ItemBranchListItem central = row(list, 0, 0);
		assertEquals("Central Branch", text(central, R.id.item_branch_list_item_branch_name));
		assertEquals("G/F, 45 Des Voeux Road Central, Central, Hong Kong", text(central, R.id.item_branch_list_item_branch_address));
		assertEquals("2309 1001", text(central, R.id.item_branch_list_item_hotline1));
		// Central has a single hotline, so the second hotline view is hidden instead of being left
		// empty.
		assertEquals(View.GONE, central.findViewById(R.id.item_branch_list_item_hotline2).getVisibility());
		assertEquals(View.VISIBLE, central.findViewById(R.id.item_branch_list_item_icon_sec).getVisibility());

		ItemBranchListItem kwunTong = row(list, 3, 0);
		assertEquals("Kwun Tong Branch", text(kwunTong, R.id.item_branch_list_item_branch_name));
		assertEquals(View.VISIBLE, kwunTong.findViewById(R.id.item_branch_list_item_icon_atm01).getVisibility());
		assertEquals(View.VISIBLE, kwunTong.findViewById(R.id.item_branch_list_item_icon_atm02).getVisibility());
		assertEquals(View.GONE, kwunTong.findViewById(R.id.item_branch_list_item_icon_sun).getVisibility());
		assertEquals(View.GONE, kwunTong.findViewById(R.id.item_branch_list_item_icon_vtm).getVisibility());

		// With no filter, six legend rows are visible. The filtered test later expects only the
		// RMB ATM row, so the legend follows the facilities the list shows.
		assertEquals(6, visibleLegendRows(list).size());
	}

	@Test
	public void filtersCombineOfferOnlyTypesPresentAndKeepTheTypeAcrossRegionAndLanguageChanges() {
		// This must come before openList, so that the fragment builds its type wheel and list from
		// the altered rows.
		noBranchHas("sec");
		openList();

		WheelView types = openWheel(R.id.page_atm_select_atm_type_btn);
		types.setCurrentItem(7);
		// Index 7 is past the end of a seven-row wheel, so the current item stays at (or wraps to)
		// 0, which shows that the SEC row was dropped.
		assertEquals("seven types offered, SEC left out", 0, types.getCurrentItem());
		types.setCurrentItem(3);
		closeWheel();
		// Row 3 of the reduced wheel is RMB ATM. Its label moves onto the button, and the list
		// keeps only the branches that have that facility.
		assertEquals("RMB ATM", text(fragment.getView(), R.id.page_atm_select_atm_type_btn));
		assertEquals(Arrays.asList("Central Branch", "Causeway Bay Branch", "Kwun Tong Branch", "Macau Branch"), shownBranches());

		// Region row 2 combines with the type filter, which leaves a single branch.
		pick(R.id.page_atm_select_place_btn, 2);
		assertEquals("Kowloon", text(fragment.getView(), R.id.page_atm_select_place_btn));
		assertEquals(Arrays.asList("Kwun Tong Branch"), shownBranches());
		assertEquals(Arrays.asList("RMB ATM"), visibleLegendRows(list()));

		// The reduced wheel reopens on the picked type, and a language change keeps its label.
		assertEquals(3, openWheel(R.id.page_atm_select_atm_type_btn).getCurrentItem());
		closeWheel();
		// After the language switch, onFragmentResume relabels the button. Index 4 of the full
		// type array is the same type as row 3 of the reduced wheel, because one entry before it,
		// SEC, is missing from the wheel.
		Constants.Language.CurrentLanguage = Constants.Language.TranditionalChinese;
		activity.getWingLungBankApplicaiton().updateLanguage(activity);
		fragment.onFragmentResume();
		assertEquals(activity.getResources().getStringArray(R.array.branch_atm_type_array)[4],
				text(fragment.getView(), R.id.page_atm_select_atm_type_btn));
	}

	@Test
	public void callsABranchFromItsRowAfterTheConfirmation() {
		openList();
		ItemBranchListItem central = row(list(), 0, 0);
		// The click only shows the confirmation dialog; no activity starts until yes is pressed.
		central.findViewById(R.id.item_branch_list_item_hotline1).performClick();

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());
		dialog.findViewById(R.id.item_call_dialog_yes).performClick();
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The dialed URI has no space, so the shown 2309 1001 becomes tel:23091001.
		assertEquals("tel:23091001", call.getDataString());
	}

	/** Marks every branch of the installed database as lacking one facility. */
	private static void noBranchHas(String facility) {
		// Touches the helper's database first so the file exists at the path used next; opening
		// read-write without a create flag fails on a missing file.
		SQLiteUtil.getInstance().getDatabase();
		File file = RuntimeEnvironment.getApplication().getDatabasePath("wlb.db");
		SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		ContentValues values = new ContentValues();
		values.put(facility, "N");
		// A null where clause updates every row of bank_info, and the facility string is used as
		// the column name.
		db.update("bank_info", values, null, null);
		db.close();
	}

	/** Opens the wheel of a filter button, turns it to a row and closes it. */
	private void pick(int button, int index) {
		openWheel(button).setCurrentItem(index);
		closeWheel();
	}

	private WheelView openWheel(int button) {
		fragment.getView().findViewById(button).performClick();
		// The dialog shown by the click is the latest one, and the cast relies on filter buttons
		// opening an ItemWheelDialog.
		return ((ItemWheelDialog) ShadowDialog.getLatestDialog()).getWheelView();
	}

	private static void closeWheel() {
		ShadowDialog.getLatestDialog().dismiss();
		// Idling runs the queued main-looper work, so the button label and the list reflect the
		// wheel's row before anything is read.
		TabTestSupport.idle();
	}

	private ExpandableListView list() {
		return fragment.getView().findViewById(R.id.page_atm_listview);
	}

	/** Branch names the list shows now, in order. */
	private List<String> shownBranches() {
		ExpandableListAdapter adapter = list().getExpandableListAdapter();
		List<String> names = new ArrayList<String>();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				// row builds a fresh child view for each position, so the names come from the
				// adapter's data and not from what is laid out on screen.
				names.add(text(row(list(), g, c), R.id.item_branch_list_item_branch_name));
			}
		}
		return names;
	}

	private static ItemBranchListItem row(ExpandableListView list, int group, int child) {
		// A null convertView makes the adapter inflate a new row; the cast assumes every child
		// view is an ItemBranchListItem.
		return (ItemBranchListItem) list.getExpandableListAdapter().getChildView(group, child, false, null, list);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The legend rows of the list's footer that are shown, with the list laid out tall enough to hold it. */
	private static List<String> visibleLegendRows(ExpandableListView list) {
		// An exact 480 by 5000 size is tall enough for every row and the footer to be laid out as
		// children; without layout there would be no children to scan.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 5000);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			// Rows are LinearLayouts too, so they are excluded, and any other LinearLayout child
			// is taken as the legend footer.
			if (list.getChildAt(i) instanceof LinearLayout && !(list.getChildAt(i) instanceof ItemBranchListItem)) {
				LinearLayout footer = (LinearLayout) list.getChildAt(i);
				for (int j = 0; j < footer.getChildCount(); j++) {
					// Hidden legend entries stay in the footer, so only the visible ones are
					// counted; each entry is assumed to be a TextView.
					if (footer.getChildAt(j).getVisibility() == View.VISIBLE) {
						rows.add(((TextView) footer.getChildAt(j)).getText().toString());
					}
				}
			}
		}
		return rows;
	}
}

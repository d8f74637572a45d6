/*
 * Checks DBReader against the database shipped with the app and then against the watch list it
 * keeps. The first test proves that using DBReader puts the database file in place. It then reads
 * branches grouped by district, the version and the card, offer, loan and voucher lists, and pins
 * their counts, codes and order. The second test fills the watch list through
 * ValuationVO.addRecordToDatabase, giving each add the value DBReader.getLastSeq returns. It then
 * looks records up, updates, deletes and reorders them by area code. Both tests use the same
 * DBReader singleton.
 */
package com.telvolia.android.service.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.telvolia.android.pojo.api.ValuationVO;
import com.telvolia.android.pojo.data.BranchDistrictVO;
import com.telvolia.android.pojo.data.BranchVO;
import com.telvolia.android.pojo.ViewPagerItem;
import com.telvolia.android.util.SQLiteUtil;

/**
 * The shipped database (res/raw/wlb) as DBReader reads it, and the watch list.
 */
@RunWith(RobolectricTestRunner.class)
public class DBReaderTest {

	@Test
	public void shippedDatabaseIsCreatedOnFirstUseAndRead() {
		// The file must not exist yet; the same check after readBranchBanks then shows that using
		// DBReader created it.
		assertFalse(SQLiteUtil.getInstance().checkDatabaseExist());
		DBReader db = DBReader.getInstance();

		List<BranchDistrictVO> districts = db.readBranchBanks();
		assertTrue(SQLiteUtil.getInstance().checkDatabaseExist());
		// Region types are sampled at indexes 0, 2 and 6 (0, 1 and 3), which pins the order the
		// districts come back in.
		assertEquals(7, districts.size());
		BranchDistrictVO first = districts.get(0);
		assertEquals("central_western", first.getKey());
		assertEquals("Central and Western", first.getDistrict());
		assertEquals(0, first.getRegionType());
		assertEquals(1, districts.get(2).getRegionType());
		assertEquals(3, districts.get(6).getRegionType());
		// A BranchDistrictVO is indexed like a list of its branches; get(0) is the district's
		// first BranchVO.
		BranchVO central = first.get(0);
		assertEquals("001", central.getBranchCode());
		assertEquals(22.283, central.getLatitude(), 1e-6);
		assertTrue(central.isAtm() && central.isVtm() && central.isAtmCheque());
		// Facility counts over all branches: 6 ATMs, 3 VTMs, 3 with cheque deposit.
		assertEquals(6, central.getAtmNumber());
		assertEquals(3, central.getVtmNumber());
		assertEquals(3, central.getChequeNumber());
		// The sixth district's first branch has no ATM, so isAtm is kept per branch and is not
		// derived from the totals above.
		assertFalse(districts.get(5).get(0).isAtm());

		// The shipped database is version "1"; SQLiteUtilTest expects "2" only after a successful
		// update.
		assertEquals("1", db.readVersionNumber());
		// codes lists each item's getCode in list order, so these strings pin both the content and
		// the order.
		assertEquals("[CC01, CC02, CC03]", codes(db.readCreditCards()));
		assertEquals("[SO01, SO02, SO03]", codes(db.readSpecialOffers()));
		assertEquals("[PL01, PL02]", codes(db.readPersonalLoans()));
		assertEquals(3, db.readElectronicVoucher().size());
		assertEquals("EV01", db.readElectronicVoucher().get(0).getmCode());
	}

	/** Past the ninth record the list keeps its order: each seq is one more than the last as a number. */
	@Test
	public void watchListKeepsAddsInOrderAndIsEditedByAreaCode() {
		DBReader db = DBReader.getInstance();
		List<String> added = new ArrayList<String>();
		for (int i = 1; i <= 12; i++) {
			// getLastSeq is read fresh before each add. Twelve adds go past nine, so an order that
			// compared seq as text would put K10 before K2, and the check below would fail.
			valuation("K" + i).addRecordToDatabase(db.getLastSeq());
			added.add("K" + i);
		}
		// Comparing the joined area codes catches a wrong order as well as a missing or extra
		// record.
		assertEquals(added.toString(), areaCodes(db.readMyWatchList()));
		assertEquals(12, db.getMyWatchlistCount());
		// readMywatchListById tells whether a record with that area code exists; "Z" was never
		// added.
		assertTrue(db.readMywatchListById("K2"));
		assertFalse(db.readMywatchListById("Z"));

		ContentValues values = new ContentValues();
		values.put("marketValue", "1,250,000");
		// updateDatabaseById returns the rows changed, one here since only K2 matches. The new
		// value shows at index 1 because K2 was the second record added.
		assertEquals(1, db.updateDatabaseById(values, new String[] { "K2" }));
		assertEquals("1,250,000", db.readMyWatchList().get(1).getMarketValue());

		// One row is deleted, leaving K2 to K12 in the order they were added.
		assertEquals(1, db.deleteMyWatchList("K1"));
		added.remove("K1");
		List<ValuationVO> list = db.readMyWatchList();
		Collections.reverse(list);
		// updateMyWatchListSequence stores the order of the list it is given, so passing back the
		// reversed list must make the next read come out reversed too.
		db.updateMyWatchListSequence(list);
		Collections.reverse(added);
		assertEquals(added.toString(), areaCodes(db.readMyWatchList()));
	}

	/**
	 * Every field is derived from the area code, so each record is told apart by it.
	 */
	private static ValuationVO valuation(String areaCode) {
		ValuationVO vo = new ValuationVO();
		vo.setAreaCode(areaCode);
		vo.setRefNum("REF-" + areaCode);
		vo.setEnDesc("Flat " + areaCode);
		vo.setMarketValue("1");
		return vo;
	}

	private static String areaCodes(List<ValuationVO> list) {
		List<String> codes = new ArrayList<String>();
		for (ValuationVO vo : list) {
			codes.add(vo.getAreaCode());
		}
		return codes.toString();
	}

	/**
	 * Takes any ViewPagerItem list, so one helper serves cards, offers and loans.
	 */
	private static String codes(List<? extends ViewPagerItem> list) {
		List<String> codes = new ArrayList<String>();
		for (ViewPagerItem item : list) {
			codes.add(item.getCode());
		}
		return codes.toString();
	}
}

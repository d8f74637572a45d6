/*
 * Reads app data from two SQLite databases reached through SQLiteUtil, and also writes to one of
 * them. The main database holds the bank branch, credit card, special offer, personal loan,
 * e-voucher and version tables. A separate watch-list database holds saved valuations and is also
 * deleted from and updated. Most readers run a raw query and pass the cursor to
 * fetchDataFromCursor, which reflectively builds one object per row and closes the cursor. Branch
 * rows are then grouped by district. getInstance creates the singleton lazily, and destroy tears
 * down SQLiteUtil and this reader so that the next getInstance builds a new one.
 */
package com.telvolia.android.service.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.telvolia.android.pojo.api.ValuationVO;
import com.telvolia.android.pojo.data.BankInfo;
import com.telvolia.android.pojo.data.BranchDistrictVO;
import com.telvolia.android.pojo.data.BranchVO;
import com.telvolia.android.pojo.data.CreditCardVO;
import com.telvolia.android.pojo.data.ElectronicVoucherInfo;
import com.telvolia.android.pojo.data.PersonalLoansVO;
import com.telvolia.android.pojo.data.SpecialOfferVO;
import com.telvolia.android.util.SQLiteUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class DBReader {

    private static final String TAG = "DBReader";

    private static DBReader instance = null;

    /**
     * Taken from SQLiteUtil when this reader is built; release clears it during destroy.
     */
    private SQLiteUtil mSqLiteUtil = SQLiteUtil.getInstance();

    private DBReader() {
    }

    public static synchronized DBReader getInstance() {
        if (null == instance) {
            instance = new DBReader();
        }
        return instance;
    }

    /**
     * SQLiteUtil is destroyed first, then this instance's reference is cleared, then the singleton
     * is dropped.
     */
    public static void destroy() {
        SQLiteUtil.destroy();
        if (null != instance) {
            instance.release();
        }
        instance = null;
    }

    private void release() {
        mSqLiteUtil = null;
    }

    /**
     * When an OrderBy other than None is given, its toString text is appended as an ORDER BY
     * clause. For example, Name_en adds " order by lower(name_en)". An SQLiteException from
     * rawQuery propagates from this overload.
     */
    private Cursor readDataFromDB(String sql, String[] selectionArgs, OrderBy orderBy) {
        if (null != orderBy && orderBy != OrderBy.None) {
            sql += (" order by " + orderBy.toString());
        }
        return mSqLiteUtil.getDatabase().rawQuery(sql, selectionArgs);
    }

    /**
     * Catches SQLiteException and returns null instead. Every caller in this class treats a null
     * cursor as zero rows.
     */
    private Cursor readDataFromDB(String sql, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = readDataFromDB(sql, selectionArgs, null);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return cursor;
    }

    private Cursor readDataFromDB(String sql) {
        return readDataFromDB(sql, null);
    }

    private String getStringByColumnName(Cursor cursor, String columnName) {
        return cursor.getString(cursor.getColumnIndex(columnName));
    }

    /**
     * clazz needs a public no-argument constructor and a public initWithCursor(Cursor) method. If
     * initWithCursor throws, the error is logged and the partly filled object is still added. Any
     * other failure, such as a missing method or failed instantiation, ends the loop and returns
     * the rows gathered so far; a missing method therefore gives an empty list.
     */
    private <T> List<T> fetchDataFromCursor(Class<T> clazz, Cursor cursor) {
        List<T> dataList = new ArrayList<T>();
        if (null != cursor) {
            try {
                Method initWithCursorMethod = clazz.getMethod("initWithCursor", Cursor.class);
                while (cursor.moveToNext()) {
                    T obj = clazz.newInstance();
                    try {
                        initWithCursorMethod.invoke(obj, cursor);
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                    dataList.add(obj);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return dataList;
    }

    public List<BranchDistrictVO> readBranchBanks() {
        Class<BankInfo> clazz = BankInfo.class;
        final String TABLE_NAME_BANK_INFO = "bank_info";
        // Joins every bank_info row with a one-row subquery of totals, so each row also carries a
        // count of rows flagged 'Y' for each service. In SQLite a comparison yields 1 or 0, so SUM
        // counts the matches: ATM values Y, N, Y give ATM_NUMBER 2 on every row. The branch_code
        // ordering sets the group order in convertBankInfo.
        Cursor cursor = readDataFromDB("SELECT * FROM " + TABLE_NAME_BANK_INFO + ","
                + "(select SUM(ATM == 'Y') AS ATM_NUMBER," + " SUM(RMB == 'Y') AS RMB_NUMBER,"
                + " SUM(WMC == 'Y') AS WMC_NUMBER," + " SUM(SEC == 'Y') AS SEC_NUMBER,"
                + " SUM(VTM == 'Y') AS VTM_NUMBER," + " SUM(CASH == 'Y') AS CASH_NUMBER,"
                + " SUM(CHEQUE == 'Y') AS CHEUQE_NUMBER from " + TABLE_NAME_BANK_INFO + ")" + " order by "
                + "branch_code");
        List<BankInfo> bankInfos = fetchDataFromCursor(clazz, cursor);
        return convertBankInfo(bankInfos);
    }
    
    
    public List<BranchDistrictVO> readBranchBanksOld() {
        Class<BankInfo> clazz = BankInfo.class;
        final String TABLE_NAME_BANK_INFO = "bank_info";
        // Same join as readBranchBanks, but it totals only ATM, RMB, WMC and SEC.
        Cursor cursor = readDataFromDB("SELECT * FROM " + TABLE_NAME_BANK_INFO + "," + "(select SUM(ATM == 'Y') AS ATM_NUMBER,"
                + " SUM(RMB == 'Y') AS RMB_NUMBER," + " SUM(WMC == 'Y') AS WMC_NUMBER," + " SUM(SEC == 'Y') AS SEC_NUMBER from "
                + TABLE_NAME_BANK_INFO + ")" + "  order by " + "branch_code");
        List<BankInfo> bankInfos = fetchDataFromCursor(clazz, cursor);
        return convertBankInfo(bankInfos);
    }

    public List<CreditCardVO> readCreditCards() {
        Class<CreditCardVO> clazz = CreditCardVO.class;
        final String TABLE_NAME_CREDIT_CARDS = "credit_card_setting";
        // Rows come back in order_number order, and each becomes one object through
        // initWithCursor.
        Cursor cursor = readDataFromDB("SELECT * FROM " + TABLE_NAME_CREDIT_CARDS + " order by "
                + "order_number");
        return fetchDataFromCursor(clazz, cursor);
    }

    public List<SpecialOfferVO> readSpecialOffers() {
        Class<SpecialOfferVO> clazz = SpecialOfferVO.class;
        final String TABLE_NAME_SPECIAL_OFFERS = "special_offer_setting";
        Cursor cursor = readDataFromDB("SELECT * FROM " + TABLE_NAME_SPECIAL_OFFERS + " order by "
                + "order_number");
        return fetchDataFromCursor(clazz, cursor);
    }

    public List<PersonalLoansVO> readPersonalLoans() {
        Class<PersonalLoansVO> clazz = PersonalLoansVO.class;
        final String TABLE_NAME_PERSONAL_LOANS = "personal_loan";
        Cursor cursor = readDataFromDB("SELECT * FROM " + TABLE_NAME_PERSONAL_LOANS + " order by "
                + "order_number");
        return fetchDataFromCursor(clazz, cursor);
    }

    public List<ElectronicVoucherInfo> readElectronicVoucher() {
        Class<ElectronicVoucherInfo> clazz = ElectronicVoucherInfo.class;
        final String TABLE_NAME_E_VOUCHER = "e_voucher";
        Cursor cursor = readDataFromDB("SELECT * FROM " + TABLE_NAME_E_VOUCHER + " order by "
                + "order_number");
        return fetchDataFromCursor(clazz, cursor);
    }

    public String readVersionNumber() {
        String versionNumber = null;
        final String TABLE_NAME_VERSION = "version";
        final String COLUME_VERSION_NO = "version_no";
        // Only the first row's version_no is used. The result is null when the table is empty or
        // the query failed.
        Cursor cursor = readDataFromDB("SELECT " + COLUME_VERSION_NO + " from " + TABLE_NAME_VERSION);
        if (null != cursor) {
            while (cursor.moveToNext()) {
                versionNumber = getStringByColumnName(cursor, COLUME_VERSION_NO);
                break;
            }
            cursor.close();
        }
        return versionNumber;
    }

    public List<ValuationVO> readMyWatchList() {
        List<ValuationVO> myWatchList = new ArrayList<ValuationVO>();
        String querySQL = "select * from MyWatchList ORDER BY seq ASC";
        // Queries the watch-list database by calling rawQuery directly, so an SQLiteException here
        // is not caught in this method.
        Cursor cursor = mSqLiteUtil.getMyWatchListDataBase().rawQuery(querySQL, null);
        if (null != cursor) {
            try {
                while (cursor.moveToNext()) {
                    ValuationVO valuation = new ValuationVO();
                    valuation.initWithCursor(cursor);
                    myWatchList.add(valuation);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return myWatchList;
    }

    public String getLastSeq() {
        // Loads the whole list, ordered by ascending seq, and takes the last row's seq, which is
        // the greatest. It returns null when the list is empty.
        List<ValuationVO> valuationList = readMyWatchList();
        String seq = null;
        if (null != valuationList && valuationList.size() > 0) {
            ValuationVO vo = valuationList.get(valuationList.size() - 1);
            seq = vo.getSeq();
        }
        return seq;
    }

    public int deleteMyWatchList(String areaCode) {
        // Returns the number of rows removed, which is 0 when no row has this area code.
        return mSqLiteUtil.getMyWatchListDataBase().delete("MyWatchList", "areaCode = ? ", new String[] { areaCode });
    }

    public boolean readMywatchListById(String areaCode) {
        boolean isExist = false;
        // A null area code returns false without running a query; otherwise any matching row makes
        // the result true.
        if (null != areaCode) {
            String querySQL = "select * from MyWatchList where areaCode = ?";
            Cursor cursor = mSqLiteUtil.getMyWatchListDataBase().rawQuery(querySQL, new String[] { areaCode });
            if (null != cursor) {
                if (cursor.getCount() > 0) {
                    isExist = true;
                } else {
                    isExist = false;
                }
                cursor.close();
            }
        }
        return isExist;
    }

    public int getMyWatchlistCount() {
        int dataCount = 0;
        String querySQL = "select count(1) from MyWatchList";
        // count(1) always yields exactly one row, so the loop reads a single value.
        Cursor cursor = mSqLiteUtil.getMyWatchListDataBase().rawQuery(querySQL, null);
        if (null != cursor) {
            while (cursor.moveToNext()) {
                dataCount = cursor.getInt(0);
                break;
            }
            cursor.close();
        }
        return dataCount;
    }

    /**
     * whereArgs must hold exactly one value, the area code to match. The return value is the
     * number of rows updated.
     */
    public int updateDatabaseById(ContentValues values, String[] whereArgs) {

        return mSqLiteUtil.getMyWatchListDataBase().update("MyWatchList", values,
                "areaCode = ?", whereArgs);
    }

    /**
     * Sets each item's seq to its list position (0, 1, 2, …, padded to ten digits like
     * ValuationVO.addRecordToDatabase), so the stored order follows the list. A null list is a
     * no-op.
     */
    public void updateMyWatchListSequence(List<ValuationVO> myWatchListData) {

        if (null == myWatchListData) {
            return;
        }
        SQLiteDatabase db = mSqLiteUtil.getMyWatchListDataBase();
        int size = myWatchListData.size();
        // Each row gets its own UPDATE, with no surrounding transaction. The ten-digit padding
        // keeps text order equal to number order: "0000000002" sorts before "0000000010", whereas
        // "2" would sort after "10".
        for (int i = 0; i < size; i++) {
            String strSQL = "UPDATE MyWatchList SET seq = ? WHERE areaCode = ?";
            db.execSQL(strSQL, new String[] { String.format(Locale.US, "%010d", i), myWatchListData.get(i).getAreaCode() });
        }

    }

    /**
     * desc:To convert struct of data from BankInfo to BranchDistrictVO.
     *
     * @param bankInfos
     * @return
     */
    private List<BranchDistrictVO> convertBankInfo(List<BankInfo> bankInfos) {
        // Groups branches by getDistrictKey, and the map is used only to find an existing group.
        // Groups keep the order in which their districts first appear. For example, rows in
        // districts D1, D2, D1 give two groups: D1 with two branches and D2 with one.
        List<BranchDistrictVO> branchDistrictList = new ArrayList<BranchDistrictVO>();
        Map<String, BranchDistrictVO> keyMap = new HashMap<String, BranchDistrictVO>();
        for (BankInfo bankInfo : bankInfos) {
            if (!keyMap.containsKey(bankInfo.getDistrictKey())) {
                BranchDistrictVO branchDistrictVO = new BranchDistrictVO();
                branchDistrictVO.initWithBankInfo(bankInfo);
                // The region type is taken from the first branch seen in each district.
                branchDistrictVO.setRegionType(getRegionType(bankInfo.getParentDistrict()));
                BranchVO branchVO = new BranchVO();
                branchVO.initWithBankInfo(bankInfo);
                branchDistrictVO.add(branchVO);
                keyMap.put(bankInfo.getDistrictKey(), branchDistrictVO);
                branchDistrictList.add(branchDistrictVO);
            } else {
                BranchVO branchVO = new BranchVO();
                branchVO.initWithBankInfo(bankInfo);
                keyMap.get(bankInfo.getDistrictKey()).add(branchVO);
            }
        }
        return branchDistrictList;
    }

    /**
     * Maps the parent district name to a number from 0 to 3. Any other name, including null, also
     * gives 0, the same as "Hong Kong".
     */
    private int getRegionType(String region) {
        int regionType = 0;
        if ("Hong Kong".equals(region)) {
            regionType = 0;
        } else if ("Kowloon".equals(region)) {
            regionType = 1;
        } else if ("New Territories".equals(region)) {
            regionType = 2;
        } else if ("Outside Hong Kong".equals(region)) {
            regionType = 3;
        }
        return regionType;
    }

    /**
     * Used by the three-argument readDataFromDB. Each constant's toString is the SQL ordering
     * expression, and None returns null so that no clause is added.
     */
    public static enum OrderBy {
        None {
            @Override
            public String toString() {
                return null;
            }

        },
        Name_en {
            @Override
            public String toString() {
                return "lower(name_en)";
            }
        },
        Highlighted {
            @Override
            public String toString() {
                return "highlighted";
            }
        },
        Highlighted_Desc {
            @Override
            public String toString() {
                return "highlighted" + " desc";
            }
        },
        Ordering {
            @Override
            public String toString() {
                return "ordering";
            }
        },
        Random {
            @Override
            public String toString() {
                return "random()";
            }
        };
    }

}

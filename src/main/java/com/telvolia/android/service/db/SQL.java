/*
 * Holds the SQL text for the app's SQLite database as string constants: table names, reads of the
 * version, branch, offer, loan and card data, and the create, insert, delete, select and reorder
 * statements for the MyWatchList table. Nothing here runs a query; callers hand these strings to
 * the database and bind a value to each ? in order.
 */
package com.telvolia.android.service.db;

public class SQL {
	// tables
	public static final String[] TABLES = { "district", "mandatory_update", "setting", "version", "special_offer_setting", "credit_card_setting", "sqlite_sequence" };

	/**
	 * Counts the rows in sqlite_master whose type is 'table' and returns the count in a column
	 * named c.
	 */
	public static final String SELECT_ALL_TABLE_COUNT = "select count(*) as c from Sqlite_master where type = 'table'";
	public static final String SELECT_VERSION_NUMBER = "SELECT version_no from version";
	/**
	 * The table is qualified by the schema name wlb, so this works only on a connection that has a
	 * database attached under that name.
	 */
	public static final String SELECT_BRANCH_INFO_LIST = "select * from wlb.bank_info";
	public static final String SELECT_ELECTRONIC_VOUCHER = "SELECT * FROM e_voucher order by order_number";
	public static final String SELECT_SPECIAL_OFFERS = "SELECT * FROM special_offer_setting order by order_number";
	public static final String SELECT_PERSONAL_LOANS = "SELECT * FROM personal_loan order by order_number";
	public static final String SELECT_CREDIT_CARD = "SELECT * FROM credit_card_setting order by order_number";

	/**
	 * The subquery yields a single row of totals, and the cross join appends it to every bank_info
	 * row. In SQLite a comparison gives 1 or 0, so SUM(ATM == 'Y') counts the matching rows; for
	 * example, ATM values Y, N, Y give ATM_NUMBER 2 on all three rows.
	 */
	public static final String SELECT_BRANCH_BANKS = 
			"SELECT * FROM bank_info," +
			"(select SUM(ATM == 'Y') AS ATM_NUMBER, " +
			"SUM(RMB == 'Y') AS RMB_NUMBER, " +
			"SUM(WMC == 'Y') AS WMC_NUMBER, " +
			"SUM(SEC == 'Y') AS SEC_NUMBER, " +
			"SUM(VTM == 'Y') AS VTM_NUMBER, " +
			"SUM(CASH == 'Y') AS CASH_NUMBER, " +
			"SUM(CHEQUE == 'Y') AS CHEUQE_NUMBER " +
			"from bank_info) " +
			"order by branch_code";
	
	/**
	 * Has the same shape as SELECT_BRANCH_BANKS but with only the ATM, RMB, WMC and SEC totals.
	 */
	public static final String SELECT_BRANCH_BANKS_OLD = "SELECT * FROM bank_info," + "(select SUM(ATM == 'Y') AS ATM_NUMBER, "
			+ "SUM(RMB == 'Y') AS RMB_NUMBER, " + "SUM(WMC == 'Y') AS WMC_NUMBER, "
			+ "SUM(SEC == 'Y') AS SEC_NUMBER from bank_info) " + " order by branch_code";

	// my watch list
	public static final String CREATE_MY_WATCH_LIST = "create table if not exists MyWatchList (areaCode "
			+ "varchar primary key, refNum varchar, cnDesc varchar, dateTime varchar, enDesc vachar, grossArea vachar, marketValue vachar, opDate vachar, priceSqFtStr vachar, remarks vachar, saleableArea vachar, scDesc vachar, serverDateTime varchar, seq varchar)";
	/**
	 * The fourteen placeholders map by position onto the fourteen columns in their declared order,
	 * so areaCode binds first and seq binds last.
	 */
	public static final String INSERT_RECORD_TO_MY_WATCH_LIST = "insert into MyWatchList values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
	/**
	 * Holds only a WHERE condition, not a full statement; areaCode is the primary key, so at most
	 * one row matches.
	 */
	public static final String DELETE_RECORD_TO_MY_WATCH_LIST = "areaCode = ? ";
	/**
	 * seq is varchar, so ordering is textual; the writers pad it to ten digits so that it follows
	 * the number.
	 */
	public static final String SELECT_MY_WATCH_LIST = "select * from MyWatchList ORDER BY seq ASC";
	public static final String SELECT_MY_WATCH_LIST_BY_ID = "select * from MyWatchList where areaCode = ?";
	public static final String SELECT_MY_WATCH_LIST_COUNT = "select count(1) from MyWatchList";
	/**
	 * Adds seq to a MyWatchList table that lacks it, and existing rows get NULL there; SQLite
	 * rejects this if the column already exists.
	 */
	public static final String ADD_COLUMN_SEQ = "ALTER TABLE MyWatchList ADD seq VARCHAR";
	/**
	 * The new seq binds first and the areaCode of the target row second.
	 */
	public static final String UPDATE_MY_WATCH_LIST_SEQ = "UPDATE MyWatchList SET seq = ? WHERE areaCode = ?";
	
}

/*
 * Holds one valuation record. Its attributes come from XML attributes of the current element
 * through the XmlMapping annotations, from a database row through initWithCursor, or from the
 * setters. addRecordToDatabase writes the same values back as one MyWatchList row. initWithCursor
 * and addRecordToDatabase both cover the same thirteen data fields plus a sequence, so adding a
 * column means changing both together. getDescription leaves the choice among the three
 * description strings to BaseAPI.
 */
package com.telvolia.android.pojo.api;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.common.tools.xml.XmlMapping;
import com.telvolia.android.util.SQLiteUtil;

import java.util.Locale;

public class ValuationVO extends BaseAPI
{
	private static final long serialVersionUID = -3705994070171623424L;

	@XmlMapping(attributeName = "cnDesc", tagPath = ".")
	private String cnDesc;
	/**
	 * This field has no XmlMapping. The XML attribute named dateTime fills serverDateTime instead,
	 * so this field is set only from a cursor or through setDateTime.
	 */
	private String dateTime;

	@XmlMapping(attributeName = "enDesc", tagPath = ".")
	private String enDesc;

	@XmlMapping(attributeName = "grossArea", tagPath = ".")
	private String grossArea;
	@XmlMapping(attributeName = "marketValue", tagPath = ".")
	private String marketValue;
	@XmlMapping(attributeName = "opDate", tagPath = ".")
	private String opDate;
	@XmlMapping(attributeName = "priceSqFtStr", tagPath = ".")
	private String priceSqFtStr;
	@XmlMapping(attributeName = "refNum", tagPath = ".")
	private String refNum;
	@XmlMapping(attributeName = "remarks", tagPath = ".")
	private String remarks;
	@XmlMapping(attributeName = "saleableArea", tagPath = ".")
	private String saleableArea;
	@XmlMapping(attributeName = "scDesc", tagPath = ".")
	private String scDesc;

	/**
	 * areaCode and seq are not mapped from XML. They get values only from a cursor or from their
	 * setters.
	 */
	private String areaCode;
	private String seq;

	/**
	 * Each field is read from the column whose name equals the field name, via the BaseAPI helper,
	 * and serverDateTime is included. Renaming a field here without renaming its column would
	 * leave that value unread.
	 */
	public void initWithCursor(Cursor cursor) {

		this.cnDesc = super.getStringByColumnName(cursor, "cnDesc");
		this.dateTime = super.getStringByColumnName(cursor, "dateTime");
		this.enDesc = super.getStringByColumnName(cursor, "enDesc");
		this.grossArea = super.getStringByColumnName(cursor, "grossArea");
		this.marketValue = super.getStringByColumnName(cursor, "marketValue");
		this.opDate = super.getStringByColumnName(cursor, "opDate");
		this.priceSqFtStr = super.getStringByColumnName(cursor, "priceSqFtStr");
		this.refNum = super.getStringByColumnName(cursor, "refNum");
		this.remarks = super.getStringByColumnName(cursor, "remarks");
		this.saleableArea = super.getStringByColumnName(cursor, "saleableArea");
		this.scDesc = super.getStringByColumnName(cursor, "scDesc");
		this.areaCode = super.getStringByColumnName(cursor, "areaCode");
		this.seq = super.getStringByColumnName(cursor, "seq");
		this.serverDateTime = super.getStringByColumnName(cursor, "serverDateTime");
	}

	/**
	 * Does nothing when the watch-list database is unavailable. An insert failure is printed and
	 * swallowed, so the caller gets no signal either way. The stored sequence is one more than the
	 * argument as a number (1 when it is null), not this object's seq field, padded to ten digits
	 * so that the textual order of the varchar column follows the number.
	 */
	public void addRecordToDatabase(String seq) {

		SQLiteDatabase db = SQLiteUtil.getInstance().getMyWatchListDataBase();
		if (db != null) {
			try {
				// The insert names no columns, so SQL binds these values in the table's column
				// order. That puts areaCode first, refNum second and the sequence last. Example: a
				// seq of " 41" is trimmed, parsed to 41, incremented to 42 and stored as
				// "0000000042". A non-numeric seq throws NumberFormatException, which the catch
				// below swallows, so no row is written.
				String value[] =
				    { this.areaCode, this.refNum, this.cnDesc, this.dateTime, this.enDesc, this.grossArea,
				        this.marketValue, this.opDate, this.priceSqFtStr, this.remarks, this.saleableArea, this.scDesc,
				        this.serverDateTime, String.format(Locale.US, "%010d", seq == null ? 1 : Integer.parseInt(seq.trim()) + 1) };
				db.execSQL("insert into MyWatchList values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", value);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void setCnDesc(String cnDesc) {
		this.cnDesc = cnDesc;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public void setEnDesc(String enDesc) {
		this.enDesc = enDesc;
	}

	public void setGrossArea(String grossArea) {
		this.grossArea = grossArea;
	}

	public void setMarketValue(String marketValue) {
		this.marketValue = marketValue;
	}

	public void setOpDate(String opDate) {
		this.opDate = opDate;
	}

	public void setPriceSqFtStr(String priceSqFtStr) {
		this.priceSqFtStr = priceSqFtStr;
	}

	public void setRefNum(String refNum) {
		this.refNum = refNum;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public void setSaleableArea(String saleableArea) {
		this.saleableArea = saleableArea;
	}

	public void setScDesc(String scDesc) {
		this.scDesc = scDesc;
	}

	public String getDateTime() {
		return dateTime;
	}

	public String getGrossArea() {
		return grossArea;
	}

	public String getMarketValue() {
		return marketValue;
	}

	public String getOpDate() {
		return opDate;
	}

	public String getRemarks() {
		return remarks;
	}

	public String getSaleableArea() {
		return saleableArea;
	}

	/**
	 * Returns the priceSqFtStr text exactly as received, with no numeric formatting.
	 */
	public String getPricePerSqFt() {
		return priceSqFtStr;
	}

	public String getReferenceNo() {
		return refNum;
	}

	/**
	 * Passes enDesc, cnDesc and scDesc in that order to BaseAPI.getStringInLanguage, which returns
	 * one of them.
	 */
	public String getDescription() {
		return super.getStringInLanguage(this.enDesc, this.cnDesc, this.scDesc);
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getAreaCode() {
		return areaCode;
	}

	/**
	 * This field is filled from the XML attribute named dateTime, not from the dateTime field. It
	 * is also read by initWithCursor and stored as the thirteenth insert value.
	 */
	@XmlMapping(attributeName = "dateTime", tagPath = ".")
	private String serverDateTime;

	public void setServerDateTime(String serverDateTime) {
		this.serverDateTime = serverDateTime;
	}

	public String getServerDateTime() {
		return serverDateTime;
	}

	/**
	 * The seq field is set only from a cursor or here. addRecordToDatabase ignores it and uses its
	 * own argument.
	 */
	public String getSeq() {
		return seq;
	}

	public void setSeq(String seq) {
		this.seq = seq;
	}
}

/*
 * Holds one electronic voucher row read from a database cursor by column name: a code, three title
 * variants, an icon URL and a web URL, with plain getters and setters. Unlike the other value
 * objects here, it exposes each title variant separately instead of choosing one by language.
 */
package com.telvolia.android.pojo.data;

import android.database.Cursor;

import com.telvolia.android.pojo.VO;

public class ElectronicVoucherInfo extends VO{
	private static final long serialVersionUID = -5230944085090955771L;
	
	private String mCode;

	private String mTitle_en;
	
	private String mTitle_tc;
	
	private String mTitle_sc;
	
	private String mIcon_url;
	
	private String mWeb_url;
	
	/**
	 * Reads each field by exact column name. There is no null check here, so a null cursor is
	 * passed straight to getStringByColumnName, and a renamed query column must be renamed here as
	 * well.
	 */
	public void initWithCursor( Cursor cursor){
		mCode = super.getStringByColumnName(cursor, "code");
		mTitle_en = super.getStringByColumnName(cursor, "title_en");
		mTitle_tc = super.getStringByColumnName(cursor, "title_tc");
		mTitle_sc = super.getStringByColumnName(cursor, "title_sc");
		mIcon_url = super.getStringByColumnName(cursor, "icon_url");
		mWeb_url = super.getStringByColumnName(cursor, "web_url");
	}

	public String getWebUrl() {
		return mWeb_url;
	}

	public void setWebUrl(String web_url) {
		this.mWeb_url = web_url;
	}

	public String getmCode() {
		return mCode;
	}

	public void setmCode(String code) {
		this.mCode = code;
	}

	public String getmTitle_en() {
		return mTitle_en;
	}

	public void setmTitle_en(String title_en) {
		this.mTitle_en = title_en;
	}

	public String getmTitle_tc() {
		return mTitle_tc;
	}

	public void setmTitle_tc(String title_tc) {
		this.mTitle_tc = title_tc;
	}

	public String getmTitle_sc() {
		return mTitle_sc;
	}

	public void setmTitle_sc(String title_sc) {
		this.mTitle_sc = title_sc;
	}

	public String getIconUrl() {
		return mIcon_url;
	}

	public void setIconUrl(String url) {
		mIcon_url = url;
	}
	
	
}

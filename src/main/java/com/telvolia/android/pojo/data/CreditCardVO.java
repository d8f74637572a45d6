/*
 * Extends the shared view-pager item with product links and application-form links in En, Tc and
 * Sc variants, read from a database cursor row. Each link is exposed as the single string for the
 * current language.
 */
package com.telvolia.android.pojo.data;

import android.database.Cursor;

import com.telvolia.android.pojo.ViewPagerItem;

public class CreditCardVO extends ViewPagerItem{
	
	private static final long serialVersionUID = 4803018250880144697L;
	
	private String link_en;
	
	private String link_tc;
	
	private String link_sc;
	
	protected String form_link_en;
	
	protected String form_link_tc;

	protected String form_link_sc;
	
	/**
	 * The parent reads its common columns first; then the six link columns are read by exact name.
	 */
	@Override
	public void initWithCursor(Cursor cursor) {
		super.initWithCursor(cursor);
		link_en = super.getStringByColumnName(cursor, "link_en");
		link_tc = super.getStringByColumnName(cursor, "link_tc");
		link_sc = super.getStringByColumnName(cursor, "link_sc");
		form_link_en = super.getStringByColumnName(cursor, "form_link_en");
		form_link_sc = super.getStringByColumnName(cursor, "form_link_sc");
		form_link_tc  = super.getStringByColumnName(cursor, "form_link_tc");
	} 
	
	@Override
    public String getModuleName(){
    	return "CreditCard";
    }
	
	/**
	 * Passes the En, Tc and Sc variants in that order to the inherited chooser; getFormLink does
	 * the same for the form links.
	 */
	public String getLink(){
		 return super.getStringInLanguage(link_en, link_tc, link_sc);
	}
	
	public String getFormLink(){
		return super.getStringInLanguage(form_link_en, form_link_tc,form_link_sc);
	}

}

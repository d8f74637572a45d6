/*
 * Unit element whose code attribute is read through XmlMapping. getClearZero returns that code
 * without its leading zeros.
 */
package com.telvolia.android.pojo.api;

import com.common.tools.xml.XmlMapping;

public class Unit {
	@XmlMapping(tagPath=".", attributeName="code")
	private String code;
	
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	
	
	/**
	 * Strips up to three leading zeros, so "007" gives "7". The code must be non-null here.
	 */
	public String getClearZero() {
		String value = getCode();
		String afterString = value;
		if (value.startsWith("000")) {
			afterString = value.substring(3);
		} else if (value.startsWith("00")) {
			afterString = value.substring(2);
		} else if (value.startsWith("0")) {
        	afterString = value.substring(1);
        }		
		return afterString;
	}
	
}

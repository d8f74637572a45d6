/*
 * Floor element read through XmlMapping: its code attribute plus the nested unit elements,
 * collected as Unit objects.
 */
package com.telvolia.android.pojo.api;

import com.common.tools.xml.XmlMapping;

import java.util.List;

public class Floor {
	@XmlMapping(tagPath=".",attributeName="code")
	private String code;
	@XmlMapping(tagPath="unit", type=XmlMapping.TYPE_COLLECTION, genericType="com.telvolia.android.pojo.api.Unit" )
	private List<Unit> unitList;

	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public List<Unit> getUnitList() {
		return unitList;
	}
	public void setUnitList(List<Unit> unitList) {
		this.unitList = unitList;
	}
	/**
	 * Strips at most three leading zeros, so "0012" gives "12" and "0000" gives "0". The code must
	 * be non-null here.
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

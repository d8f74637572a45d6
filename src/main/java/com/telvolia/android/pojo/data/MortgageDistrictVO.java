/*
 * Holds one mortgage district entry from a plist dictionary: a key plus En, Tc and Sc labels
 * stored under enString, tcString and scString. getDistrict returns the label for the current
 * language.
 */
package com.telvolia.android.pojo.data;

import com.dd.plist.NSDictionary;
import com.telvolia.android.pojo.VO;

public class MortgageDistrictVO extends VO {
	
	private static final long serialVersionUID = 7918254951578538729L;
	
	private String key;
	private String districtEn;
	private String districtTc;
	private String districtSc;
	
	/**
	 * A null dictionary leaves all four fields unchanged.
	 */
	public void initWithNSDictionary(NSDictionary rawData){
		if( rawData != null ){
			key = super.getStringByKeyNameFromDictionary(rawData, "key");
			districtEn = super.getStringByKeyNameFromDictionary(rawData, "enString");
			districtTc = super.getStringByKeyNameFromDictionary(rawData, "tcString");
			districtSc = super.getStringByKeyNameFromDictionary(rawData, "scString");
		}
	}
	
	public String getDistrict(){
		return super.getStringInLanguage(districtEn, districtTc, districtSc);
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
	
	
}

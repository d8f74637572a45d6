/*
 * Holds one service hotline entry read from a plist dictionary. It has a name in En, Tc and Sc
 * variants, a service type, and up to two phone numbers, each with its own display form.
 * getNumberName returns the name for the current language.
 */
package com.telvolia.android.pojo.data;

import com.dd.plist.NSDictionary;
import com.telvolia.android.pojo.VO;

public class ServiceHotlineVO extends VO {

	private static final long serialVersionUID = -5627164836563941156L;
	
	private String numberNameEn;
	private String numberNameTc;
	private String numberNameSc;
	private String servicesType;
	/**
	 * Each number has its own display string from the dictionary; nothing here derives one from
	 * the other.
	 */
	private String phoneNum;
	private String displayPhoneNum;
	private String phoneNum2;
	private String displayPhoneNum2;
	
	/**
	 * A null dictionary leaves every field unchanged. The type is read from "ServicesType" with a
	 * capital S, unlike the other keys, so the plist must match that spelling.
	 */
	public void initWithNSDictionary(NSDictionary nDictionary) {
		if( nDictionary == null)	return;
		
		numberNameEn = super.getStringByKeyNameFromDictionary(nDictionary, "numberNameEn");
		numberNameTc = super.getStringByKeyNameFromDictionary(nDictionary, "numberNameTc");
		numberNameSc = super.getStringByKeyNameFromDictionary(nDictionary, "numberNameSc");
		servicesType = super.getStringByKeyNameFromDictionary(nDictionary, "ServicesType");
		phoneNum = super.getStringByKeyNameFromDictionary(nDictionary, "phoneNumber");
		displayPhoneNum = super.getStringByKeyNameFromDictionary(nDictionary, "displayPhoneNumber");
		phoneNum2 = super.getStringByKeyNameFromDictionary(nDictionary, "phoneNumber2");
		displayPhoneNum2 = super.getStringByKeyNameFromDictionary(nDictionary, "displayPhoneNumber2");
	}

	public String getNumberName() {
		return super.getStringInLanguage(numberNameEn, numberNameTc, numberNameSc);
	}

	public String getServicesType() {
		return servicesType;
	}

	public void setServicesType(String servicesType) {
		this.servicesType = servicesType;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getDisplayPhoneNum() {
		return displayPhoneNum;
	}

	public void setDisplayPhoneNum(String displayPhoneNum) {
		this.displayPhoneNum = displayPhoneNum;
	}

	/**
	 * The second number and its display form have getters but no setters, so only
	 * initWithNSDictionary can fill them.
	 */
	public String getPhoneNum2() {
		return phoneNum2;
	}

	public String getDisplayPhoneNum2() {
		return displayPhoneNum2;
	}
	
	
	

}

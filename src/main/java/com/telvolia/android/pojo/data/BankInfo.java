/*
 * Carries one bank branch's details, all kept as strings: names, addresses and district names in
 * three languages, coordinates, phone numbers, service flags and per-service counts. An instance
 * is built either through the long positional constructor or through the no-argument constructor
 * followed by initWithCursor, which copies each value from a named database column. The getters
 * and setters pass each field through unchanged. BranchDistrictVO.initWithBankInfo reads the
 * district key and names from here to label a district group.
 */
package com.telvolia.android.pojo.data;

import android.database.Cursor;

import com.telvolia.android.pojo.VO;

import java.io.Serializable;

/**
 * The class implements Serializable directly with a fixed serialVersionUID. Changing the fields
 * changes the serialized form while the id stays the same.
 */
public class BankInfo extends VO implements Serializable
{
	private static final long serialVersionUID = -5673522238979619920L;
	/**
	 * Every value is a string, including latitude, longitude and the counts. Callers have to
	 * convert them where they need numbers.
	 */
	private String branchCode;
	private String nameTc;
	private String nameSc;
	private String nameEn;
	private String addressTc;
	private String addressSc;
	private String addressEn;
	private String latitude;
	private String longitude;
	private String phoneNumber;
	private String displayPhoneNumber;
	/**
	 * atm, rmb, wmc and sec start as null. The vtm, cash and cheque flags below start as "N"
	 * instead.
	 */
	private String atm;
	private String rmb;
	private String wmc;
	private String sec;
	private String districtNameTc;
	private String districtNameSc;
	private String districtNameEn;
	private String districtKey;
	private String parentDistrict;

	/**
	 * The "N" flags here and the "0" counts below only last on objects made by the no-argument
	 * constructor and not yet filled by initWithCursor. The full constructor and initWithCursor
	 * both overwrite them with whatever they are given, null included.
	 */
	private String vtm = "N";
	private String atmCash = "N";
	private String atmCheque = "N";

	/**
	 * Each count defaults to the string "0", and nothing checks that a later value is numeric.
	 */
	private String atmNumber = "0";
	private String rmbNumber = "0";
	private String wmcNumber = "0";
	private String secNumber = "0";
	private String vtmNumber = "0";
	private String cashNumber = "0";
	private String chequeNumber = "0";

	public BankInfo() {

	}

	/**
	 * Every parameter is a positional string, so argument order is easy to get wrong. vtm, atmCash
	 * and atmCheque sit between atm and rmb. The counts come last in the order rmb, atm, wmc, sec,
	 * cash, vtm, cheque, which differs from the field order. Example: passing the ATM count in the
	 * rmbNumber slot still compiles and swaps the two counts.
	 */
	public BankInfo(String branchCode, String nameTc, String nameSc, String nameEn, String addressTc, String addressSc,
	    String addressEn, String latitude, String longitude, String phoneNumber, String displayPhoneNumber, String atm,
	    String vtm, String atmCash, String atmCheque, String rmb, String wmc, String sec, String districtNameTc,
	    String districtNameSc, String districtNameEn, String districtKey, String parentDistrict, String rmbNumber,
	    String atmNumber, String wmcNumber, String secNumber, String cashNumber, String vtmNumber, String chequeNumber)
	{
		this.branchCode = branchCode;
		this.nameTc = nameTc;
		this.nameSc = nameSc;
		this.nameEn = nameEn;
		this.addressTc = addressTc;
		this.addressSc = addressSc;
		this.addressEn = addressEn;
		this.latitude = latitude;
		this.longitude = longitude;
		this.phoneNumber = phoneNumber;
		this.displayPhoneNumber = displayPhoneNumber;
		this.atm = atm;
		this.vtm = vtm;
		this.atmCash = atmCash;
		this.atmCheque = atmCheque;
		this.rmb = rmb;
		this.wmc = wmc;
		this.sec = sec;
		this.districtNameTc = districtNameTc;
		this.districtNameSc = districtNameSc;
		this.districtNameEn = districtNameEn;
		this.districtKey = districtKey;
		this.parentDistrict = parentDistrict;
		this.atmNumber = atmNumber;
		this.vtmNumber = vtmNumber;
		this.cashNumber = cashNumber;
		this.chequeNumber = chequeNumber;
		this.secNumber = secNumber;
		this.wmcNumber = wmcNumber;
		this.rmbNumber = rmbNumber;
	}

	/**
	 * Reads every field from the cursor's current row, using the column named in each call. Names,
	 * addresses, district fields and flags use lower-case snake-case columns, and the counts use
	 * upper-case ones. atmCash comes from the column cash, atmCheque from cheque, and chequeNumber
	 * from CHEUQE_NUMBER as spelled here. A column renamed on either side stops matching.
	 */
	public void initWithCursor(Cursor cursor) {

		this.branchCode = super.getStringByColumnName(cursor, "branch_code");
		this.nameTc = super.getStringByColumnName(cursor, "name_tc");
		this.nameSc = super.getStringByColumnName(cursor, "name_sc");
		this.nameEn = super.getStringByColumnName(cursor, "name_en");
		this.addressTc = super.getStringByColumnName(cursor, "address_tc");
		this.addressSc = super.getStringByColumnName(cursor, "address_sc");
		this.addressEn = super.getStringByColumnName(cursor, "address_en");
		this.latitude = super.getStringByColumnName(cursor, "latitude");
		this.longitude = super.getStringByColumnName(cursor, "longitude");
		this.phoneNumber = super.getStringByColumnName(cursor, "phone_number");
		this.displayPhoneNumber = super.getStringByColumnName(cursor, "display_phone_number");
		this.atm = super.getStringByColumnName(cursor, "atm");
		this.rmb = super.getStringByColumnName(cursor, "rmb");
		this.wmc = super.getStringByColumnName(cursor, "wmc");
		this.sec = super.getStringByColumnName(cursor, "sec");
		this.districtNameTc = super.getStringByColumnName(cursor, "district_name_tc");
		this.districtNameSc = super.getStringByColumnName(cursor, "district_name_sc");
		this.districtNameEn = super.getStringByColumnName(cursor, "district_name_en");
		this.districtKey = super.getStringByColumnName(cursor, "district_key");
		this.parentDistrict = super.getStringByColumnName(cursor, "parent_district");
		this.atmNumber = super.getStringByColumnName(cursor, "ATM_NUMBER");
		this.secNumber = super.getStringByColumnName(cursor, "SEC_NUMBER");
		this.wmcNumber = super.getStringByColumnName(cursor, "WMC_NUMBER");
		this.rmbNumber = super.getStringByColumnName(cursor, "RMB_NUMBER");
		this.vtm = super.getStringByColumnName(cursor, "vtm");
		this.atmCash = super.getStringByColumnName(cursor, "cash");
		this.atmCheque = super.getStringByColumnName(cursor, "cheque");
		this.vtmNumber = super.getStringByColumnName(cursor, "VTM_NUMBER");
		this.cashNumber = super.getStringByColumnName(cursor, "CASH_NUMBER");
		this.chequeNumber = super.getStringByColumnName(cursor, "CHEUQE_NUMBER");

	}

	public String getBranchCode() {
		return branchCode;
	}

	public void setBranchCode(String branchCode) {
		this.branchCode = branchCode;
	}

	public String getNameTc() {
		return nameTc;
	}

	public void setNameTc(String nameTc) {
		this.nameTc = nameTc;
	}

	public String getNameSc() {
		return nameSc;
	}

	public void setNameSc(String nameSc) {
		this.nameSc = nameSc;
	}

	public String getNameEn() {
		return nameEn;
	}

	public void setNameEn(String nameEn) {
		this.nameEn = nameEn;
	}

	public String getAddressTc() {
		return addressTc;
	}

	public void setAddressTc(String addressTc) {
		this.addressTc = addressTc;
	}

	public String getAddressSc() {
		return addressSc;
	}

	public void setAddressSc(String addressSc) {
		this.addressSc = addressSc;
	}

	public String getAddressEn() {
		return addressEn;
	}

	public void setAddressEn(String addressEn) {
		this.addressEn = addressEn;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getDisplayPhoneNumber() {
		return displayPhoneNumber;
	}

	public void setDisplayPhoneNumber(String displayPhoneNumber) {
		this.displayPhoneNumber = displayPhoneNumber;
	}

	/**
	 * The flag getters return the stored string with no conversion to a boolean. getAtm can return
	 * null on an object never filled, because atm has no default.
	 */
	public String getAtm() {
		return atm;
	}

	public void setAtm(String atm) {
		this.atm = atm;
	}

	public String getRmb() {
		return rmb;
	}

	public void setRmb(String rmb) {
		this.rmb = rmb;
	}

	public String getWmc() {
		return wmc;
	}

	public void setWmc(String wmc) {
		this.wmc = wmc;
	}

	public String getSec() {
		return sec;
	}

	public void setSec(String sec) {
		this.sec = sec;
	}

	public String getDistrictNameTc() {
		return districtNameTc;
	}

	public void setDistrictNameTc(String districtNameTc) {
		this.districtNameTc = districtNameTc;
	}

	public String getDistrictNameSc() {
		return districtNameSc;
	}

	public void setDistrictNameSc(String districtNameSc) {
		this.districtNameSc = districtNameSc;
	}

	public String getDistrictNameEn() {
		return districtNameEn;
	}

	public void setDistrictNameEn(String districtNameEn) {
		this.districtNameEn = districtNameEn;
	}

	public String getDistrictKey() {
		return districtKey;
	}

	public void setDistrictKey(String districtKey) {
		this.districtKey = districtKey;
	}

	public String getParentDistrict() {
		return parentDistrict;
	}

	public void setParentDistrict(String parentDistrict) {
		this.parentDistrict = parentDistrict;
	}

	/**
	 * getVtm, getAtmCash and getAtmCheque return "N" until a constructor argument, a cursor value
	 * or a setter replaces it.
	 */
	public String getVtm() {
		return vtm;
	}

	public void setVtm(String vtm) {
		this.vtm = vtm;
	}

	public String getAtmCash() {
		return atmCash;
	}

	public void setAtmCash(String atmCash) {
		this.atmCash = atmCash;
	}

	public String getAtmCheque() {
		return atmCheque;
	}

	public void setAtmCheque(String atmCheque) {
		this.atmCheque = atmCheque;
	}

	/**
	 * The string lists identity, address, location, flag and district fields but none of the seven
	 * counts. Two branches that differ only in their counts print the same.
	 */
	@Override
	public String toString() {
		return "BankInfo [branchCode=" + branchCode + ", nameTc=" + nameTc + ", nameSc=" + nameSc + ", nameEn=" + nameEn
		    + ", addressTc=" + addressTc + ", addressSc=" + addressSc + ", addressEn=" + addressEn + ", latitude="
		    + latitude + ", longitude=" + longitude + ", phoneNumber=" + phoneNumber + ", displayPhoneNumber="
		    + displayPhoneNumber + ", atm=" + atm + ", vtm=" + vtm + ", atm_cash=" + atmCash + ", atm_cheque="
		    + atmCheque + ", rmb=" + rmb + ", wmc=" + wmc + ", sec=" + sec + ", districtNameTc=" + districtNameTc
		    + ", districtNameSc=" + districtNameSc + ", districtNameEn=" + districtNameEn + ", districtKey=" + districtKey
		    + ", parentDistrict=" + parentDistrict + "]";
	}

	/**
	 * Counts are returned as stored strings. They default to "0", and setters accept any text.
	 */
	public String getAtmNumber() {
		return atmNumber;
	}

	public void setAtmNumber(String atmNumber) {
		this.atmNumber = atmNumber;
	}

	public String getRmbNumber() {
		return rmbNumber;
	}

	public void setRmbNumber(String rmbNumber) {
		this.rmbNumber = rmbNumber;
	}

	public String getWmcNumber() {
		return wmcNumber;
	}

	public void setWmcNumber(String wmcNumber) {
		this.wmcNumber = wmcNumber;
	}

	public String getSecNumber() {
		return secNumber;
	}

	public void setSecNumber(String secNumber) {
		this.secNumber = secNumber;
	}

	public String getVtmNumber() {
		return vtmNumber;
	}

	public void setVtmNumber(String vtmNumber) {
		this.vtmNumber = vtmNumber;
	}

	public String getCashNumber() {
		return cashNumber;
	}

	public void setCashNumber(String cashNumber) {
		this.cashNumber = cashNumber;
	}

	/**
	 * Returns the value read from the CHEUQE_NUMBER column, or the last constructor argument, or
	 * the value given to setChequeNumber.
	 */
	public String getChequeNumber() {
		return chequeNumber;
	}

	public void setChequeNumber(String chequeNumber) {
		this.chequeNumber = chequeNumber;
	}
}

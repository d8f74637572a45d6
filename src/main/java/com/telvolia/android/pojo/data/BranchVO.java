/*
 * Holds one branch's location, names, addresses, phone numbers and service flags and counts,
 * filled either from a plist dictionary or from a BankInfo record, and serves it as a map overlay
 * point and as a filter candidate. The init methods copy raw strings and convert them with
 * inherited VO helpers. getBranchName and getAddress later pick the language variant, and
 * getLatitudeE6 and getLongitudeE6 turn the stored degrees into integers for the overlay.
 * isFilterVO decides whether the branch passes the current district and service-type selection.
 * The two init paths fill different sets of fields, so which one ran determines what the getters
 * report.
 */
package com.telvolia.android.pojo.data;

import com.dd.plist.NSDictionary;
import com.telvolia.android.pojo.VO;

import lib.gt.map.IOverlayData;

public class BranchVO extends VO implements IOverlayData{
	
	private static final long serialVersionUID = 5343234699028064531L;
	
	/**
	 * Indexed by isFilterVO's districtIndex. Entry 0 is never compared, because index 0 means no
	 * district filter. The other entries must equal the trimmed district text exactly, including
	 * case.
	 */
	static final String FILTER_DISTRICT[]={"All","Hong Kong","Kowloon","New Territories","Outside Hong Kong"};
	/**
	 * Copied as given; nothing here checks it, and equals does not use it.
	 */
	private String branchCode;
	// branch name
	private String branchNameTc;
	
	private String branchNameSc;
	
	private String branchNameEn;
	// address
	private String addressTc;
	
	private String addressSc;
	
	private String addressEn;
	
	// branch location (longitude)
	private double longitude;
	// branch location (latitude)
	private double latitude;
	
	/**
	 * atm, sun, sec and rmb are set by both init methods, while atmCash, atmCheque and vtm are set
	 * only from BankInfo and stay false after the dictionary path.
	 */
	private boolean atm;
	
	private boolean atmCash;
	
	private boolean atmCheque;
	
	/**
	 * All seven counts are set only by initWithBankInfo; after initWithNSDictionary they stay 0
	 * unless a setter is called.
	 */
	private int atmNumber;
	private int cashNumber;
	private int chequeNumber;
	private int rmbNumber;
	private int secNumber;
	private int wmcNumber;
	private int vtmNumber;
	
	private boolean vtm;
	
	// filled from the "WMC" flag
	private boolean sun;
	
	private boolean sec;
	
	private boolean rmb;
	
	private String phoneNumber;
	
	private String displayPhoneNumber;
	
	private String phoneNumber2;
	
	private String displayPhoneNumber2;
	
	// district of branch
	private String district;
	
	/**
	 * Filled from the dictionary's "key" entry, or from BankInfo's district key.
	 */
	private String key;
	
	/**
	 * Reads each field by its plist key name, and a null dictionary leaves the object untouched.
	 * Coordinates and flags arrive as strings and go through the inherited doubleOfString and
	 * booleanOfString converters. The cash and cheque flags, the VTM flag and all counts are not
	 * read here.
	 */
	public void initWithNSDictionary( NSDictionary nDictionary){
		if( nDictionary == null)	return;
		
		branchCode = super.getStringByKeyNameFromDictionary(nDictionary, "branchCode");
		branchNameTc = super.getStringByKeyNameFromDictionary(nDictionary, "branchNameTc");
		branchNameSc = super.getStringByKeyNameFromDictionary(nDictionary, "branchNameSc");
		branchNameEn = super.getStringByKeyNameFromDictionary(nDictionary, "branchNameEn");
		addressTc = super.getStringByKeyNameFromDictionary( nDictionary, "addressTc");
		addressSc = super.getStringByKeyNameFromDictionary( nDictionary, "addressSc");
		addressEn = super.getStringByKeyNameFromDictionary( nDictionary, "addressEn");
		longitude = super.doubleOfString( super.getStringByKeyNameFromDictionary(nDictionary, "longitude") );
		latitude = super.doubleOfString( super.getStringByKeyNameFromDictionary(nDictionary, "latitude") );
		atm = super.booleanOfString( super.getStringByKeyNameFromDictionary(nDictionary, "ATM") );
		sun = super.booleanOfString( super.getStringByKeyNameFromDictionary(nDictionary, "WMC") );
		sec = super.booleanOfString( super.getStringByKeyNameFromDictionary(nDictionary, "SEC"));
		rmb = super.booleanOfString( super.getStringByKeyNameFromDictionary(nDictionary, "RMB"));
		phoneNumber = super.getStringByKeyNameFromDictionary(nDictionary, "phoneNumber");
		displayPhoneNumber = super.getStringByKeyNameFromDictionary(nDictionary, "displayPhoneNumber");
		district = super.getStringByKeyNameFromDictionary(nDictionary, "district");
		key = super.getStringByKeyNameFromDictionary(nDictionary, "key");
		phoneNumber2 = super.getStringByKeyNameFromDictionary(nDictionary, "phoneNumber2");
		displayPhoneNumber2 = super.getStringByKeyNameFromDictionary(nDictionary, "displayPhoneNumber2");
	}

	/**
	 * Copies a BankInfo record field by field, and a null argument leaves the object untouched.
	 * district takes the parent district and key takes the district key, so filtering by district
	 * uses the parent level.
	 */
	public void initWithBankInfo( BankInfo bankInfo){
		if(bankInfo == null)	return;
		
		branchCode = bankInfo.getBranchCode();
		
		branchNameTc = bankInfo.getNameTc();
		
		branchNameSc = bankInfo.getNameSc();
		
		branchNameEn = bankInfo.getNameEn();
		
		addressTc = bankInfo.getAddressTc();
		
		addressSc = bankInfo.getAddressSc();
		
		addressEn = bankInfo.getAddressEn();
		
		longitude = super.doubleOfString( bankInfo.getLongitude() );
		
		latitude = super.doubleOfString( bankInfo.getLatitude() );
		
		atm = super.booleanOfString(bankInfo.getAtm());
		
		atmCash = super.booleanOfString(bankInfo.getAtmCash());
		
		atmCheque = super.booleanOfString(bankInfo.getAtmCheque());
		
		vtm = super.booleanOfString(bankInfo.getVtm());
		
		sun = super.booleanOfString( bankInfo.getWmc());
		
		sec = super.booleanOfString( bankInfo.getSec());
		
		rmb = super.booleanOfString(bankInfo.getRmb());
		
		phoneNumber = bankInfo.getPhoneNumber();
		
		displayPhoneNumber = bankInfo.getDisplayPhoneNumber();
		
		district = bankInfo.getParentDistrict();
		
		key = bankInfo.getDistrictKey();
		
		// Integer.parseInt throws NumberFormatException on null, empty or non-numeric text, so
		// every count getter in BankInfo must return digits. On a failure the method stops with
		// all earlier fields already assigned and the later counts unchanged, in the order atm,
		// cash, vtm, cheque, rmb, sec, wmc.
		atmNumber = Integer.parseInt(bankInfo.getAtmNumber());
		
		cashNumber = Integer.parseInt(bankInfo.getCashNumber());
		
		vtmNumber = Integer.parseInt(bankInfo.getVtmNumber());
		
		chequeNumber = Integer.parseInt(bankInfo.getChequeNumber());
		
		rmbNumber = Integer.parseInt(bankInfo.getRmbNumber());
		
		secNumber = Integer.parseInt(bankInfo.getSecNumber());
		
		wmcNumber = Integer.parseInt(bankInfo.getWmcNumber());
		
	}

	public String getBranchCode() {
		return branchCode;
	}

	public void setBranchCode(String branchCode) {
		this.branchCode = branchCode;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public boolean isAtm() {
		return atm;
	}

	public void setAtm(boolean atm) {
		this.atm = atm;
	}

	public boolean isSun() {
		return sun;
	}

	public void setSun(boolean sun) {
		this.sun = sun;
	}

	public boolean isSec() {
		return sec;
	}

	public void setSec(boolean sec) {
		this.sec = sec;
	}
	
	public boolean isRmb() {
		return rmb;
	}

	public void setRmb(boolean rmb) {
		this.rmb = rmb;
	}
	
	
	public boolean isVtm() {
		return vtm;
	}

	public void setVtm(boolean vtm) {
		this.vtm = vtm;
	}

	public boolean isAtmCash() {
		return atmCash;
	}

	public void setAtmCash(boolean atmCash) {
		this.atmCash = atmCash;
	}

	public boolean isAtmCheque() {
		return atmCheque;
	}

	public void setAtmCheque(boolean atmCheque) {
		this.atmCheque = atmCheque;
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

	
	public String getPhoneNumber2() {
		return phoneNumber2;
	}

	public void setPhoneNumber2(String phoneNumber2) {
		this.phoneNumber2 = phoneNumber2;
	}

	public String getDisplayPhoneNumber2() {
		return displayPhoneNumber2;
	}

	public void setDisplayPhoneNumber2(String displayPhoneNumber2) {
		this.displayPhoneNumber2 = displayPhoneNumber2;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * Passes the En, Tc and Sc names in that order to the inherited getStringInLanguage, which
	 * picks one; getAddress does the same for the address fields.
	 */
	public String getBranchName(){
		return super.getStringInLanguage(branchNameEn, branchNameTc,branchNameSc);
	}
	
	public String getAddress(){
		return super.getStringInLanguage(addressEn, addressTc,addressSc);
	}
	
	/**
	 * Scales degrees to millionths for the integer overlay interface. The cast truncates toward
	 * zero, so 22.5 becomes 22500000 and any fraction below one millionth is dropped;
	 * getLatitudeE6 works the same way.
	 */
	@Override
	public int getLongitudeE6() {
		return (int)(longitude*1e6);
	}

	@Override
	public int getLatitudeE6() {
		return (int)(latitude*1e6);
	}

	/**
	 * Returns 0 for every branch, whatever its flags.
	 */
	@Override
	public int getOverlayDrawableRes() {
		return 0;
	}
	

	/**
	 * Returns true when the branch passes both filters, and an index of 0 or less switches that
	 * filter off, so isFilterVO(0, 0) is always true. A positive districtIndex beyond the array,
	 * or a null district, rejects the branch. For example, districtIndex 2 accepts a district of "
	 * Kowloon " after trimming but rejects "kowloon".
	 */
	public boolean isFilterVO( int districtIndex, int atmTypeIndex){
		boolean retValue = true;
		//check district
		if( districtIndex > 0){
			if( districtIndex < FILTER_DISTRICT.length && district != null)	{
				retValue = FILTER_DISTRICT[districtIndex].equals(district.trim());
			}else {
				retValue = false;
			}
		}
		//check type
		if( retValue && atmTypeIndex > 0){
			switch (atmTypeIndex) {
			case 1:
				retValue = isAtm();
				break;
			case 2:
				retValue = isSun();
				break;
			case 3:
				retValue = isSec();
				break;
			case 4:
				retValue = isRmb();
				break;
			case 5:
				retValue = isAtmCash();
				break;
			case 6:
				retValue = isAtmCheque();
				break;
			case 7:
				retValue = isVtm();
				break;
			default:
				retValue = false;
				break;
			}
		}
		return retValue;
	}
	
	/**
	 * Compares identity only, so two branches with the same code and coordinates count as
	 * different overlay items.
	 */
	@Override
	public boolean equals(IOverlayData target) {
		return this == target;
	}

	public int getChequeNumber() {
		return chequeNumber;
	}

	public void setChequeNumber(int chequeNumber) {
		this.chequeNumber = chequeNumber;
	}

	public int getCashNumber() {
		return cashNumber;
	}

	public void setCashNumber(int cashNumber) {
		this.cashNumber = cashNumber;
	}

	public int getVtmNumber() {
		return vtmNumber;
	}

	public void setVtmNumber(int vtmNumber) {
		this.vtmNumber = vtmNumber;
	}

	public int getSecNumber() {
		return secNumber;
	}

	public void setSecNumber(int secNumber) {
		this.secNumber = secNumber;
	}

	public int getWmcNumber() {
		return wmcNumber;
	}

	public void setWmcNumber(int wmcNumber) {
		this.wmcNumber = wmcNumber;
	}

	public int getRmbNumber() {
		return rmbNumber;
	}

	public void setRmbNumber(int rmbNumber) {
		this.rmbNumber = rmbNumber;
	}

	public int getAtmNumber() {
		return atmNumber;
	}

	public void setAtmNumber(int atmNumber) {
		this.atmNumber = atmNumber;
	}
	
	
}

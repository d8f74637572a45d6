/*
 * Groups the branches of one district. The object is itself the GroupListItem list of BranchVO and
 * also holds the district key, names in three languages and a region type. It is filled either
 * from a plist dictionary, which also builds each BranchVO, or from a BankInfo, which sets only
 * the key and the names. getGroupName returns the district name in the current language rather
 * than the name given to the constructor.
 */
package com.telvolia.android.pojo.data;

import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSString;
import com.telvolia.android.Constants;

import java.util.List;

import lib.gt.view.GroupListItem;

public class BranchDistrictVO extends GroupListItem<BranchVO>
{
	private static final long serialVersionUID = -2419312549940929910L;

	private String key;
	private String districtEn;
	private String districtTc;
	private String districtSc;

	public BranchDistrictVO(String groupName) {
		super(groupName);
	}

	private int regionType;

	public BranchDistrictVO() {

	}

	/**
	 * Initialize object directly with a NSDictionary
	 *  
	 * @param raw {@link NSDictionary}
	 */
	public void initWithNSDictionary(NSDictionary raw) {

		if (raw == null) {
			return;
		}

		// Clearing first means a repeated call replaces the branches instead of appending
		// duplicates.
		super.clear(); // Clean the list

		// Get every things
		this.key = getStringByKeyNameFromDictionary(raw, "key");
		this.districtEn = getStringByKeyNameFromDictionary(raw, "districtEn");
		this.districtTc = getStringByKeyNameFromDictionary(raw, "districtTc");
		this.districtSc = getStringByKeyNameFromDictionary(raw, "districtSc");

		// Each element of the branches array is cast to NSDictionary and becomes one BranchVO,
		// added in array order.
		NSArray branchesRaw = (NSArray) raw.objectForKey("branches");
		int branchesCount = branchesRaw.count();
		for (int i = 0; i < branchesCount; i++) {
			NSDictionary aBranchRaw = (NSDictionary) branchesRaw.objectAtIndex(i);
			BranchVO aBranch = new BranchVO();
			aBranch.initWithNSDictionary(aBranchRaw);
			super.add(aBranch);
		}

	}

	/**
	 * Leaves the branch list and regionType unchanged, and a null BankInfo changes nothing.
	 */
	public void initWithBankInfo(BankInfo info) {
		if (info != null) {
			this.key = info.getDistrictKey();
			this.districtEn = info.getDistrictNameEn();
			this.districtTc = info.getDistrictNameTc();
			this.districtSc = info.getDistrictNameSc();
		}
	}

	/**
	 * Get district name according to current system language settings
	 * @return district name
	 */
	public String getDistrict() {
		return getStringInLanguage(this.districtEn, this.districtTc, this.districtSc);
	}

	private String getStringByKeyNameFromDictionary(NSDictionary nDictionary, String key) {

		String retValue = ""; // Default return value when error happened is empty string
		try {
			// A missing key or a non-string value throws inside this try, so the method then
			// returns the empty string.
			retValue = (((NSString) nDictionary.objectForKey(key)).toString());

		} catch (Exception e) {
			e.printStackTrace();
		}
		return retValue;
	}

	private String getStringInLanguage(String en, String tc, String sc) {
		String string;
		// Any current language other than English or TranditionalChinese falls back to the
		// simplified name.
		if (Constants.Language.CurrentLanguage == Constants.Language.English) {
			string = en;
		} else if (Constants.Language.CurrentLanguage == Constants.Language.TranditionalChinese) {
			string = tc;
		} else {
			string = sc;
		}
		return string;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * Returns this object itself, so changes to the returned list change the district's branches.
	 */
	public List<BranchVO> getBranches() {
		return this;
	}

	@Override
	public String getGroupName() {
		return getDistrict();
	}

	public void setRegionType(int regionType) {
		this.regionType = regionType;
	}

	public int getRegionType() {
		return this.regionType;
	}

	@Override
	public BranchDistrictVO clone() {
		// Copies the name given to the constructor, not the localized one that getGroupName
		// returns. The new list holds the same BranchVO objects, so edits to a branch show in both
		// copies, while adding or removing does not.
		BranchDistrictVO cloneVO = new BranchDistrictVO(super.getGroupName());
		cloneVO.districtEn = this.districtEn;
		cloneVO.districtSc = this.districtSc;
		cloneVO.districtTc = this.districtTc;
		cloneVO.key = this.key;
		cloneVO.regionType = this.regionType;
		int size = this.size();
		for (int i = 0; i < size; i++) {
			cloneVO.add(super.get(i));
		}
		return cloneVO;
	}
}

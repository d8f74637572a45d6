/*
 * Builds lists of value objects from plist files bundled as raw resources (mortgage districts,
 * insurance, service hotlines) and from branch data read through DBReader. init creates the single
 * instance around the application, whose resources it reads, and getInstance returns it, or null
 * before init has run. Each plist reader opens a raw resource, parses it with PlistParser and
 * turns each dictionary into a value object with initWithNSDictionary. On any exception a reader
 * prints the trace and returns whatever it had collected so far, closing the stream in finally.
 */
package com.telvolia.android.service.local;

import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSString;
import com.telvolia.android.Constants;
import com.telvolia.android.R;
import com.telvolia.android.WingLungBankApplication;
import com.telvolia.android.pojo.data.BranchDistrictVO;
import com.telvolia.android.pojo.data.BranchVO;
import com.telvolia.android.pojo.data.InsuranceVO;
import com.telvolia.android.pojo.data.MortgageDistrictVO;
import com.telvolia.android.pojo.data.ServiceHotlineGroup;
import com.telvolia.android.pojo.data.ServiceHotlineVO;
import com.telvolia.android.service.db.DBReader;
import com.telvolia.android.util.IOUtil;
import com.telvolia.android.util.PlistParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class LocalDataSource {

	private static final String TAG = LocalDataSource.class.getSimpleName();

	/**
	 * Stays null until init runs; later init calls keep the first application.
	 */
	private static LocalDataSource instance = null;

	private WingLungBankApplication mApplication;

	private LocalDataSource(WingLungBankApplication application) {
		this.mApplication = application;
	}

	public static synchronized void init(WingLungBankApplication application) {
		if (instance == null) {
			instance = new LocalDataSource(application);
		}
	}

	public static synchronized LocalDataSource getInstance() {
		return instance;
	}

	/**
	 * Each region selects its own district plist; a null or unmatched region leaves plistRes at 0
	 * and returns an empty list.
	 */
	public List<MortgageDistrictVO> readDistrictsByRegionForMortgage(MortgageRegion region) {
		List<MortgageDistrictVO> districts = new ArrayList<MortgageDistrictVO>();
		
		int plistRes = 0; 
		if (region == MortgageRegion.HongKong) {
			plistRes = R.raw.hk_district;
		} else if (region == MortgageRegion.Kowloon) {
			plistRes = R.raw.kl_district;
		} else if (region == MortgageRegion.NewTerritories) {
			plistRes = R.raw.nt_district;
		} else if (region == MortgageRegion.IsLands) {
			plistRes = R.raw.is_district;
		}
		
		if (plistRes > 0) {
			
			InputStream inputStream = null;
			
			try {
				
				inputStream = mApplication.getResources().openRawResource(plistRes);
				
				NSDictionary nDictionary = PlistParser.parser(inputStream);
				// Reads the array stored under the first key that allKeys returns, so the plist is
				// expected to hold a single top-level entry.
				NSArray nArray = (NSArray) nDictionary.objectForKey(nDictionary.allKeys()[0]);

				int count = nArray.count();
				for (int i = 0; i < count; i++) {

					NSDictionary aDistrictRaw = (NSDictionary) nArray.objectAtIndex(i);

					MortgageDistrictVO aDistrict = new MortgageDistrictVO();
					aDistrict.initWithNSDictionary(aDistrictRaw);

					districts.add(aDistrict);
				}
				
			} catch (Exception e) { 
				
				e.printStackTrace();
				
			} finally {
				
				IOUtil.closeIOStream(inputStream);
			}
				
		}
		
		return districts;
	}

	/**
	 * Tries readBranchBanks first and falls back to readBranchBanksOld when the result is null or
	 * empty. Each BranchDistrictVO goes in through addAll, so it is itself a collection of
	 * BranchVO, and the result is one flat list in district order. When both reads give null, the
	 * result is an empty list, never null.
	 */
	public List<BranchVO> readAllBranches() {

		List<BranchVO> branches = new ArrayList<BranchVO>();
		
		List<BranchDistrictVO> districts = DBReader.getInstance().readBranchBanks();
		
		if (districts == null || districts.size() < 1) {
			districts = DBReader.getInstance().readBranchBanksOld();
		}
		
		if (districts != null) {
			int size = districts.size();
			for (int i = 0; i < size; i++) {
				BranchDistrictVO aDistrict = districts.get(i);
				branches.addAll(aDistrict);
			}

			return branches;
		}

		return branches;
	}
	
	/**
	 * Runs readAllBranches on every call, so each filter reads the database again. Branches keep
	 * their original order, and isFilterVO decides whether each one matches the two indexes.
	 */
	public List<BranchVO> readBranchesByFilter(int districtIndex, int atmTypeIndex) {
		
		List<BranchVO> filterBranches = new ArrayList<BranchVO>();
		
		List<BranchVO> allBranches = readAllBranches();
		int size = allBranches.size();
		for (int i = 0; i < size; i++) {
			BranchVO aBranch = allBranches.get(i);
			if (aBranch.isFilterVO(districtIndex, atmTypeIndex)) {
				filterBranches.add(aBranch);
			}
		}
		
		return filterBranches;
	}

	public List<InsuranceVO> readInsurances() {
		
		List<InsuranceVO> insurances = new ArrayList<InsuranceVO>();
		
		int plistRes;
		// Only the Production version type reads the production insurance plist; every other type
		// reads wlb_insurance.
		if (Constants.VERSION_TYPE == Constants.VersionType.Production) {
			plistRes = R.raw.wlb_insurance_production;
		} else {
			plistRes = R.raw.wlb_insurance;
		}
		
		InputStream inputStream = null;
		
		try {
			
			inputStream = mApplication.getResources().openRawResource(plistRes);

			NSDictionary nDictionary = PlistParser.parser(inputStream);
			NSArray nArray = (NSArray) nDictionary.objectForKey(nDictionary.allKeys()[0]);

			int count = nArray.count();
			for (int i = 0; i < count; i++) {

				NSDictionary aInsuranceRaw = (NSDictionary) nArray.objectAtIndex(i);

				InsuranceVO aInsurance = new InsuranceVO();
				aInsurance.initWithNSDictionary(aInsuranceRaw);

				insurances.add(aInsurance);
			}
			
		} catch (Exception e) {

			e.printStackTrace();

		} finally {

			IOUtil.closeIOStream(inputStream);
		}
		
		return insurances;
	}
	
	/**
	 * Works in two passes. The first creates one empty group per name in ServicesType, in file
	 * order. The second adds each ServicesHotline entry to every group whose type string equals
	 * its getServicesType. For example, with types [A, B], a hotline of type B lands only in the
	 * second group. A hotline whose type matches no group is dropped, and a type name listed twice
	 * gets the hotline in both groups.
	 */
	public List<ServiceHotlineGroup> readServicesHotlines() {
		
		List<ServiceHotlineGroup> serviceHotlineList = new ArrayList<ServiceHotlineGroup>();
		
		InputStream inputStream = null;
		
		try {
			
			inputStream = mApplication.getResources().openRawResource(R.raw.wlb_services_hotline);
			
			NSDictionary nDictionary = PlistParser.parser(inputStream);
			NSArray serviceTypes = (NSArray) nDictionary.objectForKey("ServicesType");
			
			for (int i = 0; i < serviceTypes.count(); i++) {
				
				NSString aType = (NSString) serviceTypes.objectAtIndex(i);
				ServiceHotlineGroup aGroup = new ServiceHotlineGroup(aType.toString());
				
				serviceHotlineList.add(aGroup);
			}
			
			NSArray serviceHotlines = (NSArray) nDictionary.objectForKey("ServicesHotline");
			int hotlinesCount = serviceHotlines.count();
			for (int i = 0; i < hotlinesCount; i++) {
				
				NSDictionary aHotlineRaw = (NSDictionary) serviceHotlines.objectAtIndex(i);
				
				ServiceHotlineVO aHotline = new ServiceHotlineVO();
				aHotline.initWithNSDictionary(aHotlineRaw);
				
				for (int j = 0; j < serviceHotlineList.size(); j++) {
					ServiceHotlineGroup aGroup = serviceHotlineList.get(j);
					if (aGroup.getServiceHotlineType().equals(aHotline.getServicesType())) {
						aGroup.add(aHotline);
					}
				}
			}
			
		} catch (Exception e) { 
			
			e.printStackTrace();
			
		} finally {		
			IOUtil.closeIOStream(inputStream);
		}
		
		return serviceHotlineList;
	}

	public enum MortgageRegion {
		HongKong, Kowloon, NewTerritories, IsLands
	}

}

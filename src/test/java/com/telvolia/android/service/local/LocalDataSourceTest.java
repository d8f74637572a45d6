/*
 * Reads insurance products, service hotline groups and mortgage districts through the
 * LocalDataSource singleton while the current language is Traditional Chinese. It checks counts,
 * codes and localized names. The language is a static field on Constants, so the @After method
 * resets it to English for whatever runs next.
 */
package com.telvolia.android.service.local;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.telvolia.android.Constants;
import com.telvolia.android.pojo.data.InsuranceVO;
import com.telvolia.android.pojo.data.MortgageDistrictVO;
import com.telvolia.android.pojo.data.ServiceHotlineGroup;

/**
 * Insurance products, service hotlines and mortgage districts from the shipped plists.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalDataSourceTest {

	@After
	public void english() {
		Constants.Language.CurrentLanguage = Constants.Language.English;
	}

	@Test
	public void insuranceHotlinesAndDistrictsComeFromThePlists() {
		LocalDataSource source = LocalDataSource.getInstance();
		// Set after getInstance and before the reads, so the reads themselves must pick up the
		// language; the group and district names below come back in Chinese.
		Constants.Language.CurrentLanguage = Constants.Language.TranditionalChinese;

		List<InsuranceVO> insurances = source.readInsurances();
		assertEquals(3, insurances.size());
		assertEquals("IN01", insurances.get(0).getCode());
		// Title and hotline are only checked as non-empty, so their text can change without
		// breaking the test.
		assertEquals(false, insurances.get(0).getTitle().isEmpty());
		assertEquals(false, insurances.get(0).getHotline().isEmpty());

		List<ServiceHotlineGroup> groups = source.readServicesHotlines();
		assertEquals(2, groups.size());
		// The group name is localized, while getServicesType still gives the English-form key
		// under Chinese.
		assertEquals("個人客戶", groups.get(0).getGroupName());
		assertEquals(3, groups.get(0).size());
		assertEquals(2, groups.get(1).size());
		assertEquals("CorporateCustomers", groups.get(1).get(0).getServicesType());

		// Each MortgageRegion yields its own list: 3 for Kowloon, 4 for HongKong and 3 for
		// NewTerritories; for IsLands only the second key is checked.
		List<MortgageDistrictVO> kowloon = source.readDistrictsByRegionForMortgage(LocalDataSource.MortgageRegion.Kowloon);
		assertEquals(3, kowloon.size());
		assertEquals("yau_tsim_mong", kowloon.get(0).getKey());
		assertEquals("油尖旺", kowloon.get(0).getDistrict());
		assertEquals(4, source.readDistrictsByRegionForMortgage(LocalDataSource.MortgageRegion.HongKong).size());
		assertEquals(3, source.readDistrictsByRegionForMortgage(LocalDataSource.MortgageRegion.NewTerritories).size());
		assertEquals("discovery_bay",
				source.readDistrictsByRegionForMortgage(LocalDataSource.MortgageRegion.IsLands).get(1).getKey());
	}
}

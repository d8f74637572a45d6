/*
 * Groups service hotline entries under one service type string, which is also handed to the parent
 * constructor, and gives the group a localized heading.
 */
package com.telvolia.android.pojo.data;

import com.telvolia.android.Constants;

import java.util.List;

import lib.gt.view.GroupListItem;

public class ServiceHotlineGroup extends GroupListItem<ServiceHotlineVO> {

	private static final long serialVersionUID = 3155310834586031490L;
	
	private String serviceType;
	
	public ServiceHotlineGroup(String serviceHotlineType) {
		super(  serviceHotlineType );
		serviceType = serviceHotlineType;
	}
	
	/**
	 * Returns the group itself as the list, so any change made through the returned list changes
	 * the group.
	 */
	public List<ServiceHotlineVO> getServiceHotlines(){
		return this;
	}
	
	/**
	 * Trims the stored type and writes it back, so getServiceHotlineType returns the trimmed value
	 * once this has run. Exactly "PersonalCustomers" selects the first set of headings, any other
	 * non-null type selects the second, and a null type yields an empty string.
	 */
	@Override
	public String getGroupName() {
		String localizedString = "";

		if (serviceType != null) {
			serviceType = serviceType.trim();

			if("PersonalCustomers".equals(serviceType) ) {
				localizedString = Constants.getStringInLanguage(
						"Personal Customers", "\u500b\u4eba\u5ba2\u6236",
						"\u4e2a\u4eba\u5ba2\u6237");
			} else {
				localizedString = Constants.getStringInLanguage(
						"Corporate Customers", "\u4f01\u696d\u5ba2\u6236",
						"\u4f01\u4e1a\u5ba2\u6237");
			}
		}
		
		return localizedString;
	}

	public String getServiceHotlineType() {
		return serviceType;
	}
}

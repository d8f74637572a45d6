/*
 * Fills the inherited view-pager item fields from a plist dictionary that describes an insurance
 * product, mapping each dictionary key onto the matching parent field. It reports its module name
 * as "Insurance". This class holds no state of its own; everything lives in ViewPagerItem.
 */
package com.telvolia.android.pojo.data;

import com.dd.plist.NSDictionary;
import com.telvolia.android.pojo.ViewPagerItem;

public class InsuranceVO extends ViewPagerItem {

	private static final long serialVersionUID = 1969891700820365174L;

    /**
     * A null dictionary leaves every inherited field as it was. Key names differ from field names,
     * for example insuranceCode to code, keyVisualEn to key_visuals_en and phoneNumber to hotline.
     * The detail keys begin with an upper-case D, so a key renamed in the plist must be renamed
     * here too.
     */
    public void initWithNSDictionary(NSDictionary nDictionary) {    
		if( nDictionary == null)	return;
	
		super.code = super.getStringByKeyNameFromDictionary(nDictionary, "insuranceCode");
		super.title_en =  super.getStringByKeyNameFromDictionary(nDictionary, "insuranceTitleEn");
		super.title_tc =  super.getStringByKeyNameFromDictionary(nDictionary, "insuranceTitleTc");
		 super.title_sc =  super.getStringByKeyNameFromDictionary(nDictionary, "insuranceTitleSc");
		super.key_visuals_en = super.getStringByKeyNameFromDictionary(nDictionary, "keyVisualEn");
		super.key_visuals_tc = super.getStringByKeyNameFromDictionary(nDictionary, "keyVisualTc");
		super.key_visuals_sc = super.getStringByKeyNameFromDictionary(nDictionary, "keyVisualSc");
		super.content_en = super.getStringByKeyNameFromDictionary(nDictionary, "contentEn");
		super.content_tc = super.getStringByKeyNameFromDictionary(nDictionary, "contentTc");
		super.content_sc = super.getStringByKeyNameFromDictionary(nDictionary, "contentSc");
		
		super.detailContent_en = super.getStringByKeyNameFromDictionary(nDictionary, "DetailContentEn");
		super.detailContent_tc = super.getStringByKeyNameFromDictionary(nDictionary, "DetailContentTc");
		super.detailContent_sc = super.getStringByKeyNameFromDictionary(nDictionary, "DetailContentSc");
		
		super.hotline = super.getStringByKeyNameFromDictionary( nDictionary, "phoneNumber");
		super.hotline_display = super.getStringByKeyNameFromDictionary(nDictionary,"displayPhoneNumber");
		
		// Availability dates are stored as the raw dictionary strings; nothing is parsed or
		// checked here.
		super.start_date = super.getStringByKeyNameFromDictionary(nDictionary,"availableStartDate");
		super.end_date = super.getStringByKeyNameFromDictionary(nDictionary,"availableEndDate");
		 super.phoneTitle_en = super.getStringByKeyNameFromDictionary(nDictionary, "phoneTitleEn");
		  super.phoneTitle_tc = super.getStringByKeyNameFromDictionary(nDictionary, "phoneTitleTc");
		  super.phoneTitle_sc = super.getStringByKeyNameFromDictionary(nDictionary, "phoneTitleSc");
	}


	@Override
    public String getModuleName(){
    	return "Insurance";
    }
}

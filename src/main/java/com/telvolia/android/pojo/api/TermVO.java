/*
 * One rate term read by XmlMapping: a code attribute and its Tier children. The code decides both
 * whether the term is savings and which localized name getTermName returns.
 */
package com.telvolia.android.pojo.api;

import android.content.Context;

import com.common.tools.xml.XmlMapping;
import com.telvolia.android.R;
import com.telvolia.android.pojo.VO;

import java.util.List;

public class TermVO extends VO {
	
	private static final long serialVersionUID = 6823620453534121387L;

	@XmlMapping(tagPath=".", attributeName="code")
	private String code;
	
	@XmlMapping(tagPath="Tier", type=XmlMapping.TYPE_COLLECTION, genericType="com.telvolia.android.pojo.api.Tier")
	private List<Tier> listOfTier;
	
	private boolean isSavings;
	
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		// Null is ignored, keeping any earlier code and flag. The code is trimmed before it is
		// stored. The savings flag is set when the code equals SAV in any case, so " sav " gives
		// code "sav" and isSavings true.
		if (code != null) {
			this.code = code.trim();
			this.isSavings = this.code.toUpperCase().equals("SAV");
		}
	}
	public List<Tier> getListOfTier() {
		return listOfTier;
	}
	public void setListOfTier(List<Tier> listOfTier) {
		this.listOfTier = listOfTier;
	}
	public boolean isSavings() {
		return isSavings;
	}
	
	public String getTermName(Context context) {
		String termName = "";
		if (context != null) {
			if (code != null) {
				String codeKey = code.toUpperCase();
				int stringRes = 0;
				if("1W".equals(codeKey)) {
					stringRes = R.string.rates_one_week;
				} else if("2W".equals(codeKey)) {
					stringRes = R.string.rates_two_weeks;
				} else if("1M".equals(codeKey)) {
					stringRes = R.string.rates_one_month;
				} else if("2M".equals(codeKey)) {
					stringRes = R.string.rates_two_months;
				} else if("3M".equals(codeKey)) {
					stringRes = R.string.rates_three_months;
				} else if("6M".equals(codeKey)) {
					stringRes = R.string.rates_six_months;
				} else if("9M".equals(codeKey)) {
					stringRes = R.string.rates_nine_months;
				} else if("12M".equals(codeKey)) {
					stringRes = R.string.rates_twelve_months;
				} else if("24M".equals(codeKey)) {
					stringRes = R.string.rates_twenty_four_months;
				}
				
				// A value of 0 means no branch matched. An unknown code such as "18M", a null code
				// or a null context all give an empty string.
				if (stringRes > 0) {
					termName = context.getString(stringRes);
				}
			} 
		}
		return termName;
	}
}

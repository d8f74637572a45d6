/*
 * Serializable rate holder for one currency code and its last update time. It keeps savings and
 * fixed terms as property-list NSArray values instead of the XML-mapped TermVO lists. It only
 * stores and returns these fields.
 */
package com.telvolia.android.pojo.api;

import com.dd.plist.NSArray;
import com.telvolia.android.pojo.VO;

public class InterestRateVO extends VO {

	private static final long serialVersionUID = -369298444013993885L;
	
	private String ccyCode;
	private String lastsUpdateTime; 
	private NSArray savTerms;
	private NSArray fixedTerms;
	public String getCcyCode() {
		return ccyCode;
	}
	public void setCcyCode(String ccyCode) {
		this.ccyCode = ccyCode;
	}
	public String getLastsUpdateTime() {
		return lastsUpdateTime;
	}
	public void setLastsUpdateTime(String lastsUpdateTime) {
		this.lastsUpdateTime = lastsUpdateTime;
	}
	public NSArray getSavTerms() {
		return savTerms;
	}
	public void setSavTerms(NSArray savTerms) {
		this.savTerms = savTerms;
	}
	public NSArray getFixedTerms() {
		return fixedTerms;
	}
	public void setFixedTerms(NSArray fixedTerms) {
		this.fixedTerms = fixedTerms;
	}
	
}

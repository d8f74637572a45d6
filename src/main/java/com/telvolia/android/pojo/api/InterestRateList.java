/*
 * Rate list for one code and timestamp, read with XmlMapping from Term children into TermVO
 * objects. getFixeds and getSavings split the terms by TermVO.isSavings. Each call builds a new
 * list, and both return an empty list when no terms are set.
 */
package com.telvolia.android.pojo.api;

import com.common.tools.xml.XmlMapping;

import java.util.ArrayList;
import java.util.List;

public class InterestRateList extends BaseAPI {
	private static final long serialVersionUID = 4798959566078110807L;
	
	@XmlMapping(tagPath=".", attributeName="code")
	private String code;
	@XmlMapping(tagPath=".", attributeName="time")
	private String timestamp;
	@XmlMapping(tagPath="Term", type=XmlMapping.TYPE_COLLECTION, genericType="com.telvolia.android.pojo.api.TermVO")	
	private List<TermVO> temrs;
	
	/**
	 * Copies into a new list, but the copy shares the same TermVO objects. temrs must be non-null,
	 * or the ArrayList constructor throws.
	 */
	@Override
	public InterestRateList clone(){
		InterestRateList cloneObj = new InterestRateList();
		cloneObj.code = code;
		cloneObj.timestamp = timestamp;
		cloneObj.temrs = new ArrayList<TermVO>(temrs);
		return cloneObj;
	}
	
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
	public List<TermVO> getTemrs() {
		return temrs;
	}
	public void setTemrs(List<TermVO> temrs) {
		this.temrs = temrs;
	}
	/**
	 * Every term not flagged as savings counts as fixed, including one whose code was never set.
	 */
	public List<TermVO> getFixeds() {	    
		List<TermVO> fixedRatesTerms = new ArrayList<TermVO>();	
		if(this.temrs != null) {
			for (TermVO term : this.temrs) {
				if (!term.isSavings()) {
					fixedRatesTerms.add(term);
				}
			}
		}
		return fixedRatesTerms;
	}
	public List<TermVO> getSavings() {
		List<TermVO> savingsTerms = new ArrayList<TermVO>();	
		if(this.temrs != null) {
			for (TermVO term : this.temrs) {
				if (term.isSavings()) {
					savingsTerms.add(term);
				}
			}
		}
		return savingsTerms;	
	}
	    
}

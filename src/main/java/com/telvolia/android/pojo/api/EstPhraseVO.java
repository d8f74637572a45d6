/*
 * Value object for one estate of a district. code and desc are filled from attributes through the
 * XmlMapping annotations, while singleEstate is a plain flag set in code afterwards. An estate and
 * a single-building estate therefore share one type and differ only in that flag.
 */
package com.telvolia.android.pojo.api;

import com.common.tools.xml.XmlMapping;
import com.telvolia.android.pojo.VO;

/**
 * One estate (estphaseNode) or single-building estate (singleBlgNode) of a district.
 */
public class EstPhraseVO extends VO {
	private static final long serialVersionUID = -6013458129547339164L;

	@XmlMapping(tagPath=".", attributeName="code")
	private String code;
	@XmlMapping(tagPath=".", attributeName="desc")
	private String desc;
	
	/**
	 * Not mapped from XML: EstPhraseList.setSingleEstateList sets it.
	 */
	private boolean singleEstate;

	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	/**
	 * False until set, because a Java boolean field starts out false.
	 */
	public boolean isSingleEstate() {
		return singleEstate;
	}
	public void setSingleEstate(boolean singleEstate) {
		this.singleEstate = singleEstate;
	}
	
}

/*
 * Value object for one block that holds only the block's code and description. Both fields are
 * filled from the attributes named in the XmlMapping annotations, and the class has no logic of
 * its own.
 */
package com.telvolia.android.pojo.api;

import com.common.tools.xml.XmlMapping;
import com.telvolia.android.pojo.VO;

/**
 * One block of an estate (a block element of blockList).
 */
public class BlockVO extends VO {
	private static final long serialVersionUID = 4177384913523140821L;

	@XmlMapping(tagPath=".", attributeName="code")
	private String code;
	@XmlMapping(tagPath=".", attributeName="desc")
	private String desc;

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
	
}

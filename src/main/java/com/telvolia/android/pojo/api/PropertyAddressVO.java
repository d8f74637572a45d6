/*
 * EstPhraseVO that also records which kind of address part it stands for, chosen from the enum
 * below. The kind is null until it is set.
 */
package com.telvolia.android.pojo.api;

public class PropertyAddressVO extends EstPhraseVO {
	private static final long serialVersionUID = 1191387367811695912L;

	public static enum PropertryAddressType{
		PropertryAddressTypeNone,
		PropertryAddressTypeBlock,
		PropertryAddressTypeUnit,
		PropertryAddressTypeStreet,
	}
	
	private PropertryAddressType curPropertryAddressType;

	public PropertryAddressType getCurPropertryAddressType() {
		return curPropertryAddressType;
	}

	public void setCurPropertryAddressType(PropertryAddressType curPropertryAddressType) {
		this.curPropertryAddressType = curPropertryAddressType;
	}
	
	
}

/*
 * Alert notification data parsed from XML. alertVersion is read from an attribute on the mapped
 * element itself, and the remaining fields come from children of info. The accessors are plain
 * pass-throughs with no language selection, so a caller wanting the image for the current language
 * must pick among the En, Sc and Tc getters itself.
 */
package com.telvolia.android.pojo.api;

import com.common.tools.xml.XmlMapping;

public class AlertNotiVo extends BaseAPI{
	
	
	/**
	 * A tagPath of "." with an attribute name reads that attribute from the element being mapped,
	 * the same way BaseAPI reads its error fields.
	 */
	@XmlMapping(tagPath=".", attributeName="alertVersion")
	private String alertVersion; 
	
	@XmlMapping(tagPath="info/")
	private String info;
	
	@XmlMapping(tagPath="info/alertImageUrlEn")
	private String alertImageUrlEn; 
	
	@XmlMapping(tagPath="info/alertImageUrlSc")
	private String alertImageUrlSc;
	
	@XmlMapping(tagPath="info/alertImageUrlTc")
	private String alertImageUrlTc;
	
	@XmlMapping(tagPath="info/alertImageSize")
	private String alertImageSize;
	
	/**
	 * Field, tag and accessors all use the spelling alertNnumber. The XML tag must match it
	 * exactly.
	 */
	@XmlMapping(tagPath="info/alertNnumber")
	private String alertNnumber;
	
	/**
	 * These three tags end in upper-case EN, SC and TC, while the alertImageUrl tags end in En, Sc
	 * and Tc. Element names are case-sensitive, so each path must keep its own casing.
	 */
	@XmlMapping(tagPath="info/imagePressUrlEN")
	private String imagePressUrlEN;
	
	@XmlMapping(tagPath="info/imagePressUrlSC")
	private String imagePressUrlSC;
	
	@XmlMapping(tagPath="info/imagePressUrlTC")
	private String imagePressUrlTC;

	public String getAlertVersion() {
		return alertVersion;
	}

	public void setAlertVersion(String alertVersion) {
		this.alertVersion = alertVersion;
	}

	/**
	 * The accessors are named AlertInfo, but the field they read and write is info.
	 */
	public String getAlertInfo() {
		return info;
	}

	public void setAlertInfo(String info) {
		this.info = info;
	}

	public String getAlertImageUrlEn() {
		return alertImageUrlEn;
	}

	public void setAlertImageUrlEn(String alertImageUrlEn) {
		this.alertImageUrlEn = alertImageUrlEn;
	}

	public String getAlertImageUrlSc() {
		return alertImageUrlSc;
	}

	public void setAlertImageUrlSc(String alertIimageUrlSc) {
		this.alertImageUrlSc = alertIimageUrlSc;
	}

	public String getAlertImageUrlTc() {
		return alertImageUrlTc;
	}

	public void setAlertImageUrlTc(String alertImageUrlTc) {
		this.alertImageUrlTc = alertImageUrlTc;
	}

	public String getAlertImageSize() {
		return alertImageSize;
	}

	public void setAlertImageSize(String alertImageSize) {
		this.alertImageSize = alertImageSize;
	}

	public String getAlertNnumber() {
		return alertNnumber;
	}

	public void setAlertNnumber(String alertNnumber) {
		this.alertNnumber = alertNnumber;
	}

	public String getImagePressUrlEN() {
		return imagePressUrlEN;
	}

	public void setImagePressUrlEN(String imagePressUrlEN) {
		this.imagePressUrlEN = imagePressUrlEN;
	}

	public String getImagePressUrlSC() {
		return imagePressUrlSC;
	}

	public void setImagePressUrlSC(String imagePressUrlSC) {
		this.imagePressUrlSC = imagePressUrlSC;
	}

	public String getImagePressUrlTC() {
		return imagePressUrlTC;
	}

	public void setImagePressUrlTC(String imagePressUrlTC) {
		this.imagePressUrlTC = imagePressUrlTC;
	}
}

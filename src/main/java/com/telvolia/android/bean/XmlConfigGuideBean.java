/*
 * Holds a version, image URLs for three language variants, an image size and a switch value, all
 * as strings, with public fields plus a getter and setter for each. Because the fields are public,
 * callers can skip the accessors, and no setter checks or converts what it stores.
 */
package com.telvolia.android.bean;

public class XmlConfigGuideBean {
	public String version;
	public String imageUrlEn;
	public String imageUrlSc;
	public String imageUrlTc;
	/**
	 * Kept as text, so a caller that needs a number has to parse it.
	 */
	public String imageSize;
	public String swtich;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getImageUrlEn() {
		return imageUrlEn;
	}

	public void setImageUrlEn(String imageUrlEn) {
		this.imageUrlEn = imageUrlEn;
	}
	public String getImageUrlSc() {
		return imageUrlSc;
	}

	public void setImageUrlSc(String imageUrlSc) {
		this.imageUrlSc = imageUrlSc;
	}

	public String getImageUrlTc() {
		return imageUrlTc;
	}

	public void setImageUrlTc(String imageUrlTc) {
		this.imageUrlTc = imageUrlTc;
	}

	public String getImageSize() {
		return imageSize;
	}

	public void setImageSize(String imageSize) {
		this.imageSize = imageSize;
	}

	public String getSwtich() {
		return swtich;
	}

	public void setSwtich(String swtich) {
		this.swtich = swtich;
	}

}

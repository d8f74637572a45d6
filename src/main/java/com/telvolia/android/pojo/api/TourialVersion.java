/*
 * Version response extending TourialBaseAPI with values read from elements under info. These are a
 * general image URL, a swtich value, an image size, and one image URL for each language. It only
 * stores and returns these values.
 */
package com.telvolia.android.pojo.api;

import com.common.tools.xml.XmlMapping;

public class TourialVersion extends TourialBaseAPI {
	
	/**
	 * Mapped from the info path itself, not from a child element.
	 */
	@XmlMapping(tagPath="info/")
	private String info;
	
	@XmlMapping(tagPath="info/imageUrl")
	private String imageUrl;
	
	@XmlMapping(tagPath="info/swtich")
	private String swtich;
	
	@XmlMapping(tagPath="info/imageSize")
	private String imageSize;//图片大小
	
	@XmlMapping(tagPath="info/imageUrlTc")
	private String imageUrlTc;//繁体下的图片url 
	
	@XmlMapping(tagPath="info/imageUrlSc")
	private String imageUrlSc;//简体下的图片url 
	
	@XmlMapping(tagPath="info/imageUrlEn")
	private String imageUrlEn;//英文下的图片url

	public String getImageUrl() {
		return imageUrl;
	}
	
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	
	/**
	 * The accessors are named getinfo and setinfo in lowercase, unlike those of the other fields.
	 */
	public String getinfo() {
		return info;
	}
	
	public void setinfo(String info) {
		this.info = info;
	}

	public String getImageSize() {
		return imageSize;
	}

	public void setImageSize(String imageSize) {
		this.imageSize = imageSize;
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

	public String getSwtich() {
		return swtich;
	}

	public void setSwtich(String swtich) {
		this.swtich = swtich;
	}
	
}

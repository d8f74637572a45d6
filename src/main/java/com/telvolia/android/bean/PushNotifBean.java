/*
 * Holds the push notification settings as one value object: language, type, a latest-offers
 * switch, device id and device token, each behind its own accessor pair. The int switch is the one
 * field whose accessors break the get/set naming: pushNotiSwitchLatestOffers() reads it and
 * setPushNotiSwitch writes it.
 */
package com.telvolia.android.bean;

/**
 * Plain holder for push notification settings. Fields are package-private, so classes in
 * com.telvolia.android.bean can read them without the accessors.
 */
public class PushNotifBean {
	String pushNotiLanguage;
	String pushNotiType;
	/**
	 * Stored as a plain int with no check, so any value a caller sets is kept as is.
	 */
	int pushNotiSwitchLatestOffers;
	String pushNotiDeviceId;
	String pushNotiDeviceToken;
	
	public String getPushNotiLanguage() {
		return pushNotiLanguage;
	}
	public void setPushNotiLanguage(String pushNotiLanguage) {
		this.pushNotiLanguage = pushNotiLanguage;
	}
	public String getPushNotiType() {
		return pushNotiType;
	}
	public void setPushNotiType(String pushNotiType) {
		this.pushNotiType = pushNotiType;
	}
	public int pushNotiSwitchLatestOffers() {
		return pushNotiSwitchLatestOffers;
	}
	public void setPushNotiSwitch(int pushNotiSwitchLatestOffers) {
		this.pushNotiSwitchLatestOffers = pushNotiSwitchLatestOffers;
	}
	public String getPushNotiDeviceId() {
		return pushNotiDeviceId;
	}
	public void setPushNotiDeviceId(String pushNotiDeviceId) {
		this.pushNotiDeviceId = pushNotiDeviceId;
	}
	public String getPushNotiDeviceToken() {
		return pushNotiDeviceToken;
	}
	public void setPushNotiDeviceToken(String pushNotiDeviceToken) {
		this.pushNotiDeviceToken = pushNotiDeviceToken;
	}
	
}

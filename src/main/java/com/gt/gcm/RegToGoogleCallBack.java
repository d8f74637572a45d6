/*
 * Callback with one method that receives a device token string.
 */
package com.gt.gcm;

public interface RegToGoogleCallBack {
	public void getDeviceToken(String deviceToken);
}

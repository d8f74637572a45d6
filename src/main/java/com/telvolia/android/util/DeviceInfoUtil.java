/*
 * Keeps a per-installation identifier in private shared preferences. The first request makes a
 * random UUID and stores it, and every later request reads it back. The value survives restarts
 * but not clearing the app's data.
 */
package com.telvolia.android.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Identifies this installation to the bank's servers.
 */
public class DeviceInfoUtil {

	private static final String PREFERENCES_NAME = "DeviceInfo.sp";
	private static final String KEY_DEVICE_UUID = "deviceUUID";

	private Context mContext;

	public DeviceInfoUtil(Context context) {
		// Holding the application context means an instance never keeps an Activity alive.
		mContext = context.getApplicationContext();
	}

	/**
	 * A random UUID made on first use and kept, so it stays the same for this installation.
	 */
	public String getDeviceUUID() {
		SharedPreferences preferences = mContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		String uuid = preferences.getString(KEY_DEVICE_UUID, null);
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			// commit writes synchronously, so the value is on disk before the method returns it.
			preferences.edit().putString(KEY_DEVICE_UUID, uuid).commit();
		}
		return uuid;
	}
}

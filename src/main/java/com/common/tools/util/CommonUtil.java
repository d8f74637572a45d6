/*
 * Static helpers shared by the tools: an MD5 hex string, the app's storage folder, and a
 * connectivity check that CommonHttpClient runs before each request.
 */
package com.common.tools.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CommonUtil {

	/**
	 * The MD5 digest as 32 lower-case hex digits; used as a cache file name.
	 */
	public static String toMd5(byte[] bytes) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] hash = digest.digest(bytes);
			StringBuilder builder = new StringBuilder(hash.length * 2);
			for (byte b : hash) {
				// The & 0xff turns the byte into 0–255 so each one prints as exactly two digits;
				// for example, byte -1 becomes 255 and prints as "ff".
				builder.append(String.format("%02x", b & 0xff));
			}
			return builder.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so this is not expected to happen.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The app's cache folder when cache is true, else its files folder; no trailing "/".
	 */
	public static String getStorePath(Context context, boolean cache) {
		return cache ? context.getCacheDir().getAbsolutePath() : context.getFilesDir().getAbsolutePath();
	}

	/**
	 * True when the active network is connected.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// getActiveNetworkInfo gives null when there is no default network, and isConnected is
		// false while a link is still connecting.
		return info != null && info.isConnected();
	}

}

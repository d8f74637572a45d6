/*
 * Sends the device token to the push server as a form POST and reports the token to an optional
 * callback. GCMManager holds the url, language and fromWLB flag it reads, and GCMRegistrar keeps
 * the registered-on-server flag that a 200 answer sets. Calls come from GCMIntentService's worker
 * thread or a thread started by GCMManager.
 */
package com.gt.gcm;

import android.content.Context;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Talks to the GT-HK push server and hands the device token to the registered
 * {@link RegToGoogleCallBack}.
 */
public final class GtServerUtilities {

	private static final String TAG = "GtServerUtilities";

	/**
	 * 12 s to connect, 60 s to read the reply.
	 */
	private static final int CONNECT_TIMEOUT = 12 * 1000;
	private static final int READ_TIMEOUT = 60 * 1000;

	/**
	 * Static and set by the app; null means nobody is told.
	 */
	private static RegToGoogleCallBack sRegToGoogleCallBack;

	private GtServerUtilities() {

	}

	/**
	 * The callback told of each token that {@link #registerGtHkServer} is given.
	 */
	public static void setRegToGoogleCallBackValue(RegToGoogleCallBack callBack) {
		sRegToGoogleCallBack = callBack;
	}

	/**
	 * Posts the token and language (form fields regId, device_token, lang, type=android,
	 * fromWLB) to the url of {@link GCMManager#setServerUrlRegister(String)} and marks the token
	 * as registered on server when the server answers 200. An empty token is not posted. Then
	 * hands the token to the callback, whatever the server answered. Blocks: call it off the main
	 * thread.
	 *
	 * @return true when the server took the token
	 */
	public static boolean registerGtHkServer(Context context, String regId, String language) {
		boolean registered = false;
		String serverUrl = GCMManager.getServerUrlRegister();
		// Without a token or a url nothing is posted, but the callback below still runs.
		if (regId != null && regId.length() > 0 && serverUrl != null) {
			try {
				StringBuilder body = new StringBuilder();
				body.append("regId=").append(URLEncoder.encode(regId, "UTF-8"));
				// The same token is sent under both names. For token abc, lang tc and fromWLB off,
				// the body is regId=abc&device_token=abc&lang=tc&type=android&fromWLB=0.
				body.append("&device_token=").append(URLEncoder.encode(regId, "UTF-8"));
				body.append("&lang=").append(URLEncoder.encode(language == null ? "" : language, "UTF-8"));
				body.append("&type=android");
				body.append("&fromWLB=").append(GCMManager.isFromWLB() ? "1" : "0");
				// Only 200 counts; any other 2xx leaves the flag unset, so the next
				// startByGtHKType posts again.
				registered = post(serverUrl, body.toString()) == HttpURLConnection.HTTP_OK;
			} catch (IOException e) {
				Log.e(TAG, "registerGtHkServer>>>" + e);
			}
			if (registered) {
				GCMRegistrar.setRegisteredOnServer(context, true);
			}
		}
		Log.i(TAG, "registerGtHkServer>>>registered=" + registered);
		// Read once into a local, so a concurrent setRegToGoogleCallBackValue can't turn it null
		// between the check and the call.
		RegToGoogleCallBack callBack = sRegToGoogleCallBack;
		if (callBack != null) {
			// Runs on the caller's background thread and may receive null or "".
			callBack.getDeviceToken(regId);
		}
		return registered;
	}

	/**
	 * Posts a form body and returns the response code.
	 */
	private static int post(String url, String body) throws IOException {
		byte[] bytes = body.getBytes("UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			// Sends a Content-Length of the encoded byte count instead of buffering or chunking
			// the body.
			conn.setFixedLengthStreamingMode(bytes.length);
			OutputStream out = conn.getOutputStream();
			out.write(bytes);
			out.close();
			// A 4xx or 5xx status is returned as a number here, not thrown.
			return conn.getResponseCode();
		} finally {
			// Runs even when writing or reading fails, so the connection is always released.
			conn.disconnect();
		}
	}
}

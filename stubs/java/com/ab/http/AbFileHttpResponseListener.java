// Stand-in for AndBase (com.ab.http.AbFileHttpResponseListener): not the library, only what this app calls.
package com.ab.http;

import java.io.File;

/**
 * Callbacks of one file download made by {@link AbHttpUtil}, all on the main thread: onStart,
 * then onSuccess or onFailure, then always onFinish. Every callback does nothing unless
 * overridden; onProgress is not called by this stand-in.
 */
public class AbFileHttpResponseListener {

	private final String mUrl;

	/**
	 * @param url names the local file the body is saved to
	 */
	public AbFileHttpResponseListener(String url) {
		mUrl = url;
	}

	String getUrl() {
		return mUrl;
	}

	public void onStart() {
	}

	/**
	 * @param file the downloaded body
	 */
	public void onSuccess(int statusCode, File file) {
	}

	/**
	 * @param statusCode the HTTP status, or 0 when no response came
	 * @param content    the error message, or null after a status that is not 2xx
	 */
	public void onFailure(int statusCode, String content, Throwable error) {
	}

	public void onFinish() {
	}

	public void onProgress(int bytesWritten, int totalSize) {
	}
}

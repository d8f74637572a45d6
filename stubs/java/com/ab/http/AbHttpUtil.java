// Stand-in for AndBase (com.ab.http.AbHttpUtil): not the library, only what this app calls.
package com.ab.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads a URL's body into a new file under the app's cache folder, on a worker thread, and
 * reports to an {@link AbFileHttpResponseListener} on the main thread. A 2xx status is a success;
 * any other status, or no response, is a failure. The file is deleted after onFinish, so
 * listeners copy what they keep in onSuccess.
 */
public class AbHttpUtil {

	private static final String TAG = "AbHttpUtil";
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

	private static AbHttpUtil sInstance;

	private final Context mContext;
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private boolean mDebug;

	private AbHttpUtil(Context context) {
		mContext = context;
	}

	/**
	 * One instance per application.
	 */
	public static synchronized AbHttpUtil getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (sInstance == null || sInstance.mContext != app) {
			sInstance = new AbHttpUtil(app);
		}
		return sInstance;
	}

	/**
	 * @param debug true to log each request and its outcome
	 */
	public void setDebug(boolean debug) {
		mDebug = debug;
	}

	public void get(String url, AbFileHttpResponseListener listener) {
		request(url, null, listener);
	}

	/**
	 * @param params form fields sent as the body
	 */
	public void post(String url, AbRequestParams params, AbFileHttpResponseListener listener) {
		request(url, params, listener);
	}

	private void request(final String url, final AbRequestParams params, final AbFileHttpResponseListener listener) {
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onStart();
			}
		});
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				download(url, params, listener);
			}
		});
	}

	private void download(String url, AbRequestParams params, final AbFileHttpResponseListener listener) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (params != null) {
				byte[] body = params.toFormBody().getBytes("UTF-8");
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			final int status = conn.getResponseCode();
			log((params != null ? "POST " : "GET ") + url + " -> " + status);
			if (status < 200 || status >= 300) {
				finish(listener, status, null, null, new IOException("HTTP status " + status));
				return;
			}
			File file = newFileFor(listener.getUrl());
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			finish(listener, status, file, null, null);
		} catch (IOException e) {
			log(url + " failed: " + e);
			finish(listener, 0, null, e.getMessage(), e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Posts onSuccess (with a file) or onFailure, then onFinish, to the main thread.
	 */
	private void finish(final AbFileHttpResponseListener listener, final int status, final File file,
			final String content, final Throwable error) {
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					if (file != null) {
						listener.onSuccess(status, file);
					} else {
						listener.onFailure(status, content, error);
					}
				} finally {
					listener.onFinish();
					if (file != null) {
						file.delete();
					}
				}
			}
		});
	}

	/**
	 * A new empty file named after the URL's last path segment; each download gets its own, so
	 * two requests for one URL do not write into the same file.
	 */
	private File newFileFor(String url) throws IOException {
		String name = url.replaceFirst("[?#].*$", "");
		name = name.substring(name.lastIndexOf('/') + 1).replaceAll("[^A-Za-z0-9._-]", "_");
		File dir = new File(mContext.getCacheDir(), "ab_download");
		dir.mkdirs();
		return File.createTempFile("abdl", "_" + name, dir);
	}

	private void log(String message) {
		if (mDebug) {
			Log.d(TAG, message);
		}
	}
}

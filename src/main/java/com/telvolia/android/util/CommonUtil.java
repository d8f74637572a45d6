/*
 * Static helpers used across the app: blank and null checks, screen and device queries that read
 * the given Context's display metrics or system services, WebView cache and zoom settings, and
 * reading an asset file into text. No helper keeps state between calls; each one reads what it
 * needs from its arguments.
 */
package com.telvolia.android.util;

import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

public class CommonUtil {

	/**
	 * True for null or a string of blanks only.
	 */
	public static boolean isNull(String string) {
		// trim strips leading and trailing characters up to space, so "  \t " counts as null while
		// " a " does not.
		return string == null || string.trim().length() == 0;
	}

	/**
	 * True when any of the objects is null.
	 */
	public static boolean isNull(Object... objects) {
		// Returns at the first null, and an empty argument list returns false. A call with one
		// String argument picks the String overload instead, which also treats blank text as null.
		for (Object object : objects) {
			if (object == null) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Removes spaces, tabs and line breaks.
	 */
	public static String replaceBlank(String string) {
		if (string == null) {
			return null;
		}
		// In a Java regex, \s matches space, tab, line feed, carriage return, form feed and
		// vertical tab, so "a b\n c" gives "abc".
		return string.replaceAll("\\s", "");
	}

	/**
	 * Reads the platform SDK level; the context is not used.
	 */
	public static int getAPILevel(Context context) {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * Multiplies by the display density without rounding, so 10 dip at density 1.5 gives 15.0 px;
	 * callers that need an int must round or cast it themselves.
	 */
	public static float dip2px(Context context, float dip) {
		return dip * context.getResources().getDisplayMetrics().density;
	}

	/**
	 * True when the screen is narrower than 480 pixels.
	 */
	public static boolean isBelow480WidthDevice(Context context) {
		// widthPixels follows the current orientation, so the same device can answer differently
		// in portrait and in landscape.
		return context.getResources().getDisplayMetrics().widthPixels < 480;
	}

	public static boolean isGPSAvailable(Context context) {
		// Reports whether the GPS provider is switched on in settings, not whether a position fix
		// is available.
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	public static boolean isNetworkAvailable(Context context) {
		// Passes straight through to the common tools class of the same name.
		return com.common.tools.util.CommonUtil.isNetworkAvailable(context);
	}

	/**
	 * Deletes the WebView caches of the app (cache folders and databases).
	 */
	public static void clearWebViewCache(Context context) {
		// Each database and folder is removed separately; deleteDatabase returns false for a name
		// that does not exist, and the result is ignored.
		context.deleteDatabase("webview.db");
		context.deleteDatabase("webviewCache.db");
		com.common.tools.util.FileUtil.deleteFile(new File(context.getCacheDir(), "webviewCache").getPath());
		com.common.tools.util.FileUtil.deleteFile(new File(context.getCacheDir(), "org.chromium.android_webview").getPath());
	}

	/**
	 * Hides the zoom buttons of the WebView.
	 */
	public static void removeWebViewZoomControlBar(WebView webView) {
		// setDisplayZoomControls first appeared in Honeycomb, so the check avoids calling a
		// missing method on older systems, where the controls stay as they are.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			webView.getSettings().setDisplayZoomControls(false);
		}
	}

	/**
	 * The text of an asset file (UTF-8); empty when it cannot be read.
	 */
	public static StringBuffer getFileContentTextFromAssets(Context context, String assetPath) {
		// If reading fails partway through, the text read before the failure is kept and returned.
		StringBuffer buffer = new StringBuffer();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(context.getAssets().open(assetPath), "UTF-8"));
			// Reads in blocks of 4096 chars; n is how many were filled, so only that many are
			// appended.
			char[] chars = new char[4096];
			int n;
			while ((n = reader.read(chars)) != -1) {
				buffer.append(chars, 0, n);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closing the reader also closes the asset stream under it; the null left when open
			// failed is skipped.
			IOUtil.closeIOStream(reader);
		}
		return buffer;
	}
}

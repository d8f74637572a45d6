/*
 * A switchable log for the map code with levels d, i and w. One static switch, off at first, is
 * checked before each call is passed to android.util.Log.
 */
package lib.gt.map;

import android.util.Log;

/**
 * Log of the map package over android.util.Log, off until {@link #logable(boolean)} turns it on.
 */
public final class MapLog {

	private static boolean sLogable = false;

	private MapLog() {

	}

	public static void logable(boolean logable) {
		sLogable = logable;
	}

	public static void d(String tag, String msg) {
		if (sLogable) {
			Log.d(tag, msg);
		}
	}

	public static void i(String tag, String msg) {
		if (sLogable) {
			Log.i(tag, msg);
		}
	}

	public static void w(String tag, String msg) {
		if (sLogable) {
			Log.w(tag, msg);
		}
	}
}

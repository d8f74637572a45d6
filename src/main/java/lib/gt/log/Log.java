/*
 * A static front for android.util.Log at levels d, i, w and e. Each checks one static switch
 * before passing the tag and message on. The switch starts on, is shared by the whole process, and
 * loggagble changes it for every caller.
 */
package lib.gt.log;

/**
 * Log over android.util.Log that can be switched off as a whole.
 */
public final class Log {

	private static boolean sLoggable = true;

	private Log() {

	}

	/**
	 * Turns every level of this log on or off; on by default.
	 */
	public static void loggagble(boolean loggable) {
		sLoggable = loggable;
	}

	public static void d(String tag, String msg) {
		if (sLoggable) {
			android.util.Log.d(tag, msg);
		}
	}

	public static void i(String tag, String msg) {
		if (sLoggable) {
			android.util.Log.i(tag, msg);
		}
	}

	public static void w(String tag, String msg) {
		if (sLoggable) {
			android.util.Log.w(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (sLoggable) {
			android.util.Log.e(tag, msg);
		}
	}

}

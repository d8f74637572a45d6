/*
 * Forwards each level unchanged to lib.gt.log.Log, so common-tools code logs without importing
 * that package.
 */
package com.common.tools.log;

/**
 * Same log as lib.gt.log.Log, under the package of the common tools.
 */
public final class Log {

	/**
	 * Static methods only; no instances.
	 */
	private Log() {

	}

	public static void d(String tag, String msg) {
		lib.gt.log.Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		lib.gt.log.Log.i(tag, msg);
	}

	public static void w(String tag, String msg) {
		lib.gt.log.Log.w(tag, msg);
	}

	public static void e(String tag, String msg) {
		lib.gt.log.Log.e(tag, msg);
	}

}

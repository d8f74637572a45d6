/*
 * Gives the app one shared log4j Logger, made on the first request, plus a helper that logs which
 * resource values folder the device resolved. getLogger is synchronized, so first calls that
 * arrive at the same time still build and configure the logger only once.
 */
package com.telvolia.android.util;

import android.content.Context;

import com.telvolia.android.R;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

/**
 * The app's log4j logger, writing to the console.
 */
public class DebugUtil {

	private static final String TAG = "DebugUtil";

	/**
	 * Cached after the first getLogger call, so every later call returns this same object.
	 */
	private static Logger sLogger;

	public static synchronized Logger getLogger() {
		if (sLogger == null) {
			// Without a log4j configuration the root logger has no appender, so a console one is
			// added once.
			if (!Logger.getRootLogger().getAllAppenders().hasMoreElements()) {
				BasicConfigurator.configure();
			}
			// A named logger with no appenders of its own passes its events up to the root, so it
			// prints through the root's appenders, including the console appender added above.
			sLogger = Logger.getLogger("com.telvolia.android");
		}
		return sLogger;
	}

	/**
	 * Logs which values folder the resources are read from (the string values_folder of each
	 * folder names it).
	 */
	public static void printValuesFolder(Context context) {
		// The string resolves through the resource qualifiers, so the logged text shows which
		// folder matched this device's configuration.
		lib.gt.log.Log.i(TAG, "values folder: " + context.getString(R.string.values_folder));
	}
}

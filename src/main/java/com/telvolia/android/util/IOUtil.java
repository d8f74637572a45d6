/*
 * Closes any Closeable quietly, so finally blocks can close streams that may never have been
 * opened.
 */
package com.telvolia.android.util;

import java.io.Closeable;
import java.io.IOException;

public class IOUtil {

	/**
	 * Closes the stream; null is ignored and a failure only printed.
	 */
	public static void closeIOStream(Closeable stream) {
		if (null != stream) {
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}

/*
 * Thin wrappers over FileUtils. copyFile turns its null-on-failure result into an IOException, and
 * opens and closes the source stream itself because write2SDFromInput leaves the stream open.
 */
package com.telvolia.android.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Copies and reads files through {@link FileUtils}.
 */
public class FileUtil {

	/**
	 * Copies src to the file destPath (its folder is made).
	 */
	public static void copyFile(File src, String destPath) throws IOException {
		File dest = new File(destPath);
		// Splits the path into folder plus separator and file name, e.g. "/data/x/a.db" becomes
		// "/data/x/" and "a.db", which write2SDFromInput joins back together.
		copyFile(src, dest.getParent() + File.separator, dest.getName());
	}

	/**
	 * Copies src to destDir + name (destDir needs its trailing separator).
	 */
	public static void copyFile(File src, String destDir, String name) throws IOException {
		InputStream input = new FileInputStream(src);
		try {
			// A null result means the write failed; throwing here keeps a failed copy from looking
			// like a success.
			if (new FileUtils().write2SDFromInput(destDir, name, input) == null) {
				throw new IOException("Cannot copy " + src + " to " + destDir + name);
			}
		} finally {
			IOUtil.closeIOStream(input);
		}
	}

	/**
	 * The file's text, or null when it cannot be read.
	 */
	public static String readFile(File file) {
		// file2StringByData does not use its context argument, so null is passed.
		return new FileUtils().file2StringByData(null, file.getPath());
	}

}

/*
 * File helpers: make a file or folder under the cache folder, make a file along with its parent
 * folders, and delete a whole tree. Failures come back as null or false, never as exceptions.
 */
package com.common.tools.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class FileUtil {

	/**
	 * Creates relPath under the app's cache folder and returns its absolute path. A relPath
	 * ending in "/" is made as a folder, anything else as an empty file (its folders made).
	 */
	public static String createCacheFile(String relPath, Context context) {
		// relPath is resolved against the cache folder, so "img/a.png" becomes <cache>/img/a.png.
		File file = new File(context.getCacheDir(), relPath);
		if (relPath.endsWith("/")) {
			file.mkdirs();
		} else {
			createFile(file.getAbsolutePath());
		}
		return file.getAbsolutePath();
	}

	/**
	 * Deletes the file, or the folder with everything in it. False when nothing was deleted.
	 */
	public static boolean deleteFile(String path) {
		if (path == null) {
			return false;
		}
		return delete(new File(path));
	}

	private static boolean delete(File file) {
		// listFiles gives null for a plain file or a folder that can't be listed, which ends the
		// recursion there.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				// Results of the children are ignored. If one stays behind, the folder's own
				// delete fails and the method returns false.
				delete(child);
			}
		}
		return file.delete();
	}

	/**
	 * Creates the file (and its folders) if it does not exist yet; null when that fails.
	 */
	public static File createFile(String path) {
		File file = new File(path);
		try {
			// A bare name has no parent, so there is no folder to make.
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			// Returns false when the file already exists; the existing file is returned as it is.
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return file;
	}

}

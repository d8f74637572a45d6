/*
 * Process-wide holder of the image cache folder. init creates the one instance from the
 * application context, getFile maps an image name to a path inside that folder, and deleteFile
 * clears the folder. The class never reads or writes image bytes; callers do that on the File they
 * get back.
 */
package com.telvolia.android.util;

import android.content.Context;

import com.common.tools.util.CommonUtil;
import com.common.tools.util.FileUtil;

import java.io.File;

/**
 * Disk cache of the downloaded images, one file per image name (e.g. ViewPagerItem's
 * "&lt;module&gt;/&lt;file&gt;").
 */
public class ImageCache {

	private static ImageCache sInstance;

	private File mCacheDir;

	private ImageCache(Context context) {
		// The folder sits under the store path returned by the common tools CommonUtil; it is not
		// created here, because getFile creates it when needed.
		mCacheDir = new File(CommonUtil.getStorePath(context, true), "ImageCache");
	}

	public static synchronized void init(Context context) {
		// Only the first init counts; later calls with another context are ignored until destory.
		if (sInstance == null) {
			sInstance = new ImageCache(context.getApplicationContext());
		}
	}

	/**
	 * Null before init and after destory.
	 */
	public static ImageCache getInstance() {
		return sInstance;
	}

	public static synchronized void destory() {
		sInstance = null;
	}

	/**
	 * The cache file of the image name; its folder is made, the file may not exist yet.
	 */
	public File getFile(String fileName) {
		File file = new File(mCacheDir, fileName);
		// Names with a folder part, such as "home/a.png", get that subfolder made here so the
		// caller can write at once; the result of mkdirs is not checked.
		file.getParentFile().mkdirs();
		return file;
	}

	/**
	 * Deletes every cached image.
	 */
	public void deleteFile() {
		// The next getFile call recreates the folders, so the cache can be used again straight
		// away.
		FileUtil.deleteFile(mCacheDir.getPath());
	}
}

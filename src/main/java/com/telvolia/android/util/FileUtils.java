/*
 * The instance methods share no state, so callers create a new FileUtils for each call. Failures
 * show up as a null result plus a printed stack trace, except in unZipFile, which throws. Data is
 * copied through 8192-byte buffers, and each method closes only the streams it opened itself.
 */
package com.telvolia.android.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Local file work: folders, writing streams to files, reading files, unzipping. FileUtil and
 * SQLiteUtil pass their file work on to this class.
 */
public class FileUtils {

	/**
	 * Makes the folder and its parents.
	 */
	public static void mackRootDirectory(String path) {
		File dir = new File(path);
		if (!dir.exists()) {
			// The result of mkdirs is ignored; whether the folder exists can be checked through
			// isFilePathExists.
			dir.mkdirs();
		}
	}

	public boolean isFileExist(String fileName) {
		return new File(fileName).exists();
	}

	/**
	 * Makes the folder when it is missing; true when it exists afterwards.
	 */
	public boolean isFilePathExists(String path) {
		mackRootDirectory(path);
		// Uses isDirectory rather than exists, so a plain file with that name, or a failed mkdirs,
		// gives false.
		return new File(path).isDirectory();
	}

	/**
	 * Writes the stream to path + fileName (path needs its trailing separator) and returns the
	 * file, or null when writing fails. The stream is not closed.
	 */
	public File write2SDFromInput(String path, String fileName, InputStream input) {
		File file = null;
		OutputStream output = null;
		try {
			mackRootDirectory(path);
			// Joined by concatenation, not by new File(dir, name), so without the trailing
			// separator "/a/b" and "c" would give "/a/bc".
			file = new File(path + fileName);
			// FileOutputStream truncates an existing file, so the file is replaced, not appended
			// to.
			output = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = input.read(buffer)) != -1) {
				output.write(buffer, 0, n);
			}
			output.flush();
		} catch (IOException e) {
			e.printStackTrace();
			// On failure the result is null even if part of the file was already written.
			file = null;
		} finally {
			IOUtil.closeIOStream(output);
		}
		return file;
	}

	/**
	 * An open stream on the file, or null when it cannot be opened.
	 */
	public InputStream file2InputStream(File file) {
		try {
			// The caller owns the returned stream and must close it.
			return new FileInputStream(file);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The file's text (UTF-8), or null when it cannot be read.
	 */
	public String file2StringByData(Context context, String path) {
		InputStream input = null;
		try {
			input = new FileInputStream(path);
			// All bytes are collected first and decoded once, so a multi-byte UTF-8 character
			// split across two reads still decodes correctly; the whole file is held in memory.
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = input.read(buffer)) != -1) {
				output.write(buffer, 0, n);
			}
			return output.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			IOUtil.closeIOStream(input);
		}
	}

	/**
	 * Unzips the file into folderPath (made when missing). Returns 0 when every entry was
	 * written; any I/O error throws.
	 */
	public int unZipFile(File zipFile, String folderPath) throws Exception {
		File folder = new File(folderPath);
		// The result of mkdirs is not checked; a folder that cannot be made shows up as an
		// exception when the first entry is written.
		folder.mkdirs();
		ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFile));
		try {
			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null) {
				// Entry names keep their folder part, so "img/a.png" lands in
				// folderPath/img/a.png.
				File target = new File(folder, entry.getName());
				if (entry.isDirectory()) {
					target.mkdirs();
				} else {
					// An archive may list a file before its folder entry, or without one, so the
					// parent folders are made here too.
					target.getParentFile().mkdirs();
					OutputStream output = new FileOutputStream(target);
					try {
						byte[] buffer = new byte[8192];
						int n;
						// zis.read returns -1 at the end of the current entry, not at the end of
						// the archive, so this loop copies exactly one file.
						while ((n = zis.read(buffer)) != -1) {
							output.write(buffer, 0, n);
						}
					} finally {
						IOUtil.closeIOStream(output);
					}
				}
				// Skips any unread rest of the entry before getNextEntry reads the next header.
				zis.closeEntry();
			}
		} finally {
			IOUtil.closeIOStream(zis);
		}
		return 0;
	}

}

/*
 * Turns dotted version strings into fixed-width digit strings so that versions can be ordered by
 * plain string comparison or parsed as numbers. getNowVersion splits the version and pads each
 * part through versionToString.
 */
package com.telvolia.android.util;

public class StringUtil {

	/**
	 * One part of a version as three digits ("1" gives "001"), so that joined parts compare as
	 * strings and parse as one number. Longer parts are kept as they are.
	 */
	public static String versionToString(String part) {
		// Padding happens after trim, so " 7" gives "007".
		StringBuilder builder = new StringBuilder(part.trim());
		while (builder.length() < 3) {
			builder.insert(0, '0');
		}
		return builder.toString();
	}

	/**
	 * The version with each dot-separated part made three digits ("2.1" gives "002001"), so two
	 * versions of the same shape compare as strings. Null or blank gives "000".
	 */
	public static String getNowVersion(String version) {
		if (version == null || version.trim().length() == 0) {
			return versionToString("0");
		}
		StringBuilder builder = new StringBuilder();
		// The dot is escaped because split takes a regex. split drops trailing empty parts, so
		// "2." gives "002", while "2..1" gives "002000001".
		for (String part : version.trim().split("\\.")) {
			// Padding makes numeric and string order agree: "1.10" gives "001010", which is above
			// "001009" from "1.9", although as raw strings "1.10" sorts first.
			builder.append(versionToString(part));
		}
		return builder.toString();
	}
}

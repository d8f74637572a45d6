/*
 * Gives value-object subclasses shared, forgiving readers: columns from a Cursor, strings from a
 * plist NSDictionary, numbers and flags from strings, and the current language from Constants.
 */
package com.telvolia.android.pojo;

import android.database.Cursor;

import com.dd.plist.NSDictionary;
import com.dd.plist.NSString;
import com.telvolia.android.Constants;

import java.io.Serializable;

/**
 * Base of the value objects: reads values from database cursors and plist dictionaries and picks
 * the text of the current language.
 */
public abstract class VO implements Serializable {

	private static final long serialVersionUID = -2319727530262574046L;

	/**
	 * The column's string, or null when the cursor has no such column.
	 */
	protected String getStringByColumnName(Cursor cursor, String columnName) {
		// getColumnIndex gives -1 for an unknown column, which is turned into null here.
		int index = cursor.getColumnIndex(columnName);
		if (index == -1) {
			return null;
		}
		return cursor.getString(index);
	}

	/**
	 * The key's string, or "" when the key is absent or its value is not an NSString.
	 */
	protected String getStringByKeyNameFromDictionary(NSDictionary nDictionary, String key) {
		String retValue = "";
		try {
			// An absent key leaves null, so toString throws, and another value type fails the
			// cast; both are caught and logged, leaving "".
			retValue = ((NSString) nDictionary.objectForKey(key)).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retValue;
	}

	/**
	 * 0 when the string is not a number.
	 */
	protected double doubleOfString(String string) {
		try {
			// Trimmed first, so " 2.5 " gives 2.5; a null string also lands in the catch and gives
			// 0.
			return Double.parseDouble(string.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * True for "Y", "YES", "TRUE" and "1", in any case.
	 */
	protected boolean booleanOfString(String string) {
		if (string == null) {
			return false;
		}
		String value = string.trim();
		// For example " yes " is true, while "0", "no" and "" are false.
		return value.equalsIgnoreCase("Y") || value.equalsIgnoreCase("YES") || value.equalsIgnoreCase("TRUE")
				|| value.equals("1");
	}

	protected Constants.Language getLanguage() {
		return Constants.Language.CurrentLanguage;
	}

	/**
	 * The string of the current language: en, tc, else sc.
	 */
	protected String getStringInLanguage(String en, String tc, String sc) {
		return Constants.getStringInLanguage(en, tc, sc);
	}
}

/*
 * Splits a combined floor-and-unit code into display parts. setCode decodes HTML entities, takes
 * the first three characters as the floor and the rest as the unit, then strips leading zeros from
 * each part. The string getters format these parts through Android string resources.
 */
package com.telvolia.android.pojo.api;

import android.content.Context;
import android.text.Html;

import com.common.tools.xml.XmlMapping;
import com.telvolia.android.R;

public class FloorAndUnitVO {
	public static final String TAG = "FloorAndUnitVO";
	@XmlMapping(tagPath = ".", attributeName = "code")
	private String code;
	private String floor;
	private String unit;
	
	public String getCode() {
		return code;
	}
	
	public void setCode(String code) {
		this.code = code;
		if (code != null) {
			try {
				String s = Html.fromHtml(code).toString();
				// For example, "012005" gives floor "12" and unit "5". A decoded code shorter than
				// three characters throws here; the exception is caught, and floor and unit keep
				// their earlier values.
				String floorStr = s.substring(0, 3);
				String unitStr = s.substring(3);
				unit = clearZero(unitStr);
				floor = clearZero(floorStr);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private String clearZero(String string) {
		String afterString = string;
		if (string.startsWith("000")) {
			afterString = string.substring(3);
		} else if (string.startsWith("00")) {
			afterString = string.substring(2);
		} else if (string.startsWith("0")) {
			afterString = string.substring(1);
		} 
		return afterString;
	}

	public String getUnit() {
		return unit;
	}
	
	public String getFloor() {
		return floor;
	}
	
	public String getFloorAndUnitString(Context context) {
		return getFloorString(context) + " " + getUnitString(context);
	}
	
	public String getFloorString(Context context) {
		return context.getString(R.string.mortgage_floor, floor);
	}
	
	public String getUnitString(Context context) {
		// An empty unit, such as one from the unit part "000", shows as N/A.
		return "".equals(unit) ? "N/A" : context.getString(R.string.mortgage_unit, unit);
	}
}

// Stand-in for Google Maps v1 (com.google.android.maps.GeoPoint): not the library, only what this app calls.
package com.google.android.maps;

/**
 * A fixed point on the map in microdegrees (22.28 degrees is 22280000).
 */
public class GeoPoint {

	private final int mLatitudeE6;
	private final int mLongitudeE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		mLatitudeE6 = latitudeE6;
		mLongitudeE6 = longitudeE6;
	}

	public int getLatitudeE6() {
		return mLatitudeE6;
	}

	public int getLongitudeE6() {
		return mLongitudeE6;
	}
}

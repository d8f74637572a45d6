// Stand-in for Google Maps v1 (com.google.android.maps.OverlayItem): not the library, only what this app calls.
package com.google.android.maps;

import android.graphics.drawable.Drawable;

/**
 * One marker of an {@link ItemizedOverlay}. Title and snippet are accepted but not kept; nothing
 * reads them here.
 */
public class OverlayItem {

	private final GeoPoint mPoint;

	/** Own marker, or null to use the overlay's default marker. */
	Drawable mMarker;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		mPoint = point;
	}

	public GeoPoint getPoint() {
		return mPoint;
	}

	public void setMarker(Drawable marker) {
		mMarker = marker;
	}
}

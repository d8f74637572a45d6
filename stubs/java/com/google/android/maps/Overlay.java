// Stand-in for Google Maps v1 (com.google.android.maps.Overlay): not the library, only what this app calls.
package com.google.android.maps;

import android.graphics.Canvas;
import android.view.MotionEvent;

/**
 * Something drawn over a {@link MapView}. The map draws its overlays in list order and offers a
 * tap to them, top (last) first, until one returns true. All defaults do nothing and return false.
 */
public abstract class Overlay {

	/**
	 * The Maps v1 four-argument draw calls through to a three-argument draw, which this stub
	 * lacks; here it draws nothing and returns false.
	 */
	public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) {
		return false;
	}

	public boolean onTap(GeoPoint p, MapView mapView) {
		return false;
	}

	public boolean onTouchEvent(MotionEvent e, MapView mapView) {
		return false;
	}
}

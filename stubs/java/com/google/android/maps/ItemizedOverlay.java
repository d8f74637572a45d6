// Stand-in for Google Maps v1 (com.google.android.maps.ItemizedOverlay): not the library, only what this app calls.
package com.google.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * An overlay of markers. Subclasses supply the items through size() and createItem(int), and call
 * populate() whenever they change; populate() may run from the constructor, before subclass
 * fields exist, and calls nothing but those two methods.
 */
public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	private final Drawable mDefaultMarker;

	/** Items as of the last populate(), in index order. */
	private List<Item> mItems = new ArrayList<Item>();

	public ItemizedOverlay(Drawable defaultMarker) {
		mDefaultMarker = defaultMarker;
	}

	/**
	 * Centres the drawable on its point: bounds (-w/2, -h/2, w - w/2, h - h/2) from its intrinsic
	 * size, so applying it twice changes nothing.
	 */
	protected static Drawable boundCenter(Drawable balloon) {
		int w = balloon.getIntrinsicWidth();
		int h = balloon.getIntrinsicHeight();
		balloon.setBounds(-w / 2, -h / 2, w - w / 2, h - h / 2);
		return balloon;
	}

	protected final void populate() {
		List<Item> items = new ArrayList<Item>();
		int size = size();
		for (int i = 0; i < size; i++) {
			items.add(createItem(i));
		}
		mItems = items;
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	protected boolean onTap(int index) {
		return false;
	}

	/**
	 * Hit-tests the markers, the last drawn first, at the tapped pixel. A hit returns onTap(index);
	 * a miss returns false.
	 */
	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		Point tap = mapView.toPixels(p);
		for (int i = mItems.size() - 1; i >= 0; i--) {
			Item item = mItems.get(i);
			Drawable marker = markerOf(item);
			Point at = mapView.toPixels(item.getPoint());
			Rect bounds = new Rect(marker.getBounds());
			bounds.offset(at.x, at.y);
			if (bounds.contains(tap.x, tap.y)) {
				return onTap(i);
			}
		}
		return false;
	}

	/**
	 * The middle of the items' latitude and longitude ranges; with one item, its point. Null
	 * when there are no items.
	 */
	public GeoPoint getCenter() {
		if (mItems.isEmpty()) {
			return null;
		}
		int minLat = Integer.MAX_VALUE, maxLat = Integer.MIN_VALUE;
		int minLon = Integer.MAX_VALUE, maxLon = Integer.MIN_VALUE;
		for (Item item : mItems) {
			GeoPoint point = item.getPoint();
			minLat = Math.min(minLat, point.getLatitudeE6());
			maxLat = Math.max(maxLat, point.getLatitudeE6());
			minLon = Math.min(minLon, point.getLongitudeE6());
			maxLon = Math.max(maxLon, point.getLongitudeE6());
		}
		return new GeoPoint(minLat + (maxLat - minLat) / 2, minLon + (maxLon - minLon) / 2);
	}

	/**
	 * Draws each item's marker centred on its projected point. The shadow pass draws nothing.
	 */
	@Override
	public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) {
		if (!shadow) {
			// Markers draw in index order here; the library draws them by latitude, north to
			// south, so a lower marker overlaps a higher one.
			for (Item item : mItems) {
				Drawable marker = markerOf(item);
				Point at = mapView.toPixels(item.getPoint());
				canvas.save();
				canvas.translate(at.x, at.y);
				marker.draw(canvas);
				canvas.restore();
			}
		}
		return false;
	}

	private Drawable markerOf(Item item) {
		return item.mMarker != null ? item.mMarker : mDefaultMarker;
	}
}

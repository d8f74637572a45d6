// Stand-in for Google Maps v1 (com.google.android.maps.MapController): not the library, only what this app calls.
package com.google.android.maps;

/**
 * Moves and zooms its {@link MapView}. Moves are immediate; there is no animation.
 */
public class MapController {

	private final MapView mMapView;

	MapController(MapView mapView) {
		mMapView = mapView;
	}

	/**
	 * @return the zoom level now in effect (clamped to the map's range)
	 */
	public int setZoom(int zoomLevel) {
		return mMapView.setZoomLevel(zoomLevel);
	}

	public void animateTo(GeoPoint point) {
		mMapView.setMapCenter(point);
	}

	/**
	 * Picks the closest zoom level at which the given spans still fit in the view.
	 */
	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		mMapView.setZoomLevel(mMapView.zoomLevelForSpan(latSpanE6, lonSpanE6));
	}
}

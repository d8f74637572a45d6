// Stand-in for Google Maps v1 (com.google.android.maps.MapActivity): not the library, only what this app calls.
package com.google.android.maps;

import android.app.Activity;

/**
 * Plain Activity base for screens that show a {@link MapView}. Its presence at run time is what
 * tells the app that maps are available.
 */
public abstract class MapActivity extends Activity {

	protected abstract boolean isRouteDisplayed();
}

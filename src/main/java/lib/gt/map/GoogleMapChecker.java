/*
 * Checks once whether the Google Maps MapActivity class loads and caches the answer in
 * sGoogleMapEnable, where null means not yet checked; any exception counts as unavailable.
 */
package lib.gt.map;

import lib.gt.log.Log;

public final class GoogleMapChecker {
	
	private static final String TAG = "GoogleMapChecker";
	
	private static Boolean sGoogleMapEnable = null;
	
	private GoogleMapChecker() {
		
	}
	
	public static boolean isGoogleMapEnable() {
		if (sGoogleMapEnable == null) {
			boolean result = false;
			try {
				Class<?> clazz = Class.forName("com.google.android.maps.MapActivity");
				result = clazz != null;
			} catch (Exception e) {
				result = false;
				Log.w(TAG, "Google Map is disabled.");
			} finally {
				sGoogleMapEnable = result;
			}
		}
		return sGoogleMapEnable;
	}
	
}

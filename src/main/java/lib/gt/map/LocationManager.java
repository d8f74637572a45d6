/*
 * Process-wide singleton that wraps the Android location service for one MapView. init creates it,
 * and startLocationListener subscribes it to the best enabled provider and to the network
 * provider. Each fix becomes a GeoPoint that moves the MyLocationOverlay. On the first fix it can
 * stop listening, centre the map and, when a static branch list is set, show the popup for the
 * nearest branch through OverlayManager. release and destroy tear everything down and clear the
 * singleton, so init can build a new one.
 */
package lib.gt.map;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.telvolia.android.pojo.data.BranchVO;

import java.util.List;

public class LocationManager implements LocationListener {
	
	private static final String TAG = "LocationManager";
	/**
	 * Set only by init and cleared by release, so it is null between a release and the next init.
	 */
	private static LocationManager instance = null;
	
	/**
	 * True from construction until release, even for an instance built with a null MapView.
	 */
	private static boolean sHasInit = false;
	
	private MapView mMapView;
	private Context mContext;
	
	private boolean gps_enabled = false;
    private boolean network_enabled = false;
    
    private android.location.LocationManager mLocationManager;
    private MyLocationOverlay mLocationOverlay;
    
    private int mLocationDrawableRes;
    
    /**
     * mEnableFirstLocateMe decides whether the first fix triggers centring and the nearest-branch
     * popup; mFirstLocateMe stays true until the first fix arrives.
     */
    private boolean mEnableFirstLocateMe;
    
    private boolean mFirstLocateMe;
    
    private boolean mAnimateToPointWhenLocationChanged;
    
    private GeoPoint mLocationPoint;
    
    /**
     * Static, so it survives release and also applies to the next instance; it is read only on the
     * first fix.
     */
    private static List<? extends BranchVO> mBranchList;
    
    protected LocationManager(MapView mapView, int myLocationDrawableRes) {
    	mMapView = mapView;
    	mLocationDrawableRes = myLocationDrawableRes;
    	
    	mEnableFirstLocateMe = true;
    	mFirstLocateMe = true;
    	
    	sHasInit = true;
    	
    	// With a null MapView the context, the system service and the overlay all stay null, so
    	// getLastKnownPoint and getProvider, which use mLocationManager directly, need an instance
    	// built with a MapView.
    	if (mMapView != null) {
    		mContext = mMapView.getContext();
    		mLocationManager = (android.location.LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    		mLocationOverlay = new MyLocationOverlay(mContext.getResources().getDrawable(mLocationDrawableRes));
    	}
    }
	
	/**
	 * Synchronized so two callers cannot both see null and build two instances; later calls with
	 * other arguments are ignored.
	 */
	public static synchronized void init(MapView mapView, int myLocationDrawableRes) {
		if (instance == null) {
			instance = new LocationManager(mapView, myLocationDrawableRes);
		}
	}
	
	public static LocationManager getInstance() {
		if (instance == null) {
			throw new NullPointerException("Please invoke init(mapView, myLocationDrawableRes) method before getInstance()!");
		}
		return instance;
	}
	
	public GeoPoint getCurrentLocationPoint() {
    	return mLocationPoint;
    }
	
	/**
	 * 最後の現在地を取得。
	 */
	public GeoPoint getLastKnownPoint() {
		GeoPoint lastKnownPoint = null;
		Location location = null;
		
		// If isProviderEnabled throws, the flag keeps its value from the previous call, which is
		// false at first.
		try {
			gps_enabled = mLocationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER); 
		} catch (Exception e) {
		}
		
		try {
			network_enabled = mLocationManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER); 
		} catch (Exception e) {
		}
        
        if (gps_enabled) {
	        location = mLocationManager.getLastKnownLocation(android.location.LocationManager.GPS_PROVIDER);
		}
		
		// The network provider is tried only when GPS gave nothing.
		if (location == null) {
			location = mLocationManager.getLastKnownLocation(android.location.LocationManager.NETWORK_PROVIDER);
		}
		
        if (location != null) {
        	lastKnownPoint = getLocationE6(location);
        }
        
        return lastKnownPoint;
    }
	
	/**
	 * 使用できるロケーションプロバイダを取得する
	 */
	public String getProvider() {
		Criteria criteria = new Criteria();
	    criteria.setPowerRequirement(Criteria.NO_REQUIREMENT);
	    criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setAltitudeRequired(false);
	    criteria.setBearingRequired(false);
	    criteria.setCostAllowed(true);
	    
	    // Passing true limits the choice to enabled providers, and the result is null when none
	    // qualifies.
	    String provider = mLocationManager.getBestProvider(criteria, true);
	    MapLog.i(TAG, "getProvider >> " + provider);
	    return provider;
	}
	
	public GeoPoint getLocationE6(Location location) {
		// Degrees are scaled to microdegrees and truncated toward zero; for example, 35.5 becomes
		// 35500000.
		return new GeoPoint((int) (location.getLatitude() * 1E6), (int) (location.getLongitude() * 1E6));
	}
	
	public void setAnimateToPointWhenLocationChanged(boolean enable) {
		mAnimateToPointWhenLocationChanged = enable;
	}
	
	public MyLocationOverlay getMyLocationOverlay() {
		return mLocationOverlay;
	}
	
	/**
	 * 現在地から指定した座標リストの中で一番近い店舗を返す
	 */
	public <T extends ILocation> T findNearestLocationInCurrentLocation(List<T> locations) {
		T theNearestLocation = null;
		
		// An empty list, or no fix received yet, gives null.
		if (locations == null || locations.size() <= 0 || mLocationPoint == null) {
			return theNearestLocation;
		}
		
		GeoPoint myLocationPoint = mLocationPoint;
		int myLongitudeE6 = myLocationPoint.getLongitudeE6();
		int myLatitudeE6 = myLocationPoint.getLatitudeE6();
		
		//distanceBetween to location[0]
		float[] result = new float[3];
		int size = locations.size();
		int theNearestLocationIndex = 0;
		
		// Seeds the running minimum with element 0; the loop then also revisits element 0, which
		// cannot beat itself.
		Location.distanceBetween(myLatitudeE6 / 1E6, myLongitudeE6 / 1E6,
				locations.get(0).getLatitudeE6() / 1E6, locations.get(0).getLongitudeE6() / 1E6, result);
		float distance = result[0];
		
		
		for (int i = 0; i < size; i++) {
			ILocation curLocation = locations.get(i);
			// distanceBetween takes degrees, hence the division by 1E6, and writes the distance in
			// metres to result[0].
			Location.distanceBetween(myLatitudeE6 / 1E6, myLongitudeE6 / 1E6,
					curLocation.getLatitudeE6() / 1E6, curLocation.getLongitudeE6() / 1E6, result);
			// The strict comparison keeps the earliest element on ties. For example, distances
			// 500, 200 and 800 give index 1.
			if (result[0] < distance) {
				distance = result[0];
				theNearestLocationIndex = i;
			}
		}
		if (theNearestLocationIndex >= 0 && theNearestLocationIndex < size) {
			theNearestLocation = locations.get(theNearestLocationIndex);
		}
		
		return theNearestLocation;
	}
	
	public synchronized void updateMyLocation(GeoPoint currentLocationPoint) {
		// Ignores a null point and an instance built without a MapView.
		if (currentLocationPoint == null || mMapView == null) return;
		
		MapLog.i(TAG, "Updating my location.. " + currentLocationPoint);
		
		mLocationPoint = currentLocationPoint;
		
		OverlayItem myOverlayItem = new OverlayItem(mLocationPoint, null, null);
		// Removing and then re-adding keeps a single copy of the overlay and moves it to the end
		// of the overlay list, so it is drawn above the others.
		mMapView.getOverlays().remove(mLocationOverlay);
		mLocationOverlay.updateMyLocationOverlayItem(myOverlayItem);
		mMapView.getOverlays().add(mLocationOverlay);
		// postInvalidate lets this run from a thread other than the UI thread.
		mMapView.postInvalidate();
	}
	
	public static boolean isGPSAvailable(Context ctx) {
		boolean result = false;
		if (ctx != null && ctx.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION)) {
	        android.location.LocationManager lm = (android.location.LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
	        // True only when the device reports location support and both the GPS and network
	        // providers are enabled.
	        result = lm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER) && lm.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);
		}
		return result;
	}
	
	/**
	 * implements LocationListener
	 */
	@Override
	public void onLocationChanged(Location location) {
		if (location != null) {
			GeoPoint currentLocationPoint = getLocationE6(location);
			// Runs before the first-fix block so that mLocationPoint is set, which
			// findNearestLocationInCurrentLocation needs.
			updateMyLocation(currentLocationPoint);
			// mFirstLocateMe is cleared on the first non-null fix whatever mEnableFirstLocateMe
			// says, so the block below runs at most once per instance.
			if (mFirstLocateMe && mMapView != null) {
				mFirstLocateMe = false;
				if (mEnableFirstLocateMe) {
					mEnableFirstLocateMe = false;
					// After the first fix this listener gets no more updates until
					// startLocationListener is called again.
					mLocationManager.removeUpdates(this);
				    mMapView.getController().animateTo(currentLocationPoint);
				    
				    if (mBranchList != null) {
				    	BranchVO theNearestLocation = findNearestLocationInCurrentLocation(mBranchList);
						if (theNearestLocation != null) {
							OverlayManager.getInstance().showPopupView(theNearestLocation);
							OverlayManager.getInstance().zoomToTheNearestLocationFromMe(mBranchList);
						}
				    }
				}
			} else {
				if (mAnimateToPointWhenLocationChanged) {
				}
			}
		} else {
			MapLog.w(TAG, "Can not get current location.");
		}
	}
	
	public void animateToMyLocation() {
		// A stored point implies a MapView, because updateMyLocation stores points only when
		// mMapView is set.
		if (mLocationPoint != null) {
			mMapView.getController().animateTo(mLocationPoint);
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		MapLog.i(TAG, "onStatusChanged >> " + provider + " , status >> " + status);
	}

	@Override
	public void onProviderEnabled(String provider) {
		MapLog.i(TAG, "onProviderEnabled >> " + provider);
	}

	@Override
	public void onProviderDisabled(String provider) {
		MapLog.i(TAG, "onProviderDisabled >> " + provider);
	}
	
	private void startLocationListenerInner() {
		MapLog.w(TAG, "startLocationListenerInner " + mLocationManager);
		if (mLocationManager != null) {
	        String provider = getProvider();
	        MapLog.w(TAG, "startLocationListenerInner provider " + provider);
			if (provider != null && !"".equals(provider.trim())) {
		        // Asks for updates at most every 30000 ms and after at least 1 metre of movement,
		        // from the chosen provider and also from the network provider.
		        mLocationManager.requestLocationUpdates(provider, 30000, 1, this);
		        mLocationManager.requestLocationUpdates(android.location.LocationManager.NETWORK_PROVIDER, 30000, 1, this);
		        MapLog.w(TAG, "requesting new Location " + provider);
		        // Seeds the overlay with the last known fix; updateMyLocation ignores a null
		        // point.
		        updateMyLocation(getLastKnownPoint());
			}
		}
	}
	
	private void stopLocationListenerInner() {
		if (mLocationManager != null) {
			mLocationManager.removeUpdates(this);
		}
	}
	
	public static boolean hasInit() {
		return sHasInit;
	}
	
	public void setEnableFirstLocateMe(boolean enable) {
		mEnableFirstLocateMe = enable;
	}
	
	/**
	 * Stops updates through the static instance, detaches the overlay from the map before
	 * releasing it, and drops every reference so the next init builds a fresh instance; the static
	 * mBranchList is kept.
	 */
	public void release() {
		/** 位置情報アップデート終了 */
		stopLocationListener();
		
		if (mMapView != null) {
			mMapView.getOverlays().remove(mLocationOverlay);
		}
		
		if (mLocationOverlay != null) {
			mLocationOverlay.release();
			mLocationOverlay = null;
		}
		
		mLocationPoint = null;
 		mLocationManager = null;
 		mMapView = null;
 		mContext = null;
		instance = null;
		sHasInit = false;
	}
	
	/**
	 * Does nothing before init or after release.
	 */
	public static void startLocationListener() {
		if (instance != null) {
			instance.startLocationListenerInner();
		}
	}
	
	public static void stopLocationListener() {
		if (instance != null) {
			instance.stopLocationListenerInner();
		}
	}
	
	public static void destroy() {
		if (instance != null) {
			instance.release();
			instance = null;
		}
	}

	public static void setBranchList(List<? extends BranchVO> branchList) {
		LocationManager.mBranchList = branchList;
	}

}

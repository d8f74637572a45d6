/*
 * A singleton that combines the Android location service with motion sensors and forwards the
 * results to a single PositionListener. Call init once, then getInstance, setListener and
 * optionally setupMockLocation before start. start picks a provider, reads its last fix, registers
 * for updates and then registers the sensor listener. Location fixes and provider outages arrive
 * through the LocationListener callbacks, and the heading comes from the orientation sensor inside
 * mySensorListener. shutdown unregisters both and clears the singleton, so a later init builds a
 * fresh instance.
 */
package lib.gt.ar;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.util.Log;

/**
 * 位置与方向管理：通过位置服务获取当前位置，通过传感器获取手机的方向，
 * 并通知{@link PositionListener}。
 */
public class PositionManager implements LocationListener {

	private static final String TAG = "PositionManager";

	private static final String GPS_PROVIDER = LocationManager.GPS_PROVIDER;
	private static final String NETWORK_PROVIDER = LocationManager.NETWORK_PROVIDER;
	private static final String PASSIVE_PROVIDER = LocationManager.PASSIVE_PROVIDER;


	/** 实例对象 */
	private static PositionManager instance;

	/** 大概间隔时间 */
	private static final long INTERVAL_UPDATE_TIME = 2;

	/** 手机通过位置服务获取自己所在位置 */
	private LocationManager locationManager;

	/** 当前位置的纬度 */
	private double mLatitude;
	/** 当前位置的经度 */
	private double mLongitude;
	/** 是否使用模拟位置，默认为真实的位置服务 */
	private boolean isMockLocation = false;
	/** 目前的位置服务提供器 */
	private String currentLocationProvider = null;

	private SensorManager sensorManager;

	
	/** 方向传感器的值 */
	static float[] orientationValues = new float[3];
	/**
	 * Static scratch buffers written by every calculateOrientation call. getOrientation returns
	 * the same array, so callers see the most recent result.
	 */
	private static float[] mOrientation = new float[3];
	private static float[] mR = new float[9];

	
	private Sensor magneticSensor;
	private Sensor accelerometerSensor;
	private Sensor orientationSensor; 

	/**
	 * The heading in whole degrees must change by more than this before the listener hears of it.
	 */
	private final static int thresholdOrientationDegrees = 1;

	private PositionListener listener;

	/** 加速器的值：x，y，z轴 */
	float[] accelerometerValues = new float[3];
	// magneticFieldValues：x，y，z轴分别是地磁值。
	float[] magneticFieldValues = new float[3];

	/** 当前的方向 */
	private int currentOrientationDegrees = 0;

	/** 最少时间---也就是最快多久更新一次，单位为毫秒 */
	private int minTimeLocation = 1000;
	/** 最短距离---也就是最少移动多少米更新一次 */
	private int minDistanceLocation = 1;

	private Context mContext;
	
	private long lastUpdateTime = 0;

	/**
	 * Location comes first, so that a last-known fix is reported before any heading events arrive.
	 * The listener should already be set, because the fix is delivered during this call.
	 */
	public void start() {
		this.initGPS();
		this.setupSensor();
	}

	/**
	 * 初始化单例
	 * 
	 * @param context
	 */
	public static void init(Context context) {
		// Only the first call creates an instance and uses its context. Later calls are ignored
		// until shutdown clears the field.
		if (instance == null) {
			Log.i(TAG, "init>>>instance is null");
			instance = new PositionManager(context);
		}else {
			Log.i(TAG, "init>>>instance is not null");
		}
	}
	
	/**
	 * 获取单例
	 * 
	 * @return 实例，未初始化时为null
	 */
	public static PositionManager getInstance() {
		return instance;
	}

	public PositionManager(Context context) {
		mContext = context;
	}

	/**
	 * 设置位置与方向的监听器
	 */
	public void setListener(PositionListener listener) {
		this.listener = listener;
	}

	/**
	 * 停止传感器和位置更新，并清除实例。
	 */
	public void shutdown() {
		// Each step checks its field for null, so calling this on a manager that was never started
		// does nothing harmful.
		stopSensor();
		if (locationManager != null) {
			locationManager.removeUpdates(this);
		}
		instance = null;
	}

	/**
	 * 初始化位置服务
	 */
	private final void initGPS() {
		Log.i(TAG, "initGPS>>>");
		locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);

		String provider = this.getProvider();
		Log.i(TAG, "initGPS>>>provider=" + provider);
		if (provider == null) {
			Log.e(TAG, "initGPS>>>Can not get provider");
			return;
		}
		currentLocationProvider = provider;

		// In mock mode the last-known fix is skipped so that it cannot overwrite the mock
		// coordinates. requestLocationUpdate then reports those coordinates instead.
		if (!isMockLocation) {
			this.initLastKnownLocation(currentLocationProvider);
		}

		this.requestLocationUpdate();
	}

	/**
	 * 初始化LastKnownLocation，需要provider可用
	 */
	private void initLastKnownLocation(String provider) {
		// The enabled check matters because getProvider can return the network provider even when
		// it is off.
		if (null != provider && locationManager.isProviderEnabled(provider)) {
			Location location = locationManager.getLastKnownLocation(provider);
			this.updateLocation(location);
		}
	}

	/**
	 * 依次选择gps、network、passive中可用的provider
	 * 
	 * @return 可用的provider，都不可用时为network
	 */
	private final String getProvider() {

		LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);

		// The order of preference is GPS, then network, then passive. A provider counts only if it
		// is enabled and already has a last fix. For example, GPS that is on but has no fix yet
		// loses to network if network has one.
		if (this.isProviderValid(locationManager, GPS_PROVIDER)) {
			return GPS_PROVIDER;
		} else if (this.isProviderValid(locationManager, NETWORK_PROVIDER)) {
			return NETWORK_PROVIDER;
		} else if (this.isProviderValid(locationManager, PASSIVE_PROVIDER)) {
			return PASSIVE_PROVIDER;
		}

		// The fallback is returned whether or not the network provider is enabled.
		return NETWORK_PROVIDER;
	}

	/**
	 * provider已开启并且有最近的位置时才有效
	 * 
	 * @param locationManager
	 * @param providerName
	 * @return 是否有效
	 */
	private boolean isProviderValid(LocationManager locationManager, String providerName) {
		if (locationManager.isProviderEnabled(providerName)) {
			Location location = locationManager.getLastKnownLocation(providerName);
			if (null != location) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 更新当前位置并通知监听器
	 */
	private final void updateLocation(Location location) {
		// A null location is ignored, and the previous coordinates and listener state stay
		// unchanged.
		if (location != null) {
			mLatitude = location.getLatitude();
			mLongitude = location.getLongitude();

			if (listener != null) {
				listener.onLocationChanged(this, mLatitude, mLongitude);
			}
		}
	}

	/**
	 * 设置模拟位置
	 * 
	 * @param isMockLocation
	 * @param latitude
	 * @param longitude
	 */
	public void setupMockLocation(boolean isMockLocation, double latitude, double longitude) {
		// This only stores the values. The listener is told when requestLocationUpdate runs, which
		// start does.
		this.isMockLocation = isMockLocation;
		mLatitude = latitude;
		mLongitude = longitude;
	}

	/**
	 * 注册位置更新；使用模拟位置时直接通知监听器
	 */
	public void requestLocationUpdate() {
		if (currentLocationProvider == null) {
			Log.e(TAG, "requestLocationUpdate>>>currentLocationProvider is null");
			return;
		}

		// A mock location is reported once and no system registration is made, so no further fixes
		// arrive.
		if (isMockLocation) { // 模拟位置
			if (listener != null) {
				listener.onLocationChanged(this, mLatitude, mLongitude);
			}

			return;
		}

		locationManager.requestLocationUpdates(currentLocationProvider, minTimeLocation, minDistanceLocation, this);
	}

	public double getLongitude() {
		return mLongitude;
	}

	public double getLatitude() {
		return mLatitude;
	}

	@Override
	public void onLocationChanged(Location location) {
		this.updateLocation(location);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

		Log.i(TAG, "onStatusChanged>>>provider=" + provider + ";status=" + status);
		// 位置服务不可用的两种状态
		if (listener != null) {
			// Only these two statuses produce onLocationLost. Recovery shows up only as the next
			// onLocationChanged.
			if (status == LocationProvider.OUT_OF_SERVICE || status == LocationProvider.TEMPORARILY_UNAVAILABLE) {
				listener.onLocationLost(this);
			}
		}
	}

	@Override
	public void onProviderEnabled(String provider) {
		Log.i(TAG, "onProviderEnabled>>>provider=" + provider);
	}

	@Override
	public void onProviderDisabled(String provider) {
		Log.i(TAG, "onProviderDisabled>>>provider=" + provider);
	}

	/**
	 * 注册加速度、地磁和方向传感器
	 */
	private final void setupSensor() {
		sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
		accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);// 加速度感应器
		magneticSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);// 地磁场感应器
		orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		
        // All three sensors share one listener, so onSensorChanged sorts incoming events by sensor
        // type.
        sensorManager.registerListener(mySensorListener, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
        sensorManager.registerListener(mySensorListener, magneticSensor, SensorManager.SENSOR_DELAY_NORMAL);
        sensorManager.registerListener(mySensorListener, orientationSensor, SensorManager.SENSOR_DELAY_NORMAL);
		
	}
	/**
	 * 解除传感器监听
	 */
	private void stopSensor() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(mySensorListener);
		}
	}
	
	public int getCurrentOrientationDegrees() {
		return currentOrientationDegrees;
	}

	/**
	 * 保存传感器的值，方向变化超过阈值时通知监听器
	 */
	final SensorEventListener mySensorListener = new SensorEventListener() {

		@Override
		public void onAccuracyChanged(Sensor sensor, int accy) { }

		@Override
		public void onSensorChanged(SensorEvent event) {
			
			long currentTime = System.currentTimeMillis();
			long duration = (currentTime - lastUpdateTime);
			lastUpdateTime = currentTime;

			// Each reading is copied into its own field so later events cannot change a stored
			// value.
			if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
				orientationValues = event.values.clone();
			}			
			
			if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
				magneticFieldValues = event.values.clone();
			}

			if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
				accelerometerValues = event.values.clone();
			}

			/********** 以下使用的是Orientation sensor **************/
			int currentOrientationDegrees = (int) PositionManager.orientationValues[0];

			int difValue = Math.abs(currentOrientationDegrees - PositionManager.this.currentOrientationDegrees);
			if (difValue > PositionManager.thresholdOrientationDegrees) {
				PositionManager.this.currentOrientationDegrees = currentOrientationDegrees;

				if (PositionManager.this.listener != null) {
					PositionManager.this.listener.onOrientationChanged(PositionManager.this, currentOrientationDegrees);
				}
			}
		}
	};

	/**
	 * 由加速度和地磁的值计算方向，转换为度数
	 * 
	 * @return 方向的度数
	 */
	public static float calculateOrientation(float[] accelerometerValues, float[] magneticValues) {
		SensorManager.getRotationMatrix(mR, null, accelerometerValues, magneticValues);
		SensorManager.getOrientation(mR, mOrientation);

		return (float) Math.toDegrees(mOrientation[0]);
	}

	public static float[] getOrientation() {
		return mOrientation;
	}
	
	
	/**
	 * Each value is followed by ", ", including the last.
	 */
	public static String getTextForValues() {
		String result = null;
		if (mOrientation != null) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < mOrientation.length; i++) {
				sb.append(mOrientation[i]).append(", ");
			}
			result = sb.toString();
		} else {
			result = "mOrientation is null";
		}

		return result;
	}

	public static String getTextForOrientationValues() {
		String result = null;
		if (orientationValues != null) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < orientationValues.length; i++) {
				sb.append(orientationValues[i]).append(", ");
			}
			result = sb.toString();
		} else {
			result = "orientationValues is null";
		}

		return result;
	}

	/**
	 * 获取方向传感器的第一个值
	 * 
	 * @return 第一个值，无值时为0
	 */
	public static float getOrientationValue1() {
		// Index 0 of the orientation sensor is the azimuth, index 1 is the pitch and index 2 is
		// the roll.
		return orientationValues != null ? orientationValues[0] : 0;
	}

	/**
	 * 获取方向传感器的第二个值
	 * 
	 * @return 第二个值，无值时为0
	 */
	public static float getOrientationValue2() {
		return orientationValues != null ? orientationValues[1] : 0;
	}

	/**
	 * 获取方向传感器的第三个值
	 * 
	 * @return 第三个值，无值时为0
	 */
	public static float getOrientationValue3() {
		return orientationValues != null ? orientationValues[2] : 0;
	}


	/**
	 * 将负的角度加360，转换为整数度数
	 * 
	 * @param value
	 * @return 度数
	 */
	public static int covertToDegrees(float value) {

		// Negative angles are wrapped once and then truncated. For example, -90.5 gives 269 and
		// 45.7 gives 45. A value below -360 would stay negative.
		return (int) ( (value < 0) ? (value + 360) : value);
	}

}

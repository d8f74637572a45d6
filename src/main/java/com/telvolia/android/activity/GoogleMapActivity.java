package com.telvolia.android.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.telvolia.android.R;
import com.telvolia.android.item.ItemPopupView;
import com.telvolia.android.pojo.data.BranchVO;
import com.telvolia.android.service.local.LocalDataSource;
import com.telvolia.android.util.CommonUtil;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;

import lib.gt.map.LocationManager;
import lib.gt.map.MapLog;
import lib.gt.map.OverlayManager;

/**
 * The activity shows the map with all the ATM locations or only the location
 * user selected.
 */
public class GoogleMapActivity extends MapActivity {
	@SuppressWarnings("unused")
	private static final String TAG = "GoogleMapActivity";
	
	/**
	 * What code for the message posted by the loader thread once mBranchList is filled.
	 */
	private static final int MSG_DATA_HAS_GET = 111;
	
	private String mBranchCodeFromPreviousPage;
	/**
	 * The district index user selected on the previous page
	 */
	private int mFilterDistrictIndex;
	/**
	 * The ATM type index user selected on the previous page
	 */
	private int mFilterAtmTypeIndex;
	private MapView mMapView;
	/**
	 * The activity can be closed when the thread still is running to get the
	 * branch list. The value will be `true` in the `onDestory` method and
	 * is set to `false` again when the activity is created.
	 */
	private volatile boolean isDestory;
	/**
	 * All the branches, loaded in a child thread.
	 */
	private List<? extends BranchVO> mBranchList;
	
	/**
	 * This Handler is built during field initialisation on the thread creating the activity, so
	 * initOverlays runs there and not on the loader thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {
			case MSG_DATA_HAS_GET:
				// A message posted just before onDestroy finds the map view already released.
				if (!isDestory) {
					initOverlays();
				}
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		
		isDestory = false;
		// A non-null branch code selects single-branch mode: the first locate-me is turned off,
		// the filtered list is read, and the matching branch is centred with its popup open.
		mBranchCodeFromPreviousPage = getIntent().getStringExtra("EXTRA_BRANCH_CODE");
		mFilterDistrictIndex = getIntent().getIntExtra("EXTRA_CURRENT_DISTRICT_INDEX", 0);
		mFilterAtmTypeIndex = getIntent().getIntExtra("EXTRA_CURRENT_ATM_TYPE_INDEX", 0);
		
		setContentView(R.layout.page_atm_map);
		mMapView = (MapView) findViewById(R.id.page_atm_map_view);
		
		MapLog.logable(true);
		mMapView.setStreetView(true);
		mMapView.setBuiltInZoomControls(false);
		
		LocationManager.init(mMapView, R.drawable.ico_position_blue);
		// With a branch code, the first locate-me is off so initOverlays sets the starting view on
		// the selected branch.
		if (mBranchCodeFromPreviousPage != null) {
			LocationManager.getInstance().setEnableFirstLocateMe(false);
		} else {
			LocationManager.getInstance().setEnableFirstLocateMe(true);
		}
		checkGpsAvaliable();
		
		getDataInThread();
	}
	
	/**
	 * Check to see if the GPS is available.
	 */
	private void checkGpsAvaliable() {
		CommonUtil.isGPSAvailable(getApplication());
	}
	
	/**
	 * When get all the branches, then init the branch layer.
	 */
	private void initOverlays() {
		OverlayManager.init(mMapView, OverlayManager.PopupMode.SingleMode, R.drawable.btn_map_icon);
		OverlayManager overlayManager = OverlayManager.getInstance();
		overlayManager.setPopupViewClass(ItemPopupView.class);
		overlayManager.setOverlayDatas(mBranchList);
		
		// The code is trimmed and compared case-sensitively. If nothing matches, the overlays are
		// shown without a popup or zoom change. A null list with a code set goes to the
		// nearest-branch path.
		if (mBranchCodeFromPreviousPage != null && mBranchList != null) {
			// if the flag mBranchCodeFromPreviousPage is not null, it means
			// that we only want to show one branch and the popup view will also
			// be opened.
            mBranchCodeFromPreviousPage = mBranchCodeFromPreviousPage.trim();
			for (BranchVO branch : mBranchList) {
				if (mBranchCodeFromPreviousPage.equals(branch.getBranchCode())) {
					OverlayManager.getInstance().showPopupView(branch);
					mMapView.getController().setZoom(16);
					// GeoPoint takes microdegrees, e.g. 22.28 degrees is passed as 22280000.
					mMapView.getController().animateTo(new GeoPoint(branch.getLatitudeE6(), branch.getLongitudeE6()));
					break;
				}
			}
		} else {
			LocationManager locationManager = LocationManager.getInstance();
			BranchVO theNearest = locationManager
					.findNearestLocationInCurrentLocation(mBranchList);
			// No popup or zoom when no nearest branch is found, such as before a location fix.
			if (theNearest != null) {
				OverlayManager.getInstance().showPopupView(theNearest);
				OverlayManager.getInstance().zoomToTheNearestLocationFromMe(
						mBranchList);
			}
		}
	}
	
	/**
	 * In a child thread, get all the branches according to the flags if user
	 * selected one district or an ATM type on the previous page.
	 */
	private void getDataInThread() {
		// Loads only once. The list is kept until onDestroy.
		if (mBranchList == null) {
			final LocalDataSource source = LocalDataSource.getInstance();
			new Thread(new Runnable() {
				public void run() {
					// if the flag mBranchCodeFromPreviousPage is not null, it
					// means that to read a
					// list of data from filter results.
					List<BranchVO> branchList = null;
					if (mBranchCodeFromPreviousPage != null) {
						branchList = source.readBranchesByFilter(
								mFilterDistrictIndex, mFilterAtmTypeIndex);
					} else {
						branchList = source.readAllBranches();
					}
					// Results are dropped if the activity was destroyed during the read; a message
					// posted as teardown starts is dropped by the handler.
					if (!isDestory) {
						mBranchList = branchList;
						LocationManager.setBranchList(mBranchList);
						mHandler.sendEmptyMessage(MSG_DATA_HAS_GET);
					}
				}
			}).start();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// onPause clears the list, so a first fix after a pause still finds the nearest branch.
		LocationManager.setBranchList(mBranchList);
		LocationManager.startLocationListener();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		LocationManager.stopLocationListener();
		LocationManager.setBranchList(null);
	}
	
	@Override
	protected void onDestroy() {
		// Set first so a loader thread still running skips publishing its result.
		isDestory = true;
		
		if (mBranchList != null) {
			mBranchList.clear();
			mBranchList = null;
		}
		
		// Both managers are checked with hasInit, since onDestroy can run before the data arrives
		// and before OverlayManager.init is ever called.
		if (LocationManager.hasInit()) {
			LocationManager.destroy();
		}
		
		if (OverlayManager.hasInit()) {
			OverlayManager.destroy();
		}
		destroyMapView();
		destroyMapActivity();
		super.onDestroy();
	}
	
	/**
	 * Detaches the map from its container and drops its overlays so they no longer hold this
	 * activity.
	 */
	private void destroyMapView() {
		if (mMapView != null) {
			ViewGroup mapViewContainer = (ViewGroup) mMapView.getParent();
			if (mapViewContainer != null) {
				mapViewContainer.removeAllViews();
			}
			mMapView.getOverlays().clear();
			mMapView = null;
		}
	}
	
	/**
	 * Clears the context held by the MapActivity's internal config through
	 * reflection.
	 */
	private void destroyMapActivity() {
		try {
			Field field = MapActivity.class.getDeclaredField("mConfig");
			field.setAccessible(true);
			Object object = field.get(this);
			if (object != null) {
				field = object.getClass().getDeclaredField("context");
				field.setAccessible(true);
				field.set(object, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Neither key method calls super, so Activity's default key handling does not run here and
	 * every key is reported as unhandled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}
	
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}
}

/*
 * Exercises the branch map and the camera view that the branch list opens, with every path
 * starting from the list fragment opened in setUp. openMapFromRow clicks a list row, waits until
 * the overlay manager is initialised and the popup is attached, then returns the MapView. The
 * helpers lay the view tree out at 480 by 800 before reading positions or sending taps, because
 * coordinates are zero until layout. Location fixes, orientation readings and the camera feature
 * come through Robolectric's LocationManager, SensorManager and PackageManager shadows. Each
 * injection is followed by idling the main looper, so the listeners run before the assertions.
 * OverlayManager is a shared singleton that is read and reset through static calls.
 */
package com.telvolia.android.fragment.atm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.telvolia.android.Constants;
import com.telvolia.android.R;
import com.telvolia.android.TabTestSupport;
import com.telvolia.android.activity.TabActivity;
import com.telvolia.android.ar.ArPointView;
import com.telvolia.android.item.ItemPopupView;
import com.telvolia.android.item.ItemWheelDialog;
import com.telvolia.android.pojo.data.BranchVO;

import lib.gt.ar.TargetLayerView;
import lib.gt.map.MyLocationOverlay;
import lib.gt.map.OverlayManager;

/**
 * The branch map (embedded through MapFragment) and the camera view, opened from the list and from
 * the header through the tab shell, with location, sensors and camera from Robolectric's shadows.
 */
@RunWith(RobolectricTestRunner.class)
public class MapFragmentTest {

	private TabActivity activity;
	/**
	 * This is the list every map is opened from, so its current filters decide which branches the
	 * map receives.
	 */
	private BranchAtmFragment list;

	@Before
	public void openList() {
		activity = TabTestSupport.startTabActivity().get();
		list = (BranchAtmFragment) TabTestSupport.openTab(activity, Constants.TabIdentify.Branch_ATM);
	}

	@Test
	public void aRowOpensTheMapOfItsFilterWithItsPopupWhichCallsAndPinTapsMoveOrHideIt() {
		// Region row 2 narrows the list, so row (0,0) is the first branch of that region and the
		// map gets only that region's pins.
		pickRegion(2);
		MapView map = openMapFromRow(0, 0);

		// A map opened from a row starts at zoom 16, centred on that branch.
		assertEquals(16, map.getZoomLevel());
		ItemPopupView popup = popup(map);
		assertEquals("Mong Kok Branch", text(popup, R.id.item_branch_popup_view_branch_name));
		// The popup's hotline calls the branch after the confirmation.
		popup.findViewById(R.id.item_branch_popup_view_branch_hotline1).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.item_call_dialog_yes).performClick();
		// The call is started from the map's own hosting activity, not from the tab activity, so
		// that activity's shadow is the one checked.
		Intent call = shadowOf(mapFragment().getMapActivity()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:23091003", call.getDataString());
		layOut(map);
		// After layout, the popup is centred horizontally and sits above the map centre, over the
		// pin of the branch there.
		assertEquals(map.getWidth() / 2, (popup.getLeft() + popup.getRight()) / 2);
		assertTrue(popup.getBottom() < map.getHeight() / 2);
		// The overlay holds one pin per branch in the picked region, which is two here.
		assertEquals(2, OverlayManager.getInstance().getItemizedOverlay().size());

		// GeoPoint takes microdegrees. Centring on this point puts the pin for the branch under
		// the map centre, so a centre tap hits it.
		map.getController().animateTo(new GeoPoint(22312000, 114225000));
		layOut(map);
		tap(map, map.getWidth() / 2, map.getHeight() / 2);
		assertEquals(View.VISIBLE, popup.getVisibility());
		// A tap on another pin rebinds the same popup instead of creating a new one.
		assertEquals("Kwun Tong Branch", text(popup, R.id.item_branch_popup_view_branch_name));

		// A tap in the corner, away from any pin, hides the popup.
		tap(map, 5, 5);
		assertEquals(View.GONE, popup.getVisibility());
	}

	@Test
	public void aReusedPopupDialsNoOldNumberAndAClearedOrBareOverlayKeepsTheMapWorking() {
		MapView map = openMapFromRow(0, 0);
		ItemPopupView popup = popup(map);
		BranchVO noPhone = new BranchVO();
		// The popup is bound to a BranchVO with no hotline. The click then opens no dialog, which
		// shows up as the latest dialog staying the same instance.
		popup.setData(noPhone);
		Dialog before = ShadowDialog.getLatestDialog();
		popup.findViewById(R.id.item_branch_popup_view_branch_hotline1).performClick();
		assertSame(before, ShadowDialog.getLatestDialog());

		// With no pins left, a centre tap finds nothing and the popup stays hidden without an
		// error.
		OverlayManager.getInstance().getItemizedOverlay().clear();
		layOut(map);
		tap(map, map.getWidth() / 2, map.getHeight() / 2);
		assertEquals(View.GONE, popup.getVisibility());

		// Calling destroy and then init on the same map must leave the manager initialised again.
		OverlayManager.destroy();
		OverlayManager.init(map);
		assertTrue(OverlayManager.hasInit());
	}

	@Test
	public void theHeaderOpensTheMapOfAllBranchesAndTheFirstFixOpensTheNearest() {
		// The header's location button opens a map of every branch, not one filtered by the list.
		activity.getItemHeaderView().findViewById(R.id.item_header_location_btn).performClick();
		TabTestSupport.idle();
		MapView map = mapView();
		// Overlay setup finishes later, so the test waits on hasInit before counting pins. All
		// seven branches are pinned, and no popup shows until a fix arrives.
		TabTestSupport.waitFor(() -> OverlayManager.hasInit());
		assertEquals(7, OverlayManager.getInstance().getItemizedOverlay().size());
		assertEquals(View.GONE, popup(map).getVisibility());

		// The first fix shows the nearest branch's popup, adds a MyLocationOverlay as the last
		// overlay so it is drawn on top, and zooms in past 12.
		fix(22.3105, 114.2240);
		assertEquals(View.VISIBLE, popup(map).getVisibility());
		assertEquals("Kwun Tong Branch", text(popup(map), R.id.item_branch_popup_view_branch_name));
		assertTrue(map.getOverlays().get(map.getOverlays().size() - 1) instanceof MyLocationOverlay);
		assertTrue(map.getZoomLevel() > 12);
	}

	@Test
	public void withoutACameraTheMapAlertsAndWithOneTheCameraViewLabelsBranchesInSight() {
		MapView map = openMapFromRow(2, 0);
		View arButton = mapFragment().getMapActivity().findViewById(R.id.page_atm_btn_ar);
		// By default, Robolectric reports no camera feature, so the button only shows an alert and
		// the map stays current.
		arButton.performClick();
		Dialog alert = ShadowDialog.getLatestDialog();
		assertTrue(hasText(alert.getWindow().getDecorView(), activity.getString(R.string.string_no_camera_hardware)));
		alert.dismiss();
		assertTrue(TabTestSupport.currentClip(activity) instanceof MapFragment);

		// With the camera feature, a last known GPS fix and a registered orientation sensor, the
		// same button switches to ArFragment.
		shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		lastFix(22.3100, 114.1694);
		Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
		SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(orientation);
		arButton.performClick();
		TabTestSupport.idle();
		ArFragment ar = (ArFragment) TabTestSupport.currentClip(activity);
		// The camera view hides the tab footer, and the map button at the end shows it again.
		assertEquals(View.GONE, activity.getItemFooterView().getVisibility());
		// Four seconds of looper time lets the camera view's timed start-up work run before the
		// view is searched.
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		View arView = ar.getView().findViewById(R.id.page_atm_ar_view);
		layOut(arView);

		// At heading 10 from the last fix, one branch is in view. Its distance reads in metres
		// with two decimals, between 900.00 and 999.99.
		heading(sensors, orientation, 10);
		List<ArPointView> labels = labels(arView);
		assertEquals(1, labels.size());
		assertEquals("Mong Kok Branch", text(labels.get(0), R.id.text_name));
		assertTrue(text(labels.get(0), R.id.text_distance).matches("9\\d\\d\\.\\d\\dm"));
		int left = labels.get(0).getLeft();

		heading(sensors, orientation, 350);
		// Turning to 350 puts the target further right on screen, so the label's left edge grows.
		assertTrue(labels(arView).get(0).getLeft() > left);

		// The label layer lays its labels out inside itself wherever it sits.
		View label = labels(arView).get(0);
		left = label.getLeft();
		ViewGroup layer = (ViewGroup) label.getParent();
		// Moving the layer by (40,30) leaves the label's left unchanged, because child positions
		// are relative to the layer.
		layer.layout(40, 30, 40 + layer.getWidth(), 30 + layer.getHeight());
		assertEquals(left, label.getLeft());

		// At heading 90, no branch is in view, so no label is built.
		heading(sensors, orientation, 90);
		assertTrue(labels(arView).isEmpty());

		// A view created again without onCreate gets the branches already read.
		ar.getFragmentManager().beginTransaction().detach(ar).commit();
		TabTestSupport.idle();
		ar.getFragmentManager().beginTransaction().attach(ar).commit();
		TabTestSupport.idle();
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		arView = ar.getView().findViewById(R.id.page_atm_ar_view);
		heading(sensors, orientation, 10);
		assertEquals("Mong Kok Branch", text(labels(arView).get(0), R.id.text_name));

		// The target layer draws even without a background.
		boolean[] drawn = { false };
		// An anonymous subclass records that updateDraw was reached. stopThread is called first so
		// that only the explicit draw below is exercised.
		TargetLayerView targets = new TargetLayerView(activity, null) {
			@Override
			protected void updateDraw(Canvas canvas) {
				drawn[0] = true;
			}
		};
		targets.stopThread();
		FrameLayout frame = new FrameLayout(activity);
		frame.addView(targets);
		frame.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
		frame.layout(0, 0, 100, 100);
		// The layer has no background set and is drawn into a bitmap canvas, and updateDraw must
		// still run.
		frame.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
		assertTrue(drawn[0]);

		ar.getView().findViewById(R.id.page_atm_ar_btn_map).performClick();
		TabTestSupport.idle();
		assertTrue(TabTestSupport.currentClip(activity) instanceof MapFragment);
		assertEquals(View.VISIBLE, activity.getItemFooterView().getVisibility());
	}

	@Test
	public void aLanguageChangeRedrawsTheListAndThePopup() {
		MapView map = openMapFromRow(2, 0);
		// The language is changed through the settings tab while the map is current. Afterwards
		// the map is back in front, with the popup and the camera button relabelled.
		activity.findViewById(R.id.item_footer_menu_bar_settings_btn).performClick();
		TabTestSupport.idle();
		TabTestSupport.currentClip(activity).getView().findViewById(R.id.page_select_language_tc).performClick();
		TabTestSupport.idle();

		assertTrue(TabTestSupport.currentClip(activity) instanceof MapFragment);
		assertEquals("旺角分行", text(popup(map), R.id.item_branch_popup_view_branch_name));
		assertEquals("實景模式", text(mapFragment().getMapActivity().getWindow().getDecorView(), R.id.page_atm_btn_ar));
		// The back key returns from the map to the list, whose group names and region button are
		// redrawn in the new language with the region filter reset.
		activity.onKeyUp(KeyEvent.KEYCODE_BACK,
				new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		TabTestSupport.idle();
		ExpandableListView rows = list.getView().findViewById(R.id.page_atm_listview);
		assertEquals("油尖旺區", rows.getExpandableListAdapter().getGroup(2));
		assertEquals("全部", text(list.getView(), R.id.page_atm_select_place_btn));
	}

	private void pickRegion(int index) {
		list.getView().findViewById(R.id.page_atm_select_place_btn).performClick();
		ItemWheelDialog wheel = (ItemWheelDialog) ShadowDialog.getLatestDialog();
		wheel.getWheelView().setCurrentItem(index);
		wheel.dismiss();
		TabTestSupport.idle();
	}

	/** Taps a row of the list as shown now and waits for the map's branches. */
	private MapView openMapFromRow(int group, int child) {
		ExpandableListView rows = list.getView().findViewById(R.id.page_atm_listview);
		// performItemClick needs the list's flat index, so the packed (group, child) position is
		// converted first; the row view itself is built fresh from the adapter.
		int flat = rows.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
		View row = rows.getExpandableListAdapter().getChildView(group, child, false, null, rows);
		rows.performItemClick(row, flat, 0);
		TabTestSupport.idle();
		MapView map = mapView();
		// The map fills its overlays and attaches its popup later, so the wait covers both before
		// the map is returned.
		TabTestSupport.waitFor(() -> OverlayManager.hasInit() && popup(map) != null);
		TabTestSupport.idle();
		return map;
	}

	private MapFragment mapFragment() {
		return (MapFragment) TabTestSupport.currentClip(activity);
	}

	private MapView mapView() {
		// The map activity's decor view is a root namespace, so it is searched from the activity.
		return mapFragment().getMapActivity().findViewById(R.id.page_atm_map_view);
	}

	/**
	 * Returns null until the popup has been added, which the wait in openMapFromRow relies on.
	 */
	private static ItemPopupView popup(MapView map) {
		for (int i = 0; i < map.getChildCount(); i++) {
			if (map.getChildAt(i) instanceof ItemPopupView) {
				return (ItemPopupView) map.getChildAt(i);
			}
		}
		return null;
	}

	private static void layOut(View view) {
		// Measuring from the root at a fixed 480 by 800 sets sizes and child positions and keeps
		// them the same across calls.
		View root = view.getRootView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
	}

	private static void tap(MapView map, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// A down and an up at one point, 50 ms apart, read as a tap. layOut then places the popup
		// that the tap showed or moved.
		map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		layOut(map);
	}

	private void fix(double latitude, double longitude) {
		LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		// simulateLocation delivers the fix to the registered listeners, and idle runs the work
		// they post.
		shadowOf(lm).simulateLocation(location(latitude, longitude));
		TabTestSupport.idle();
	}

	private void lastFix(double latitude, double longitude) {
		LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		// This only sets what getLastKnownLocation returns; no listener is called.
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location(latitude, longitude));
	}

	private static Location location(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(System.currentTimeMillis());
		return location;
	}

	private static void heading(SensorManager sensors, Sensor orientation, float degrees) {
		// For TYPE_ORIENTATION, values[0] is the azimuth. The following 200 ms of looper time lets
		// the view apply it.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(orientation)
				.setValues(new float[] { degrees, 0, 0 }).setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
	}

	private static List<ArPointView> labels(View arView) {
		// Lays out first so that labels placed after the latest heading have their positions.
		layOut(arView);
		List<ArPointView> labels = new ArrayList<ArPointView>();
		collect(arView, labels);
		return labels;
	}

	/**
	 * Walks depth-first and does not descend into an ArPointView.
	 */
	private static void collect(View view, List<ArPointView> labels) {
		if (view instanceof ArPointView) {
			labels.add((ArPointView) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), labels);
			}
		}
	}

	private static boolean hasText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (hasText(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}

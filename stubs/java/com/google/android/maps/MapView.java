// Stand-in for Google Maps v1 (com.google.android.maps.MapView): not the library, only what this app calls.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A map without tiles: a plain background with a centre and a zoom level, a Mercator projection
 * (256 px world at zoom 0, doubling per level), the overlays drawn over it in list order, child
 * views placed at their {@link LayoutParams#point}, dragging to pan, and taps handed to the
 * overlays. It needs no API key and no MapActivity host; android:apiKey in XML is ignored.
 */
public class MapView extends ViewGroup {

	private static final int MIN_ZOOM = 1;
	private static final int MAX_ZOOM = 21;
	private static final int BACKGROUND_COLOR = 0xFFE8E4D8;

	private final MapController mController = new MapController(this);
	private final List<Overlay> mOverlays = new ArrayList<Overlay>();
	private final int mTouchSlop;

	private GeoPoint mCenter = new GeoPoint(0, 0);
	private int mZoomLevel = MIN_ZOOM;

	private float mDownX, mDownY, mLastX, mLastY;
	private boolean mDragging;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setBackgroundColor(BACKGROUND_COLOR);
		setWillNotDraw(false);
	}

	public MapController getController() {
		return mController;
	}

	/**
	 * The live, ordered overlay list: later overlays are drawn over earlier ones and get taps
	 * first.
	 */
	public List<Overlay> getOverlays() {
		return mOverlays;
	}

	public int getZoomLevel() {
		return mZoomLevel;
	}

	/** No street imagery in the stand-in; the flag has no effect. */
	public void setStreetView(boolean on) {
	}

	/** No zoom controls in the stand-in; the flag has no effect. */
	public void setBuiltInZoomControls(boolean on) {
	}

	int setZoomLevel(int zoomLevel) {
		mZoomLevel = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoomLevel));
		requestLayout();
		invalidate();
		return mZoomLevel;
	}

	void setMapCenter(GeoPoint center) {
		mCenter = center;
		requestLayout();
		invalidate();
	}

	/**
	 * The highest zoom level at which both spans fit in the view (the screen size stands in before
	 * the first layout).
	 */
	int zoomLevelForSpan(int latSpanE6, int lonSpanE6) {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int width = getWidth() > 0 ? getWidth() : dm.widthPixels;
		int height = getHeight() > 0 ? getHeight() : dm.heightPixels;
		double zoom = Math.min(fitZoom(lonSpanE6, width), fitZoom(latSpanE6, height));
		return (int) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, Math.floor(zoom)));
	}

	private static double fitZoom(int spanE6, int pixels) {
		if (spanE6 <= 0) {
			return MAX_ZOOM;
		}
		double worldFraction = spanE6 / 360e6;
		return Math.log(pixels / (256 * worldFraction)) / Math.log(2);
	}

	private double worldSize() {
		return 256 * Math.pow(2, mZoomLevel);
	}

	private double worldX(GeoPoint p) {
		return (p.getLongitudeE6() / 1e6 / 360 + 0.5) * worldSize();
	}

	private double worldY(GeoPoint p) {
		double lat = Math.toRadians(p.getLatitudeE6() / 1e6);
		return (0.5 - Math.log(Math.tan(Math.PI / 4 + lat / 2)) / (2 * Math.PI)) * worldSize();
	}

	/** Screen pixel of a point, relative to this view. */
	Point toPixels(GeoPoint p) {
		return new Point((int) Math.round(worldX(p) - worldX(mCenter) + getWidth() / 2.0),
				(int) Math.round(worldY(p) - worldY(mCenter) + getHeight() / 2.0));
	}

	/** Point under a screen pixel of this view. */
	GeoPoint fromPixels(float x, float y) {
		double wx = worldX(mCenter) + x - getWidth() / 2.0;
		double wy = worldY(mCenter) + y - getHeight() / 2.0;
		double lon = (wx / worldSize() - 0.5) * 360;
		double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / worldSize()))));
		return new GeoPoint((int) Math.round(lat * 1e6), (int) Math.round(lon * 1e6));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	/**
	 * Each child's bottom-centre goes on its projected point moved by (x, y) pixels; a child with
	 * no point sits at the top left.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			ViewGroup.LayoutParams params = child.getLayoutParams();
			if (params instanceof LayoutParams && ((LayoutParams) params).point != null) {
				LayoutParams lp = (LayoutParams) params;
				Point at = toPixels(lp.point);
				int left = at.x + lp.x - w / 2;
				int top = at.y + lp.y - h;
				child.layout(left, top, left + w, top + h);
			} else {
				child.layout(0, 0, w, h);
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		long when = getDrawingTime();
		for (int i = 0; i < mOverlays.size(); i++) {
			// Each overlay is drawn once, with shadow false, and what draw returns is dropped;
			// Maps v1 draws every overlay twice, a shadow pass with true before the normal pass,
			// and draws again right away when draw returns true.
			mOverlays.get(i).draw(canvas, this, false, when);
		}
		super.dispatchDraw(canvas);
	}

	/**
	 * Overlays see every event first (top first). Otherwise a drag pans the map and a press
	 * released without moving is a tap, offered to the overlays top first until one takes it.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		for (int i = mOverlays.size() - 1; i >= 0; i--) {
			if (mOverlays.get(i).onTouchEvent(e, this)) {
				return true;
			}
		}
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = e.getX();
			mDownY = mLastY = e.getY();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging && Math.hypot(e.getX() - mDownX, e.getY() - mDownY) > mTouchSlop) {
				mDragging = true;
			}
			if (mDragging) {
				setMapCenter(fromPixels(getWidth() / 2f + mLastX - e.getX(), getHeight() / 2f + mLastY - e.getY()));
				mLastX = e.getX();
				mLastY = e.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!mDragging) {
				GeoPoint p = fromPixels(e.getX(), e.getY());
				for (int i = mOverlays.size() - 1; i >= 0; i--) {
					if (mOverlays.get(i).onTap(p, this)) {
						break;
					}
				}
			}
			break;
		}
		return true;
	}

	/**
	 * Places a child on the map: its bottom-centre goes on {@link #point}, moved by {@link #x} and
	 * {@link #y} pixels. BOTTOM_CENTER is the only alignment used here.
	 */
	public static class LayoutParams extends ViewGroup.LayoutParams {

		public static final int BOTTOM_CENTER = 81;

		public GeoPoint point;
		public int x;
		public int y;

		public LayoutParams(int width, int height, GeoPoint point, int alignment) {
			super(width, height);
			// The alignment argument is dropped, so every child is placed by its bottom centre,
			// whereas the Maps v1 LayoutParams position a child by the alignment given.
			this.point = point;
		}
	}
}

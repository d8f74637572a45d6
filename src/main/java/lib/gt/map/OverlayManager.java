package lib.gt.map;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * It will also manage and initialize parts of overlays, such as {@link IOverlayData} data source and {@link AbsPopupView} view.
 */
public class OverlayManager {

    private static final String TAG = "OverlayManager";

    /*singleton instance*/
    private static OverlayManager instance = null;

    /*overlay map view*/
    private MapView mMapView;

    /*current overlay popup mode*/
    private PopupMode mMode;

    /*overlay data*/
    private List<? extends IOverlayData> mOverlayDatas;

    /*overlay popup view*/
    private List<AbsPopupView> mPopupViews;

    /*overlay popup view class*/
    private Class<? extends AbsPopupView> mPopupViewClass;

    /*overlay context*/
    private Context mContext;

    /*current overlay item if you chose {@link #PopupMode.SingleMode} */
    private IOverlayData mCurrentOverlayDataForSingleMode;

    /*overlay */
    private MapItemizedOverlay mItemizedOverlay;

    /*overlay default drawable resource*/
    private int mOverlayDefaultDrawableRes;

    /*overlay default drawable width*/
    private int mOverlayDefaultDrawableWidth;

    /*overlay default drawable height*/
    private int mOverlayDefaultDrawableHeight;

    /*overlay drawable size map<IOverlayData, [width, height]>*/
    private Map<Object, int[]> mOverlayDrawableSize = new HashMap<Object, int[]>();

    /**
     * Tracks whether instance is set and is reset by release.
     */
    private static boolean sHasInit = false;

    /**
     * According to your MapView to construct an OverlayManager
     */
    protected OverlayManager(MapView mapView, PopupMode mode, int overlayDefaultDrawableRes) {
        mMapView = mapView;
        mMode = mode;
        mOverlayDefaultDrawableRes = overlayDefaultDrawableRes;
        mPopupViews = new ArrayList<AbsPopupView>();
        // With a null MapView the context and overlay stay null, and the data and popup methods
        // depend on them.
        if (mMapView != null) {
            mContext = mMapView.getContext();
            // Resource id 0, from the init overloads without a drawable, gives no default drawable.
            Drawable d = mOverlayDefaultDrawableRes != 0 ? mContext.getResources().getDrawable(mOverlayDefaultDrawableRes) : null;
            // If the drawable is null the default size stays 0, so popups get no vertical offset.
            if (d != null) {
                mOverlayDefaultDrawableWidth = d.getIntrinsicWidth();
                mOverlayDefaultDrawableHeight = d.getIntrinsicHeight();
            }
            mItemizedOverlay = new MapItemizedOverlay(d);
        }
    }

    /**
     * method for init the overlay manager with default mode and default drawable.
     */
    public static synchronized void init(MapView mapView) {
        // Only the first init takes effect; later calls are ignored until release clears the
        // instance.
        if (instance == null) {
            instance = new OverlayManager(mapView, PopupMode.SingleMode, 0);
            sHasInit = true;
        }
    }

    /**
     * method for init the overlay manager with default drawable.
     */
    public static synchronized void init(MapView mapView, PopupMode mode) {
        if (instance == null) {
            instance = new OverlayManager(mapView, mode, 0);
            sHasInit = true;
        }
    }

    /**
     * method for init the overlay manager.
     */
    public static synchronized void init(MapView mapView, PopupMode mode, int overlayDefaultDrawableRes) {
        if (instance == null) {
            instance = new OverlayManager(mapView, mode, overlayDefaultDrawableRes);
            sHasInit = true;
        }
    }

    /**
     * method for get the overlay manager instance of singleton.
     */
    public static OverlayManager getInstance() {
        // Fails fast before any init overload has run.
        if (instance == null) {
            throw new NullPointerException("Please invoke init(mapView, mode) method before getInstance()!");
        }
        return instance;
    }

    /**
     * set the popup view class. When you invoke the method, it will initialize the mPopupViews.
     *
     * @param popupViewClass you custom popup view class
     */
    public void setPopupViewClass(Class<? extends AbsPopupView> popupViewClass) {
        mPopupViewClass = popupViewClass;
        initPopupViews();   //callback
    }

    /**
     * set the overlay data source. when you invoke the method, it will initialize the mPopupViews and overlays too.
     *
     * @param datas overlay data source
     */
    public void setOverlayDatas(List<? extends IOverlayData> datas) {
        mOverlayDatas = datas;
        initOverlays(); //callback
        initPopupViews();   //callback
    }

    /**
     * method for initialize the overlay item in the view
     */
    private final void initOverlays() {
        if (mOverlayDatas != null) {
            // Removing before re-adding keeps repeated calls from putting the same overlay into
            // the map list twice.
            mMapView.getOverlays().remove(mItemizedOverlay);
            mItemizedOverlay.clear();
            mMapView.getOverlays().add(mItemizedOverlay);
            Drawable d;
            int[] size;
            MapOverlayItem overlayItem;
            int dataSize = mOverlayDatas.size();
            for (int i = 0; i < dataSize; i++) {
                IOverlayData overlayData = mOverlayDatas.get(i);
                overlayItem = new MapOverlayItem(overlayData);
                /*没有默认图片时使用数据自己的图片*/
                if (mOverlayDefaultDrawableRes <= 0 && overlayData.getOverlayDrawableRes() > 0) {
                    d = mContext.getResources().getDrawable(overlayData.getOverlayDrawableRes());
                    // The intrinsic size is recorded before boundDrawableCenter gets the drawable,
                    // for use in popup offsets.
                    size = new int[]{d.getIntrinsicWidth(), d.getIntrinsicHeight()};
                    mOverlayDrawableSize.put(overlayData, size);
                    d = mItemizedOverlay.boundDrawableCenter(d);

                    overlayItem.setMarker(d);
                }
                mItemizedOverlay.addOverlayItem(overlayItem);
            }
        }
    }

    /**
     * method for initialize the popup view item in the view
     */
    private final void initPopupViews() {
        // Popup views are built only once, while the list is still empty, so whichever of
        // setPopupViewClass and setOverlayDatas runs second creates them. A later setOverlayDatas
        // with more items adds no views until release.
        if (mPopupViews.size() == 0 && mPopupViewClass != null && mOverlayDatas != null && mOverlayDatas.size() > 0) {
            if (mMode == PopupMode.SingleMode) {
                // SingleMode shares one view for every item, so only the first item is needed to
                // create it.
                addPopupView(mOverlayDatas.get(0));
            } else {
                int dataSize = mOverlayDatas.size();
                for (int i = 0; i < dataSize; i++) {
                    addPopupView(mOverlayDatas.get(i));
                }
            }
        }
    }

    /**
     * method for factory addPopupView into view when initializing
     */
    private final void addPopupView(IOverlayData data) {
        AbsPopupView popupView = newPopupView();
        // Views start hidden with no point; showPopupView fills in the point and makes them
        // visible.
        popupView.setVisibility(View.GONE);
        mPopupViews.add(popupView);
        mMapView.addView(popupView, new MapView.LayoutParams(popupView.getPopupViewWidth(), popupView.getPopupViewHeight(), null, MapView.LayoutParams.BOTTOM_CENTER));    //居底对齐
    }

    /**
     * @return new instance of popup view of singleton
     */
    private final AbsPopupView newPopupView() {
        AbsPopupView popupView = null;
        try {
            popupView = mPopupViewClass.getDeclaredConstructor(Context.class).newInstance(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return popupView;
    }

    /**
     * get the overlay object on the view
     *
     * @return item overlay
     */
    public MapItemizedOverlay getItemizedOverlay() {
        return mItemizedOverlay;
    }

    /**
     * show popup view according to the index of overlay data source.
     *
     * @param index of {@link IOverlayData} data source.
     * @see #showPopupView(IOverlayData)
     */
    public void showPopupView(int index) {
        if (mOverlayDatas != null && index >= 0 && index < mOverlayDatas.size()) {
            showPopupView(mOverlayDatas.get(index));
        }
    }

    /**
     * show popup view according to the data of overlay data source.
     *
     * @param data you want to show popup view.
     */
    public void showPopupView(IOverlayData data) {
        int popupViewSize = mPopupViews.size();
        if (mMode == PopupMode.SingleMode) {
            if (popupViewSize > 0) {
                // Remembered so updateData can refresh the single view's content.
                mCurrentOverlayDataForSingleMode = data;
                showPopupView(mPopupViews.get(0), data);
            }
        } else {
            if (mOverlayDatas != null) {
                int overlaySize = mOverlayDatas.size();
                for (int i = 0; i < overlaySize; i++) {      //查找
                    if (data.equals(mOverlayDatas.get(i))) {
                        // In MultiMode a popup is tied to the data index. Items beyond the number
                        // of views built get no popup.
                        if (i < popupViewSize) {
                            AbsPopupView popupView = mPopupViews.get(i);
                            showPopupView(popupView, data);
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * show all the popup view on a overlay.
     */
    public void showAllPopupViews() {
        int popupViewSize = mPopupViews.size();
        // Does nothing in SingleMode; showPopupView(int) range-checks each index.
        if (popupViewSize > 0 && mMode != PopupMode.SingleMode) {
            int dataSize = mOverlayDatas.size();
            for (int i = 0; i < dataSize; i++) {
                showPopupView(i);
            }
        }
    }

    /**
     * show popup view on the map by the location of data and view attribute gravity
     */
    private void showPopupView(AbsPopupView popupView, IOverlayData data) {
        popupView.setData(data);    //update data
        // The cast holds because addPopupView always attaches views with MapView.LayoutParams.
        MapView.LayoutParams lp = (MapView.LayoutParams) popupView.getLayoutParams();   //update location
        lp.point = new GeoPoint(data.getLatitudeE6(), data.getLongitudeE6());
        int flowPosition = popupView.getFlowPosition();

        int offsetX = 0;
        int offsetY = 0;
        // Sizes are looked up by the data object, so the HashMap relies on its equals and
        // hashCode. Items with no entry use the default drawable size.
        int[] overlayDrawableSize = mOverlayDrawableSize.get(data);
        /*如果Overlay Item用了默认的*/
        if (overlayDrawableSize == null) {
            overlayDrawableSize = new int[]{mOverlayDefaultDrawableWidth, mOverlayDefaultDrawableHeight};
        }
        // Flow position 11 lifts the popup by half the marker height and 33 lowers it by half; any
        // other value leaves it on the point. A 41 px marker gives -20 or 20, since integer
        // division drops the remainder.
        if (flowPosition == AbsPopupView.FLOW_POSITION_TOP_CENTER) {
            offsetY = -(overlayDrawableSize[1] / 2);
        } else if (flowPosition == AbsPopupView.FLOW_POSITION_BOTTOM_CENTER) {
            offsetY = overlayDrawableSize[1] / 2;
        }
        lp.x = offsetX;
        lp.y = offsetY;
        MapLog.i(TAG, "Offset(" + lp.x + " , " + lp.y + ")");
        mMapView.updateViewLayout(popupView, lp);
        popupView.setVisibility(View.VISIBLE);  //show
    }

    /**
     * hide current the popup view while
     */
    public void hidePopupViewForSingleMode() {
        if (mMode == PopupMode.SingleMode) {
            if (mPopupViews.size() > 0) {
                mPopupViews.get(0).setVisibility(View.GONE);
            }
        }
    }

    /**
     * hide all the popup views.
     */
    public void hideAllPopupView() {
        int popupViewSize = mPopupViews.size();
        if (popupViewSize > 0) {
            for (AbsPopupView view : mPopupViews) {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * get overlay mapview
     *
     * @return MapView
     */
    public MapView getMapView() {
        return mMapView;
    }

    /**
     * check wether the overlaymanager has init.
     *
     * @return has init
     */
    public static boolean hasInit() {
        return sHasInit;
    }

    /**
     * update overlay data.
     */
    public void updateData() {
        if (mPopupViews != null && mPopupViews.size() > 0 && mOverlayDatas != null) {
            // SingleMode only refreshes content, not position. Without a current item it falls
            // through to showAllPopupViews, which does nothing in that mode.
            if (mMode == PopupMode.SingleMode && mCurrentOverlayDataForSingleMode != null) {
                mPopupViews.get(0).setData(mCurrentOverlayDataForSingleMode);
            } else {
                showAllPopupViews();
            }
        }
    }

    public <T extends IOverlayData> T zoomToTheNearestLocationFromMe(List<T> datas) {
        return zoomToTheNearestLocationFromMe(datas, false);
    }

    /**
     * If client location found.
     */
    public <T extends IOverlayData> T zoomToTheNearestLocationFromMe(List<T> datas, boolean isCenter) {
        LocationManager locationManager = LocationManager.getInstance();
        T nearestData = null;
        if (locationManager != null) {
            // May yield null, which the zoom method handles by only setting zoom 12.
            nearestData = locationManager.findNearestLocationInCurrentLocation(datas);
            zoomToTargeLocationFromMeWithAutoZoomLevel(nearestData, isCenter);
        }
        return nearestData;
    }

    public <T extends IOverlayData> boolean zoomToTargeLocationFromMeWithAutoZoomLevel(T data) {
        return zoomToTargeLocationFromMeWithAutoZoomLevel(data, false);
    }

    /**
     * If client location found.
     */
    public <T extends IOverlayData> boolean zoomToTargeLocationFromMeWithAutoZoomLevel(T data, boolean isCenter) {
        LocationManager locationManager = LocationManager.getInstance();
        boolean success = false;
        if (locationManager != null) {
            GeoPoint locationPoint = locationManager.getCurrentLocationPoint();
            if (data != null && locationPoint != null) {

                int myLatitudeE6 = locationPoint.getLatitudeE6();
                int destLatitudeE6 = data.getLatitudeE6();
                int myLongitudeE6 = locationPoint.getLongitudeE6();
                int destLongitudeE6 = data.getLongitudeE6();

                // Absolute E6 differences; 30,000,000 against 30,500,000 gives a 500,000 span,
                // half a degree.
                int spanVerticalLatitudeE6 = Math.abs(myLatitudeE6 - destLatitudeE6);
                int spanHorizontalLongitudeE6 = Math.abs(myLongitudeE6 - destLongitudeE6);
                mMapView.getController().zoomToSpan(spanVerticalLatitudeE6, spanHorizontalLongitudeE6);
                if (isCenter) {
                    // Midpoint of the two E6 points, e.g. latitudes 30,000,000 and 30,500,000 give
                    // 30,250,000. Sums of valid E6 degrees stay within int range.
                    mMapView.getController().animateTo(new GeoPoint((myLatitudeE6 + destLatitudeE6) / 2, (myLongitudeE6 + destLongitudeE6) / 2));
                } else {
                    int beforeZoomLevel = mMapView.getZoomLevel();
                    MapLog.d(TAG, "AutoZoomLevelBefore: " + beforeZoomLevel);
                    // Zooms out one level from the level left by zoomToSpan, never below 3. Level
                    // 10 becomes 9; level 3 stays 3.
                    if (beforeZoomLevel - 1 < 3) {
                        beforeZoomLevel = 3;
                    } else {
                        beforeZoomLevel -= 1;
                    }
                    mMapView.getController().setZoom(beforeZoomLevel);
                    MapLog.d(TAG, "AutoZoomLevelAfter: " + beforeZoomLevel);
                    mMapView.getController().animateTo(new GeoPoint(data.getLatitudeE6(), data.getLongitudeE6()));
                }
                success = true;
            } else {
                // Without a current location or target, zoom is fixed at 12, the map moves only if
                // there is a target, and false is returned.
                mMapView.getController().setZoom(12);
                if (data != null) {
                    mMapView.getController().animateTo(new GeoPoint(data.getLatitudeE6(), data.getLongitudeE6()));
                }
            }
        }
        return success;
    }

    /**
     * 释放OverlayManager
     */
    @SuppressWarnings("unused")
    public void release() {
        if (mMapView != null) {
            // Clears every overlay on the map, not only this manager's.
            mMapView.getOverlays().clear();             //清空Overlay
            mMapView = null;
        }

        if (mItemizedOverlay != null) {
            mItemizedOverlay.release();
            mItemizedOverlay = null;
        }

        if (mPopupViews != null) {
            for (AbsPopupView popupView : mPopupViews) {
                popupView.release();
            }
            mPopupViews.clear();            //清空PopupView
        }

        if (mOverlayDatas != null) {
            // The list is held by reference, so this empties the caller's own list.
            mOverlayDatas.clear();
            mOverlayDatas = null;
        }

        if (mOverlayDrawableSize != null) {
            mOverlayDrawableSize.clear();
            mOverlayDrawableSize = null;
        }
        mCurrentOverlayDataForSingleMode = null;
        mContext = null;
        mMode = null;
        mPopupViewClass = null;
        // Resetting the singleton and flag lets init create a fresh manager.
        instance = null;
        sHasInit = false;

    }

    /**
     * 销毁OverlayManager实例
     */
    @SuppressWarnings("unused")
    public static void destroy() {
        if (instance != null) {
            instance.release();
            // release has already cleared instance; this repeats it.
            instance = null;
        }
    }

    /**
     * type of overlay popup mode
     */
    public enum PopupMode {
        SingleMode,     //single popup mode
        MultiMode       //multi-popup mode
    }
}

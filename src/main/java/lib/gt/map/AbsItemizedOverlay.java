/*
 * Base map overlay that sends each tap first to an optional OnTapListener and then to
 * ItemizedOverlay's default handling, and drops taps that belong to a multi-touch gesture.
 * onTouchEvent records for each gesture whether two or more pointers appeared, and both onTap
 * methods check that flag. Subclasses supply the items, and release drops the listener.
 */
package lib.gt.map;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

public abstract class AbsItemizedOverlay extends ItemizedOverlay<OverlayItem> {
	
	private static final String TAG = "AbsItemizedOverlay";
	
    private boolean mTwoPointerTouch;
    
    private OnTapListener mOnTapListener;
    
    /**
     * Each method returns true to consume the tap, which skips the default handling.
     */
    public interface OnTapListener {
    	public boolean onTap(int index);
    	public boolean onTap(GeoPoint p, MapView mapView);
    }
    
	public AbsItemizedOverlay(Drawable defaultMarker) {
		// boundCenter puts the marker's centre on the item's point. Because populate runs here,
		// before subclass fields are initialised, a subclass size() must cope with uninitialised
		// fields.
		super(defaultMarker != null ? boundCenter(defaultMarker) : null);
        super.populate();
	}
	
	@Override
    protected boolean onTap(int index) {
    	// Stays true for a multi-touch tap, so that tap counts as handled without reaching the
    	// listener or the default handler.
    	boolean interrupted = true;
    	
        if (!mTwoPointerTouch) {
            if (mOnTapListener != null) {
            	boolean consumed = mOnTapListener.onTap(index);
            	if (consumed) {
            		return interrupted;
            	}
            }
        	interrupted = super.onTap(index);  // Call default onTap() method
        }
        
        return interrupted;
    }
    
	@Override
    public boolean onTap(GeoPoint p, MapView mapView) {
		boolean interrupted = true;
		
        if (!mTwoPointerTouch) {
            if (mOnTapListener != null) {
            	boolean consumed = mOnTapListener.onTap(p, mapView);
            	if (consumed) {
            		return interrupted;
            	}
            }
        	interrupted = super.onTap(p, mapView);  // Call default onTap() method
        }
        
        return interrupted;
    }
	
	@Override
    public boolean onTouchEvent(MotionEvent e, MapView mapView) {
    	// The flag is reset only at ACTION_DOWN and can afterwards only become true, so one extra
    	// finger at any point marks the whole gesture as multi-touch.
    	if (e.getAction() == MotionEvent.ACTION_DOWN) {
    		//ミリタッチを検出
    		mTwoPointerTouch = e.getPointerCount() >= 2;
    	}
    	if (!mTwoPointerTouch) {
        	mTwoPointerTouch = e.getPointerCount() >= 2;
    	}
        return super.onTouchEvent(e, mapView);
    }
    
    public void release() {
    	mOnTapListener = null;
    }
    
    public void setOnTapListener(OnTapListener l) {
    	mOnTapListener = l;
    }
    
}

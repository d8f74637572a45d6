/*
 * Item overlay backed by a list of MapOverlayItem, where populate refreshes ItemizedOverlay after
 * each add or clear. A tap on an item centres the map on it and asks OverlayManager to show that
 * item's popup. A later tap that is not consumed hides the popup, unless it directly follows an
 * item tap. The stored shadow flag replaces the one MapView passes to draw.
 */
package lib.gt.map;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

import java.util.ArrayList;
import java.util.List;

public class MapItemizedOverlay extends AbsItemizedOverlay {
	
    private final List<MapOverlayItem> mOverlayItems = new ArrayList<MapOverlayItem>();
    private boolean isShadow;

    /**
     * Set when an item tap opens a popup; the next background tap check then clears it instead of
     * hiding the popup.
     */
    private boolean isTapOverlay;
    
    public MapItemizedOverlay(Drawable defaultMarker) {
    	// Without a default marker each item draws its own.
    	super(defaultMarker != null ? boundCenter(defaultMarker) : null);
        super.populate();
    }
    
    public Drawable boundDrawableCenter(Drawable marker) {
        return AbsItemizedOverlay.boundCenter(marker);
    }
    
    @Override
    protected MapOverlayItem createItem(int index) {
        // Out-of-range indexes yield null.
        return ((index >= 0) && (index < size())) ? mOverlayItems.get(index) : null;
    }

    public int size() {
        // The null check matters because the parent constructor calls populate, and so size,
        // before this field is initialised.
        return (null == mOverlayItems ? 0 : mOverlayItems.size());
    }
    
    public void addOverlayItem(MapOverlayItem item) {
        mOverlayItems.add(item);
        // populate must follow each change to the list, or ItemizedOverlay keeps its old item
        // count.
        this.populate();
    }
    
    @Override
    protected boolean onTap(int index) {
    	boolean interrupted = super.onTap(index);
    	
    	if (!interrupted) {
	    	if (OverlayManager.hasInit()) {
	    		isTapOverlay = true;
	            OverlayManager.getInstance().getMapView().getController().animateTo(mOverlayItems.get(index).getPoint());
	            OverlayManager.getInstance().showPopupView(index);
	    	}
    	}
    	
        return interrupted;
    }
    
    @Override
    public boolean onTap(GeoPoint p, MapView mapView) {
    	boolean interrupted = super.onTap(p, mapView);
    	
    	if (!interrupted) {
	    	//Overlay以外がタップされた場合
	        if (OverlayManager.hasInit()) {
	        	if (!isTapOverlay) {
	        		OverlayManager.getInstance().hidePopupViewForSingleMode();
	        	} else {
	        		isTapOverlay = false;
	        	}
	        }
    	}

        return interrupted;
    }
    
    /**
     * Releases each item's data before emptying the list, then populates so ItemizedOverlay drops
     * the items too.
     */
    public void clear() {
		for (MapOverlayItem item : mOverlayItems) {
			item.release();
		}
    	mOverlayItems.clear();
    	this.populate();
    }
    
    public void setShadow(boolean isShadow) {
    	this.isShadow = isShadow;
    }
    
    @Override
    public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) {
    	// MapView's shadow argument is ignored, so both drawing passes use the stored flag.
    	return super.draw(canvas, mapView, isShadow, when);
    }

	@Override
	public void release() {
		// Drops the tap listener, then releases and removes the items.
		super.release();
        clear();
	}
}

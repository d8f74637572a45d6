/*
 * Overlay holding at most one item, the current position, which updateMyLocationOverlayItem
 * replaces; populate then re-reads size and createItem. A tap that AbsItemizedOverlay does not
 * consume centres the map and asks OverlayManager to show the popup for the tapped index.
 */
package lib.gt.map;

import android.graphics.drawable.Drawable;

import com.google.android.maps.OverlayItem;

public class MyLocationOverlay extends AbsItemizedOverlay {
	
    private OverlayItem mLocaitonOverlayItem;

    public MyLocationOverlay(Drawable defaultMarker) {
		super(boundCenter(defaultMarker));
        super.populate();
	}
    
	@Override
    protected OverlayItem createItem(int index) {
        return mLocaitonOverlayItem;
    }

	@Override
    public int size() {
        // Zero until the first position arrives, so populate in the constructor sees an empty
        // overlay.
        return (null == mLocaitonOverlayItem ? 0 : 1);
    }
    
	@Override
    protected boolean onTap(int index) {
		boolean interrupted = super.onTap(index);
		
		if (!interrupted) {
			if (OverlayManager.hasInit()) {
	            OverlayManager.getInstance().getMapView().getController().animateTo(getCenter());
	            OverlayManager.getInstance().showPopupView(index);
			}
		}
		
    	return interrupted;
    }
    
    public void updateMyLocationOverlayItem(OverlayItem overlayItem) {
    	mLocaitonOverlayItem = null;
    	mLocaitonOverlayItem = overlayItem;
        this.populate();
    }

	@Override
	public void release() {
		super.release();
		mLocaitonOverlayItem = null;
	}
}

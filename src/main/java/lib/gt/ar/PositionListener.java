/*
 * Callbacks through which PositionManager reports coordinates, provider loss and heading changes.
 */
package lib.gt.ar;

public interface PositionListener {
	public void onLocationChanged(PositionManager manager, double latitude, double longitude);
	
	public void onLocationLost(PositionManager manager);
	
	public void onOrientationChanged(PositionManager manager, float orientation);
}

/*
 * A position given as integer latitude and longitude, in millionths of a degree, as GeoPoint uses.
 */
package lib.gt.map;

public interface ILocation {
	public int getLatitudeE6();
	public int getLongitudeE6();
}

/*
 * Location that also names its marker drawable; this equals overloads Object.equals and does not
 * override it.
 */
package lib.gt.map;

public interface IOverlayData extends ILocation {
	public int getOverlayDrawableRes();
	public boolean equals(IOverlayData data);
}

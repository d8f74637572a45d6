// Stand-in for the android-wheel picker (kankan.wheel.widget.OnWheelChangedListener): not the library, only what this app calls.
package kankan.wheel.widget;

/**
 * Told when a {@link WheelView}'s current item changes.
 */
public interface OnWheelChangedListener {

	/**
	 * @param oldValue the item before, -1 when nothing was selected
	 * @param newValue the item now current
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}

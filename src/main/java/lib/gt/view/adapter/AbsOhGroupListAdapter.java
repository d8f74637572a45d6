/*
 * Abstract expandable-list adapter base that gives subclasses position-based ids, range checks and
 * a hook for the pinned header. The list calls updateHangGroup with the top group's position.
 * Subclasses supply the counts that the range checks read.
 */
package lib.gt.view.adapter;

import android.view.View;
import android.widget.BaseExpandableListAdapter;

/**
 * Base of the adapters of an {@link lib.gt.view.OhGroupListView}: the list asks the adapter to fill
 * its pinned group header for the group at the top.
 */
public abstract class AbsOhGroupListAdapter extends BaseExpandableListAdapter {

	/**
	 * Fills the pinned header view with the group at groupPos.
	 */
	public abstract void updateHangGroup(View hangGroupItemView, int groupPos);

	/**
	 * True for a negative position or one at or past getGroupCount(): with 3 groups, -1 and 3 are
	 * out and 0 to 2 are in.
	 */
	protected boolean isGroupOutOfBounds(int groupPosition) {
		return groupPosition < 0 || groupPosition >= getGroupCount();
	}

	/**
	 * The group is checked first, and || stops there, so getChildrenCount is only called for a
	 * group in range.
	 */
	protected boolean isChildOutOfBounds(int groupPosition, int childPosition) {
		return isGroupOutOfBounds(groupPosition) || childPosition < 0
				|| childPosition >= getChildrenCount(groupPosition);
	}

	/**
	 * Ids are the positions themselves, so an item's id changes when items move; hasStableIds
	 * reports false to match.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * A child id is unique only within its group: child 0 of every group gets id 0.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Drops the adapter's data; subclasses that hold data override it.
	 */
	public void release() {
	}
}

/*
 * Keeps every group expanded, both after setAdapter and after each data change through a
 * registered observer, and swallows group clicks so none collapse. On every layout and scroll the
 * adapter refills the pinned header when the top group changes. The header is then measured again
 * and laid out at the top, or pushed up by the next group's header, and dispatchDraw paints it
 * over the rows. Pinning needs an AbsOhGroupListAdapter; other adapters get plain expanded lists.
 */
package lib.gt.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import lib.gt.view.adapter.AbsOhGroupListAdapter;

/**
 * An expandable list whose groups are always expanded (a group header tap does not collapse it),
 * with a pinned ("hang") group header drawn over the top of the list. The adapter fills the pinned
 * header for the group at the top through {@link AbsOhGroupListAdapter#updateHangGroup(View, int)};
 * the next group's header pushes it up as it arrives.
 */
public class OhGroupListView extends ExpandableListView implements AbsListView.OnScrollListener {

	private View mHangGroupItemView;
	private boolean mHangVisible;
	/**
	 * The group last filled into the pinned header; -1 forces a refill on the next update.
	 */
	private int mHangGroupPos = -1;
	private ExpandableListAdapter mAdapter;

	private final DataSetObserver mExpandObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// The pinned header is filled again, as the group texts may have changed.
			mHangGroupPos = -1;
			expandAllGroups();
		}
	};

	public OhGroupListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setGroupIndicator(null);
		setOnGroupClickListener(new OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Consumed, so groups never collapse.
				return true;
			}
		});
		// Registers itself, so the pinned header moves on every scroll.
		super.setOnScrollListener(this);
	}

	/**
	 * The view pinned at the top, filled by the adapter with the top group.
	 */
	public void setHangGroupItemView(View view) {
		mHangGroupItemView = view;
		if (view != null && view.getLayoutParams() == null) {
			// The header is never added as a child, so it gets list-style layout params here for
			// measureChild to read.
			view.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		mHangGroupPos = -1;
		requestLayout();
	}

	/**
	 * Sets the adapter and expands every group, now and after each data change.
	 */
	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		if (mAdapter != null) {
			// Detaches from the old adapter, so its later changes no longer expand groups here.
			mAdapter.unregisterDataSetObserver(mExpandObserver);
		}
		super.setAdapter(adapter);
		mAdapter = adapter;
		mHangGroupPos = -1;
		if (adapter != null) {
			adapter.registerDataSetObserver(mExpandObserver);
			expandAllGroups();
		}
	}

	private void expandAllGroups() {
		if (mAdapter == null) {
			return;
		}
		for (int i = 0, n = mAdapter.getGroupCount(); i < n; i++) {
			expandGroup(i);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHangGroupItemView != null) {
			measureChild(mHangGroupItemView, widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		updateHangGroupItemView();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHangVisible && mHangGroupItemView != null) {
			// Drawn after the rows, so it covers them.
			drawChild(canvas, mHangGroupItemView, getDrawingTime());
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		updateHangGroupItemView();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Shows the group of the first visible row in the pinned header, moved up by the part of the
	 * next group's header that already covers it.
	 */
	private void updateHangGroupItemView() {
		View hang = mHangGroupItemView;
		if (hang == null || !(mAdapter instanceof AbsOhGroupListAdapter) || getChildCount() == 0) {
			mHangVisible = false;
			return;
		}
		int first = getFirstVisiblePosition();
		long packed = getExpandableListPosition(first);
		if (getPackedPositionType(packed) == PACKED_POSITION_TYPE_NULL) {
			// A header or footer row of the list is at the top.
			mHangVisible = false;
			return;
		}
		int groupPos = getPackedPositionGroup(packed);
		if (groupPos != mHangGroupPos) {
			((AbsOhGroupListAdapter) mAdapter).updateHangGroup(hang, groupPos);
			mHangGroupPos = groupPos;
			// Measured at the list's exact width and at most its height, since the new group's
			// text may change the header's size.
			measureChild(hang, MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
		}
		int hangHeight = hang.getMeasuredHeight();
		int top = 0;
		if (groupPos + 1 < mAdapter.getGroupCount()) {
			int nextGroupFlat = getFlatListPosition(getPackedPositionForGroup(groupPos + 1));
			// The result is null when the next group's header is not among the visible children,
			// and then the pinned header stays at 0.
			View nextGroupView = getChildAt(nextGroupFlat - first);
			if (nextGroupView != null && nextGroupView.getTop() < hangHeight) {
				// Example: with a 40 px header and the next group's header at top 25, top is 25 -
				// 40 = -15, so the pinned header slides up 15 px. Once the next header is at 40 or
				// below, top stays 0.
				top = nextGroupView.getTop() - hangHeight;
			}
		}
		hang.layout(0, top, getWidth(), top + hangHeight);
		mHangVisible = true;
		// Redraws, so dispatchDraw paints the header at its new place.
		invalidate();
	}

	/**
	 * Drops the pinned header and the adapter.
	 */
	public void release() {
		// After this the list still shows rows, but no header is pinned and data changes no longer
		// expand groups.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mExpandObserver);
			mAdapter = null;
		}
		mHangGroupItemView = null;
		mHangVisible = false;
	}
}

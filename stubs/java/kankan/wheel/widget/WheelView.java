// Stand-in for the android-wheel picker (kankan.wheel.widget.WheelView): not the library, only what this app calls.
package kankan.wheel.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * A vertical picker wheel. It shows the adapter's rows with the current item centred in a band;
 * a person drags or flings it, or taps a row, and it settles on the row nearest the band.
 * <p>
 * The current item may be -1, meaning nothing is picked yet: the band is then empty with item 0
 * just below it, and any settle on an item counts as a change from -1.
 * <p>
 * Change listeners are told on every item passed while scrolling, or, after
 * {@link #setDisableFireChangeListenerWhileScrolling(boolean) setDisableFireChangeListenerWhileScrolling(true)},
 * once when the wheel comes to rest on an item other than the one it started from.
 */
public class WheelView extends View {

	/**
	 * The number of rows shown is fixed at five here; the library lets setVisibleItems change it.
	 */
	private static final int VISIBLE_ITEMS = 5;
	private static final int SETTLE_DURATION = 200;

	private AbstractWheelTextAdapter mAdapter;
	private int mCurrentItem = 0;
	/** How far the rows have moved past the current item, in px (positive: towards later items). */
	private int mOffset;
	private int mItemHeight;

	private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
	private boolean mDisableFireWhileScrolling;

	/**
	 * Every row built stays here for the wheel's life, one view per index, whereas the library
	 * recycles row views as they scroll out of sight.
	 */
	private final SparseArray<View> mItemViews = new SparseArray<View>();
	/** Parent for inflating rows; never attached. */
	private final LinearLayout mItemsParent;

	private final Scroller mScroller;
	private int mScrollerLastY;
	private VelocityTracker mVelocityTracker;
	private final int mTouchSlop;
	private final int mMinFling;
	private final int mMaxFling;
	private boolean mTouching;
	private boolean mDragged;
	private float mDownY;
	private float mLastY;
	/** True from the first touch or programmatic scroll until the wheel settles. */
	private boolean mScrolling;
	private int mScrollStartItem;

	private final Paint mBandPaint = new Paint();
	private final Paint mLinePaint = new Paint();

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Rebinds the rows built so far; rows past a shrunken count are dropped.
			for (int i = mItemViews.size() - 1; i >= 0; i--) {
				if (mItemViews.keyAt(i) < itemsCount()) {
					mAdapter.getItem(mItemViews.keyAt(i), mItemViews.valueAt(i), mItemsParent);
				} else {
					mItemViews.removeAt(i);
				}
			}
			if (mCurrentItem >= itemsCount()) {
				mCurrentItem = itemsCount() - 1;
			}
			requestLayout();
			invalidate();
		}
	};

	private final Runnable mScrollStep = new Runnable() {
		@Override
		public void run() {
			if (mScroller.computeScrollOffset()) {
				int y = mScroller.getCurrY();
				int delta = y - mScrollerLastY;
				mScrollerLastY = y;
				if (delta != 0 && scrollByPixels(delta)) {
					mScroller.forceFinished(true);
				}
				postOnAnimation(this);
			} else if (!mTouching) {
				settle();
			}
		}
	};

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mItemsParent = new LinearLayout(context);
		mItemsParent.setOrientation(LinearLayout.VERTICAL);
		mScroller = new Scroller(context);
		ViewConfiguration config = ViewConfiguration.get(context);
		mTouchSlop = config.getScaledTouchSlop();
		mMinFling = config.getScaledMinimumFlingVelocity();
		mMaxFling = config.getScaledMaximumFlingVelocity();
		mBandPaint.setColor(0x22000000);
		mLinePaint.setColor(0xFF999999);
		mLinePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
		setBackgroundColor(0xFFF4F4F4);
	}

	public void setViewAdapter(AbstractWheelTextAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		mItemViews.clear();
		stopScrolling();
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
			if (mCurrentItem >= itemsCount()) {
				mCurrentItem = itemsCount() - 1;
			}
		}
		requestLayout();
		invalidate();
	}

	/**
	 * @return the current item, or -1 when nothing is picked yet
	 */
	public int getCurrentItem() {
		return mCurrentItem;
	}

	/**
	 * Moves straight to index; -1 clears the pick. Other indexes outside the adapter are ignored.
	 * Listeners are told when the item changes.
	 */
	public void setCurrentItem(int index) {
		// This stub has no cyclic mode, so an index past either end is never wrapped round as the
		// library does for a cyclic wheel.
		if (mAdapter == null || index < -1 || index >= itemsCount()) {
			return;
		}
		stopScrolling();
		if (index != mCurrentItem) {
			int old = mCurrentItem;
			mCurrentItem = index;
			notifyChangingListeners(old, index);
		}
		invalidate();
	}

	/**
	 * Only change listeners exist in this stub; the library also takes scrolling and click
	 * listeners through addScrollingListener and addClickingListener.
	 */
	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	/**
	 * Drops every listener of this wheel.
	 */
	public void clearAllListeners() {
		mChangingListeners.clear();
	}

	/**
	 * @param disable true to tell listeners once, when the wheel settles, instead of on every item
	 *                passed while scrolling
	 */
	public void setDisableFireChangeListenerWhileScrolling(boolean disable) {
		mDisableFireWhileScrolling = disable;
	}

	private void notifyChangingListeners(int oldValue, int newValue) {
		for (int i = 0; i < mChangingListeners.size(); i++) {
			mChangingListeners.get(i).onChanged(this, oldValue, newValue);
		}
	}

	private int itemsCount() {
		return mAdapter == null ? 0 : mAdapter.getItemsCount();
	}

	private View itemView(int index) {
		View view = mItemViews.get(index);
		if (view == null) {
			view = mAdapter.getItem(index, null, mItemsParent);
			if (view.getLayoutParams() == null) {
				// Rows are never attached; TextView.setText needs layout params on a rebind.
				view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
			}
			mItemViews.put(index, view);
		}
		return view;
	}

	// ---- scrolling ----

	private void startScrolling() {
		if (!mScrolling) {
			mScrolling = true;
			mScrollStartItem = mCurrentItem;
		}
	}

	private void stopScrolling() {
		mScroller.forceFinished(true);
		removeCallbacks(mScrollStep);
		mScrolling = false;
		mOffset = 0;
	}

	/**
	 * Moves the rows by delta px, changing the current item each time a row passes the band's
	 * middle. Stops at the first (or -1 while nothing is picked) and last item.
	 *
	 * @return true when an end was hit
	 */
	private boolean scrollByPixels(int delta) {
		int h = mItemHeight;
		int last = itemsCount() - 1;
		if (h <= 0 || last < 0) {
			return true;
		}
		int old = mCurrentItem;
		mOffset += delta;
		while (mOffset > h / 2 && mCurrentItem < last) {
			mCurrentItem++;
			mOffset -= h;
		}
		while (mOffset < -h / 2 && mCurrentItem > 0) {
			mCurrentItem--;
			mOffset += h;
		}
		boolean hitEnd = false;
		if ((mCurrentItem == last && mOffset > 0) || (mCurrentItem <= 0 && mOffset < 0)) {
			mOffset = 0;
			hitEnd = true;
		}
		if (old != mCurrentItem && !mDisableFireWhileScrolling) {
			notifyChangingListeners(old, mCurrentItem);
		}
		invalidate();
		return hitEnd;
	}

	private void animateBy(int distance, int duration) {
		mScrollerLastY = 0;
		mScroller.startScroll(0, 0, 0, distance, duration);
		removeCallbacks(mScrollStep);
		postOnAnimation(mScrollStep);
	}

	/**
	 * Centres the nearest row; once centred, ends the scroll and tells listeners of the change
	 * when they wait for the end.
	 */
	private void settle() {
		if (mOffset != 0) {
			animateBy(-mOffset, SETTLE_DURATION);
			return;
		}
		if (mScrolling) {
			mScrolling = false;
			if (mDisableFireWhileScrolling && mCurrentItem != mScrollStartItem) {
				notifyChangingListeners(mScrollStartItem, mCurrentItem);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || itemsCount() == 0) {
			return super.onTouchEvent(event);
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mScroller.forceFinished(true);
			removeCallbacks(mScrollStep);
			startScrolling();
			mTouching = true;
			mDragged = false;
			mDownY = mLastY = event.getY();
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mDragged && Math.abs(event.getY() - mDownY) > mTouchSlop) {
				mDragged = true;
				mLastY = event.getY();
			}
			if (mDragged) {
				int delta = (int) (mLastY - event.getY());
				if (delta != 0) {
					scrollByPixels(delta);
					mLastY -= delta;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			mTouching = false;
			if (mDragged) {
				mVelocityTracker.computeCurrentVelocity(1000, mMaxFling);
				float velocity = mVelocityTracker.getYVelocity();
				if (Math.abs(velocity) > mMinFling) {
					mScrollerLastY = 0;
					mScroller.fling(0, 0, 0, (int) -velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
					removeCallbacks(mScrollStep);
					postOnAnimation(mScrollStep);
				} else {
					settle();
				}
			} else {
				tapAt(event.getY());
			}
			releaseVelocityTracker();
			break;
		case MotionEvent.ACTION_CANCEL:
			mTouching = false;
			settle();
			releaseVelocityTracker();
			break;
		}
		return true;
	}

	/**
	 * A tap on a row other than the centred one scrolls that row into the band.
	 */
	private void tapAt(float y) {
		int rows = Math.round((y - getHeight() / 2f + mOffset) / mItemHeight);
		int target = mCurrentItem + rows;
		if (rows != 0 && target >= 0 && target < itemsCount()) {
			animateBy(rows * mItemHeight - mOffset, SETTLE_DURATION * Math.min(Math.abs(rows), 3));
		} else {
			settle();
		}
	}

	private void releaseVelocityTracker() {
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	// ---- measuring and drawing ----

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int width = widthSize;
		mItemHeight = (int) (40 * getResources().getDisplayMetrics().density);
		if (itemsCount() > 0) {
			View first = itemView(0);
			int itemWidthSpec = widthMode == MeasureSpec.UNSPECIFIED
					? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
					: MeasureSpec.makeMeasureSpec(widthSize - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
			first.measure(itemWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			if (first.getMeasuredHeight() > 0) {
				mItemHeight = first.getMeasuredHeight();
			}
			if (widthMode == MeasureSpec.UNSPECIFIED) {
				width = first.getMeasuredWidth() + getPaddingLeft() + getPaddingRight();
			}
		}
		int height = mItemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(Math.max(width, getSuggestedMinimumWidth()),
				resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int h = mItemHeight;
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int centre = getHeight() / 2;
		// Only a flat band and two lines mark the centre here; the library's wheel draws shaded
		// top and bottom edges and a centre drawable instead.
		canvas.drawRect(0, centre - h / 2, getWidth(), centre + h / 2, mBandPaint);
		int count = itemsCount();
		if (count > 0 && h > 0) {
			int reach = getHeight() / h / 2 + 1;
			int first = Math.max(0, mCurrentItem - reach);
			int last = Math.min(count - 1, mCurrentItem + reach);
			for (int i = first; i <= last; i++) {
				View view = itemView(i);
				view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
				view.layout(0, 0, width, h);
				canvas.save();
				canvas.translate(getPaddingLeft(), centre + (i - mCurrentItem) * h - mOffset - h / 2);
				view.draw(canvas);
				canvas.restore();
			}
		}
		canvas.drawLine(0, centre - h / 2, getWidth(), centre - h / 2, mLinePaint);
		canvas.drawLine(0, centre + h / 2, getWidth(), centre + h / 2, mLinePaint);
	}
}

// Stand-in for the 3-D carousel (com.carouseldemo.controls.Carousel): not the library, only what this app calls.
package com.carouseldemo.controls;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Items on a ring seen from slightly above: the front item is lowest and largest, the ones behind
 * smaller and higher. Dragging sideways turns the ring, a fling turns it further, and on release
 * it comes to rest with one item in front, which becomes the selection. A tap reports a click on
 * the item under the finger; {@link #scrollToChild(int)} turns an item to the front.
 */
public class Carousel extends CarouselAdapter<CarouselItem> {

	public interface OnItemChangedListener {
		void onItemChanged(CarouselItem item, CarouselAdapter<?> parent);
	}

	private static final int TURN_DURATION = 300;
	/** How long a fling keeps turning, in seconds of its release speed. */
	private static final float FLING_TIME = 0.3f;

	private OnItemChangedListener mOnItemChangedListener;
	private boolean mTextVisible = true;
	/** Tilt of the ring towards the viewer, in radians. */
	private float mTheta = (float) (Math.PI / 8);
	/** Turn of the ring in radians; item i is in front at i times the item angle. */
	private float mRotation;

	private ValueAnimator mAnimator;
	private VelocityTracker mVelocityTracker;
	private final int mTouchSlop;
	private float mDownX;
	private float mLastX;
	private boolean mDragging;

	private Integer[] mDrawingOrder = new Integer[0];

	public Carousel(Context context) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setChildrenDrawingOrderEnabled(true);
	}

	public void setOnItemChangedListener(OnItemChangedListener listener) {
		mOnItemChangedListener = listener;
	}

	/**
	 * Shows or hides the captions under the images.
	 */
	public void setTextVisible(boolean visible) {
		mTextVisible = visible;
	}

	/**
	 * @param theta tilt of the ring towards the viewer, in radians
	 */
	public void setTheta(float theta) {
		mTheta = theta;
		requestLayout();
	}

	/**
	 * Replaces the items: one per image, captioned by names[i] when names is not null. The first
	 * item is in front.
	 */
	public void setData(int[] imageResIds, String[] names) {
		removeAllViews();
		for (int i = 0; i < imageResIds.length; i++) {
			CarouselItem item = new CarouselItem(getContext());
			item.setImageResource(imageResIds[i]);
			item.setCaption(names == null ? null : names[i], mTextVisible);
			addView(item);
		}
		mRotation = 0;
		mDrawingOrder = new Integer[imageResIds.length];
		setFront(0);
	}

	/**
	 * Puts the item at position in front at once.
	 */
	public void setSelection(int position) {
		stopTurning();
		mRotation = position * itemAngle();
		placeItems();
		setFront(position);
	}

	/**
	 * Turns the ring until the item at position is in front.
	 */
	public void scrollToChild(int position) {
		turnTo(position);
	}

	/**
	 * Stops any turn and drops the listeners.
	 */
	public void release() {
		stopTurning();
		mOnItemChangedListener = null;
		clearListeners();
	}

	private float itemAngle() {
		return getChildCount() == 0 ? 0 : (float) (2 * Math.PI / getChildCount());
	}

	private void setFront(int position) {
		int count = getChildCount();
		if (count == 0) {
			return;
		}
		position = ((position % count) + count) % count;
		boolean changed = position != getSelectedItemPosition();
		selectPosition(position);
		if (changed && mOnItemChangedListener != null) {
			mOnItemChangedListener.onItemChanged(getItemAt(position), this);
		}
	}

	private void stopTurning() {
		if (mAnimator != null) {
			mAnimator.cancel();
			mAnimator = null;
		}
	}

	/**
	 * Turns by the shorter way to the item at position (counted on from the current turn, so it
	 * may be beyond one full turn) and selects it when the turn ends.
	 */
	private void turnTo(final int position) {
		stopTurning();
		float step = itemAngle();
		if (step == 0) {
			return;
		}
		float full = (float) (2 * Math.PI);
		float target = position * step;
		target += Math.round((mRotation - target) / full) * full;
		mAnimator = ValueAnimator.ofFloat(mRotation, target);
		mAnimator.setDuration(TURN_DURATION);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mRotation = (Float) animation.getAnimatedValue();
				placeItems();
			}
		});
		mAnimator.addListener(new AnimatorListenerAdapter() {
			private boolean mCancelled;

			@Override
			public void onAnimationCancel(Animator animation) {
				mCancelled = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (!mCancelled) {
					mAnimator = null;
					setFront(position);
				}
			}
		});
		mAnimator.start();
	}

	private float radius() {
		int widest = 0;
		for (int i = 0; i < getChildCount(); i++) {
			widest = Math.max(widest, getChildAt(i).getMeasuredWidth());
		}
		return Math.max(1, (getWidth() - getPaddingLeft() - getPaddingRight() - widest) / 2f);
	}

	/**
	 * Sets each item's place, size and drawing order from the current turn.
	 */
	private void placeItems() {
		int count = getChildCount();
		if (count == 0) {
			return;
		}
		float radius = radius();
		float step = itemAngle();
		final float[] depth = new float[count];
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			double angle = i * step - mRotation;
			depth[i] = (float) Math.cos(angle);
			float room = Math.max(0, (getHeight() - getPaddingTop() - getPaddingBottom() - child.getMeasuredHeight()) / 2f);
			float scale = 0.55f + 0.45f * (depth[i] + 1) / 2;
			child.setTranslationX((float) (radius * Math.sin(angle)));
			child.setTranslationY(depth[i] * Math.min((float) (Math.sin(mTheta) * radius), room));
			child.setScaleX(scale);
			child.setScaleY(scale);
			mDrawingOrder[i] = i;
		}
		Arrays.sort(mDrawingOrder, new Comparator<Integer>() {
			@Override
			public int compare(Integer a, Integer b) {
				return Float.compare(depth[a], depth[b]);
			}
		});
		invalidate();
	}

	@Override
	protected int getChildDrawingOrder(int childCount, int drawingPosition) {
		return mDrawingOrder.length == childCount ? mDrawingOrder[drawingPosition] : drawingPosition;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
		int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
				? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST);
		int tallest = 0;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidth, childHeight);
			tallest = Math.max(tallest, getChildAt(i).getMeasuredHeight());
		}
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(tallest * 2 + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	/**
	 * Every item is laid out in the middle; placeItems moves it round the ring.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int cx = (getPaddingLeft() + r - l - getPaddingRight()) / 2;
		int cy = (getPaddingTop() + b - t - getPaddingBottom()) / 2;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			child.layout(cx - w / 2, cy - h / 2, cx - w / 2 + w, cy - h / 2 + h);
		}
		placeItems();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getChildCount() == 0) {
			return false;
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			stopTurning();
			mDownX = mLastX = event.getX();
			mDragging = false;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging && Math.abs(event.getX() - mDownX) > mTouchSlop) {
				mDragging = true;
				mLastX = event.getX();
			}
			if (mDragging) {
				mRotation += (mLastX - event.getX()) / radius();
				mLastX = event.getX();
				placeItems();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mDragging) {
				mVelocityTracker.computeCurrentVelocity(1000);
				float turn = mRotation - mVelocityTracker.getXVelocity() / radius() * FLING_TIME;
				turnTo(Math.round(turn / itemAngle()));
			} else {
				int position = itemAt(event.getX(), event.getY());
				if (position >= 0) {
					performItemClick(position);
				} else {
					turnTo(Math.round(mRotation / itemAngle()));
				}
			}
			releaseVelocityTracker();
			break;
		case MotionEvent.ACTION_CANCEL:
			turnTo(Math.round(mRotation / itemAngle()));
			releaseVelocityTracker();
			break;
		}
		return true;
	}

	/**
	 * The front-most item drawn under (x, y), or -1.
	 */
	private int itemAt(float x, float y) {
		for (int d = mDrawingOrder.length - 1; d >= 0; d--) {
			View child = getChildAt(mDrawingOrder[d]);
			float cx = (child.getLeft() + child.getRight()) / 2f + child.getTranslationX();
			float cy = (child.getTop() + child.getBottom()) / 2f + child.getTranslationY();
			float halfW = child.getWidth() * child.getScaleX() / 2;
			float halfH = child.getHeight() * child.getScaleY() / 2;
			if (Math.abs(x - cx) <= halfW && Math.abs(y - cy) <= halfH) {
				return mDrawingOrder[d];
			}
		}
		return -1;
	}

	private void releaseVelocityTracker() {
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}
}

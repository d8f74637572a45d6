// Stand-in for AndBase (com.ab.view.sliding.AbSlidingButton): not the library, only what this app calls.
package com.ab.view.sliding;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.CompoundButton;

/**
 * An on/off switch drawn from five images: the track ("bottom", wider than the frame, sliding
 * under it), the frame, a mask giving the track's visible shape, and the knob in its normal and
 * pressed looks. The knob sits at the right when on. A tap toggles it; the knob can also be
 * dragged, and lands on the side past the middle.
 * <p>
 * The checked-change listener hears only changes the user makes; {@link #setChecked(boolean)}
 * from code sets the state silently.
 */
public class AbSlidingButton extends CompoundButton {

	private Drawable mBottom;
	private Drawable mFrame;
	private Drawable mMask;
	private Drawable mKnob;
	private Drawable mKnobPressed;

	private OnCheckedChangeListener mListener;

	private final int mTouchSlop;
	private float mDownX;
	private int mDownKnobLeft;
	private boolean mDragging;
	private int mDragKnobLeft;

	public AbSlidingButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setClickable(true);
	}

	/**
	 * Sets the five images, each a drawable resource id.
	 */
	public void setImageResource(int bottom, int frame, int mask, int unpressed, int pressed) {
		mBottom = getContext().getResources().getDrawable(bottom);
		mFrame = getContext().getResources().getDrawable(frame);
		mMask = getContext().getResources().getDrawable(mask);
		mKnob = getContext().getResources().getDrawable(unpressed);
		mKnobPressed = getContext().getResources().getDrawable(pressed);
		requestLayout();
		invalidate();
	}

	@Override
	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		mListener = listener;
	}

	/**
	 * The user's toggle: flips the state and tells the listener.
	 */
	@Override
	public void toggle() {
		super.toggle();
		if (mListener != null) {
			mListener.onCheckedChanged(this, isChecked());
		}
	}

	private int travel() {
		return mFrame == null ? 0 : Math.max(0, mFrame.getIntrinsicWidth() - mKnob.getIntrinsicWidth());
	}

	private int knobLeft() {
		return mDragging ? Math.max(0, Math.min(travel(), mDragKnobLeft)) : (isChecked() ? travel() : 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mFrame == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		setMeasuredDimension(resolveSize(mFrame.getIntrinsicWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(mFrame.getIntrinsicHeight() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mFrame == null) {
			return;
		}
		int w = mFrame.getIntrinsicWidth();
		int h = mFrame.getIntrinsicHeight();
		int knobLeft = knobLeft();
		canvas.save();
		canvas.translate(getPaddingLeft(), getPaddingTop());

		// The track moves with the knob; the mask cuts it to the frame's shape.
		int layer = canvas.saveLayer(0, 0, w, h, null);
		int bottomLeft = knobLeft - travel();
		mBottom.setBounds(bottomLeft, 0, bottomLeft + Math.max(w, mBottom.getIntrinsicWidth()), h);
		mBottom.draw(canvas);
		if (mMask instanceof BitmapDrawable) {
			BitmapDrawable mask = (BitmapDrawable) mMask;
			mask.getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			mask.setBounds(0, 0, w, h);
			mask.draw(canvas);
			mask.getPaint().setXfermode(null);
		}
		canvas.restoreToCount(layer);

		mFrame.setBounds(0, 0, w, h);
		mFrame.draw(canvas);
		Drawable knob = isPressed() || mDragging ? mKnobPressed : mKnob;
		knob.setBounds(knobLeft, 0, knobLeft + mKnob.getIntrinsicWidth(), h);
		knob.draw(canvas);
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getX();
			mDownKnobLeft = knobLeft();
			mDragging = false;
			setPressed(true);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging && travel() > 0 && Math.abs(event.getX() - mDownX) > mTouchSlop) {
				mDragging = true;
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			}
			if (mDragging) {
				mDragKnobLeft = mDownKnobLeft + (int) (event.getX() - mDownX);
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			setPressed(false);
			if (mDragging) {
				boolean on = knobLeft() * 2 > travel();
				mDragging = false;
				if (on != isChecked()) {
					toggle();
				}
			} else {
				performClick();
			}
			invalidate();
			break;
		case MotionEvent.ACTION_CANCEL:
			setPressed(false);
			mDragging = false;
			invalidate();
			break;
		}
		return true;
	}
}

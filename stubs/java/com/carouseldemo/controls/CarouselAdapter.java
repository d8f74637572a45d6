// Stand-in for the 3-D carousel (com.carouseldemo.controls.CarouselAdapter): not the library, only what this app calls.
package com.carouseldemo.controls;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * A view group of items, one of which is selected (the item in front), that reports item clicks
 * and selection changes.
 *
 * @param <T> the item view type
 */
public abstract class CarouselAdapter<T extends View> extends ViewGroup {

	public interface OnItemClickListener {
		void onItemClick(CarouselAdapter<?> parent, View view, int position, long id);
	}

	public interface OnItemSelectedListener {
		void onItemSelected(CarouselAdapter<?> parent, View view, int position, long id);

		void onNothingSelected(CarouselAdapter<?> parent);
	}

	private OnItemClickListener mOnItemClickListener;
	private OnItemSelectedListener mOnItemSelectedListener;
	private int mSelectedPosition;

	public CarouselAdapter(Context context) {
		super(context);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		mOnItemSelectedListener = listener;
	}

	public int getSelectedItemPosition() {
		return mSelectedPosition;
	}

	@SuppressWarnings("unchecked")
	protected T getItemAt(int position) {
		return (T) getChildAt(position);
	}

	/**
	 * Records the new front item and tells the selection listener.
	 */
	protected void selectPosition(int position) {
		mSelectedPosition = position;
		if (mOnItemSelectedListener != null) {
			mOnItemSelectedListener.onItemSelected(this, getChildAt(position), position, position);
		}
	}

	protected void performItemClick(int position) {
		if (mOnItemClickListener != null) {
			mOnItemClickListener.onItemClick(this, getChildAt(position), position, position);
		}
	}

	protected void clearListeners() {
		mOnItemClickListener = null;
		mOnItemSelectedListener = null;
	}
}

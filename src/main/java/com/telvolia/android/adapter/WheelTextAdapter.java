/*
 * Wheel adapter that turns its elements into row text and colours the selected row. setData and
 * setSelectedIndex both notify the wheel, so changing either redraws the rows through getItem and
 * getItemText.
 */
package com.telvolia.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvolia.android.pojo.IWheelText;

import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * Wheel adapter over a list or an array. A row shows the element's localized text when it is an
 * IWheelText, else the element as a string. The selected row is drawn black and every other row
 * grey.
 */
public class WheelTextAdapter extends AbstractWheelTextAdapter {

	/**
	 * Null before setData and after release, which makes the count 0.
	 */
	private Object[] mData;

	// 目前选中的index; -1 while nothing is chosen, so no row is drawn as selected.
	protected int mSelectedIndex = -1;

	public WheelTextAdapter(Context context) {
		super(context);
	}

	public void setData(List<?> data) {
		// toArray copies, so later changes to the list are not seen until setData runs again; the
		// array overload keeps the caller's array itself.
		mData = data == null ? null : data.toArray();
		notifyDataChangedEvent();
	}

	public void setData(Object[] data) {
		mData = data;
		notifyDataChangedEvent();
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// The rows are plain TextViews.
		TextView view = (TextView) super.getItem(index, convertView, parent);
		// ARGB 0xff959595 is the opaque grey of the rows not selected.
		view.setTextColor(mSelectedIndex == index ? Color.BLACK : 0xff959595);
		return view;
	}

	@Override
	public int getItemsCount() {
		return mData == null ? 0 : mData.length;
	}

	@Override
	protected CharSequence getItemText(int index) {
		// Returns null after release() or for an index outside the data.
		if (mData == null || index < 0 || index >= mData.length) {
			return null;
		}
		Object item = mData[index];
		// A non-IWheelText element uses String.valueOf, so Integer 5 shows "5" and a null element
		// shows "null".
		return item instanceof IWheelText ? ((IWheelText) item).getLocalizedText() : String.valueOf(item);
	}

	public void setSelectedIndex(int index) {
		// Not checked against the data; an index outside the range simply matches no row.
		mSelectedIndex = index;
		// Notifies the wheel so item colours are redrawn for the new selection.
		notifyDataChangedEvent();
	}

	/**
	 * Drops the data and the context.
	 */
	public void release() {
		mData = null;
		// context is the field inherited from AbstractWheelTextAdapter.
		context = null;
	}
}

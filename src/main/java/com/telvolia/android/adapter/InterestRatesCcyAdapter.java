/*
 * Wheel picker adapter for twelve interest-rate currencies. The label and the icon come from two
 * parallel arrays indexed by wheel position. The row at mSelectedIndex is drawn black and the
 * others grey. setSelectedIndex triggers a redraw so that the highlight moves.
 */
package com.telvolia.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvolia.android.R;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class InterestRatesCcyAdapter extends AbstractWheelTextAdapter {

	/**
	 * The order sets the wheel index, and it must match DISPLAY_CCY_ICON entry for entry.
	 */
	private final int[] DISPLAY_CCY = {
			R.string.rates_ccy_hkd,
			R.string.rates_ccy_usd,
			R.string.rates_ccy_aud,
			R.string.rates_ccy_cad,
			R.string.rates_ccy_cny_s,
			R.string.rates_ccy_eur,
			R.string.rates_ccy_jpy,
			R.string.rates_ccy_nzd,
			R.string.rates_ccy_sgd,
			R.string.rates_ccy_gbp,
			R.string.rates_ccy_chf,
			R.string.rates_ccy_thb
	};

	private final int[] DISPLAY_CCY_ICON = {
			R.drawable.ccy_hkd,
			R.drawable.ccy_usd,
			R.drawable.ccy_aud,
			R.drawable.ccy_cad,
			R.drawable.ccy_cny,
			R.drawable.ccy_eur,
			R.drawable.ccy_jpy,
			R.drawable.ccy_nzd,
			R.drawable.ccy_sgd,
			R.drawable.ccy_gbp,
			R.drawable.ccy_chf,
			R.drawable.ccy_thb
	};

	private Context mContext;
	
	// 目前选中的index
	private int mSelectedIndex;

	public InterestRatesCcyAdapter(Context context) {
		// layout，text
		super(context, R.layout.item_wheel_ccy_item, 0);
		mContext = context;
		this.setItemTextResource(R.id.item_wheel_ccy_item_name);
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		View view = super.getItem(index, convertView, parent);
		ImageView icon = (ImageView) view.findViewById(R.id.item_wheel_ccy_item_icon);
		// Unlike getItemText, this indexes the icon array without a range check.
		icon.setImageResource(DISPLAY_CCY_ICON[index]);
		
		TextView text = (TextView) view.findViewById(R.id.item_wheel_ccy_item_name);
		// mSelectedIndex starts at 0, so HKD is highlighted until setSelectedIndex is called.
		// 0xff959595 is an opaque grey. For example, after setSelectedIndex(2), AUD is drawn
		// black.
		text.setTextColor((mSelectedIndex == index ? Color.BLACK : 0xff959595));
		
		return view;
	}

	@Override
	public int getItemsCount() {
		return DISPLAY_CCY.length;
	}

	@Override
	protected CharSequence getItemText(int index) {
		// After release() clears the context, or for an index outside 0 to 11, no text is
		// returned.
		return mContext == null || !isAvailableIndex(index) ? null : mContext
				.getString(DISPLAY_CCY[index]);
	}

	private boolean isAvailableIndex(int index) {
		return (index >= 0 && index < getItemsCount());
	}

	public void setSelectedIndex(int index) {
		mSelectedIndex = index;
		// Without this notification, the wheel would keep the old highlight until it redraws for
		// another reason.
		notifyDataChangedEvent();
	}

	public void release() {
		mContext = null;
	}
}

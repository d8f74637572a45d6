/*
 * Feeds a wheel picker with the interest-rate option strings from resources, showing each as a
 * centred, padded text row whose colour marks the selected entry.
 */
package com.telvolia.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.telvolia.android.R;

import lib.gt.view.OhTextView;

public class InterestRatesOptionAdapter extends WheelTextAdapter{
    private Context mContext;
    private final int padding;
    
    public InterestRatesOptionAdapter(Context context){
        super(context);
        mContext = context;
        padding = context.getResources().getDimensionPixelSize(R.dimen.rates_interest_wheel_item_padding);
        super.setData(context.getResources().getStringArray(R.array.rates_interest_rates_options));
    }
    public View getItem(int index, View convertView, ViewGroup parent) {
        OhTextView view = null;
        // Padding, gravity and text style are set only when a new view is built; a recycled view
        // already carries them, so only colour and text are set again below.
        if (convertView == null) {
            view = new OhTextView(context);
            view.setGravity(Gravity.CENTER);
            view.setPadding(0, padding, 0, padding);
            view.setTextAppearance(mContext,
                    R.style.interest_wheel_text_style);
        } else
            view = (OhTextView) convertView;

        // Colour is set on every bind because a recycled view may last have shown the selected
        // row; the selected index is drawn black, and every other row opaque grey.
        view.setTextColor(mSelectedIndex == index ? Color.BLACK : 0xff959595);
        view.setText(getItemText(index));
        return view;
    }
    public void release() {
        super.release();
        mContext = this.context;
    }
}

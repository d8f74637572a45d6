// Stand-in for the 3-D carousel (com.carouseldemo.controls.CarouselItem): not the library, only what this app calls.
package com.carouseldemo.controls;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One item of a {@link Carousel}: an image with an optional caption under it. Its selected
 * state reaches the image, so a selector drawable can mark the front item.
 */
public class CarouselItem extends LinearLayout {

	private final ImageView mImage;
	private final TextView mCaption;

	CarouselItem(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		mImage = new ImageView(context);
		mCaption = new TextView(context);
		mCaption.setGravity(Gravity.CENTER_HORIZONTAL);
		addView(mImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(mCaption, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	void setImageResource(int resId) {
		mImage.setImageResource(resId);
	}

	void setCaption(String caption, boolean visible) {
		mCaption.setText(caption);
		mCaption.setVisibility(visible && caption != null ? View.VISIBLE : View.GONE);
	}
}

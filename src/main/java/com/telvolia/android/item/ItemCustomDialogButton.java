/*
 * A horizontally centred icon-and-text button for custom dialogs, inflated from its own layout.
 * The icon comes from the XML attributes of the custom_dialog_button styleable. The text can be
 * set directly or refreshed through updateText.
 */
package com.telvolia.android.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telvolia.android.R;

import lib.gt.view.OhTextView;

/**
 * The button used for custom dialog.
 * <p>
 * This class extends {@link LinearLayout}
 * 
 */
public class ItemCustomDialogButton extends LinearLayout {

	private ImageView mIcon;
	private OhTextView mTextView;

	public ItemCustomDialogButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		LayoutInflater.from(context).inflate(R.layout.item_custom_dialog_button, this);
		initComponent();

		TypedArray customButtonAttribute = this.getResources().obtainAttributes(attrs,
				R.styleable.custom_dialog_button);
		// Index 0 is the styleable's first attribute; if it is not set, getDrawable returns null
		// and the icon shows nothing.
		Drawable iconDrawable = customButtonAttribute.getDrawable(0);
		mIcon.setImageDrawable(iconDrawable);
		// The TypedArray must be recycled after use so the shared instance can be reused.
		customButtonAttribute.recycle();
	}

	private void initComponent() {
		mIcon = (ImageView) findViewById(R.id.item_custom_button_icon);
		mTextView = (OhTextView) findViewById(R.id.item_custom_button_text);
	}

	public void updateText() {
		if (mTextView != null)
			mTextView.updateText();
	}

	public void setText(String text) {
		if (mTextView != null)
			mTextView.setText(text);
	}
}

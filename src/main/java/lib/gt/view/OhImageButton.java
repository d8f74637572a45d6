/*
 * Builds a vertical icon-over-text button in code from styled attributes read once in the
 * constructor. The normal and disabled icons are kept so that setEnabled can swap between them,
 * and release drops them along with the click listener.
 */
package lib.gt.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telvolia.android.R;

/**
 * A button of an icon above a text, set up from the OhImageButtonStyle attributes: text,
 * iconDrawable, disableIconDrawable (shown while disabled), textColor, textSize, iconWidth,
 * iconHeight and multiState (the icon and text take the button's pressed and selected states, for
 * state-list drawables and colours).
 */
public class OhImageButton extends LinearLayout {

	private ImageView mIconView;
	private OhTextView mTextView;
	private Drawable mIconDrawable;
	private Drawable mDisableIconDrawable;

	public OhImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);
		setClickable(true);

		mIconView = new ImageView(context);
		mTextView = new OhTextView(context);
		mTextView.setGravity(Gravity.CENTER_HORIZONTAL);

		int iconWidth = LayoutParams.WRAP_CONTENT;
		int iconHeight = LayoutParams.WRAP_CONTENT;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OhImageButtonStyle);
		// A string resource is preferred, so updateText can read it again; a literal text is shown
		// but not remembered.
		int textRes = a.getResourceId(R.styleable.OhImageButtonStyle_text, 0);
		if (textRes != 0) {
			mTextView.setTextRes(textRes);
		} else if (a.hasValue(R.styleable.OhImageButtonStyle_text)) {
			mTextView.setText(a.getText(R.styleable.OhImageButtonStyle_text));
		}
		mIconDrawable = a.getDrawable(R.styleable.OhImageButtonStyle_iconDrawable);
		mDisableIconDrawable = a.getDrawable(R.styleable.OhImageButtonStyle_disableIconDrawable);
		// Null when textColor is unset, leaving the text view's default colour.
		ColorStateList textColor = a.getColorStateList(R.styleable.OhImageButtonStyle_textColor);
		if (textColor != null) {
			mTextView.setTextColor(textColor);
		}
		// Passed as raw pixels because getDimension has already converted the attribute's unit.
		if (a.hasValue(R.styleable.OhImageButtonStyle_textSize)) {
			mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					a.getDimension(R.styleable.OhImageButtonStyle_textSize, 0));
		}
		// When unset the icon keeps WRAP_CONTENT and takes its drawable's size.
		iconWidth = a.getDimensionPixelSize(R.styleable.OhImageButtonStyle_iconWidth, iconWidth);
		iconHeight = a.getDimensionPixelSize(R.styleable.OhImageButtonStyle_iconHeight, iconHeight);
		boolean multiState = a.getBoolean(R.styleable.OhImageButtonStyle_multiState, false);
		// Without multiState the children keep their own states, so state lists in them don't
		// follow presses.
		mIconView.setDuplicateParentStateEnabled(multiState);
		mTextView.setDuplicateParentStateEnabled(multiState);
		// Must come after the last read from the array; it is not used again.
		a.recycle();
		mIconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		mIconView.setImageDrawable(mIconDrawable);

		addView(mIconView, new LinearLayout.LayoutParams(iconWidth, iconHeight));
		addView(mTextView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Without a disabled icon, the icon stays unchanged when the button is disabled.
		if (mDisableIconDrawable != null) {
			mIconView.setImageDrawable(enabled ? mIconDrawable : mDisableIconDrawable);
		}
	}

	/**
	 * Shows the text again in the current language.
	 */
	public void updateText() {
		mTextView.updateText();
	}

	/**
	 * Drops the icons and the click listener.
	 */
	public void release() {
		setOnClickListener(null);
		mIconView.setImageDrawable(null);
		mIconDrawable = null;
		mDisableIconDrawable = null;
	}
}

/*
 * Keeps the resource ID of its text, read from android:text in the layout or set through
 * setTextRes, and applies it again on request so a language change shows the new string. A later
 * plain setText does not clear the stored ID, so updateText then shows the resource again. The
 * static walk does this for every instance in a view tree.
 */
package lib.gt.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A TextView that remembers the string resource of its text (android:text="@string/..." in a
 * layout, or {@link #setTextRes(int)}) so {@link #updateText()} can show it again in the current
 * language. Text set with setText is shown as given and not remembered.
 */
public class OhTextView extends TextView {

	private static final int[] ATTRS_TEXT = { android.R.attr.text };

	private int mTextResId;

	public OhTextView(Context context) {
		super(context);
	}

	public OhTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readTextRes(context, attrs);
	}

	private void readTextRes(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, ATTRS_TEXT);
		// 0 when the text is a literal or missing.
		mTextResId = a.getResourceId(0, 0);
		a.recycle();
	}

	/**
	 * Shows the string resource and remembers it for {@link #updateText()}.
	 */
	public void setTextRes(int resId) {
		mTextResId = resId;
		// setText(int) resolves the resource against the current configuration's language.
		setText(resId);
	}

	/**
	 * Reads the remembered string resource again, in the current language. Does nothing when no
	 * resource is remembered.
	 */
	public void updateText() {
		if (mTextResId != 0) {
			setText(mTextResId);
		}
	}

	/**
	 * Calls {@link #updateText()} on every OhTextView inside the group, at any depth.
	 */
	public static void updateAllTextInViewGroup(ViewGroup group) {
		for (int i = 0, n = group.getChildCount(); i < n; i++) {
			View child = group.getChildAt(i);
			// Plain TextViews are skipped; only OhTextView instances are updated.
			if (child instanceof OhTextView) {
				((OhTextView) child).updateText();
			} else if (child instanceof ViewGroup) {
				updateAllTextInViewGroup((ViewGroup) child);
			}
		}
	}
}

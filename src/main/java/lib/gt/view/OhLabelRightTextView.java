/*
 * Lays out a single-line label and a value that fills the rest of the row, right-aligned and cut
 * with an ellipsis when too long. updateText reads again only text that came from a string
 * resource, so a value set through setText stays as given.
 */
package lib.gt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

/**
 * One row with a label on the left and a value text on the right. The label's string resource is
 * remembered, so {@link #updateText()} shows both again in the current language.
 */
public class OhLabelRightTextView extends LinearLayout {

	/**
	 * The value on the right.
	 */
	protected OhTextView textView;

	/**
	 * The label on the left.
	 */
	protected OhTextView labelView;

	public OhLabelRightTextView(Context context) {
		super(context);
		init(context);
	}

	public OhLabelRightTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	// The children are built here so subclasses can use them right after super(...).
	private void init(Context context) {
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);

		labelView = new OhTextView(context);
		labelView.setSingleLine(true);
		addView(labelView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		textView = new OhTextView(context);
		textView.setSingleLine(true);
		textView.setEllipsize(android.text.TextUtils.TruncateAt.END);
		textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		// Zero width with weight 1 gives the value all the space the label leaves, so a long value
		// ellipsizes instead of pushing the label out.
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
		addView(textView, textParams);
	}

	public void setLabel(int resId) {
		// Goes through setTextRes so that updateText can show the label again.
		labelView.setTextRes(resId);
	}

	public void setText(CharSequence text) {
		// Plain setText: the value is shown but not remembered for updateText.
		textView.setText(text);
	}

	public CharSequence getText() {
		return textView.getText();
	}

	/**
	 * Shows the label, and the value when it came from a string resource, in the current language.
	 */
	public void updateText() {
		labelView.updateText();
		textView.updateText();
	}
}

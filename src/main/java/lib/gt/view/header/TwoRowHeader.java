/*
 * Builds a header view whose constructors both run one shared setup: it stacks children
 * vertically, adds one relative-layout row spanning the full width, and then has the base class
 * look up its views.
 */
package lib.gt.view.header;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TwoRowHeader extends BaseHeader {
	
	public TwoRowHeader(Context context) {
		super(context);
		init();
	}
	public TwoRowHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	private void init() {
		// Vertical orientation places each added row below the one before it.
		super.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout upper = new RelativeLayout(getContext());
		// The row takes the parent's full width and only as much height as its content needs.
		android.widget.RelativeLayout.LayoutParams upperLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(upper, upperLayoutParams);
		
		super.findViews();
	}
	@Override
	protected TextView getTitleView() {
		return null;
	}
	@Override
	protected FrameLayout getFrameLayoutForLeftButtons() {
		return null;
	}
	@Override
	protected FrameLayout getFrameLayoutForRightButtons() {
		return null;
	}
}

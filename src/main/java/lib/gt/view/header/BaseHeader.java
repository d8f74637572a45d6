/*
 * Abstract header bar layout that caches three views a subclass supplies. The subclass builds its
 * rows, then calls findViews, and only after that are the title and button-frame fields set.
 */
package lib.gt.view.header;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Base of the header bars. A subclass builds its rows, then calls {@link #findViews()}, which asks
 * it for the title view and the frames that hold the left and right buttons.
 */
public abstract class BaseHeader extends LinearLayout {

	/**
	 * These stay null until findViews runs, so code that reads them earlier sees null.
	 */
	protected TextView mTitleView;
	protected FrameLayout mLeftButtonsFrame;
	protected FrameLayout mRightButtonsFrame;

	public BaseHeader(Context context) {
		super(context);
	}

	public BaseHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Takes the title view and the button frames from the subclass.
	 */
	protected void findViews() {
		// Each getter is called once here, so a later change in what a getter returns does not
		// reach the fields.
		mTitleView = getTitleView();
		mLeftButtonsFrame = getFrameLayoutForLeftButtons();
		mRightButtonsFrame = getFrameLayoutForRightButtons();
	}

	protected abstract TextView getTitleView();

	protected abstract FrameLayout getFrameLayoutForLeftButtons();

	protected abstract FrameLayout getFrameLayoutForRightButtons();
}

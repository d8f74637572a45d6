/*
 * A FrameLayout tied to one TargetData. After each measure pass it copies its measured size into
 * that data, so code holding the data can read the view's size.
 */
package lib.gt.ar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 
 * 显示一个目标的视图。每次测量后把自己的大小写回所绑定的 {@link TargetData}。
 *
 */
public class TargetView extends FrameLayout {

	private TargetData targetData;

	public TargetView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TargetView(Context context) {
		super(context);
	}

	public TargetData getTargetData() {
		return targetData;
	}

	public void setTargetData(TargetData targetData) {
		this.targetData = targetData;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// With no data bound, the measured size is simply not recorded anywhere.
		if (targetData != null) {
			targetData.setWidth(getMeasuredWidth());
			targetData.setHeight(getMeasuredHeight());
		}
	}
}

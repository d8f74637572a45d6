/*
 * Base for map popup views. The constructor inflates the subclass layout into this frame and then
 * calls findViews, so both run before subclass field initialisers, which are applied only after
 * this constructor returns. Subclasses may override the default WRAP_CONTENT size and the centre
 * flow position.
 */
package lib.gt.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

public abstract class AbsPopupView extends FrameLayout {
	
	private static final String TAG = "AbsPopupView";
	
	public static final int FLOW_POSITION_TOP_CENTER = 11;
	public static final int FLOW_POSITION_CENTER = 22;
	public static final int FLOW_POSITION_BOTTOM_CENTER = 33;
	
	public AbsPopupView(Context context) {
		super(context);
		
		MapLog.i(TAG, "Constructing PopupView ...");
		
		LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(getLayoutRes(), this);  // 指定したlayout resourceから画面表示パーツを構築
        findViews();
	}
	
	public int getPopupViewWidth() {
		return FrameLayout.LayoutParams.WRAP_CONTENT;
	}

	public int getPopupViewHeight() {
		return FrameLayout.LayoutParams.WRAP_CONTENT;
	}
	
	public int getFlowPosition() {
		return FLOW_POSITION_CENTER;
	}
	
	abstract public int getLayoutRes();
	
	abstract public void findViews();
	
	abstract public void setData(IOverlayData data);
	
	abstract public void release();
	
	
}

/*
 * A ViewGroup that turns a list of TargetData into TargetView children through a TargetAdapter and
 * positions them. setListOfTargetViews rebuilds every child, capped by maxDisplayTargetNumber and
 * ordered by drawFromFirstChild, then requests layout. onLayout places each visible child at its
 * target's horizontal screen coordinate, centred vertically. The adapter must be set before the
 * data, and every child must be a TargetView because onLayout casts to it.
 */
package lib.gt.ar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 显示目标视图的容器。
 *
 */
public class TargetLayerViewGroup extends ViewGroup {

	private static final String TAG = "TargetLayerViewGroup";
	
	protected Paint paint;
	
	/** 目标数据列表，见 {@link #setListOfTargetViews(List)} */
	private List<TargetData> listOfTargetViews = new ArrayList<TargetData>();
	
	private TargetAdapter adapter;

	public static final int DRAWSTYLE_NO_OFFSET = 100;  
	private int drawStyle = DRAWSTYLE_NO_OFFSET;
	
	/** 最多显示的目标数 */
	private int maxDisplayTargetNumber = Integer.MAX_VALUE;
	
	/** 从第一个放还是从最后一个放，默认为false--最后一个 */
	private boolean drawFromFirstChild = false;

	public TargetLayerViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);

		init();
	}


	public TargetLayerViewGroup(Context context) {
		super(context);
		
		init();
	}
	
	/**
	 * 初始化画笔
	 */
	private void init() {
		
		paint = new Paint();
		paint.setAntiAlias(true); // 抗锯齿
		paint.setColor(Color.BLACK); // 黑色
		
	}


	public int getMaxDisplayTargetNumber() {
		return maxDisplayTargetNumber;
	}


	public void setMaxDisplayTargetNumber(int maxDisplayTargetNumber) {
		this.maxDisplayTargetNumber = maxDisplayTargetNumber;
	}

	public boolean isDrawFromFirstChild() {
		return drawFromFirstChild;
	}

	public void setDrawFromFirstChild(boolean drawFromFirstChild) {
		this.drawFromFirstChild = drawFromFirstChild;
	}

	/**
	 * 设置用于生成目标视图的适配器
	 * 
	 * @param adapter
	 */
	public void setTargetAdapter(TargetAdapter adapter) {
		this.adapter = adapter;
	}
	
	/**
	 * 设置目标视图的列表数据，重新生成子视图并请求布局。
	 * 
	 * @param targetViews
	 */
	public synchronized void setListOfTargetViews(List<TargetData> targetViews) {
		// Without an adapter, both the stored list and the current children are left unchanged.
		if (adapter == null) {
			Log.w(TAG, "setListOfTargetViews>>>adapter==null");
			return;
		}
		
		this.listOfTargetViews = targetViews;
		
		super.removeAllViews();

		if (this.listOfTargetViews != null) {
			int count = 0;
			for (TargetData data : this.listOfTargetViews) {
				
				// Passing null for the reused view means the adapter builds a new view on every
				// rebuild.
				TargetView tv = adapter.getView(data, null);
				
				if (tv != null) {
					tv.setTargetData(data);
					// When false, inserting at index 0 reverses the list. For data A, B, C the
					// children become C, B, A, and because children are drawn in index order, A is
					// drawn on top.
					if (this.drawFromFirstChild) {
						super.addView(tv); // 添加到最后
					}else {
						super.addView(tv, 0); // 添加到最前
					}
					
				}
				
				// The count includes items for which the adapter returned null. For example, with
				// a maximum of 2 and a null first view, only one child is added.
				if (++count >= this.maxDisplayTargetNumber) {
					break; // 限制显示的数目
				}
			}
		}
		
		super.requestLayout();
	}

	public final void stopThread() { }

	@Override
	protected synchronized void onLayout(boolean changed, int l, int t, int r, int b) {
		
		int count = super.getChildCount();
		int containerWidth = r - l;
		int containerHeight = b - t;
		
		for (int i=0; i<count; i++) {
			TargetView child = (TargetView) super.getChildAt(i);
			
			TargetData data = child.getTargetData();
			
			if (data == null) {
				Log.w(TAG, "onLayout>>>TargetData is null");
				continue;
			}
			
			// Invisible children are neither measured nor laid out, so they keep whatever bounds
			// they had before.
			if ( ! data.isVisible()) continue; // 不可见，则不处理
			
			// AT_MOST lets each child choose its own size, up to the full container.
			int widthMeasureSpec = MeasureSpec.makeMeasureSpec(containerWidth, MeasureSpec.AT_MOST);
			int heightMeasureSpec = MeasureSpec.makeMeasureSpec(containerHeight, MeasureSpec.AT_MOST);
			
			// 先测量，否则宽和高都为零
			child.measure(widthMeasureSpec, heightMeasureSpec);
			
			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();

			int left = data.getTargetXOnScreen(); // 当前坐标值
			// For example, with a container 800 high and a child 100 high, top is 350.
			int top = (containerHeight - childHeight)/2;  // 垂直居中
			
			// Child bounds are relative to this group, so its own left and top are not added.
			int subL = left;
			int subT = top;

			child.layout(subL, subT, subL + childWidth, subT + childHeight);

			Log.e(TAG, "onLayout>>>childWidth=" + childWidth + ";childHeight=" + childHeight);
		}
	}

}

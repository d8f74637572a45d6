/*
 * Extends ViewPager with a switch that turns off its touch handling. It fans page-change events
 * out to any number of listeners instead of one. It also has helpers that swap the bitmaps of
 * attached ItemImageView pages. The constructor registers a single forwarding listener with the
 * base class, and the overridden setOnPageChangeListener only adds to the set that listener walks.
 */
package com.telvolia.android.item;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

public class ItemViewPager extends ViewPager
{
	private static final String TAG = "ItemViewPager";
	
	private int lastX;
	private int lastY;
	private int currentX;
	private int currentY;
	
	private boolean enableTouch = true;

	/**
	 * A HashSet calls listeners in no set order, and adding the same listener twice keeps one
	 * copy.
	 */
	private final Set<OnPageChangeListener> mOnPageChangeListeners = new HashSet<OnPageChangeListener>();

	public ItemViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		// Must call super, since this class's own setOnPageChangeListener only adds to the set and
		// would never register with ViewPager.
		super.setOnPageChangeListener(new OnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{
				for (OnPageChangeListener l : mOnPageChangeListeners)
					l.onPageSelected(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels)
			{
				for (OnPageChangeListener l : mOnPageChangeListeners)
					l.onPageScrolled(position, positionOffset,
							positionOffsetPixels);
			}

			@Override
			public void onPageScrollStateChanged(int state)
			{
				for (OnPageChangeListener l : mOnPageChangeListeners)
					l.onPageScrollStateChanged(state);
			}
		});
	}
	
	public ItemViewPager(Context context)
	{
		this(context, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		if(enableTouch)
		{
			super.onTouchEvent(ev);
			// Runs only after super.onTouchEvent, so paging still works and the code below only
			// decides whether the parent may intercept.
			int x = (int) ev.getX();  
			int y = (int) ev.getY();  
			switch (ev.getAction())
			{
			case MotionEvent.ACTION_DOWN :
				lastX = x;  
				lastY = y;  
				requestDisallowInterceptTouchEvent(enableTouch);
				break;
			case MotionEvent.ACTION_MOVE:
				currentX = x;  
				currentY = y;  
				// Example: a drag from (100,50) to (130,60) gives xGap 30 > yGap 10, so the pager
				// keeps the gesture. A move to (105,90) gives 5 < 40, and the parent may take it.
				int xGap = Math.abs(lastX - currentX);
				int yGap = Math.abs(lastY - currentY);
				// keep horizontal drags for the pager, let the parent handle vertical ones
				if(xGap > yGap)
				{
					requestDisallowInterceptTouchEvent(enableTouch);
				}else
				{
					requestDisallowInterceptTouchEvent(!enableTouch);
				}
			break;
				// A cancelled gesture hands interception back to the parent.
				case MotionEvent.ACTION_CANCEL  :
					requestDisallowInterceptTouchEvent(!enableTouch);
					break;
			}
		}else
		{
			// Disabled touch leaves the event unconsumed, and onInterceptTouchEvent also returns
			// false, so events pass through to children and parents.
			return false;
		}
		return enableTouch;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		return enableTouch ? super.onInterceptTouchEvent(ev) : false;
	}

	public void setEnableTouch(boolean enableTouch)
	{
		this.enableTouch = enableTouch;
	}
	
	/**
	 * Affects only ItemImageView pages currently attached as children; each gets its default
	 * drawable in place of its loaded image.
	 */
	public void destoryBitmap()
	{
		int count = getChildCount();
		for(int i = 0; i < count; i++)
		{
			View view = getChildAt(i);
			if(view instanceof ItemImageView)
			{
				ItemImageView image = (ItemImageView)view;
				image.loadDefaultDrawable();
			}
		}
	}
	
	/**
	 * Counterpart of destoryBitmap: reloads each attached ItemImageView from its file name.
	 */
	public void reloadBitmap()
	{
		int count = getChildCount();
		for(int i = 0; i < count; i++)
		{
			View view = getChildAt(i);
			if(view instanceof ItemImageView)
			{
				ItemImageView image = (ItemImageView)view;
				image.loadImageFromFileName();
			}
		}
	}

	@Override
	public void setOnPageChangeListener(OnPageChangeListener listener) {
		mOnPageChangeListeners.add(listener);
	}

	public void clearAllOnPageChangeListener() {
		mOnPageChangeListeners.clear();
	}
}

/*
 * Builds one image page per item for a pager and loads each page's picture from the item's URL and
 * file name. When a click listener is set, tapping a page first stores in settings whether it was
 * position 1, then passes the pager, position and item to that listener. release drops the
 * context, items and listener, after which the pager reports zero pages.
 */
package com.telvolia.android.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.telvolia.android.item.ItemImageView;
import com.telvolia.android.pojo.ViewPagerItem;
import com.telvolia.android.service.SettingsManager;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter{

	/**
	 * Listener for clicks on a page
	 */
	public static interface OnClickItemListener{
		
		/**
		 * @param container the pager
		 * @param position the clicked page
		 * @param item the item shown on that page
		 */
		public void onClickItem(ViewGroup container ,int position, ViewPagerItem item);
	}
	
	private Context mContext;
	private List<? extends ViewPagerItem> mItems;
	private OnClickItemListener mOnClickItemListener;
	
	public ViewPagerAdapter(Context context, List<? extends ViewPagerItem> items){
		mContext = context;
		mItems = items;
	}
	
	@Override
	public int getCount() {
		return mItems == null ? 0 : mItems.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	public void destroyItem(ViewGroup container, int position, Object object) { 
        // Removes exactly the view that instantiateItem returned as the page key.
        container.removeView((View)object); 
    }
	
	/**
	 * Release the data
	 */
	public void release(){
		
		mContext = null;
		mItems = null;
		mOnClickItemListener = null;
	}

	@Override
	public Object instantiateItem(final ViewGroup container, final int position) {
		
		ItemImageView view = new ItemImageView(mContext);
		final ViewPagerItem item = mItems.get(position);
		String url = item != null ? item.getImageUrl() : null;
		// A null item, or an item without a URL, gets an image view with nothing loaded.
		if(url != null){
			view.setFileName(url, item.getImageFileName(), 500);
			view.loadImageFromFileName();
		}
		
		// The listener is read when the page is created, so pages built before
		// setOnClickItemListener is called never handle clicks.
		if(mOnClickItemListener != null){
			final OnClickItemListener onClickItemListener = mOnClickItemListener;
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(position==1) {
						 SettingsManager.getInstance().setCCHideOrShowBtnToSettings("1");
					}else {
						 SettingsManager.getInstance().setCCHideOrShowBtnToSettings("0");
					}
					onClickItemListener.onClickItem(container ,position, item);
				}
			});
		}
		
		container.addView(view);
		return view;
	}
	
	public void setOnClickItemListener(OnClickItemListener l){
		mOnClickItemListener = l;
	}
	
}

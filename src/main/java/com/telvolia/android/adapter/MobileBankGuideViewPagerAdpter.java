/*
 * Shows a fixed list of prebuilt views as pager pages, attaching the view for a position when the
 * pager asks for it and detaching it when that page is discarded.
 */
package com.telvolia.android.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

public class MobileBankGuideViewPagerAdpter extends PagerAdapter{

	private ArrayList<View> pageViewList;
	
	public MobileBankGuideViewPagerAdpter(ArrayList<View> pageViewsList){
		this.pageViewList = pageViewsList;
	}
	
	@Override
	public int getCount() {
		return pageViewList!=null?pageViewList.size():0;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		
		((ViewPager) container).addView(pageViewList.get(position),0);
		return pageViewList.get(position);
	}
	
	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}
	
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager)container).removeView(pageViewList.get(position));
	}

}

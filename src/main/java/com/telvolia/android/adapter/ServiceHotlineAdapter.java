/*
 * Presents service hotlines as an expandable grouped list, where each group is itself the list of
 * its hotline entries and also supplies the name for its header. Child and group rows reuse
 * recycled views and are filled from that nested data, while the pinned header at the top is
 * refreshed through updateHangGroup. After release the adapter reports no groups.
 */
package com.telvolia.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvolia.android.R;
import com.telvolia.android.item.ItemCommonListViewGroup;
import com.telvolia.android.item.ItemHotlinesItem;
import com.telvolia.android.pojo.data.ServiceHotlineGroup;
import com.telvolia.android.pojo.data.ServiceHotlineVO;

import java.util.List;

import lib.gt.view.adapter.AbsOhGroupListAdapter;

public class ServiceHotlineAdapter extends AbsOhGroupListAdapter{

	private static final String TAG = "ServiceHotlineAdapter";
	
	private Context mContext;
	private List<ServiceHotlineGroup> mDatas;
	
	public ServiceHotlineAdapter(Context context, List<ServiceHotlineGroup> datas){
		mContext = context;
		mDatas = datas;
	}
	
	@Override
	public ServiceHotlineVO getChild(int groupPosition, int childPosition) {
		// Each ServiceHotlineGroup is indexed directly as a list, so childPosition selects an
		// entry within the group at groupPosition.
		return mDatas.get(groupPosition).get(childPosition);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ItemHotlinesItem view = null;
		if(convertView == null){
			view = new ItemHotlinesItem(mContext);
		} else {
			view = (ItemHotlinesItem) convertView;
		}
		
		view.setData(mDatas.get(groupPosition).get(childPosition));
		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<ServiceHotlineVO> childList = mDatas.get(groupPosition);
		// A null group counts as having no children.
		return childList == null ? 0 : childList.size();
	}

	@Override
	public String getGroup(int groupPosition) {
		return mDatas.get(groupPosition).getGroupName();
	}

	@Override
	public int getGroupCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		
		ItemCommonListViewGroup groupView = null;
		if(convertView == null){
			groupView = new ItemCommonListViewGroup(mContext);
		} else {
			groupView = (ItemCommonListViewGroup) convertView;
		}
		
		groupView.setGroupText(getGroup(groupPosition));
		
		return groupView;
	}

	@Override
	public void updateHangGroup(View hangGroudItemView, int groupPos) {
		if(hangGroudItemView != null){
			
			// The pinned header is made visible before its text is set to the name of the group at
			// groupPos.
			hangGroudItemView.setVisibility(View.VISIBLE);
				
			TextView groupText = ((TextView) hangGroudItemView.findViewById(R.id.item_common_listview_group_text));
			groupText.setText(getGroup(groupPos));
		}
	}
	
	/**
	 * Release the current data
	 */
	public void release(){
			
			mContext = null;
			// The shared list is cleared as well as dropped, so any other holder of it also sees
			// it empty; getGroupCount then returns 0.
			if(mDatas != null){
			mDatas.clear();
			mDatas = null;
		}
	}
}

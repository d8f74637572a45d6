/*
 * Grouped list adapter for branches, with one group per district. Each BranchDistrictVO is both
 * the group, whose name is shown by getGroup, and the list of its BranchVO children. Group rows
 * and child rows reuse convertView when one is given. updateHangGroup fills the pinned header with
 * the group name.
 */
package com.telvolia.android.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvolia.android.R;
import com.telvolia.android.item.ItemBranchListItem;
import com.telvolia.android.item.ItemCommonListViewGroup;
import com.telvolia.android.pojo.data.BranchDistrictVO;
import com.telvolia.android.pojo.data.BranchVO;

import java.util.List;

import lib.gt.view.adapter.AbsOhGroupListAdapter;

public class BranchAtmListAdapter extends AbsOhGroupListAdapter {

	private static final String TAG = "BranchAtmListAdapter";
	
	private Context mContext;
	private List<BranchDistrictVO> mDisplayDatas;
	
	private int mCurRegionIndex;
	private int mCurAtmTypeIndex;
	
	public BranchAtmListAdapter(Context context, List<BranchDistrictVO> datas) {
		mContext = context;
		mDisplayDatas = datas;
	}

	public int getGroupCount() {
		return mDisplayDatas == null ? 0 : mDisplayDatas.size();
	}
	
	@Override
	public int getChildrenCount(int groupPosition) {
		// Guard from the base class, so positions past the data give no children instead of
		// throwing.
		if (isGroupOutOfBounds(groupPosition)) {
			return 0;
		}
		
		// The district object is itself the child list.
		List<BranchVO> childList = mDisplayDatas.get(groupPosition);
		return childList == null ? 0 : childList.size();
	}

	/**
	 * No bounds checks here: callers must pass positions inside the counts.
	 */
	public BranchVO getChild(int groupPosition, int childPosition) {
		return mDisplayDatas.get(groupPosition).get(childPosition);
	}

	public String getGroup(int groupPosition) {
		return mDisplayDatas.get(groupPosition).getGroupName();
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ItemCommonListViewGroup groupView;
		if (convertView == null) {
			groupView = new ItemCommonListViewGroup(mContext);
			// Text size is set only on a newly created view. Recycled views keep the size they
			// already have.
			groupView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
		} else {
			groupView = (ItemCommonListViewGroup) convertView;
		}
		
		groupView.setGroupText(getGroup(groupPosition));
		return groupView;
	}
	
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ItemBranchListItem itemView;
		if (convertView == null) {
			itemView = new ItemBranchListItem(mContext);
		} else {
			itemView = (ItemBranchListItem) convertView;
		}
		
		itemView.setData(getChild(groupPosition, childPosition));
		return itemView;
	}

	@Override
	public void updateHangGroup(View hangGroudItemView, int groupPos) {
		// The header view must contain item_common_listview_group_text, because the lookup result
		// is cast and used without a null check.
		if (hangGroudItemView != null) {
			hangGroudItemView.setVisibility(View.VISIBLE);
			((TextView)hangGroudItemView.findViewById(R.id.item_common_listview_group_text)).setText(getGroup(groupPos));
		}
	}

	/**
	 * The stored list is the one passed to the constructor, so clear() also empties the caller's
	 * list. getGroupCount then returns 0.
	 */
	public void release() {
		mContext = null;
		if (mDisplayDatas != null) {
			mDisplayDatas.clear();
			mDisplayDatas = null;
		}
	}
}

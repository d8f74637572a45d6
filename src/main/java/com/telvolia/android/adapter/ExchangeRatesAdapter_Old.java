/*
 * Grouped exchange-rate adapter. Each GroupListItem carries a group name and acts as the list of
 * ExchangeRateVO rows in that group. The base class bound checks turn bad positions into 0 or null
 * instead of exceptions. Group rows use ItemCommonListViewGroup, and child rows use
 * ItemExchangeRatesListItem with the currency-replacement flag fixed at false.
 */
package com.telvolia.android.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvolia.android.R;
import com.telvolia.android.item.ItemCommonListViewGroup;
import com.telvolia.android.item.ItemExchangeRatesListItem;
import com.telvolia.android.pojo.api.ExchangeRateVO;

import java.util.List;

import lib.gt.view.GroupListItem;
import lib.gt.view.adapter.AbsOhGroupListAdapter;

public class ExchangeRatesAdapter_Old extends AbsOhGroupListAdapter {

	private Context mContext;
	private List<GroupListItem<ExchangeRateVO>> mData;
	
	public ExchangeRatesAdapter_Old(Context context, List<GroupListItem<ExchangeRateVO>> data) {
		mContext = context;

		if (mData != null) {
			mData.clear();
			mData = null;
		}
		mData = data;
	}

	@Override
	public int getGroupCount() {
		return mData == null ? 0 : mData.size();
	}
	
	@Override
	public int getChildrenCount(int groupPosition) {
		// The group object doubles as its child list, so its size is the child count.
		return isGroupOutOfBounds(groupPosition) ? 0 : mData.get(groupPosition).size();
	}

	@Override
	public String getGroup(int groupPosition) {
		return isGroupOutOfBounds(groupPosition) ? null : mData.get(groupPosition).getGroupName();
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns null for a position outside the data, and getChildView then leaves the row
		// unbound.
		return isChildOutOfBounds(groupPosition, childPosition) ? null : mData.get(groupPosition).get(childPosition);
	}
	
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ItemCommonListViewGroup groupView;
		if (convertView == null) {
			groupView = new ItemCommonListViewGroup(mContext);
			groupView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
		} else {
			groupView = (ItemCommonListViewGroup) convertView;
		}
		
		// An out-of-range group passes null text, because getGroup returns null for it.
		groupView.setGroupText(getGroup(groupPosition));
		return groupView;
	}
	
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ItemExchangeRatesListItem itemView;
		if (convertView == null) {
			itemView = new ItemExchangeRatesListItem(mContext);
		} else {
			itemView = (ItemExchangeRatesListItem) convertView;
		}
		
		ExchangeRateVO exchangeRateVO = (ExchangeRateVO)getChild(groupPosition, childPosition);
		if (exchangeRateVO != null) {
			// Unlike ExchangeRatesAdapter, this adapter always passes false for the replacement
			// flag.
			itemView.setData(exchangeRateVO, false);
		}
		
		return itemView;
	}

	@Override
	public void updateHangGroup(View hangGroudItemView, int groupPos) {
		// The header layout must contain item_common_listview_group_text, because the found view
		// is used without a null check.
		if (hangGroudItemView != null) {
			hangGroudItemView.setVisibility(View.VISIBLE);
			((TextView)hangGroudItemView.findViewById(R.id.item_common_listview_group_text)).setText(getGroup(groupPos));
		}
	}

	@Override
	public void release() {
		// The base class releases its own state first. Then the context is dropped and the
		// caller's list is cleared.
		super.release();
		mContext = null;
		if (mData != null) {
			mData.clear();
			mData = null;
		}
	}
}

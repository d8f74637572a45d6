/*
 * Flat list adapter for exchange rates, with one ItemExchangeRatesListItem per ExchangeRateVO.
 * Rows are reused through convertView. The replaceCCYData flag is passed into every row's setData.
 */
package com.telvolia.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telvolia.android.item.ItemExchangeRatesListItem;
import com.telvolia.android.pojo.api.ExchangeRateVO;

import java.util.List;

/**
 * 汇率Adapter.
 */
public class ExchangeRatesAdapter extends BaseAdapter {

	private Context mContext;
	private List<ExchangeRateVO> mData;
	
	private boolean replaceCCYData;
	
	public ExchangeRatesAdapter(Context context, List<ExchangeRateVO> data) {
		mContext = context;

		if (mData != null) {
			mData.clear();
			mData = null;
		}
		mData = data;
	}
	
	/**
	 * The adapter does not refresh itself. The new value applies to rows as they are next bound.
	 */
	public void replaceCCYData(boolean value) {
		replaceCCYData = value;
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public ExchangeRateVO getItem(int position) {
		// A null list gives null, but the position is not range-checked.
		return mData == null ? null : mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemExchangeRatesListItem itemView;
		if (convertView == null) {
			itemView = new ItemExchangeRatesListItem(mContext);
		} else {
			itemView = (ItemExchangeRatesListItem) convertView;
		}
		
		ExchangeRateVO exchangeRateVO = getItem(position);
		// A null item leaves the row showing whatever a recycled view already had.
		if (exchangeRateVO != null) {
			itemView.setData(exchangeRateVO, replaceCCYData);
		}
		
		return itemView;
	}

	/**
	 * The list is the caller's own instance, so clear() empties it there too. getCount then
	 * returns 0.
	 */
	public void release() {
		mContext = null;
		if (mData != null) {
			mData.clear();
			mData = null;
		}
	}
}

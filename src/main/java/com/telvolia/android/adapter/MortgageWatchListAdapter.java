/*
 * Binds saved mortgage valuations to watch-list rows and handles edit mode, reordering and
 * removal. Each change updates the shared list in place, refreshes the rows and writes the change
 * to the database through DBReader. At most one row's remove button stays open: the last row that
 * opened it is remembered and collapsed when another row opens its button or any row is bound.
 */
package com.telvolia.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telvolia.android.item.ItemMortgageMyWatchlistItem;
import com.telvolia.android.item.ListItemMyWatchlist;
import com.telvolia.android.pojo.api.ValuationVO;
import com.telvolia.android.service.db.DBReader;

import java.util.List;

public class MortgageWatchListAdapter extends BaseAdapter implements ListItemMyWatchlist.OnItemClickListener{
	
	private static final String TAG = "MortgageWatchListAdapter";
	
	private boolean isEditState = false;
	private Context mContext;
	private List<ValuationVO> mDatas;
	private ListItemMyWatchlist mLastSelectedItem;
	private ItemMortgageMyWatchlistItem mWatchListView;
	
	public MortgageWatchListAdapter(Context context, List<ValuationVO> datas, ItemMortgageMyWatchlistItem myWatchListView){
		mContext = context;
		mWatchListView = myWatchListView;
		setDatas(datas);
	}
	
	/**
	 * The caller's list itself is kept, so removals and moves below also change that list.
	 */
	public void setDatas(List<ValuationVO> datas){
		mDatas = datas;
	}
	
	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ListItemMyWatchlist view = null;
		if(convertView == null){
			view = new ListItemMyWatchlist(mContext);
		} else {
			view = (ListItemMyWatchlist) convertView;
		}
		
		// Any open remove button is collapsed whenever a row is bound, so a recycled view never
		// keeps another row's open state.
		resetLastRemoveButton(true);
		
		ValuationVO vo = mDatas.get(position);
		view.setEditMode(isEditState);
		view.fillDataWithVo(vo);
		view.setOnItemClickListener(this);
		return view;
	}
	
	/**
	 * Change the state of the edit state
	 * @param isEdit
	 */
	public void editOrDone(boolean isEdit){
		isEditState = isEdit;
		// Every visible row is bound again after the flag changes, and getView passes the flag to
		// setEditMode.
		notifyDataSetChanged();
	}

	@Override
	public void onRemoveButtonClicked(ListItemMyWatchlist view) {
		ValuationVO vo = view.getVo();
		// The database entry is deleted by area code before the in-memory entry is removed, and
		// the owning view is then told to recheck the list size.
		DBReader.getInstance().deleteMyWatchList(vo.getAreaCode());
		mDatas.remove(vo);
		notifyDataSetChanged();
		if(mWatchListView != null){
			mWatchListView.judgeMyWatchListSize();
		}
	}

	@Override
	public void onRemoveIconClick(ListItemMyWatchlist listItemView) {
		if(mLastSelectedItem != null 
		&& mLastSelectedItem != listItemView){
			mLastSelectedItem.resetRemoveButton(true);
		}
		mLastSelectedItem = listItemView;
	}

	/**
	 * Reset the remove button of the last selected item
	 * @param animation
	 */
	public void resetLastRemoveButton(boolean animation){
		if(mLastSelectedItem != null){
			mLastSelectedItem.resetRemoveButton(animation);
			
		}
		mLastSelectedItem = null;
	}
	
	public void doDeleteItem(ListItemMyWatchlist listItemView){
	}
	
	/**
	 * Adjust the items
	 * @param fromPos
	 * @param toPos
	 */
	public void adjustItem(int fromPos, int toPos){
		
		int size = getCount();
		
		if(mDatas == null || size <=0 || fromPos >= size || toPos >= size){
			return;
		}
		
		// Example: with [A, B, C], moving 0 to 2 removes A to give [B, C], then inserts it at
		// index 2 for [B, C, A]; the whole new order is then written to the database.
		ValuationVO fromVO = mDatas.get(fromPos);
		mDatas.remove(fromPos);
		mDatas.add(toPos, fromVO);
		
		notifyDataSetChanged();
		
		DBReader.getInstance().updateMyWatchListSequence(mDatas);
		
	}
}

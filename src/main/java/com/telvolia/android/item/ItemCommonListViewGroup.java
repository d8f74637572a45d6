/*
 * A list section header: a FrameLayout holding one inflated text view. It gets full width and
 * wrapped height so an AbsListView can lay it out as a row.
 */
package com.telvolia.android.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telvolia.android.R;

/**
 * 通用的分类item
 * 
 */
public class ItemCommonListViewGroup extends FrameLayout {

	private TextView mGroupText;
	
	public ItemCommonListViewGroup(Context context) {
		super(context);
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(lp);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.item_common_listview_group, this, false);
		addView(view);

		mGroupText = (TextView) findViewById(R.id.item_common_listview_group_text);
	}

	/**
	 * Ids of 0 or below are ignored, leaving the previous text in place.
	 */
	public void setGroupText(int resId) {
		if(resId > 0)
		{
			mGroupText.setText(resId);
		}
	}
	
	public void setGroupText(CharSequence str) {
		mGroupText.setText(str);
	}
	
	/**
	 * Uses TextView's default unit, scaled pixels; the two-argument form takes an explicit unit.
	 */
	public void setTextSize(int size) {
		mGroupText.setTextSize(size);
	}
	
	public void setTextSize(int unit, int size) {
		mGroupText.setTextSize(unit, size);
	}
}

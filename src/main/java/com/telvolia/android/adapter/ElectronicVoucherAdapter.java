/*
 * List adapter for electronic vouchers. Each row downloads an icon from Constants.URL_IMAGE_PREFIX
 * plus the item's icon path, and shows the title for the language code passed in.
 */
package com.telvolia.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.telvolia.android.Constants;
import com.telvolia.android.R;
import com.telvolia.android.pojo.data.ElectronicVoucherInfo;

import java.util.List;

import lib.gt.view.OhTextView;

/**
 * 电子优惠券适配器.
 */
public class ElectronicVoucherAdapter extends BaseAdapter {

	private Context mContext;

	private List<ElectronicVoucherInfo> mDatas;
	
	private ImageView mIcon;
	
	private OhTextView mTitle;
	
	private String mNowLanguage;

	public ElectronicVoucherAdapter( Context context, List<ElectronicVoucherInfo> datas, String nowLanguage) {
		mContext = context;
		mDatas = datas;
		mNowLanguage = nowLanguage;
	}

	@Override
	public int getCount() {
		// Both branches of the conditional yield mDatas.size(), so the count is the list size and
		// the list must be non-null.
		return mDatas != null & mDatas.size()!=0 ? mDatas.size() : mDatas
				.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored. mIcon and mTitle end up
		// holding the views of the row bound last.
		convertView = View.inflate(mContext,
				R.layout.item_electronic_vouncher_item, null);
		mIcon = (ImageView) convertView.findViewById(R.id.item_electronic_voucher_icon);
		mTitle = (OhTextView) convertView.findViewById(R.id.item_electronic_voucher_title);
		AbImageDownloader imageDownloader = new AbImageDownloader(mContext);
		imageDownloader.display(mIcon, Constants.URL_IMAGE_PREFIX+mDatas.get(position).getIconUrl());
		setTextformLanguage(mTitle, position,mNowLanguage);
		return convertView;
	}
	
	/**
	 * Only "sc", "tc" and "en" set text. Any other code leaves the layout's text unchanged, and a
	 * null code throws.
	 */
	public void setTextformLanguage(TextView tv,int position,String nowLanguage){
		
		if (nowLanguage.equals("sc")) {
			tv.setText(mDatas.get(position).getmTitle_sc());
		} else if (nowLanguage.equals("tc")) {
			tv.setText(mDatas.get(position).getmTitle_tc());
		} else if (nowLanguage.equals("en")) {
			tv.setText(mDatas.get(position).getmTitle_en());
		}
		
	}

}

/*
 * Shows the electronic vouchers read from the local database in a grid and opens a voucher's web
 * page when it is tapped. onCreateView inflates the page, sizes the grid to the item count, builds
 * the adapter and installs a click listener. The listener posts the device id, the current
 * language and an app marker to the tapped item's URL. The language is kept in a field, so both
 * the click handler and the rebuilt adapter follow notifyLanguageChanged.
 */
package com.telvolia.android.fragment.vourcher;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.telvolia.android.Constants;
import com.telvolia.android.R;
import com.telvolia.android.adapter.ElectronicVoucherAdapter;
import com.telvolia.android.fragment.TabContentFragment;
import com.telvolia.android.pojo.data.ElectronicVoucherInfo;
import com.telvolia.android.service.db.DBReader;
import com.telvolia.android.util.DeviceInfoUtil;

import java.util.List;

import lib.gt.view.OhTextView;

public class ElectronicVoucherFragment extends TabContentFragment{

	private static final String TAG = ElectronicVoucherFragment.class.getSimpleName();
	private View mElectronicVoucherView;
	private List<ElectronicVoucherInfo> mDatas;
	private GridView mGridView;
	private OhTextView mTip;
	private String mNowLanguage;
	private ElectronicVoucherAdapter mElectronicVoucherAdapter;
	private DeviceInfoUtil mDeviceInfo;
	private int numColumns = 4;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mElectronicVoucherView = inflater.inflate(R.layout.page_electronic_voucher, container, false);
		mGridView = (GridView) mElectronicVoucherView.findViewById(R.id.page_electronic_voucher_gv);
		mTip = (OhTextView) mElectronicVoucherView.findViewById(R.id.page_electronic_voucher_tip_tv);
		mNowLanguage = getNowLanguage();
		mDatas = DBReader.getInstance().readElectronicVoucher();
		
		/* 当个数不足整列时，列表居中 */
		int width = mTabActivity.getWindow().getWindowManager().getDefaultDisplay().getWidth();
		// With more than numColumns items the grid uses the full column count. Otherwise it gets
		// one column per item, plus equal side padding of a quarter-width column for each missing
		// item. E.g. width 1080 with 2 items: (1080 - 270*2)/2 = 270 px on each side; exactly 4
		// items give 0.
		if(mDatas.size() > numColumns){
			mGridView.setNumColumns(numColumns);
		}
		else{
			mGridView.setNumColumns(mDatas.size());
			int padingLeftAndRight = (width-(width/numColumns)*mDatas.size())/2;
			mGridView.setPadding(padingLeftAndRight, 0, padingLeftAndRight, 0);
		}
		
		// Tip and grid only switch when there is data; with an empty list both keep the visibility
		// set in the layout.
		if(mDatas != null && mDatas.size() > 0){
			mTip.setVisibility(View.GONE);
			mGridView.setVisibility(View.VISIBLE);
		}
		
		// 传入设备id
		mDeviceInfo = new DeviceInfoUtil(mTabActivity);
		setElectronicVoucherAdapeter();
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
				// 传入设备id及语言
				String uuid = mDeviceInfo.getDeviceUUID();
				StringBuffer postDatas = new StringBuffer();
				// Body is form-style key=value pairs joined by '&'. mNowLanguage is read at click
				// time, so a language change is reflected.
				postDatas.append("devicepk=").append(uuid).append("&")
					.append("language=").append(mNowLanguage).append("&")
					.append("from=").append("APP,Android");

				// The click position indexes mDatas directly, so the list must match the adapter's
				// items.
				String url = mDatas.get(postion).getWebUrl();
				mTabActivity.doPostWebBrowse(url, postDatas.toString(), false);
			}
		});

		return mElectronicVoucherView;
	}

	/**
	 * Creates the adapter only once; later calls refresh it and attach it to the grid again.
	 */
	private void setElectronicVoucherAdapeter(){
		if(mElectronicVoucherAdapter == null){
			mElectronicVoucherAdapter = new ElectronicVoucherAdapter(mTabActivity, mDatas, mNowLanguage);
		}
		else{
			mElectronicVoucherAdapter.notifyDataSetChanged();
		}
		
		mGridView.setAdapter(mElectronicVoucherAdapter);
	}

	@Override
	protected int getModuleTitleRes() {
		return R.string.electronic_voucher;
	}

	@Override
	public void onDestroy() {
		if(mGridView != null){
			mGridView.setOnItemClickListener(null);
		}
		if(mElectronicVoucherAdapter != null){
			mElectronicVoucherAdapter = null;
		}
		if(mDatas != null){
			mDatas.clear();
			mDatas = null;
		}
		super.onDestroy();
	}

	@Override
	protected void notifyLanguageChanged(Constants.Language oldLanguage, Constants.Language currentLanguage) {

		mNowLanguage = getNowLanguage();
		// 语言切换后更新TIP
		if(mTip != null){
			mTip.updateText();
		}
		
		// Dropping the adapter forces a new one built with the new language, since the language
		// reaches it only through the constructor.
		if(mElectronicVoucherAdapter != null){
			mElectronicVoucherAdapter = null;
		}
		setElectronicVoucherAdapeter();
	}

}

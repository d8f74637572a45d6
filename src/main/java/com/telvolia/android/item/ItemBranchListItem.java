/*
 * A list row that shows one branch: its name, its address, a set of service icons and up to two
 * hotline numbers. setData fills every view from a BranchVO. The hotlines show the display form of
 * each number, and tapping one opens a confirmation dialog that dials the matching raw number.
 * Each row keeps at most one call dialog open, and release detaches the hotline listeners and
 * drops the data.
 */
package com.telvolia.android.item;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvolia.android.R;
import com.telvolia.android.pojo.data.BranchVO;
import com.telvolia.android.util.CommonUtil;

import lib.gt.map.GoogleMapChecker;
import lib.gt.view.OhTextView;

public class ItemBranchListItem extends LinearLayout implements View.OnClickListener {
	private View mRootLayout;// root
	private View mLocateBtn;// 具体地址按钮

	private OhTextView mBranchName;// 分行名字
	private OhTextView mBranchAddress;// 地址

	private View mAtm01Icon;// atm1的icon
	private View mAtm02Icon;// atm2的icon
	private View mSunIcon;// 周日
	private View mSecIcon;// sec本地货币
	private View mVtmIcon;// ViewTM
	private View mAtmCashIcon;// 存款现金机
	private View mAtmChequeIcon;// 存款支票机
	
	private OhTextView mHotline1;
	private OhTextView mHotline2;
	private ItemCallDialog mItemCallDialog;

	private BranchVO mData;

	public ItemBranchListItem(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.item_branch_list_item, this);

		mRootLayout = findViewById(R.id.item_branch_list_item_root_layout);
		mLocateBtn = findViewById(R.id.item_branch_list_item_location_btn);
		mBranchName = (OhTextView) findViewById(R.id.item_branch_list_item_branch_name);
		mBranchAddress = (OhTextView) findViewById(R.id.item_branch_list_item_branch_address);

		mAtm01Icon = findViewById(R.id.item_branch_list_item_icon_atm01);
		mAtm02Icon = findViewById(R.id.item_branch_list_item_icon_atm02);
		mSunIcon = findViewById(R.id.item_branch_list_item_icon_sun);
		mSecIcon = findViewById(R.id.item_branch_list_item_icon_sec);
		mVtmIcon = findViewById(R.id.item_branch_list_item_icon_vtm); // ViewTM
		mAtmCashIcon = findViewById(R.id.item_branch_list_item_icon_atm_cash_dep); // 存款现金机
		mAtmChequeIcon = findViewById(R.id.item_branch_list_item_icon_atm_cheque_dep); // 存款支票机
		mHotline1 = (OhTextView) findViewById(R.id.item_branch_list_item_hotline1);
		mHotline2 = (OhTextView) findViewById(R.id.item_branch_list_item_hotline2);
		mHotline1.setOnClickListener(this);
		mHotline2.setOnClickListener(this);
		// Google地图不可用时隐藏定位按钮
		if (!GoogleMapChecker.isGoogleMapEnable()) {
			// INVISIBLE rather than GONE keeps the button's space, so the row layout doesn't
			// shift.
			mLocateBtn.setVisibility(View.INVISIBLE);
		}
	}

	public void setData(BranchVO data) {
		this.mData = data;
		// A null BranchVO leaves the views showing the previous branch, while mData becomes null.
		if (mData != null) {
			mBranchName.setText(mData.getBranchName());
			mBranchAddress.setText(mData.getAddress());
			mAtm01Icon.setVisibility(mData.isAtm() ? View.VISIBLE : View.GONE);
			mAtm02Icon.setVisibility(mData.isRmb() ? View.VISIBLE : View.GONE);
			mSunIcon.setVisibility(mData.isSun() ? View.VISIBLE : View.GONE);
			mSecIcon.setVisibility(mData.isSec() ? View.VISIBLE : View.GONE);
			mVtmIcon.setVisibility(mData.isVtm() ? View.VISIBLE : View.GONE);
			mAtmCashIcon.setVisibility(mData.isAtmCash() ? View.VISIBLE : View.GONE);
			mAtmChequeIcon.setVisibility(mData.isAtmCheque() ? View.VISIBLE : View.GONE);

			// Hotlines show the display numbers; the dialog dials getPhoneNumber or
			// getPhoneNumber2 instead.
			setHotlineText(mHotline1, data.getDisplayPhoneNumber());
			setHotlineText(mHotline2, data.getDisplayPhoneNumber2());
		}
	}
	
	/**
	 * Hides the view when CommonUtil.isNull reports the number as missing; otherwise shrinks the
	 * text for longer numbers. Up to 9 characters use 14dip, 10 to 15 use 9dip and more than 15
	 * use 7dip. E.g. "2345 6789" has 9 characters and gets 14dip.
	 */
	private void setHotlineText(TextView hotlineView, String text) {
		if (CommonUtil.isNull(text)) {
			hotlineView.setVisibility(View.GONE);
		} else {
			hotlineView.setVisibility(View.VISIBLE);
			int textLength = text.length();
			int textSize = 9;
			if (textLength <= 9)
			{
				textSize = 14;
			}
			else if (textLength > 15)
			{
				textSize = 7;
			}
			hotlineView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
			hotlineView.setText(text);
		}
	}

	@Override
	public void onClick(View v) {
		// Relies on setData having stored a non-null BranchVO before either hotline is tapped.
		if (v.getId() == R.id.item_branch_list_item_hotline1) {
			showCallPhoneDialog(mData.getPhoneNumber());
		} else if (v.getId() == R.id.item_branch_list_item_hotline2) {
			showCallPhoneDialog(mData.getPhoneNumber2());
		}
	}
	
	/**
	 * Any earlier dialog is dismissed first, even when the new number is missing, so at most one
	 * dialog from this row stays open.
	 */
	private void showCallPhoneDialog(String phoneNum) {
		// 再次显示前检查前一个弹出框是否关闭
		if (mItemCallDialog != null) {
			mItemCallDialog.dismiss();
			mItemCallDialog = null;
		}
		if (!CommonUtil.isNull(phoneNum)) {
			// 标题以资源id传入，在callphonedialog中处理
			int title = R.string.branch_atm;
			mItemCallDialog = new ItemCallDialog(getContext(), phoneNum, title);
			mItemCallDialog.show();
		}
	}

	@Override
	public void setPressed(boolean pressed) {
		// 忽略按下状态
	}
	
	/**
	 * Call when the row is discarded; after this, hotline taps are ignored.
	 */
	public void release(){
		if(mHotline1 != null)
			mHotline1.setOnClickListener(null);
		if(mHotline2 != null)
			mHotline2.setOnClickListener(null);
		
		mData = null;
	}
}

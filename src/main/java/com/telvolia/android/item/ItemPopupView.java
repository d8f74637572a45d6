/*
 * Shows one map branch's details in a popup: name, address, up to two phone lines and a row of
 * service icons. findViews must run before setData, because setData writes into the views that
 * findViews looks up. Each setData call fully rebinds the visible state: text, which icons show
 * and which phone lines are clickable. Tapping a phone line opens an ItemCallDialog. The popup
 * keeps only the most recent dialog in mItemCallDialog, so that release can close it.
 */
package com.telvolia.android.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvolia.android.R;
import com.telvolia.android.pojo.data.BranchVO;
import com.telvolia.android.util.CommonUtil;

import lib.gt.map.AbsPopupView;
import lib.gt.map.IOverlayData;

public class ItemPopupView extends AbsPopupView
{
	private TextView mBranchName;
	private TextView mAddress;
	private TextView mHotline1;
	private TextView mHotline2;
	
	private ImageView mIconAtm01;
	private ImageView mIconAtm02;
	private ImageView mIconSun;
	private ImageView mIconSec;
	private ImageView mIconVtm;
	private ImageView mAtmCashIcon;
	private ImageView mAtmChequeIcon;
	
	/**
	 * Holds the call dialog opened last, or null; it is replaced on each tap and cleared by
	 * release.
	 */
	private ItemCallDialog mItemCallDialog;
	
	public ItemPopupView(Context context)
	{
		super(context);
	}

	@Override
	public void findViews()
	{
		mBranchName = (TextView)findViewById(R.id.item_branch_popup_view_branch_name);
		mAddress = (TextView)findViewById(R.id.item_branch_popup_view_branch_address);
		mHotline1 = (TextView)findViewById(R.id.item_branch_popup_view_branch_hotline1);
		mHotline2 = (TextView)findViewById(R.id.item_branch_popup_view_branch_hotline2);
		
		mIconAtm01 = (ImageView)findViewById(R.id.item_branch_popup_view_icon_atm01);
		mIconAtm02 = (ImageView)findViewById(R.id.item_branch_popup_view_icon_atm02);
		mIconSun = (ImageView)findViewById(R.id.item_branch_popup_view_icon_sun);
		mIconSec = (ImageView)findViewById(R.id.item_branch_popup_view_icon_sec);
		mIconVtm = (ImageView)findViewById(R.id.item_branch_popup_view_icon_vtm);
		mAtmCashIcon = (ImageView)findViewById(R.id.item_branch_list_item_icon_atm_cash_dep);
		mAtmChequeIcon = (ImageView)findViewById(R.id.item_branch_list_item_icon_atm_cheque_dep);
	}

	@Override
	public void setData(IOverlayData data)
	{
		// Data that is null or not a BranchVO is ignored, so the views keep whatever the previous
		// branch put in them.
		if((data != null) && (data instanceof BranchVO))
		{
			BranchVO branch = (BranchVO)data;
			mBranchName.setText(branch.getBranchName());
			mAddress.setText(branch.getAddress());
			mHotline1.setText(branch.getDisplayPhoneNumber());
			String hotline2 = branch.getDisplayPhoneNumber2();
			// When CommonUtil.isNull reports the second number as empty, the whole line is hidden
			// with GONE, so it takes no space in the popup.
			if(!CommonUtil.isNull(hotline2))
			{
				// a branch may have a second phone number
				mHotline2.setText(hotline2);
				mHotline2.setVisibility(View.VISIBLE);
			}else
			{
				mHotline2.setVisibility(View.GONE);
			}
			
			// Each flag maps to one icon: true shows it and false removes it from the layout with
			// GONE.
			setImageVisbility(mIconAtm01, branch.isAtm());
			setImageVisbility(mIconAtm02, branch.isRmb());
			setImageVisbility(mIconSun, branch.isSun());
			setImageVisbility(mIconSec, branch.isSec());
			setImageVisbility(mIconVtm, branch.isVtm());
			setImageVisbility(mAtmCashIcon, branch.isAtmCash());
			setImageVisbility(mAtmChequeIcon, branch.isAtmCheque());
			// The click handlers dial getPhoneNumber and getPhoneNumber2, not the display strings
			// shown in the text views.
			setOnClickListener(mHotline1, branch.getPhoneNumber());
			setOnClickListener(mHotline2, branch.getPhoneNumber2());
		}
	}
	
	private final void setImageVisbility(ImageView view, boolean visible)
	{
		view.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	
	private final void setOnClickListener(View view, final String phoneNumber)
	{
		// Only a non-empty number gets a click handler; an empty one clears the handler left by
		// the branch bound before.
		if(!CommonUtil.isNull(phoneNumber))
		{
			view.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Dismisses any earlier dialog first, so at most one call dialog from this
					// popup is open and the field points at the one showing.
					if(mItemCallDialog != null)
					{
						mItemCallDialog.dismiss();
						mItemCallDialog = null;
					}
					
					// Both phone lines use the same title resource.
					int title = R.string.branch_atm;
					mItemCallDialog = new ItemCallDialog(getContext(), phoneNumber, title);
					mItemCallDialog.show();
				}
			});
		}else
		{
			view.setOnClickListener(null);
		}
	}

	@Override
	public int getLayoutRes()
	{
		return R.layout.item_branch_popup_view;
	}

	@Override
	public int getFlowPosition()
	{
		return FLOW_POSITION_TOP_CENTER;
	}

	@Override
	public void release()
	{
		if(mItemCallDialog != null)
		{
			mItemCallDialog.dismiss();
			mItemCallDialog = null;
		}
	}
}

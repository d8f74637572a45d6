/*
 * Credit card module page built on AbsCommonPageFragment's pager and detail views, with cards read
 * from DBReader in onCreate and handed to the base class through getDataList. The apply and T&C
 * buttons stay invisible in pager mode and whenever the fragment appears; switchToDetailPage shows
 * them, with the apply button governed by a settings flag. A click on apply opens the card's form
 * link and puts a call button in the item header that opens a hotline dialog. A click on T&C opens
 * the selected card's link.
 */
package com.telvolia.android.fragment.creditcard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvolia.android.R;
import com.telvolia.android.fragment.AbsCommonPageFragment;
import com.telvolia.android.item.ItemCallDialog;
import com.telvolia.android.pojo.ViewPagerItem;
import com.telvolia.android.pojo.data.CreditCardVO;
import com.telvolia.android.service.SettingsManager;
import com.telvolia.android.service.db.DBReader;

import java.util.List;

/**
 * CreditCard module.
 */
public class CreditCardFragment extends AbsCommonPageFragment {

	private static final String CREDIT_CASH = "Credit-to-Cash";
	
	private static final String TAG = CreditCardFragment.class.getSimpleName();
	private List<CreditCardVO> mDatas;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTAG(getTabActivity().getLanguage()+" - Credit card - Detail ");
		// Loaded once per fragment instance and released in onDestroy.
		mDatas = DBReader.getInstance().readCreditCards();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View v = super.onCreateView(inflater, container, savedInstanceState);
		// 初始化View
		
		mApplyButton.setOnClickListener(this);
		mTNCButton.setOnClickListener(this);
		return v;
	}
	
	@Override
	public void onClick(View v) {
		
		super.onClick(v);
		
		// Only CreditCardVO items open their own form link, picked for the current language. The
		// header call button is shown for any item type.
		if(v.getId() == mApplyButton.getId()){
			ViewPagerItem item = mDataList.get(mLastPagerSelection);
			
			if(item instanceof CreditCardVO){
				CreditCardVO creditCardVO = (CreditCardVO) item;
				
				getTabActivity().doWebBrowse(creditCardVO.getFormLink(), false);
				
			}
			
			// The call button is set up again on every apply click, and it reads the current
			// selection when tapped, not when it was set up.
			getTabActivity().getItemHeaderView().showCallBtn(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Dismisses any earlier dialog first, so repeated taps leave only one on
					// screen.
					if(mItemCallDialog != null){
						mItemCallDialog.dismiss();
						mItemCallDialog = null;
					}
					ViewPagerItem pageItem = mDataList.get(mLastPagerSelection);
					int title = getModuleTitleRes();
					
					mItemCallDialog = new ItemCallDialog(mTabActivity, pageItem.getHotline(), title);
					mItemCallDialog.show();
				}
			});
		}else if(v.getId() == mTNCButton.getId()){
			// Indexes mDatas with the same pager position as mDataList, so this assumes both lists
			// hold the cards in the same order.
			getTabActivity().doWebBrowse(mDatas.get(mLastPagerSelection).getLink(), false);
		}
	}

	@Override
	public void switchToDetailPage(ViewPagerItem item) {
		super.switchToDetailPage(item);
		
		if(item instanceof CreditCardVO){
			CreditCardVO creditCardVO = (CreditCardVO) item;
			// The settings flag below sets the final visibility either way, overriding what this
			// check does.
			if(creditCardVO.getFormLink() != null){
				mApplyButton.setVisibility(View.VISIBLE);
			}
			
			String hideOrShowBtn = SettingsManager.getInstance().getCCHideOrShowBtnToSettings();
			
			// Only the exact value "1" shows the apply button; any other value hides it and frees
			// its space.
			if(hideOrShowBtn.equals("1")){
				mApplyButton.setVisibility(View.VISIBLE);
			}else{
				mApplyButton.setVisibility(View.GONE);
			}
		}
		
		// The T&C button is shown for every item type, not only for credit cards.
		mTNCButton.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void switchToViewPagerPage() {
		super.switchToViewPagerPage();
		
		// INVISIBLE rather than GONE keeps the buttons' layout space while the pager is shown.
		mApplyButton.setVisibility(View.INVISIBLE);
		mTNCButton.setVisibility(View.INVISIBLE);
		getTabActivity().getItemHeaderView().hideCallBtn();
	}
	
	@Override
	public void onFragmentDidAppear() {
		// The null checks let this run whether or not the buttons have been assigned yet.
		if(mApplyButton != null){
			mApplyButton.setVisibility(View.INVISIBLE);
		}
		if(mTNCButton != null){
			mTNCButton.setVisibility(View.INVISIBLE);
		}
		super.onFragmentDidAppear();
	}

	@Override
	protected int getTitle() {
		return R.string.credit_card;
	}
	
	@Override
	protected List<? extends ViewPagerItem> getDataList() {
		return mDatas;
	}

	@Override
	public void onDestroy() {
		
		// After this, getDataList returns null and the list can no longer be used.
		if (null != mDatas) {
			mDatas.clear();
			mDatas = null;
		}
		
		super.onDestroy();
	}

	@Override
	protected int getModuleTitleRes() {
		return R.string.credit_card;
	}
}

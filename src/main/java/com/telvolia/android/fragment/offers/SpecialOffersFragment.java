/*
 * Supplies the shared page fragment with special-offer records read from the local database. The
 * same string resource serves as both the page title and the module title.
 */
package com.telvolia.android.fragment.offers;

import android.os.Bundle;

import com.telvolia.android.R;
import com.telvolia.android.fragment.AbsCommonPageFragment;
import com.telvolia.android.pojo.ViewPagerItem;
import com.telvolia.android.pojo.data.SpecialOfferVO;
import com.telvolia.android.service.db.DBReader;

import java.util.List;

public class SpecialOffersFragment extends AbsCommonPageFragment{
	
	private List<SpecialOfferVO> mDatas;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setTAG(getTabActivity().getLanguage() + " - Special offers" + " - Detail ");
		mDatas = DBReader.getInstance().readSpecialOffers();
	}
	
	@Override
	protected int getTitle() {
		return R.string.special_offers;
	}
	
	@Override
	protected List<? extends ViewPagerItem> getDataList() {
		return mDatas;
	}
	
	@Override
	protected int getModuleTitleRes() {
		return R.string.special_offers;
	}
	
	
	@Override
	public void onDestroy() {
		// The null check also covers a null result from readSpecialOffers. The list is cleared and
		// dropped before the superclass teardown runs.
		if(mDatas != null){
			mDatas.clear();
			mDatas = null;
		}
		super.onDestroy();
	}
}

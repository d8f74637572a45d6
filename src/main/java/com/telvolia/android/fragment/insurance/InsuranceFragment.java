/*
 * Supplies the insurance entries to the common page base class, which gets them through
 * getDataList and its title through getTitle. The list is read once from the local data source in
 * onCreate and dropped in onDestroy.
 */
package com.telvolia.android.fragment.insurance;

import android.os.Bundle;

import com.telvolia.android.R;
import com.telvolia.android.fragment.AbsCommonPageFragment;
import com.telvolia.android.pojo.ViewPagerItem;
import com.telvolia.android.pojo.data.InsuranceVO;
import com.telvolia.android.service.local.LocalDataSource;

import java.util.List;

public class InsuranceFragment extends AbsCommonPageFragment {
	private List<InsuranceVO> mDatas;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The tag is built from the current language, so it differs per language.
		setTAG(getTabActivity().getLanguage() + " - Insurance - Detail ");

		LocalDataSource dataSource = LocalDataSource.getInstance();
		mDatas = dataSource.readInsurances();
	}

	@Override
	protected int getTitle() {
		return R.string.insurance;
	}

	@Override
	protected List<? extends ViewPagerItem> getDataList() {
		return mDatas;
	}

	@Override
	public void onDestroy() {
		// Cleared and nulled before super.onDestroy, so getDataList returns null from then on.
		if (mDatas != null) {
			mDatas.clear();
			mDatas = null;
		}
		super.onDestroy();
	}

	@Override
	protected int getModuleTitleRes() {
		return R.string.insurance;
	}
	
}

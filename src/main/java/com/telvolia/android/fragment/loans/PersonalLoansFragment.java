/*
 * Feeds personal loan entries to the common page base class through getDataList. The entries are
 * read once from the database reader singleton in onCreate. The personal loans string serves as
 * both the page title and the module title.
 */
package com.telvolia.android.fragment.loans;

import android.os.Bundle;

import com.telvolia.android.R;
import com.telvolia.android.fragment.AbsCommonPageFragment;
import com.telvolia.android.pojo.ViewPagerItem;
import com.telvolia.android.pojo.data.PersonalLoansVO;
import com.telvolia.android.service.db.DBReader;

import java.util.List;

public class PersonalLoansFragment extends AbsCommonPageFragment {
	private List<PersonalLoansVO> mDatas;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTAG(getTabActivity().getLanguage() + " - Personal Loans - Detail ");

		// Unlike the insurance page, this data comes from the database reader rather than the
		// local data source.
		mDatas = DBReader.getInstance().readPersonalLoans();
	}

	@Override
	protected int getTitle() {
		return R.string.personal_loans;
	}

	@Override
	protected List<? extends ViewPagerItem> getDataList() {
		return mDatas;
	}

	@Override
	public void onDestroy() {
		// Once the list is cleared and nulled, getDataList returns null for the rest of the
		// fragment's life.
		if (mDatas != null) {
			mDatas.clear();
			mDatas = null;
		}

		super.onDestroy();
	}

	@Override
	protected int getModuleTitleRes() {
		return R.string.personal_loans;
	}
	
}

/*
 * Base class for each module page shown inside a tab. onCreateView records the language in effect
 * and takes the shared header and footer from the TabActivity; the getters fetch them again
 * whenever the cached references are null. On each onFragmentResume the saved language is compared
 * with the global Constants.Language.CurrentLanguage, and subclasses get notifyLanguageChanged
 * when it differs. The header is then reset for a module page, with the title from
 * getModuleTitleRes. The container calls onFragmentChanged before replacing this fragment, and
 * onDestroy drops the cached references.
 */
package com.telvolia.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvolia.android.Constants;
import com.telvolia.android.R;
import com.telvolia.android.activity.TabActivity;
import com.telvolia.android.item.ItemFooterView;
import com.telvolia.android.item.ItemHeaderView;

import lib.gt.fragment.TabClipFragment;

/**
 * <pre>
 * TabContentFragment Fragment
 * 
 * File: TabContentFragment.java
 * 
 * Description: Tab 页面底下 的 每一个模组
 * 
 * </pre>
 */
public abstract class TabContentFragment extends TabClipFragment {

	private static final String TAG = TabContentFragment.class.getSimpleName();
	protected ItemHeaderView mItemHeaderView;
	protected ItemFooterView mItemFooterView;
	protected TabActivity mTabActivity;
	/**
	 * The language this fragment last rendered for; resume compares it with the global current
	 * language.
	 */
	protected Constants.Language mLastLanguage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mLastLanguage = Constants.Language.CurrentLanguage;
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// The cast requires the host to be a TabActivity; any other host throws
		// ClassCastException.
		mTabActivity = (TabActivity) getActivity();
		mItemHeaderView = mTabActivity.getItemHeaderView();
		mItemFooterView = mTabActivity.getItemFooterView();
		return view;
	}

	/**
	 * 取得TabActivity
	 * 
	 * @return TabActivity
	 */
	public TabActivity getTabActivity() {
		// getActivity returns null while the fragment is detached, so the result can stay null.
		if (mTabActivity == null) {
			mTabActivity = (TabActivity) getActivity();
		}
		return mTabActivity;
	}

	/**
	 * 取得 Header
	 * 
	 */
	public ItemHeaderView getItemHeaderView() {
		// Returns null when no activity is available and no header is cached.
		if (mItemHeaderView == null && getTabActivity() != null) {
			mItemHeaderView = getTabActivity().getItemHeaderView();
		}
		return mItemHeaderView;
	}

	/**
	 * 取得Footer
	 * 
	 * 
	 */
	public ItemFooterView getItemFooterView() {
		if (mItemFooterView == null && getTabActivity() != null) {
			mItemFooterView = getTabActivity().getItemFooterView();
		}
		return mItemFooterView;
	}

	@Override
	public void onFragmentResume() {
		super.onFragmentResume();
		// 设置背景
		getView().setBackgroundResource(R.drawable.bg);

		// 若語言不同則進行重新 Notify
		if (mLastLanguage != Constants.Language.CurrentLanguage) {
			// The saved language is updated before the notify, so each change is reported once.
			// Example: saved X and current Y give notifyLanguageChanged(X, Y), and X becomes Y.
			Constants.Language lastLanguage = mLastLanguage;
			mLastLanguage = Constants.Language.CurrentLanguage;
			notifyLanguageChanged(lastLanguage, Constants.Language.CurrentLanguage);
		}
		// 預設Header的編輯按鈕要隱藏的
		getItemHeaderView().showHomeBtn();
		// Runs on every resume and undoes the Home header state set by showHomePage: the home
		// button is shown and the logo, location and edit buttons are hidden.
		getItemHeaderView().hideHomeLogoCMBBtn();
		getItemHeaderView().setTitle(getModuleTitleRes());
		getItemHeaderView().hideLocationBtn();
		getItemHeaderView().hideEditButton();
	}

	/**
	 * 通知語言改變
	 * 
	 * @param oldLanguage
	 *            舊的語言
	 * @param nowLanguage
	 *            新的語言
	 */
	protected abstract void notifyLanguageChanged(Constants.Language oldLanguage, Constants.Language nowLanguage);

	/**
	 * 模組標題訊息資源
	 */
	protected abstract int getModuleTitleRes();

	/**
	 * Fragment顯示改變
	 */
	protected void onFragmentChanged() {
	}

	@Override
	public void onDestroy() {
		// The references are cleared before super.onDestroy, so the getters must fetch them again
		// if they are called after this.
		mTabActivity = null;
		mItemHeaderView = null;
		mItemFooterView = null;
		mLastLanguage = null;
		super.onDestroy();
	}
}

/*
 * Runs the mortgage tab: four text-view buttons pick which of four content views fills a single
 * container. An integer display flag records which screen is showing, so the header's back and
 * edit buttons can follow it. select is the one path for switching sections: it swaps the
 * container's child, sets the flag and redraws the header. The valuation and watchlist views can
 * each show a home or a result screen, so the back key, setCurrentShowingViewFlag and
 * updateHeaderButtons keep the flag and header in step with them.
 */
package com.telvolia.android.fragment.mortgage;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.telvolia.android.Constants;
import com.telvolia.android.R;
import com.telvolia.android.fragment.TabContentFragment;
import com.telvolia.android.item.ItemHeaderView;
import com.telvolia.android.item.ItemMortgageContactItem;
import com.telvolia.android.item.ItemMortgageMyWatchlistItem;
import com.telvolia.android.item.ItemMortgagePromotionItem;
import com.telvolia.android.item.ItemMortgageValuationItem;

import lib.gt.ga.v2.GAManager;
import lib.gt.view.OhTextView;

public class MortgageFragment extends TabContentFragment implements View.OnClickListener {

	public static final int DISPLAY_VIEW_VALUATION_FORM = 10;			// 显示物业Valuation页面（表格）
	public static final int DISPLAY_VIEW_VALUATION_RESULT = 11;			// 显示物业Valuation页面（结果）
	public static final int DISPLAY_VIEW_MYWATCHLIST_LIST = 20;			// 显示My Watchlist页面（物业列表）
	public static final int DISPLAY_VIEW_MYWATCHLIST_RESULT = 21;		// 显示My Watchlist页面（物业详情）
	public static final int DISPLAY_VIEW_OTHERS = 30;					// 显示其他页面

	private static final String TAG = "MortgageFragment";				// log tag

	private OhTextView valuation;			
	private OhTextView myWatchList;
	private OhTextView promotion;
	private OhTextView contactUs;	
	
	private LinearLayout myLinearLayout;
	
	private ItemMortgageValuationItem valuationItem;		// 物业Valuation页面				
	private ItemMortgageMyWatchlistItem myWatchlistItem;	// My Watchlist 页面
	private ItemMortgagePromotionItem promotions;			// Promotion 页面
	private ItemMortgageContactItem contacts;				// Contact页面

	/**
	 * The section button last applied by select, compared by view id; it is null until the first
	 * select.
	 */
	private View currentSelectedView;			
	/**
	 * It must hold one of the DISPLAY_VIEW_ constants, because updateHeaderButtons ignores any
	 * other value.
	 */
	private int currentShowingViewFlag;						// 当前显示的页面标识


	public MortgageFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View root = inflater.inflate(R.layout.page_mortgage, container, false);
		root.setBackgroundResource(R.drawable.bg);

		valuation = (OhTextView) root.findViewById(R.id.page_mortgage_valuation);
		myWatchList = (OhTextView) root.findViewById(R.id.page_mortgage_my_watchlist);
		promotion = (OhTextView) root.findViewById(R.id.page_mortgage_promotion);
		contactUs = (OhTextView) root.findViewById(R.id.page_mortgage_contact_us);
		
		myLinearLayout = (LinearLayout) root.findViewById(R.id.page_mortgage_view);
		// Only the valuation and watchlist views receive this fragment; the promotion and contact
		// views get null.
		valuationItem = new ItemMortgageValuationItem(valuation.getContext(), this);
		myWatchlistItem = new ItemMortgageMyWatchlistItem(myWatchList.getContext(), this);
		promotions = new ItemMortgagePromotionItem(promotion.getContext(), null);
		contacts = new ItemMortgageContactItem(contactUs.getContext(), null);
		
		valuation.setOnClickListener(this);
		myWatchList.setOnClickListener(this);
		promotion.setOnClickListener(this);
		contactUs.setOnClickListener(this);

		// Passing null selects valuation, so the tab opens on that section and the flag is set
		// before any header update.
		select(null);

		return root;
	}

	public void onClick(View v) {
		select(v);
	}

	/**
	 * Tapping the button already selected does nothing. For example, with valuation shown, tapping
	 * valuation gives needUpdate false. Tapping My Watchlist instead clears all four selections
	 * and marks it selected. It then refreshes the watchlist and sets the flag to 20, or 21 if it
	 * is on a result screen. After that, the header shows edit and hides back.
	 */
	private synchronized void select(View v) {
		if (v == null) {
			v = valuation;
		}

		boolean needUpdate = currentSelectedView == null || (currentSelectedView != null && currentSelectedView.getId() != v.getId());
		if (needUpdate) {
			clearBackground();
			v.setSelected(true);

			View selectedView = null;
			if (v.getId() == valuation.getId()) {
				GAManager.getInstance().trackView(getTabActivity().getLanguage() + " - Mortgage - Valuation");
				Log.i("adc",getTabActivity().getLanguage() + " - Mortgage - Valuation");

				selectedView = valuationItem;
				// Valuation is reset before its flag is read, so the flag reflects the state after
				// the reset.
				valuationItem.reset();
				currentShowingViewFlag = valuationItem.isShowingResultView() ? DISPLAY_VIEW_VALUATION_RESULT : DISPLAY_VIEW_VALUATION_FORM;			

			} else if (v.getId() == myWatchList.getId()) {
				GAManager.getInstance().trackView(getTabActivity().getLanguage() + " - Mortgage - My Watchlist");
				Log.i("adc",getTabActivity().getLanguage() + " - Mortgage - My Watchlist");

				myWatchlistItem.refreshContent();
				selectedView = myWatchlistItem;
				currentShowingViewFlag = myWatchlistItem.isShowingResultView() ? DISPLAY_VIEW_MYWATCHLIST_RESULT : DISPLAY_VIEW_MYWATCHLIST_LIST;

			} else if (v.getId() == promotion.getId()) {
				GAManager.getInstance().trackView(getTabActivity().getLanguage() + " - Mortgage - Promotion");			
				Log.i("adc",getTabActivity().getLanguage() + " - Mortgage - Promotion");

				promotions.refreshContent();			
				selectedView = promotions;

				currentShowingViewFlag = DISPLAY_VIEW_OTHERS;

			} else if (v.getId() == contactUs.getId()) {
				GAManager.getInstance().trackView(getTabActivity().getLanguage() + " - Mortgage - Contact Us");
				Log.i("adc",getTabActivity().getLanguage() + " - Mortgage - Contact Us");

				contacts.refreshContent();
				selectedView = contacts;

				currentShowingViewFlag = DISPLAY_VIEW_OTHERS;
			}	

			// The container holds only the current section's view.
			myLinearLayout.removeAllViews();
			myLinearLayout.addView(selectedView);		

			updateHeaderButtons();			
			// Stored only after the swap, so the next select compares against the section actually
			// shown.
			currentSelectedView = v;
		}
	}

	@Override
	protected int getModuleTitleRes() {
		return R.string.mortgage;
	}

	@Override
	protected void notifyLanguageChanged(Constants.Language oldLanguage, Constants.Language currentLanguage) {

		// The button labels and all four content views are updated, including sections not on
		// screen.
		valuation.updateText();
		myWatchList.updateText();
		promotion.updateText();
		contactUs.updateText();
		valuationItem.updateLanguage();
		myWatchlistItem.updateLanguage();
		promotions.updateLanguage();
		contacts.updateLanguage();
	}

	public boolean isShowEditBtn() {
		// True only for flag 20, the watchlist list screen, which is the same case in which
		// updateHeaderButtons shows the edit button.
		return currentShowingViewFlag == DISPLAY_VIEW_MYWATCHLIST_LIST ? true : false;
	}

	private void clearBackground() {
		valuation.setSelected(false);
		myWatchList.setSelected(false);
		promotion.setSelected(false);
		contactUs.setSelected(false);
	}

	/**
	 * Only stores the flag; the header changes once updateHeaderButtons is called.
	 */
	public void setCurrentShowingViewFlag(int showingFlag) {
		currentShowingViewFlag = showingFlag;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// On a valuation or watchlist result screen, the key returns to that section's home
		// screen, sets the matching form or list flag and returns true to consume it. Every other
		// case returns false.
		if (currentSelectedView != null) {
			if (currentSelectedView.getId() == valuation.getId()) {
				if (valuationItem.isShowingResultView()) {
					valuationItem.switchToHomeView();
					currentShowingViewFlag = DISPLAY_VIEW_VALUATION_FORM;
					updateHeaderButtons();

					return true;
				}
			} else if (currentSelectedView.getId() == myWatchList.getId()) {
				if (myWatchlistItem.isShowingResultView()) {
					myWatchlistItem.switchToHomeView();
					currentShowingViewFlag = DISPLAY_VIEW_MYWATCHLIST_LIST;
					updateHeaderButtons();

					return true;
				}
			}
		}

		return false;
	}

	@Override
	public void onFragmentDidAppear() {
		super.onFragmentDidAppear();

		updateHeaderButtons();
	}

	@Override
	public void onFragmentResume() {
		super.onFragmentResume();

		// While the tab activity shows a web view, the header is left as it is.
		if (!getTabActivity().isShowingWebView()) {
			updateHeaderButtons();
		}
	}

	public void updateHeaderButtons() {
		ItemHeaderView itemHeaderView = getItemHeaderView();
		if (itemHeaderView != null) {
			// The valuation form and the other sections hide both buttons, and result screens show
			// only back. The watchlist list shows only edit, and any other flag leaves the header
			// untouched.
			switch (currentShowingViewFlag) {
			case DISPLAY_VIEW_VALUATION_FORM:
			case DISPLAY_VIEW_OTHERS:
				itemHeaderView.hideBackButton();
				itemHeaderView.hideEditButton();
				
				break;
			case DISPLAY_VIEW_VALUATION_RESULT:
			case DISPLAY_VIEW_MYWATCHLIST_RESULT:
				itemHeaderView.showBackButton();
				itemHeaderView.hideEditButton();
				
				break;
			case DISPLAY_VIEW_MYWATCHLIST_LIST:
				itemHeaderView.hideBackButton();
				itemHeaderView.showEditButton();
				
				break;
			default:
				break;
			}			
		}
	}

	public void editMyWatchList(boolean toEdit) {
		if (myWatchlistItem != null) {
			// toEdit is passed straight to the watchlist view, and the null check covers calls
			// made before onCreateView.
			myWatchlistItem.editOrDone(toEdit);
		}
	}

	public void notifyMyWatchlistUpdated() {
		if (myWatchlistItem != null) {
			myWatchlistItem.refreshContent();
		}
	}

	@Override
	public void onDestroy() {
		// Runs after super.onDestroy, resetting the header's edit button whenever a header view is
		// still available.
		super.onDestroy();

		if (getItemHeaderView() != null) {
			getItemHeaderView().initEditButton();
		}
	}

  
}

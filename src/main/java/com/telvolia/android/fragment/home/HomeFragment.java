/*
 * Shows the home page: a grid of eleven icon buttons plus the FlippingView carousel, each leading
 * to a section of the hosting TabActivity. onCreateView looks up the buttons, records a page-view
 * event and routes all their clicks to onClick. onClick either selects a tab or, for the full
 * website, opens a language-specific address outside the app. Language changes refresh the
 * carousel captions and every button's text, and onDestroy releases every button and the carousel.
 * On resume, the header shows either a home button or a language-dependent logo, depending on
 * whether the TabActivity is showing a web view.
 */
package com.telvolia.android.fragment.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvolia.android.Constants;
import com.telvolia.android.R;
import com.telvolia.android.fragment.TabContentFragment;

import lib.gt.ga.v2.GAManager;
import lib.gt.view.OhImageButton;

public class HomeFragment extends TabContentFragment implements View.OnClickListener {
	private static final String TAG = "HomeFragment";

	/**
	 * These buttons are found in onCreateView. onClick tells them apart by view id, and
	 * notifyLanguageChanged and onDestroy each touch every one of them.
	 */
	private OhImageButton mMobileBanking;
	private OhImageButton mSpecialOffers;
	private OhImageButton mRates;
	private OhImageButton mMortgage;
	private OhImageButton mInsurance;
	private OhImageButton mCreditCard;

	private OhImageButton mBranchAtm;
	private OhImageButton mServiceHotlines;

	private OhImageButton mFullWebsite;

	private OhImageButton mPersonalLoans;

	private OhImageButton mElectronicVoucher;

	/**
	 * 图标布局
	 */
	private View mIconViewLayout;

	/**
	 * 翻转图标
	 */
	private FlippingView mFlippingView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View pageView = inflater.inflate(R.layout.page_home, container, false);

		pageView.setBackgroundResource(R.drawable.bg);

		mMobileBanking = (OhImageButton) pageView.findViewById(R.id.page_home_mobile_banking);

		mSpecialOffers = (OhImageButton) pageView.findViewById(R.id.page_home_special_offers);

		mRates = (OhImageButton) pageView.findViewById(R.id.page_home_rates);

		mMortgage = (OhImageButton) pageView.findViewById(R.id.page_home_mortgage);

		mInsurance = (OhImageButton) pageView.findViewById(R.id.page_home_insurance);

		mCreditCard = (OhImageButton) pageView.findViewById(R.id.page_home_credit_card);

		mBranchAtm = (OhImageButton) pageView.findViewById(R.id.page_home_branch_atm);

		mServiceHotlines = (OhImageButton) pageView.findViewById(R.id.page_home_service_hotlines);

		mFullWebsite = (OhImageButton) pageView.findViewById(R.id.page_home_full_website);

		mPersonalLoans = (OhImageButton) pageView.findViewById(R.id.page_home_personal_loans);

		mElectronicVoucher = (OhImageButton) pageView.findViewById(R.id.page_home_electronic_voucher);

		mIconViewLayout = pageView.findViewById(R.id.page_home_icon_view_layout);

		// The carousel builds itself during inflation and restores its saved selection there, so
		// this fragment only keeps the reference for language refreshes and release.
		mFlippingView = (FlippingView) pageView.findViewById(R.id.page_home_flipping_view);

		//*****Track annd View*****
		GAManager.getInstance().trackView(getTabActivity().getLanguage() + " - Home - Icon View");
		Log.i("adc", getTabActivity().getLanguage() + " - Home - Icon View");

		// One listener serves all buttons, and onClick dispatches on the view id, so a new button
		// needs both a registration here and a branch there.
		mMobileBanking.setOnClickListener(this);
		mSpecialOffers.setOnClickListener(this);
		mRates.setOnClickListener(this);
		mMortgage.setOnClickListener(this);
		mInsurance.setOnClickListener(this);
		mCreditCard.setOnClickListener(this);
		mBranchAtm.setOnClickListener(this);
		mServiceHotlines.setOnClickListener(this);
		mFullWebsite.setOnClickListener(this);
		mPersonalLoans.setOnClickListener(this);
		mElectronicVoucher.setOnClickListener(this);

		return pageView;
	}

	@Override
	protected int getModuleTitleRes() {
		return R.string.home;
	}

	/**
	 * Most branches switch the TabActivity to a tab and send the same page-view names as
	 * FlippingView.showFragment; Rates, Mortgage and Branch/ATM send none. The full-website button
	 * leaves the app for the address, whereas the carousel's icon selects the FullWebSite tab. An
	 * id matching no branch does nothing.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.page_home_special_offers) {
			//*****Track annd View*****
			GAManager.getInstance().trackView(getTabActivity().getLanguage() + " - Special offers - Overview");
			Log.i("adc", getTabActivity().getLanguage() + " - Special offers - Overview");
			getTabActivity().selectTab(Constants.TabIdentify.SpecialOffers);
		}
		else if (v.getId() == R.id.page_home_mobile_banking) {
			//*****Track annd View*****
			GAManager.getInstance().trackView(getTabActivity().getLanguage() + " - Mobile banking");
			Log.i("adc", getTabActivity().getLanguage() + " - Mobile banking");
			getTabActivity().selectTab(Constants.TabIdentify.MobileBanking);
		}
		else if (v.getId() == R.id.page_home_rates) {
			getTabActivity().selectTab(Constants.TabIdentify.Rates);
		}
		else if (v.getId() == R.id.page_home_mortgage) {
			getTabActivity().selectTab(Constants.TabIdentify.Mortgage);
		}
		else if (v.getId() == R.id.page_home_insurance) {
			//*****Track annd View*****
			GAManager.getInstance().trackView(getTabActivity().getLanguage() + " - Insurance - Overview");
			Log.i("adc", getTabActivity().getLanguage() + " - Insurance - Overview");
			getTabActivity().selectTab(Constants.TabIdentify.Insurance);
		}
		else if (v.getId() == R.id.page_home_credit_card) {
			//*****Track annd View*****
			GAManager.getInstance().trackView(getTabActivity().getLanguage() + " - Credit card - Overview");
			Log.i("adc", getTabActivity().getLanguage() + " - Credit card - Overview");
			getTabActivity().selectTab(Constants.TabIdentify.CreditCard);
		}
		else if (v.getId() == R.id.page_home_branch_atm) {

			getTabActivity().selectTab(Constants.TabIdentify.Branch_ATM);
		}
		else if (v.getId() == R.id.page_home_service_hotlines) {
			//*****Track annd View*****
			GAManager.getInstance().trackView(getTabActivity().getLanguage() + " - Service hotlines");
			Log.i("adc", getTabActivity().getLanguage() + " - Service hotlines");
			getTabActivity().selectTab(Constants.TabIdentify.ServiceHotlines);
		}
		else if (v.getId() == R.id.page_home_full_website) {
			// The language is read once and compared with "SC" and "TC". Any other value falls
			// back to the English address, including null, because equals called on a literal
			// returns false for null.
			final String launString = getTabActivity().getLanguage();

			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			Uri url = Uri.parse(Constants.URL_FULL_WEBSITE_TO_CASH_APPLY_URL_EN);
			if ("SC".equals(launString)) {
				url = Uri.parse(Constants.URL_FULL_WEBSITE_TO_CASH_APPLY_URL_SC);
			}
			else if ("TC".equals(launString)) {
				url = Uri.parse(Constants.URL_FULL_WEBSITE_TO_CASH_APPLY_URL_TC);
			}
			intent.setData(url);
			// An ACTION_VIEW intent with a web URI opens in whichever app handles such links; if
			// none exists, startActivity throws ActivityNotFoundException.
			startActivity(intent);
		}
		else if (v.getId() == R.id.page_home_personal_loans) {
			//*****Track annd View*****
			GAManager.getInstance().trackView(getTabActivity().getLanguage() + " - Personal Loans - Overview");
			Log.i("adc", getTabActivity().getLanguage() + " - Personal Loans - Overview");
			getTabActivity().selectTab(Constants.TabIdentify.PersonLoans);
		}
		else if (v.getId() == R.id.page_home_electronic_voucher) {
			//*****Track annd View*****
			GAManager.getInstance().trackView(getTabActivity().getLanguage() + " - electronic voucher - Overview");
			Log.i("adc", getTabActivity().getLanguage() + " - electronic voucher - Overview");
			getTabActivity().selectTab(Constants.TabIdentify.Electronic_Voucher);
		}
	}

	@Override
	public void onFragmentResume() {
		super.onFragmentResume();
		// While the TabActivity shows a web view the header offers a way home; otherwise it shows
		// the logo, whose image is picked from getNowLanguage().
		if (getTabActivity() != null && getTabActivity().isShowingWebView()) {
			getItemHeaderView().showHomeBtn();
			getItemHeaderView().hideHomeLogoCMBBtn();
		}
		else {
			getItemHeaderView().hideHomeBtn();
			getItemHeaderView().setHomeLogoCMBBtnScr(getNowLanguage());
			getItemHeaderView().showHomeLogoCMBBtn();
		}
	}

	/**
	 * Each null check skips views not yet found, as when the language changes before onCreateView
	 * has run.
	 */
	@Override
	protected void notifyLanguageChanged(Constants.Language oldLanguage, Constants.Language currentLanguage) {
		// 刷新轮播图标
		if (mFlippingView != null) {
			mFlippingView.notifyLanguageChanged();
		}
		if (mMobileBanking != null) {
			mMobileBanking.updateText();
		}
		if (mSpecialOffers != null) {
			mSpecialOffers.updateText();
		}
		if (mRates != null) {
			mRates.updateText();
		}
		if (mMortgage != null) {
			mMortgage.updateText();
		}
		if (mInsurance != null) {
			mInsurance.updateText();
		}
		if (mCreditCard != null) {
			mCreditCard.updateText();
		}
		if (mBranchAtm != null) {
			mBranchAtm.updateText();
		}
		if (mServiceHotlines != null) {
			mServiceHotlines.updateText();
		}
		if (mFullWebsite != null) {
			mFullWebsite.updateText();
		}
		if (mPersonalLoans != null) {
			mPersonalLoans.updateText();
		}
		if (mElectronicVoucher != null) {
			mElectronicVoucher.updateText();
		}
	}

	/**
	 * Every field is dereferenced without a null check, so this expects onCreateView to have run.
	 * Only mFlippingView is nulled afterwards, so a later notifyLanguageChanged skips the carousel
	 * but still reaches the buttons.
	 */
	@Override
	public void onDestroy() {
		mMobileBanking.release();
		mSpecialOffers.release();
		mRates.release();
		mMortgage.release();
		mInsurance.release();
		mCreditCard.release();
		mBranchAtm.release();
		mServiceHotlines.release();
		mFlippingView.release();
		mFlippingView = null;
		mFullWebsite.release();
		mPersonalLoans.release();
		mElectronicVoucher.release();
		super.onDestroy();
	}
}

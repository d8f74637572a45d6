/*
 * Hosts two tabs, exchange rates and interest rates, in one container and switches between them
 * with two segment labels. Both content views are built once in onCreateView, and only the one
 * named by mDisplayingFragment is attached. Clicking a segment swaps the attached view and asks it
 * to load. onFragmentResume reloads the visible view, language changes go to both labels and both
 * views, and onDestroy releases both views.
 */
package com.telvolia.android.fragment.rates;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvolia.android.Constants;
import com.telvolia.android.R;
import com.telvolia.android.fragment.TabContentFragment;

import lib.gt.view.OhTextView;

public class RatesFragment extends TabContentFragment implements View.OnClickListener
{
	private static final int FRAGMENT_EXCHANGE_RATES = 1;
	private static final int FRAGMENT_INTEREST_RATES = 2;
	/**
	 * Records which view is attached to mContainer; it is reset to exchange rates each time the
	 * view is created.
	 */
	private int mDisplayingFragment;
	
	private OhTextView mExchangeRatesSegment;
	private OhTextView mInterestRatesSegment;
	private ViewGroup mContainer;
	
	private ExchangeRatesView mExchangeRatesView;
	private InterestRatesView mInterestRatesView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		
		mDisplayingFragment = FRAGMENT_EXCHANGE_RATES;

		View view = inflater.inflate(R.layout.page_rates, container, false);
		view.setBackgroundResource(R.drawable.bg);
		
		mExchangeRatesSegment = (OhTextView) view.findViewById(R.id.page_rates_exchange_rate_segment);
		mInterestRatesSegment = (OhTextView) view.findViewById(R.id.page_rates_interest_rate_segment);
		mContainer = (ViewGroup) view.findViewById(R.id.page_rates_container);
		
		// Both views are created up front, so the hidden one keeps its state across tab switches,
		// such as InterestRatesView's last option and currency.
		mExchangeRatesView = new ExchangeRatesView(view.getContext(), this);
		mInterestRatesView = new InterestRatesView(view.getContext());
		
		mContainer.removeAllViews();
		mContainer.addView(mExchangeRatesView);
		
		mExchangeRatesSegment.setOnClickListener(this);
		mInterestRatesSegment.setOnClickListener(this);
		
		mExchangeRatesSegment.setSelected(true);
		return view;
	}
	
	@Override
	public void onClick(View view)
	{
		if (view.getId() == R.id.page_rates_exchange_rate_segment)
		{
			mInterestRatesSegment.setSelected(false);
			mExchangeRatesSegment.setSelected(true);
			// Tapping the segment that is already shown only reapplies the highlights; content is
			// swapped and reloaded only on an actual change.
			if (mDisplayingFragment != FRAGMENT_EXCHANGE_RATES)
			{
				mDisplayingFragment = FRAGMENT_EXCHANGE_RATES;
				mContainer.removeAllViews();
				mContainer.addView(mExchangeRatesView);
				mExchangeRatesView.fetchData();
			}
		}
		else if (view.getId() == R.id.page_rates_interest_rate_segment)
		{
			mExchangeRatesSegment.setSelected(false);
			mInterestRatesSegment.setSelected(true);
			if (mDisplayingFragment != FRAGMENT_INTEREST_RATES)
			{
				// showContent reloads the last interest selection, or the first currency's fixed
				// rates the first time.
				mDisplayingFragment = FRAGMENT_INTEREST_RATES;
				mContainer.removeAllViews();
				mContainer.addView(mInterestRatesView);
				mInterestRatesView.showContent();
			}
		}
	}
	
	@Override
	public void onFragmentResume()
	{
		super.onFragmentResume();
		// On resume only the visible view reloads; the other one loads when its segment is
		// clicked.
		if (mDisplayingFragment == FRAGMENT_EXCHANGE_RATES)
		{
			if (mExchangeRatesView != null)
				mExchangeRatesView.fetchData();
		}
		else if (mDisplayingFragment == FRAGMENT_INTEREST_RATES)
		{
			if (mInterestRatesView != null)
				mInterestRatesView.showContent();
		}
	}
	
	@Override
	public void onDestroy()
	{
		// Views are released and nulled, and the null checks in onFragmentResume and
		// notifyLanguageChanged then skip them.
		super.onDestroy();
		
		if (mExchangeRatesView != null)
		{
			mExchangeRatesView.release();
			mExchangeRatesView = null;
		}
		if (mInterestRatesView != null)
		{
			mInterestRatesView.release();
			mInterestRatesView = null;
		}
	}

	@Override
	protected void notifyLanguageChanged(Constants.Language oldLanguage, Constants.Language currentLanguage)
	{
		// Segment labels and both views are refreshed, whether or not they are currently attached.
		if (mExchangeRatesSegment != null)
			mExchangeRatesSegment.updateText();
		if (mInterestRatesSegment != null)
			mInterestRatesSegment.updateText();
		if (mExchangeRatesView != null)
			mExchangeRatesView.notifyLanguageChanged();
		if (mInterestRatesView != null)
			mInterestRatesView.notifyLanguageChanged();
	}

	@Override
	protected int getModuleTitleRes()
	{
		return R.string.rates;
	}

}

/*
 * Lists savings-account rate tiers for one currency as stacked rows. The constructor pads this
 * vertical layout and stores the currency code and row height. setupView then reads only the first
 * savings term. A single tier becomes one general-rate row, while several tiers are labelled by
 * position from the HKD or USD name table. Other codes with several tiers produce no rows.
 */
package com.telvolia.android.fragment.rates;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvolia.android.R;
import com.telvolia.android.pojo.api.InterestRateList;
import com.telvolia.android.pojo.api.TermVO;
import com.telvolia.android.pojo.api.Tier;

import java.util.List;

public class InterestRatesSavingsView extends LinearLayout{
	
	private final static String TAG = "InterestRatesSavingsView"; 

	/**
	 * Labels are taken by tier index for HKD, so tiers after the fourth get no row.
	 */
	private final int[] HKD_TERM_NAME = new int[]{
			R.string.rates_interest_savings_hkd_below,
			R.string.rates_interest_savings_hkd_mid,
			R.string.rates_interest_savings_hkd_high,
			R.string.rates_interest_savings_hkd_above_high
	};
	/**
	 * USD has three labels, so a fourth tier or any later one is dropped.
	 */
	private final int[] USD_TERM_NAME = new int[]{
			R.string.rates_interest_savings_usd_below,
			R.string.rates_interest_savings_usd_mid,
			R.string.rates_interest_savings_usd_high,
	};
	
	private String mCcyCode;
	
	private int mItemHeight;
	
	public InterestRatesSavingsView(Context context, InterestRateList data) {
		super(context);
		
		setOrientation(LinearLayout.VERTICAL);
		int paddingTopBottom = getResources().getDimensionPixelSize(R.dimen.rates_interest_list_content_padding_top_and_bottom);
		setPadding(0, paddingTopBottom, 0, paddingTopBottom);
		
		// Null data leaves an empty padded view, and mItemHeight stays 0.
		if(data != null){
			mCcyCode = data.getCode();
			mItemHeight = getResources().getDimensionPixelSize(R.dimen.rates_interest_list_item_height);
			
			setupView(data.getSavings());
		}
		
	}
	
	
	private void setupView(List<TermVO> listOfTerm){
		if(listOfTerm != null && listOfTerm.size() > 0){
			
			// Terms after the first are ignored.
			TermVO term = listOfTerm.get(0);
			
			List<Tier> listOfTier= term.getListOfTier();
			if(listOfTier != null){
		    	
		    	LayoutInflater inflater= LayoutInflater.from(getContext());

		    	View aTermView = null;
		    	
				if(listOfTier.size() == 1){
					// Only General.
					
					aTermView = constructTermView(inflater, R.string.rates_interest_savings, listOfTier.get(0).getRateWithRound());
	        		// A single row uses the boxed background instead of the top, middle and bottom
	        		// pieces.
	        		aTermView.setBackgroundResource(R.drawable.content_bg_box);
	        		
	            	addView(aTermView);
				}else{

	        	int listSize = listOfTier.size();
		    	if(mCcyCode != null){
		    		// The field is overwritten with the trimmed, upper-cased value, so " usd"
		    		// matches USD.
		    		mCcyCode = mCcyCode.trim().toUpperCase();
		    		if("HKD".equals(mCcyCode)){
		    			int i = 0;
		    			for(i=0; i<listSize; i++){
		    				if(i < HKD_TERM_NAME.length ){
			    				aTermView = constructTermView(inflater, HKD_TERM_NAME[i], listOfTier.get(i).getRateWithRound());
			            		// Example with three tiers: i=0 gets the up piece, i=1 mid and i=2
			            		// down.
			            		aTermView.setBackgroundResource(getBackgroundDrawableByIndex(i, listSize));
			            		
				    			addView(aTermView);
		    				}
		    			}
		    		}else if("USD".equals(mCcyCode)){
		    			int i = 0;
		    			for(i=0; i<listSize; i++){
		    				if(i < USD_TERM_NAME.length ){
			    				aTermView = constructTermView(inflater, USD_TERM_NAME[i], listOfTier.get(i).getRateWithRound());
			            		aTermView.setBackgroundResource(getBackgroundDrawableByIndex(i, listSize));
			            		
				    			addView(aTermView);
		    				}
		    			}
		    		}
		    	}
				}

			}
		}
	}
	
	/**
	 * Index 0 wins over the last-index check. A lone tier never reaches here, because setupView
	 * handles one tier separately.
	 */
	private final int getBackgroundDrawableByIndex(int i, int listSize){
		return  i == 0 ? R.drawable.content01_up : i == (listSize - 1) ? R.drawable.content01_down : R.drawable.content01_mid;
	}
	
	/**
	 * Inflates one full-width row at mItemHeight and sets its label from a string resource id and
	 * its rate from the given text.
	 */
	private View constructTermView(LayoutInflater inflater, int termNameData, String tierRateData){
		View view = inflater.inflate(R.layout.item_interest_rates_savings_item, null);
		view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, mItemHeight));
		
		TextView termName = (TextView) view .findViewById(R.id.item_interest_rates_savings_item_term_name);
		TextView tierRate = (TextView) view .findViewById(R.id.item_interest_rates_savings_item_tier_name);
		
		termName.setText(termNameData);
		tierRate.setText(tierRateData);
		return view;
	}
	
	/**
	 * Only the stored code is cleared; rows already added stay in the view.
	 */
	public void release(){
		mCcyCode = null;
	}
}

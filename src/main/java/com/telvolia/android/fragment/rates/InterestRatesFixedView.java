/*
 * Builds the fixed-deposit rate grid for one currency from InterestRateList.getFixeds. The
 * constructor picks a layout by the trimmed, upper-cased currency code. HKD gets one full-width
 * row per term with three tier rates. Every other code gets a two-column grid of term cells, each
 * showing the first tier rate. Both builders first clear this view and keep the holder of rows in
 * mContentContainer, which release empties. Nothing is built when the data or its code is null.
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

public class InterestRatesFixedView extends LinearLayout{

	
	private LinearLayout mContentContainer;
	
	public InterestRatesFixedView(Context context, InterestRateList data) {
		super(context);
		
		
		if(data != null){
			String ccyCode = data.getCode();

			if(ccyCode !=  null){
				
				// Normalising the code lets a value such as " hkd" match HKD.
				ccyCode = ccyCode.trim().toUpperCase();
				
				if("HKD".equals(ccyCode)){
					constructViewForHKD(data);
				}else{
					constructViewForOther(data);
				}
			}
		}
		
		
		
	}

	
	private void constructViewForHKD(InterestRateList data){
		super.removeAllViews();
		
    	Context context = getContext();
        
    	LayoutInflater inflater= LayoutInflater.from(context);
    	// The HKD layout is inflated into this view and supplies the container. The other branch
    	// creates its container in code instead.
    	inflater.inflate(R.layout.item_interest_rates_fixed_content_for_hkd, this);
    	mContentContainer = (LinearLayout) findViewById(R.id.item_interest_rates_fixed_content_ontainer);
    	
    	
    	// getFixeds must not return null here, since its size is read straight away.
    	List<TermVO> listOfTerm = data.getFixeds();
    	
    	int listSize = listOfTerm.size();

    	View aTermView = null;

    	int i = 0;
    	for(i=0; i<listSize; i++){
    		TermVO term = listOfTerm.get(i);
    		List<Tier> tierList = term.getListOfTier();
    		// Terms with no tiers are skipped. Each row that is shown reads tiers 0, 1 and 2, so
    		// it expects at least three tiers.
    		if(tierList != null && tierList.size() > 0){
    			aTermView = inflater.inflate(R.layout.item_interest_rates_fixed_item_long, null);
        		
    			TextView termName = (TextView) aTermView.findViewById(R.id.item_interest_rates_fixed_item_long_term_name);
    			TextView tier1 = (TextView) aTermView.findViewById(R.id.item_interest_rates_fixed_item_long_tier1);
    			TextView tier2 = (TextView) aTermView.findViewById(R.id.item_interest_rates_fixed_item_long_tier2);
    			TextView tier3 = (TextView) aTermView.findViewById(R.id.item_interest_rates_fixed_item_long_tier3);

    			
    			termName .setText(term.getTermName(context));
    			tier1.setText(tierList.get(0).getRateWithRound());
    			tier2.setText(tierList.get(1).getRateWithRound());
    			tier3.setText(tierList.get(2).getRateWithRound());

        		// The last term gets the bottom-edge background and all others get the middle
        		// piece.
        		aTermView.setBackgroundResource(i == (listSize - 1) ? R.drawable.content01_down : R.drawable.content01_mid);
        		
        		// Rows are full width with a fixed height taken from a dimension resource.
        		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.rates_interest_list_item_height));
        		aTermView.setLayoutParams(lp);
        		
            	mContentContainer.addView(aTermView);
    		}
    	}

	}
	
	private void constructViewForOther(InterestRateList data){
		super.removeAllViews();
    	
    	Context context = getContext();
        
    	LayoutInflater inflater= LayoutInflater.from(context);
    	
    	List<TermVO> listOfTerm = data.getFixeds();
    	int listSize = listOfTerm.size();

    	View aTermView = null;
    	
    	int i = 0;

		// The same dimension pads the container at top and bottom and each row at left and right.
		int paddingTopBottom = context.getResources().getDimensionPixelSize(R.dimen.rates_interest_list_content_padding_top_and_bottom);
		int itemHeight = context.getResources().getDimensionPixelSize(R.dimen.rates_interest_list_item_height);
		
		mContentContainer = new LinearLayout(context);
		mContentContainer.setOrientation(LinearLayout.VERTICAL);
		mContentContainer.setPadding(0, paddingTopBottom, 0, paddingTopBottom);
		mContentContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		LinearLayout aRowContainer = null;

    	int itemBackgroundRes = 0;
    	for(i=0; i<listSize; i++){
    		
    		// Even indices open a new row and fill its left cell; odd indices fill the right cell
    		// of the row opened just before.
    		if(i%2 == 0){
    			
    			aRowContainer = new LinearLayout(context);
    			aRowContainer.setOrientation(HORIZONTAL);
    			aRowContainer.setPadding(paddingTopBottom, 0, paddingTopBottom, 0);
    			aRowContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    			mContentContainer.addView(aRowContainer);
    			
				// Worked examples. With four terms: i=0 gets up_left and i=2 gets down_left,
				// because listSize-2 is 2. With five terms: i=0 gets up_left, i=2 gets mid_left,
				// and i=4 gets down_left through the odd-count rule below. With two terms, i=0 is
				// checked first and gets up_left.
				if(i == 0){
	    			itemBackgroundRes = R.drawable.content03_up_left;
				}else if(i == listSize - 2){
	    			itemBackgroundRes = R.drawable.content03_down_left;
				}else{
	    			itemBackgroundRes = R.drawable.content03_mid_left;
				}
				// This overrides any earlier choice, so a single term at i=0 gets down_left rather
				// than up_left.
				if( (listSize % 2 == 1) && (i == listSize - 1) ){
					// Odd count, the last one
	    			itemBackgroundRes = R.drawable.content03_down_left;
				}

    		}else{
    			// The i == 1 check comes first, so with two terms the only right cell gets
    			// up_right.
    			if(i == 1){
	    			itemBackgroundRes = R.drawable.content03_up_right;
    			}else if(i == listSize - 1){
    	    		itemBackgroundRes = R.drawable.content03_down_right;
    			}else{
	    			itemBackgroundRes = R.drawable.content03_mid_right;
    			}
    		}

    		TermVO term = listOfTerm.get(i);
			aTermView = inflater.inflate(R.layout.item_interest_rates_fixed_item_short, null);
			// Zero width with weight 1 splits each row evenly between its two cells.
			LinearLayout.LayoutParams itemLp = new LayoutParams(0, itemHeight);	
			itemLp.weight = 1f;
    		aTermView.setLayoutParams(itemLp);
    		

    		
    		aTermView.setBackgroundResource(itemBackgroundRes);
    		
    		TextView termName = (TextView) aTermView.findViewById(R.id.item_interest_rates_fixed_item_short_term_name);
    		termName .setText(term.getTermName(context));

    		List<Tier> tierList = term.getListOfTier();
    		// A term without tiers keeps the layout's default text in the rate field.
    		if(tierList != null && tierList.size() > 0){
    			TextView tierRate = (TextView) aTermView.findViewById(R.id.item_interest_rates_fixed_item_short_tier);
    			tierRate.setText(tierList.get(0).getRateWithRound());
    		}
    		aRowContainer.addView(aTermView);
    	}
    	
    	
    	// Here aRowContainer is still the row opened for the last, even-indexed term, so the blank
    	// cell lands beside it.
    	if(listSize % 2 == 1){
    		// Odd count: fill the last row with an empty cell.
    		itemBackgroundRes = R.drawable.content03_down_right;
			aTermView = inflater.inflate(R.layout.item_interest_rates_fixed_item_short, null);
			LinearLayout.LayoutParams itemLp = new LayoutParams(0, itemHeight);	
    		itemLp.weight = 1f;
    		aTermView.setLayoutParams(itemLp);
    		
    		aTermView.setBackgroundResource(itemBackgroundRes);
    		
    		TextView termName = (TextView) aTermView.findViewById(R.id.item_interest_rates_fixed_item_short_term_name);
    		termName.setText("");

			TextView tierRate = (TextView) aTermView.findViewById(R.id.item_interest_rates_fixed_item_short_tier);
			tierRate.setText("");
			
    		aRowContainer.addView(aTermView);
    	}
    	
    	// The container is attached only after every row has been built.
    	addView(mContentContainer);

	}
	
	
	/**
	 * Empties the rows from the container but leaves the container attached to this view.
	 */
	public void release(){
		if(mContentContainer != null){
			mContentContainer .removeAllViews();
		}
	}
}

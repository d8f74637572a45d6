/*
 * Shows note and T/T exchange rates together in one grouped list, with a header row per group.
 * fetchData runs the API call on a plain Thread and builds both groups off the main thread. It
 * posts the result through a Handler created on the calling thread, where the headers and the
 * adapter are replaced. The progress dialog is shown before the thread starts and is hidden on
 * both the success path and the failure path.
 */
package com.telvolia.android.fragment.rates;

import android.content.Context;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.telvolia.android.R;
import com.telvolia.android.adapter.ExchangeRatesAdapter_Old;
import com.telvolia.android.item.ItemCommonListViewGroup;
import com.telvolia.android.pojo.api.ExchangeRateList;
import com.telvolia.android.pojo.api.ExchangeRateVO;
import com.telvolia.android.service.api.APIManager;
import com.telvolia.android.util.GTWidgets;

import java.util.ArrayList;
import java.util.List;

import lib.gt.view.GroupListItem;
import lib.gt.view.OhGroupListView;
import lib.gt.view.OhTextView;

public class ExchangeRatesView_Old extends LinearLayout{
	
	private Context mContext;
	
	private RatesFragment mRatesFragment;
	
	private OhTextView mTitle;
	private OhTextView mNotesRates;
	private OhTextView mToTRates;
	private OhTextView mReferenceOnly;
	private OhGroupListView mCcyListView;
	private View mRefreshBtn;
	
	private ExchangeRatesAdapter_Old mAdapter;

	public ExchangeRatesView_Old(Context context, RatesFragment fragment) {
		super(context);
		
		mContext = context;
		mRatesFragment = fragment;
		
		
		LayoutInflater.from(context).inflate(R.layout.page_rates_exchange_rates, this);
		

        mTitle = (OhTextView) findViewById(R.id.page_rates_exchange_rates_title);
        mNotesRates = (OhTextView) findViewById(R.id.page_rates_exchange_rates_notes);
        mToTRates = (OhTextView) findViewById(R.id.page_rates_exchange_rates_tot);
        mReferenceOnly = (OhTextView) findViewById(R.id.page_rates_exchange_rates_reference_only);
        mCcyListView = (OhGroupListView) findViewById(R.id.page_rates_exchange_rates_list);
        mRefreshBtn = findViewById(R.id.page_rates_exchange_rates_refresh);


		// The hanging group header view uses 11dip text.
		ItemCommonListViewGroup gv =new ItemCommonListViewGroup(context);
		gv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
		mCcyListView.setHangGroupItemView(gv);
        
        mRefreshBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				fetchData();
				
			}
		});
	}
	

	public void fetchData(){
		if(mRatesFragment != null){
			
			mRatesFragment.getTabActivity();
			
			final Context context = mContext;

			// The Handler binds to the calling thread's Looper, so fetchData must run on the main
			// thread for the posted work to touch views.
			final Handler handler = new Handler();
			
			
			
			final APIManager apiManager = APIManager.getInstance();
			
			
			GTWidgets.getInstance().showProgressDialog();
			new Thread(new Runnable(){

				@Override
				public void run() {
					
					final ExchangeRateList data = apiManager.listExchangeRates();
					// A null response or a failed request only hides the dialog, leaving the
					// previous list on screen.
					if(data != null && context != null && handler != null && data.isRequestSuccess()){
							
							final List<GroupListItem<ExchangeRateVO>> groupItemList = new ArrayList<GroupListItem<ExchangeRateVO>>();
							
							// Group titles are resolved from string resources on the worker
							// thread, in the current context's language.
							final GroupListItem<ExchangeRateVO> notesRates = new GroupListItem<ExchangeRateVO>(context.getString(R.string.rates_exchange_group_notes));
							final GroupListItem<ExchangeRateVO> totRates = new GroupListItem<ExchangeRateVO>(context.getString(R.string.rates_exchange_group_tot));
							notesRates.addAll(data.getNotesRates());
							totRates.addAll(data.getTtRates());
							
							groupItemList.add(notesRates);
							groupItemList.add(totRates);
							
							handler.post(new Runnable(){
								@Override
								public void run() {
									setTitleText(context, data.getNotesRatesTimestamp(), data.getTtRatesTimestamp());

									// This runs on the handler's thread. The old adapter is
									// released before the grouped list gets a new one.
									if(mAdapter != null){
										mAdapter.release();
										mAdapter = null;
									}
									
									mAdapter =  new ExchangeRatesAdapter_Old(context, groupItemList);
									if(mCcyListView != null){
										mCcyListView.setAdapter(mAdapter);								
									}
									// The dialog is hidden only after the new adapter is in place.
									GTWidgets.getInstance().hideProgressDialog();
								}
							});
					}else{
							handler.post(new Runnable(){
								@Override
								public void run() {
									GTWidgets.getInstance().hideProgressDialog();
								}
							});
					}
					
				
				}
			}).start();
		}
	}
	
	/**
	 * Formats the two timestamps into the header strings and refreshes the title and the reference
	 * notice for the current language.
	 */
	private void setTitleText(Context context, String notesDate, String totDate){
		if(mTitle != null){
			mTitle.updateText();
		}
		if(mNotesRates != null){
			mNotesRates.setText(context.getString(R.string.rates_exchange_notes, notesDate));
		}
		if(mToTRates != null){
			mToTRates.setText(context.getString(R.string.rates_exchange_tot, totDate));
		}
		if(mReferenceOnly != null){
			mReferenceOnly.updateText();
		}
	}
	
	public void notifyLanguageChanged(){
		OhTextView.updateAllTextInViewGroup(this);
	}
	
	/**
	 * Clears the fragment reference so later fetchData calls do nothing.
	 */
	public void release(){
		mContext = null;
		mRatesFragment = null;
		
	}
}

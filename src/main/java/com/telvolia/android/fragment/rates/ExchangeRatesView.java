/*
 * Shows exchange rates as one list that switches between note rates and T/T rates. The refresh
 * button and both list headers go through onClick to fetchData. fetchData cancels any running
 * task, blanks the view, and fetches the full rate list from the API in the background. It then
 * fills the headers and the list with whichever set mDataType selects. setupData swaps in a new
 * adapter on every call, and release only drops the context and fragment references.
 */
package com.telvolia.android.fragment.rates;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.telvolia.android.R;
import com.telvolia.android.activity.TabActivity;
import com.telvolia.android.adapter.ExchangeRatesAdapter;
import com.telvolia.android.pojo.api.ExchangeRateList;
import com.telvolia.android.pojo.api.ExchangeRateVO;
import com.telvolia.android.service.api.APIManager;
import com.telvolia.android.util.GTWidgets;

import java.util.List;

import lib.gt.ga.v2.GAManager;
import lib.gt.util.OhAsyncTask;
import lib.gt.view.OhTextView;

public class ExchangeRatesView 
	extends LinearLayout 
	implements View.OnClickListener{
	
	
	/**
	 * These markers are only compared with each other through mDataType, so their values carry no
	 * other meaning in this class.
	 */
	private final static int DATA_TYPE_NOTES = 111;
	private final static int DATA_TYPE_TOT = 222;

	
	private Context mContext;
	
	private RatesFragment mRatesFragment;
	
	private OhTextView mTitle;
	private OhTextView mHeaderNotesRates;
	private OhTextView mHeaderToTRates;
	private OhTextView mReferenceOnly;
	private View mRefreshBtn;
	private OhTextView mListHeaderNotes;
	private OhTextView mListHeaderTot;
	private ListView mListView;

	
	
	private ExchangeRatesAdapter mAdapter;
	
	/**
	 * Starts on note rates to match the notes header that the constructor marks as selected.
	 */
	private int mDataType = DATA_TYPE_NOTES;
	
	private OhAsyncTask mAsyncTask;
	

	public ExchangeRatesView(Context context, RatesFragment fragment) {
		super(context);
		
		mContext = context;
		mRatesFragment = fragment;
		
		
		LayoutInflater.from(context).inflate(R.layout.page_rates_exchange_rates, this);
		

        mTitle = findViewById(R.id.page_rates_exchange_rates_title);
        mHeaderNotesRates = findViewById(R.id.page_rates_exchange_rates_notes);
        mHeaderToTRates = findViewById(R.id.page_rates_exchange_rates_tot);
        mReferenceOnly = findViewById(R.id.page_rates_exchange_rates_reference_only);
        
        mRefreshBtn = findViewById(R.id.page_rates_exchange_rates_refresh);
        
        mListHeaderNotes = findViewById(R.id.page_rates_exchange_rates_list_header_notes);
        mListHeaderTot = findViewById(R.id.page_rates_exchange_rates_list_header_tot);
        
        mListView = findViewById(R.id.page_rates_exchange_rates_list);

        

        
        mRefreshBtn.setOnClickListener(this);
        mListHeaderNotes.setOnClickListener(this);
        mListHeaderTot.setOnClickListener(this);
        
        mListHeaderNotes.setSelected(true);
        
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.page_rates_exchange_rates_refresh){
			fetchData();
		}else if(v.getId() == R.id.page_rates_exchange_rates_list_header_notes){
			// The type is set before fetchData so that onPostExecute picks the matching list.
			// Every header tap fetches both rate sets from the API again.
			mDataType = DATA_TYPE_NOTES;
			mListHeaderTot.setSelected(false);
			mListHeaderNotes.setSelected(true);
			fetchData();
		}else if(v.getId() == R.id.page_rates_exchange_rates_list_header_tot){
			mDataType = DATA_TYPE_TOT;
			mListHeaderNotes.setSelected(false);
			mListHeaderTot.setSelected(true);
			fetchData();
		}
	}
	

	public void fetchData(){
		// Once release has cleared mRatesFragment, this method does nothing.
		if(mRatesFragment != null){
			
			final Context context = mContext;
							
			// Cancels the previous request and hides its dialog so only the newest response
			// updates the view; onPreExecute then shows a fresh dialog.
			if(mAsyncTask != null){
				mAsyncTask.cancel();
				GTWidgets.getInstance().hideProgressDialog();
			}
			mAsyncTask = new OhAsyncTask(){

				@Override
				protected void onPreExecute() {
					// Blanks both timestamps and shows an empty list while the request is in
					// flight.
					setTitleText(context, "", "");
					setupData(null);
					GTWidgets.getInstance().showProgressDialog();
				}
				@Override
				protected Object doInBackground(Object... params) {
					ExchangeRateList data = null;
					try{
						data = APIManager.getInstance().listExchangeRates();
					}catch(Exception e){
						e.printStackTrace();
					}
					return data;
				}
				@Override
				protected void onPostExecute(Object result) {	
					GTWidgets.getInstance().hideProgressDialog();
					if(result != null){
						ExchangeRateList list = (ExchangeRateList)result;
						// A response that arrives but reports failure shows its error message in
						// an alert, and the list stays empty.
						if(list.isRequestSuccess()){
							setTitleText(context, list.getNotesRatesTimestamp(), list.getTtRatesTimestamp());
							if (mDataType == DATA_TYPE_NOTES){
								// The cast requires this view to be created with a TabActivity as
								// its context.
								GAManager.getInstance().trackView(((TabActivity)getContext()).getLanguage()+ " - Rate - Exchange Rates" + "(Note Rates)");//NLS missing

							}else{
								GAManager.getInstance().trackView(((TabActivity)getContext()).getLanguage()+ " - Rate - Exchange Rates" + "(T/T Rates)");//NLS missing

							}

							setupData(mDataType == DATA_TYPE_NOTES ? list.getNotesRates() : list.getTtRates());
						}else{
							GTWidgets.getInstance().showSingleAlertDialog(list.getErrorMessage());
						}
					}
				}
			};mAsyncTask.execute();
		}
	}
	
	private void setTitleText(Context context, String notesDate, String totDate){
		if(mTitle != null){
			mTitle.updateText();
		}
		if(mHeaderNotesRates != null){
			mHeaderNotesRates.setText(context.getString(R.string.rates_exchange_notes, notesDate));
		}
		if(mHeaderToTRates != null){
			mHeaderToTRates.setText(context.getString(R.string.rates_exchange_tot, totDate));
		}
		if(mReferenceOnly != null){
			mReferenceOnly.updateText();
		}
	}
	
	private void setupData(List<ExchangeRateVO> lists){
        // The old adapter is released before a new one is built. On load start a null list is
        // passed through to produce an empty list.
        if(mAdapter != null){
        	mAdapter.release();
        	mAdapter = null;
        }
        if(mListView != null){
        	mAdapter =  new ExchangeRatesAdapter(mContext, lists);
        	// Tells the new adapter whether note or T/T currency data applies, based on the
        	// current mDataType.
        	mAdapter.replaceCCYData(mDataType == DATA_TYPE_NOTES);
    		mListView.setAdapter(mAdapter);
        }
	}
	
	public void notifyLanguageChanged(){
		OhTextView.updateAllTextInViewGroup(this);
	}
	
	/**
	 * After this call fetchData returns immediately, because mRatesFragment is null.
	 */
	public void release(){
		mContext = null;
		mRatesFragment = null;
		
	}
}

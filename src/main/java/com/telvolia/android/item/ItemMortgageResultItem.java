/*
 * Builds a valuation result panel, inflated from one layout into a container found through nearby
 * views, in one of two modes chosen by the topic string. Valuation mode shows an add button that
 * saves the shown valuation to the local watchlist table. Watchlist mode shows a refresh button
 * that fetches a new valuation on a background thread, then updates the database and remaining
 * send count and redraws, all on the main thread. The constructor must run first, since it sets
 * the container and the text views that the animation, redraw and language methods later use. The
 * last shown valuation is kept so a language change can redraw it.
 */
package com.telvolia.android.item;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telvolia.android.R;
import com.telvolia.android.activity.TabActivity;
import com.telvolia.android.fragment.mortgage.MortgageFragment;
import com.telvolia.android.pojo.api.ValuationVO;
import com.telvolia.android.service.SettingsManager;
import com.telvolia.android.service.api.APIManager;
import com.telvolia.android.service.db.DBReader;
import com.telvolia.android.util.GTWidgets;

import lib.gt.view.OhTextView;

public class ItemMortgageResultItem extends LinearLayout {

	private static final String TAG = "ItemMortgageResultItem";
	private LinearLayout detailLayer;
	private View resultView;
	private OhTextView inforTitle,referenceNo,date_time,grossArea,saleableArea,completionDate,remarks;
	private OhTextView valueTitle,propertyTitle,privcePer;
	
	
	/**
	 * Compared with equals in both constructors; any topic other than this valuation value selects
	 * watchlist mode, and a null topic throws a NullPointerException.
	 */
	public static final String TOPIC_TO_VALUATION = "valuation";
	public static final String TOPIC_TO_WATCHLIST = "watchlist";	
	
	private Context mContext;
	private View listView,parentView;
	private RelativeLayout parentLayout,baseParentLayout;
	private LinearLayout reParentLayout,linLayer,childLayout;
	private Button add,refresh;
	/**
	 * Last valuation shown; replaced after a successful refresh and redrawn by changeLanugage.
	 */
	private ValuationVO mData;
	private MortgageFragment mFragment;
	private boolean isRefresh = true;
	private int VOposition;
	/**
	 * Remaining sends read when refresh is clicked; the value one lower is saved after a
	 * successful request.
	 */
	private int sendLimit;
	/**
	 * Value views filled by refreshData, unlike the label views that only re-read their own text.
	 */
	private OhTextView showInfor,reference,date,gross,saleable,completion,remark,
				property,price;


	/**
	 * Used with an item view nested inside the valuation screen and the layer that holds the list;
	 * no fragment is kept, so refreshData notifies no one.
	 */
	public ItemMortgageResultItem(Context context, View v, LinearLayout layer, String topic, ValuationVO vo) {
		super(context);
		mContext = context;
		parentView = v;
		linLayer = layer;
		mData = vo;
		if (topic.equals(TOPIC_TO_VALUATION) )
		{
			setupViewByValuation(vo);						
		}
		else
		{			
			setupViewByWatchList(vo);			
		}			
	}
	
	
	/**
	 * Used with the watchlist list view and its fragment, which the refresh handler needs for the
	 * activity and main handler.
	 */
	public ItemMortgageResultItem(Context context, View v, String topic, MortgageFragment fragment,int position,ValuationVO vo) {
		super(context);
		mContext = context;
		listView = v;
		mFragment = fragment;
		VOposition = position;
		mData = vo;		
		if(topic.equals(TOPIC_TO_VALUATION)){
			setupViewByValuation(vo);
		}else{
			setupViewByWatchList(vo);
		}
	}

	public int getSendLimit(){
		// Read on every call, not cached, so a count saved by an earlier refresh is seen at the
		// next click.
		return SettingsManager.getInstance().getValuationValidSendLimit();
	}
	
	private void setupViewByValuation(final ValuationVO vo) {
		/** Walk up from the item view to the base layout that holds the result layer */
		parentLayout = (RelativeLayout) parentView.getParent();
		reParentLayout = (LinearLayout) parentLayout.getParent();
		baseParentLayout = (RelativeLayout) reParentLayout.getParent();
		/** To get result child layout for adding view */
		childLayout = (LinearLayout) baseParentLayout.findViewById(R.id.item_mortgage_valuation_layer);
		// Cleared first so the container holds only one result panel, replacing any earlier one.
		childLayout.removeAllViews();
		resultView = View.inflate(mContext, R.layout.item_valuation_show_result,	null);
		childLayout.addView(resultView);
		findViewId(resultView);
		add = (Button) resultView.findViewById(R.id.item_valuation_show_result_add);
		refresh = (Button) resultView.findViewById(R.id.item_valuation_show_result_refresh);
		// INVISIBLE rather than GONE, so the hidden button still takes its space and both modes
		// keep the same layout.
		add.setVisibility(View.VISIBLE);
		refresh.setVisibility(View.INVISIBLE);
		
		add.setOnClickListener(new OnClickListener() {									
			@Override
			public void onClick(View v) {
				DBReader db = DBReader.getInstance();
				// Existence by area code is checked before the count, so a duplicate gets the
				// existed message even when the list is full.
				boolean isExist = db.readMywatchListById(vo.getAreaCode());
				int dataCount = db.getMyWatchlistCount();
				if (isExist == true) {
					GTWidgets.getInstance().showSingleAlertDialog(R.string.mortgage_valuation_dialog_existed);
				} else {
					// Caps the watchlist at 20 rows: with 19 saved the record is added, with 20 it
					// is refused.
					if(dataCount >= 20){
						GTWidgets.getInstance().showSingleAlertDialog(R.string.mortgage_valuation_dialog_added_over);
					}else{
						vo.addRecordToDatabase(DBReader.getInstance().getLastSeq());
						GTWidgets.getInstance().showSingleAlertDialog(R.string.mortgage_valuation_dialog_added_success);					
					}

				}
			}
		});	
		
	}

	private void setupViewByWatchList(final ValuationVO vo) {
		// The detail container is looked up through the list view's parent, so the list must
		// already be attached to that layout.
		RelativeLayout watchlistLayer = (RelativeLayout) listView.getParent();
		detailLayer = (LinearLayout) watchlistLayer.findViewById(R.id.page_mortgage_mywatchlist_layer);
		detailLayer.removeAllViews();
		resultView = View.inflate(mContext, R.layout.item_valuation_show_result,	null);
		detailLayer.addView(resultView);
		findViewId(resultView);
		add = (Button) resultView.findViewById(R.id.item_valuation_show_result_add);
		refresh = (Button) resultView.findViewById(R.id.item_valuation_show_result_refresh);
		add.setVisibility(View.INVISIBLE);
		refresh.setVisibility(View.VISIBLE);
		
		refresh.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendLimit = getSendLimit();		
				// At zero or below no request is made and the send-over message is shown instead.
				if(sendLimit > 0){
					final DBReader db = DBReader.getInstance();
					final TabActivity activity = (TabActivity)mFragment.getActivity();
					final APIManager apiManager = APIManager.getInstance();
					final Handler handler = activity.getMainHandler();
					final ValuationVO data = mData;
					// The progress dialog is shown before the thread starts; both result branches
					// hide it on the main thread.
					GTWidgets.getInstance().showProgressDialog();
					// The network call runs off the main thread, while the database write,
					// settings save and view updates are posted back through the activity's main
					// handler.
					new Thread(new Runnable() {
						public void run() {
							final String areaCode = data.getAreaCode();
							final ValuationVO newVO = apiManager.sendPropertyValuation(areaCode, null, null, null);															
							if(newVO.isRequestSuccess()){
								handler.post(new Runnable() {
									public void run() {
										// Stored first so a later language change redraws the
										// fresh values.
										mData = newVO;
										ContentValues cv  = ItemMortgageResultItem.this.updateData(newVO);
										String areaCode = newVO.getAreaCode();
										String[] args = {areaCode};
										// The row is matched by the new result's area code, with
										// columns built by updateData.
										db.updateDatabaseById(cv , args);										
										// For example a limit of 3 at click time saves 2, so after
										// three successful refreshes the next click is refused.
										int currentInt = sendLimit -1;
										SettingsManager.getInstance().saveValuationSendLimit(currentInt);
										refreshData(newVO);
										GTWidgets.getInstance().hideProgressDialog();								
									}
								});
							}else{
								handler.post(new Runnable() {									
									@Override
									public void run() {
										GTWidgets.getInstance().hideProgressDialog();
										GTWidgets.getInstance().showSingleAlertDialog(newVO.getErrorMessage());									
									}
								});
								
							}
						}
					}).start();	
				}else{
					GTWidgets.getInstance().showSingleAlertDialog(R.string.mortgage_valuation_send_over);
				}
				
			}
		});
	}
	
	/**
	 * Needs childLayout from valuation setup; slides the list layer out to the left and the result
	 * panel in from the right, then fills it.
	 */
	public void getViewToDetailByValuation(ValuationVO vo){
		Animation hideToLeft = AnimationUtils.loadAnimation(mContext, R.anim.left_out);
		Animation comeFromRight = AnimationUtils.loadAnimation(mContext, R.anim.right_in);
		linLayer.startAnimation(hideToLeft);
		childLayout.startAnimation(comeFromRight);
		// Visibility is set right after starting the animations; INVISIBLE keeps the list layer's
		// space in the layout.
		linLayer.setVisibility(LinearLayout.INVISIBLE);
		childLayout.setVisibility(LinearLayout.VISIBLE);
		refreshData(vo);
	}
	
	/**
	 * Watchlist counterpart: needs detailLayer from watchlist setup and swaps the list view for it
	 * the same way.
	 */
	public void getViewToDetailByWatchlist(ValuationVO vo){
		Animation hideToLeft = AnimationUtils.loadAnimation(mContext, R.anim.left_out);
		Animation comeFromRight = AnimationUtils.loadAnimation(mContext, R.anim.right_in);
		listView.startAnimation(hideToLeft);
		detailLayer.startAnimation(comeFromRight);
		listView.setVisibility(LinearLayout.INVISIBLE);
		detailLayer.setVisibility(LinearLayout.VISIBLE);
		refreshData(vo);
	}
	
	public void refreshData(ValuationVO vo){
		// A null valuation leaves every view unchanged and the fragment is not notified.
		if(vo != null){
			final String symbolDollars = mContext.getString(R.string.mortgage_Symbol_hk_dollars);
			final String areaSq= mContext.getString(R.string.mortgage_Symbol_area_sq);
			showInfor.setText(vo.getDescription());
			reference.setText(vo.getReferenceNo());
			date.setText(vo.getDateTime());
			// The unit string is appended directly to the area text, so an area of 500 shows as
			// 500 followed by the unit.
			gross.setText(vo.getGrossArea()+areaSq);
			saleable.setText(vo.getSaleableArea()+areaSq);
			completion.setText(vo.getOpDate());
			remark.setText(vo.getRemarks());
			property.setText(symbolDollars+""+vo.getMarketValue());
			price.setText(symbolDollars+""+vo.getPricePerSqFt());
			
			// Only set by the watchlist constructor, so redraws in valuation mode notify no
			// fragment.
			if(mFragment != null){
				mFragment.notifyMyWatchlistUpdated();
			}
		}

	}
	
	/**
	 * Labels re-read their own text, and values are rebuilt from the last data held. Add is a
	 * Button, so its label is set again here.
	 */
	public void changeLanugage(){
		inforTitle.updateText();
		referenceNo.updateText();
		date_time.updateText();
		grossArea.updateText();
		saleableArea.updateText();
		completionDate.updateText();
		remarks.updateText();
		valueTitle.updateText();
		propertyTitle.updateText();
		privcePer.updateText();
		add.setText(R.string.mortgage_dialog_watchlist);
		// Also reaches notifyMyWatchlistUpdated when a fragment is held.
		refreshData(mData);
	}
	
	/**
	 * Must run after inflation and before refreshData or changeLanugage, which use these fields
	 * without null checks.
	 */
	private void findViewId(View resultView){
		showInfor = (OhTextView) resultView.findViewById(R.id.item_valuation_show_result_all_value);
		reference = (OhTextView) resultView.findViewById(R.id.item_valuation_show_result_resference_no);
		date = (OhTextView) resultView.findViewById(R.id.item_valuation_show_result_date);
		gross = (OhTextView) resultView.findViewById(R.id.item_valuation_show_result_gross);
		saleable = (OhTextView) resultView.findViewById(R.id.item_valuation_show_result_saleable);
		completion = (OhTextView) resultView.findViewById(R.id.item_valuation_show_result_completion);
		remark = (OhTextView) resultView.findViewById(R.id.item_valuation_show_result_remark);
		property = (OhTextView) resultView.findViewById(R.id.item_valuation_show_result_propertys);
		price = (OhTextView) resultView.findViewById(R.id.item_valuation_show_result_Price);
		
		//Label views whose text is updated when the language changes
		inforTitle = (OhTextView) resultView.findViewById(R.id.item_valuation_show_result_first_title);
		referenceNo = (OhTextView) resultView.findViewById(R.id.item_valuation_show_result_reference);
		date_time = (OhTextView) resultView.findViewById(R.id.item_valuation_show_result_date_time);
		grossArea = (OhTextView) resultView.findViewById(R.id.item_valuation_show_result_gross_area);
		saleableArea = (OhTextView) resultView.findViewById(R.id.item_valuation_show_result_saleable_area);
		completionDate = (OhTextView) resultView.findViewById(R.id.item_valuation_show_result_completion_date);
		remarks = (OhTextView) resultView.findViewById(R.id.item_valuation_show_result_remarks);
		valueTitle = (OhTextView) resultView.findViewById(R.id.item_valuation_show_result_second_title);
		propertyTitle = (OhTextView) resultView.findViewById(R.id.item_valuation_show_result_property);
		privcePer = (OhTextView) resultView.findViewById(R.id.item_valuation_show_result_price);
		
	}

	
	/**
	 * Keys are the watchlist table's column names, including the area code that the refresh also
	 * uses to match the row; null getter values are put as SQL NULL.
	 */
	public ContentValues updateData(ValuationVO vo){
		ContentValues cv = new ContentValues();
		final String areaCode   = vo.getAreaCode();
		final String referenceNo = vo.getReferenceNo();
		final String dateTime = vo.getDateTime();
		final String grossArea = vo.getGrossArea();
		final String saleableArea = vo.getSaleableArea();
		final String opDate = vo.getOpDate();
		final String remarks = vo.getRemarks();
		final String marketValue = vo.getMarketValue();
		final String priceSqFtStr = vo.getPricePerSqFt();
		cv.put("areaCode", areaCode);
		cv.put("refNum", referenceNo);
		cv.put("dateTime", dateTime );
		cv.put("grossArea", grossArea);
		cv.put("marketValue", marketValue);
		cv.put("opDate", opDate);
		cv.put("priceSqFtStr", priceSqFtStr);
		cv.put("remarks", remarks );
		cv.put("saleableArea", saleableArea);		
		return cv;
	}

}

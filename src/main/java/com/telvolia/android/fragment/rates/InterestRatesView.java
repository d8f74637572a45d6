/*
 * Shows interest rates for one currency as either a fixed-rate or a savings table, chosen with two
 * wheel pickers. Turning either wheel goes through onChanged to the index overloads of showFixed
 * or showSavings, which log a page view and then call the key overloads. Those set mCurrentOption
 * and pass the key to showApiResultContent, which cancels any running task, clears the content and
 * fetches in the background, then builds a fresh fixed or savings view in the container.
 * mCurrentOption and mCurrentCcyKey are kept so that showContent can repeat the last selection.
 */
package com.telvolia.android.fragment.rates;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.telvolia.android.R;
import com.telvolia.android.activity.TabActivity;
import com.telvolia.android.adapter.InterestRatesCcyAdapter;
import com.telvolia.android.adapter.InterestRatesOptionAdapter;
import com.telvolia.android.pojo.api.InterestRateList;
import com.telvolia.android.service.api.APIManager;
import com.telvolia.android.util.GTWidgets;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

import lib.gt.ga.v2.GAManager;
import lib.gt.util.OhAsyncTask;
import lib.gt.view.OhTextView;

public class InterestRatesView extends LinearLayout implements OnWheelChangedListener
{
	private static final String TAG = InterestRatesView.class.getSimpleName();
	private Context mContext;
	private OhAsyncTask mAsyncTask;

	private OhTextView mInterestRatesTitle;
	private OhTextView mReferenceOnly;
	private ViewGroup mContentContainer;
	private InterestRatesFixedView mFixedView;
	private InterestRatesSavingsView mSavingsView;

	/**
	 * These indices are also positions on the option wheel: onChanged compares the wheel's current
	 * item directly against OPTION_FIXED, and any other value counts as savings.
	 */
	private static final int OPTION_FIXED = 0;
	private static final int OPTION_SAVINGS = 1;
	
	private int mCurrentOption;
	/**
	 * Last currency key requested; it stays null until the first fetch, and while null,
	 * showContent falls back to the first fixed entry.
	 */
	private String mCurrentCcyKey;
	private WheelView mOptionWheel;
	private WheelView mCcyWheel;
	private InterestRatesOptionAdapter mOptionWheelAdapter;
	private InterestRatesCcyAdapter mCcyWheelAdapter;
	/**
	 * Loaded from the ccy_keys array resource; a currency wheel index selects a key by position.
	 */
	private String[] mCcyKeys;

	public InterestRatesView(Context context)
	{
		super(context);
		mContext = context;
		mCurrentOption = OPTION_FIXED;
		
		LayoutInflater.from(context).inflate(R.layout.page_rates_interest_rates, this);

		mInterestRatesTitle = (OhTextView) findViewById(R.id.page_rates_interest_rates_title);
		mReferenceOnly = (OhTextView) findViewById(R.id.page_rates_interest_rates_reference_only);
		mContentContainer = (ViewGroup) findViewById(R.id.page_rates_interest_rates_content_container);
		
		mOptionWheel = (WheelView) findViewById(R.id.page_rates_interest_rates_option_wheel);
		mCcyWheel = (WheelView) findViewById(R.id.page_rates_interest_rates_ccy_wheel);
		// Must run after both wheels are looked up, because setWheelAdapters reads mCcyWheel's
		// current item.
		setWheelAdapters();

		mOptionWheel.setDisableFireChangeListenerWhileScrolling(true);
		mOptionWheel.addChangingListener(this);

		mCcyWheel.setDisableFireChangeListenerWhileScrolling(true);
		mCcyWheel.addChangingListener(this);
		
		Resources resources = context.getResources();
		mCcyKeys = resources.getStringArray(R.array.ccy_keys);
	}
	
	/**
	 * Releases any existing adapters and creates new ones so their labels are rebuilt, as after a
	 * language change; the option highlight comes from mCurrentOption and the currency highlight
	 * from the wheel's current position.
	 */
	public void setWheelAdapters()
	{
		Context context = getContext();
		
		if (mOptionWheelAdapter != null)
		{
			mOptionWheelAdapter.release();
			mOptionWheelAdapter = null;
		}
		
		if (mCcyWheelAdapter != null)
		{
			mCcyWheelAdapter.release();
			mCcyWheelAdapter = null;
		}
		
		mOptionWheelAdapter = new InterestRatesOptionAdapter(context);
		mCcyWheelAdapter = new InterestRatesCcyAdapter(context);
		
		mOptionWheel.setViewAdapter(mOptionWheelAdapter);
		mCcyWheel.setViewAdapter(mCcyWheelAdapter);
		mOptionWheelAdapter.setSelectedIndex(mCurrentOption);
		mCcyWheelAdapter.setSelectedIndex(mCcyWheel.getCurrentItem());
	}

	/**
	 * Each change highlights the new item on the wheel that moved and reloads using the other
	 * wheel's current position; for example, the option wheel moving to 1 while the currency wheel
	 * sits at 2 calls showSavings(2).
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue)
	{
		if (wheel.getId() == R.id.page_rates_interest_rates_option_wheel)
		{
			mOptionWheelAdapter.setSelectedIndex(newValue);
			int ccyValue = mCcyWheel.getCurrentItem();
			if (newValue == OPTION_FIXED)
				showFixed(ccyValue);
			else
				showSavings(ccyValue);
		}
		else if (wheel.getId() == R.id.page_rates_interest_rates_ccy_wheel)
		{
			mCcyWheelAdapter.setSelectedIndex(newValue);
			int optionValue = mOptionWheel.getCurrentItem();
			if (optionValue == OPTION_FIXED)
				showFixed(newValue);
			else
				showSavings(newValue);
		}
	}
	
	public void showFirstFixed()
	{
		showFixed(0);
	}

	/**
	 * Repeats the last option and currency by key, which bypasses the index overloads and so their
	 * page-view tracking; with no earlier request it shows the fixed rates for key index 0.
	 */
	public void showContent()
	{
		if (mCurrentCcyKey != null)
		{
			if (mCurrentOption == OPTION_FIXED)
				showFixed(mCurrentCcyKey);
			else
				showSavings(mCurrentCcyKey);
		}
		else
		{
			showFirstFixed();
		}
	}
	
	/**
	 * An index outside mCcyKeys does nothing; otherwise key K is tracked as "(Fixed K)" appended
	 * directly after "Interest rates" with no space. The context is cast to TabActivity to get the
	 * language prefix.
	 */
	public void showFixed(int ccyKeyIndex)
	{
		if (ccyKeyIndex >= 0 && ccyKeyIndex < mCcyKeys.length)
		{
			GAManager gaManager = GAManager.getInstance();
			String language = ((TabActivity) getContext()).getLanguage();
			String viewName = "(Fixed *)".replace("*", mCcyKeys[ccyKeyIndex]);
			gaManager.trackView(language + " - Rate - Interest rates" + viewName);

			showFixed(mCcyKeys[ccyKeyIndex]);
		}
	}
	
	public void showFixed(String ccyKey)
	{
		mCurrentOption = OPTION_FIXED;
		showApiResultContent(ccyKey);
	}

	/**
	 * Same as showFixed(int), but the page name uses the "(Savings K)" pattern.
	 */
	public void showSavings(int ccyKeyIndex)
	{
		if (ccyKeyIndex >= 0 && ccyKeyIndex < mCcyKeys.length)
		{
			GAManager gaManager = GAManager.getInstance();
			String language = ((TabActivity) getContext()).getLanguage();
			String viewName = "(Savings *)".replace("*", mCcyKeys[ccyKeyIndex]);
			gaManager.trackView(language + " - Rate - Interest rates" + viewName);

			showSavings(mCcyKeys[ccyKeyIndex]);
		}
	}
	
	public void showSavings(String ccyKey)
	{
		mCurrentOption = OPTION_SAVINGS;
		showApiResultContent(ccyKey);
	}
	
	/**
	 * Only one fetch is kept: a pending task is cancelled and its progress dialog hidden before
	 * the new task shows its own. The result is rendered according to mCurrentOption when it
	 * arrives, not when the fetch started.
	 */
	private void showApiResultContent(String ccyKey)
	{
		mCurrentCcyKey = ccyKey;
		final Context context = mContext;
		if (mAsyncTask != null)
		{
			mAsyncTask.cancel();
			GTWidgets.getInstance().hideProgressDialog();
		}
		
		mAsyncTask = new OhAsyncTask() {

			@Override
			protected void onPreExecute()
			{
				// While loading, the title shows an empty timestamp and the old table is removed.
				updateTitleBarText("");
				if (mContentContainer != null)
					mContentContainer.removeAllViews();
				GTWidgets.getInstance().showProgressDialog();
			}

			@Override
			protected Object doInBackground(Object... parameters)
			{
				// Any exception leaves the result null; onPostExecute then only hides the dialog,
				// so the content area stays empty.
				InterestRateList result = null;
				try
				{
					result = APIManager.getInstance().listInterestRatesByCcy((String) parameters[0]);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				return result;
			}

			@Override
			protected void onPostExecute(Object rates)
			{
				GTWidgets.getInstance().hideProgressDialog();
				if (rates != null)
				{
					InterestRateList result = (InterestRateList) rates;
					// A response that reports failure shows its error message in an alert, and the
					// container stays cleared.
					if (result.isRequestSuccess())
					{
						updateTitleBarText(result.getTimestamp());
						if (mContentContainer == null)
							return ;
						if (mCurrentOption == OPTION_FIXED)
						{
							// The previous view of the same kind is released before it is
							// replaced.
							if (mFixedView != null)
							{
								mFixedView.release();
								mFixedView = null;
							}
							mFixedView = new InterestRatesFixedView(context, result);
							mContentContainer.removeAllViews();
							mContentContainer.addView(mFixedView);
						}
						else
						{
							if (mSavingsView != null)
							{
								mSavingsView.release();
								mSavingsView = null;
							}
							mSavingsView = new InterestRatesSavingsView(context, result);
							mContentContainer.removeAllViews();
							mContentContainer.addView(mSavingsView);
						}
					}
					else
					{
						GTWidgets.getInstance().showSingleAlertDialog(result.getErrorMessage());
					}
				}
			}
			
		};
		
		mAsyncTask.execute(ccyKey);
	}
	
	/**
	 * Formats the percentage flag and the given timestamp into the title string, and refreshes the
	 * reference-only label as well.
	 */
	private void updateTitleBarText(String selectedTimeStamp)
	{
		if (mInterestRatesTitle != null)
		{
			Resources resources = getResources();
			mInterestRatesTitle.setText(resources.getString(R.string.rates_interest_rates_title,
					resources.getString(R.string.rates_interest_percentage_flag),
					selectedTimeStamp));
		}
		if (mReferenceOnly != null)
			mReferenceOnly.updateText();
	}

	public void notifyLanguageChanged()
	{
		OhTextView.updateAllTextInViewGroup(this);
		setWheelAdapters();
	}
	
	/**
	 * Detaches both wheels from this listener and drops the stored context.
	 */
	public void release()
	{
		if (mOptionWheel != null)
			mOptionWheel.clearAllListeners();
		if (mCcyWheel != null)
			mCcyWheel.clearAllListeners();
		mContext = null;
	}
}

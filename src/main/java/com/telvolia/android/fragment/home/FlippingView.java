/*
 * Builds a home-screen carousel of eleven icons with a bold caption under it, and restores the
 * last selection from the application object of the hosting TabActivity. When the selection
 * changes, the caption updates and the new position is stored back, so a rebuilt view reopens on
 * the same icon. Tapping the centred icon switches the TabActivity to the matching tab, while
 * tapping any other icon only rotates the carousel to it. The hosting fragment calls
 * notifyLanguageChanged to reload captions and calls release when destroyed; after release,
 * selection calls do nothing.
 */
package com.telvolia.android.fragment.home;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.carouseldemo.controls.Carousel;
import com.carouseldemo.controls.CarouselAdapter;
import com.carouseldemo.controls.CarouselItem;
import com.telvolia.android.Constants;
import com.telvolia.android.R;
import com.telvolia.android.activity.TabActivity;
import com.telvolia.android.util.CommonUtil;

import lib.gt.ga.v2.GAManager;
import lib.gt.view.OhTextView;

/**
 * 轮播动画控件
 * 
 */
public class FlippingView extends RelativeLayout {

	/**
	 * Ids are set on both children so that RelativeLayout rules can refer to them; the carousel's
	 * ABOVE rule points at this one, so the caption must keep it.
	 */
	private final static int TEXT_VIEW_ID = 222;

	private final static int CAROUSEL_VIEW_ID = 333;

	/**
	 * 轮播项对应的drawable
	 */
	private int[] mDrawableRes;

	/**
	 * 选中项切换时显示在TextView上的文字
	 */
	private String[] mTextStringRes;

	private Handler handler = new Handler();

	private Carousel mCarouselView;

	private OhTextView mTextView;

	public FlippingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Nothing is built in the layout editor preview, because setup casts the context to
		// TabActivity. initComponent must run first, since setupListener attaches listeners to the
		// carousel it creates.
		if (!isInEditMode()) {
			initComponent();
			setupListener();
		}
	}

	/**
	 * 初始化控件
	 */
	private void initComponent() {
		// 设置padding
		setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.home_flip_padding));
		// 初始化drawables
		mDrawableRes = new int[] { R.drawable.sl_icon_home_mobile, R.drawable.sl_icon_home_hotline, R.drawable.sl_icon_home_atm,
			R.drawable.sl_icon_home_insurance, R.drawable.sl_icon_home_mortgage, R.drawable.sl_icon_home_credit_card,
			R.drawable.sl_icon_home_special_offers,
			R.drawable.sl_icon_home_rate,
			R.drawable.sl_icon_home_full_website,
			R.drawable.sl_icon_home_personal_loans,
			R.drawable.sl_icon_home_electronic_voucher
		};

		Context context = getContext();

		// 初始化strings
		mTextStringRes = getResources().getStringArray(R.array.carousel_strings);

		// 初始化imgRes
		TypedArray drawableRes = getResources().obtainTypedArray(R.array.carousel_imgs);

		mCarouselView = new Carousel(context);
		RelativeLayout.LayoutParams carouselLP = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.home_flip_height));
		// The caption is pinned to the parent's bottom, and this rule stacks the carousel directly
		// on top of it, so the bottom padding set above spaces both from the edge.
		carouselLP.addRule(RelativeLayout.ABOVE, TEXT_VIEW_ID);
		mCarouselView.setTextVisible(false);
		mCarouselView.setLongClickable(false);
		// π/7.2 radians is 25 degrees (180 / 7.2 = 25); this is the angle passed to the carousel's
		// setTheta.
		mCarouselView.setTheta((float) (Math.PI / 7.2));
		// Carousel positions are indexes into mDrawableRes. showFragment maps them to tabs in this
		// order, and mTextStringRes is read at the same indexes, so reordering one means
		// reordering the others.
		mCarouselView.setData(mDrawableRes, null);
		// The position is kept on the application object so it outlives this view; the cast
		// requires the context to be a TabActivity.
		int selectPosition = ((TabActivity) getContext()).getWingLungBankApplicaiton().getFlippingViewPisition();
		mCarouselView.setSelection(selectPosition);
		mCarouselView.setId(CAROUSEL_VIEW_ID);
		// 释放TypedArray
		drawableRes.recycle();

		mTextView = new OhTextView(context);
		RelativeLayout.LayoutParams textLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		textLP.bottomMargin = (int) CommonUtil.dip2px(context, 20);
		textLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mTextView.setLayoutParams(textLP);
		mTextView.setGravity(Gravity.CENTER_HORIZONTAL);
		mTextView.setTypeface(null, Typeface.BOLD);
		// The caption starts on the restored position's string, so the string array needs an entry
		// for every carousel position.
		mTextView.setText(mTextStringRes[selectPosition]);
		mTextView.setId(TEXT_VIEW_ID);

		// 添加view
		addView(mCarouselView, carouselLP);
		addView(mTextView, textLP);
	}

	private static final String TAG = "FlippingView";

	/**
	 * 设置监听器
	 */
	private void setupListener() {
		// 当前active item发生改变时
		mCarouselView.setOnItemChangedListener(new Carousel.OnItemChangedListener() {

			@Override
			public void onItemChanged(CarouselItem item, CarouselAdapter<?> parent) {
				// Every child is deselected before the new item is marked, so at most one child
				// shows the selected state.
				int count = parent.getChildCount();
				for (int i = 0; i < count; i++) {
					parent.getChildAt(i).setSelected(false);
				}
				item.setSelected(true);
			}
		});

		// 当某个item被点击的时候
		mCarouselView.setOnItemClickListener(new CarouselAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(CarouselAdapter<?> parent, View view, int position, long id) {
				// A first tap on a side icon only rotates it to the centre; a tap on the icon
				// already selected opens its tab.
				if (position == parent.getSelectedItemPosition()) {
					view.setSelected(true);
					// 点中当前item时，切换到对应页面
					showFragment(position);
				} else {
					mCarouselView.scrollToChild(position);
				}
			}
		});

		// 当某个item被选中时
		mCarouselView.setOnItemSelectedListener(new CarouselAdapter.OnItemSelectedListener() {
			@Override
			public void onItemSelected(CarouselAdapter<?> parent, View view, int position, long id) {
				// Storing the position here is what lets the constructor's setSelection reopen on
				// it the next time the view is built.
				mTextView.setText(mTextStringRes[position]);
				// Fragment切换时要保存选择的项
				((TabActivity) getContext()).getWingLungBankApplicaiton().setFlippingViewPisition(position);
			}

			@Override
			public void onNothingSelected(CarouselAdapter<?> parent) {
			}
		});
	}

	/**
	 * Maps a carousel position to a tab, in the same order as mDrawableRes, and asks the
	 * TabActivity to show it. Most positions first send a page-view event named by language plus
	 * page, e.g. language "TC" at position 0 gives "TC - Mobile banking". Positions 2, 4 and 7
	 * switch tabs without tracking. Any position outside 0 to 10 leaves tabIdentify null and
	 * passes null to selectTab.
	 */
	private void showFragment(int position) {
		if (getContext() instanceof TabActivity) {
			Constants.TabIdentify tabIdentify = null;
			switch (position) {
			case 0:
				tabIdentify = Constants.TabIdentify.MobileBanking;
				//*****Track annd View*****
				GAManager.getInstance().trackView(((TabActivity) getContext()).getLanguage() + " - Mobile banking");
				Log.i("adc", ((TabActivity) getContext()).getLanguage() + " - Mobile banking");
				break;
			case 1:
				tabIdentify = Constants.TabIdentify.ServiceHotlines;
				//*****Track annd View*****
				GAManager.getInstance().trackView(((TabActivity) getContext()).getLanguage() + " - Service hotlines");
				Log.i("adc", ((TabActivity) getContext()).getLanguage() + " - Service hotlines");
				break;
			case 2:
				tabIdentify = Constants.TabIdentify.Branch_ATM;
				break;
			case 3:
				tabIdentify = Constants.TabIdentify.Insurance;
				//*****Track annd View*****
				GAManager.getInstance().trackView(((TabActivity) getContext()).getLanguage() + " - Insurance - Overview");
				Log.i("adc", ((TabActivity) getContext()).getLanguage() + " - Insurance - Overview");
				break;
			case 4:
				tabIdentify = Constants.TabIdentify.Mortgage;
				break;
			case 5:
				tabIdentify = Constants.TabIdentify.CreditCard;
				//*****Track annd View*****
				GAManager.getInstance().trackView(((TabActivity) getContext()).getLanguage() + " - Credit card - Overview");
				Log.i("adc", ((TabActivity) getContext()).getLanguage() + " - Credit card - Overview");
				break;
			case 6:
				tabIdentify = Constants.TabIdentify.SpecialOffers;
				//*****Track annd View*****
				GAManager.getInstance().trackView(((TabActivity) getContext()).getLanguage() + " - Special offers - Overview");
				Log.i("adc", ((TabActivity) getContext()).getLanguage() + " - Special offers - Overview");
				break;
			case 7:
				tabIdentify = Constants.TabIdentify.Rates;
				break;
			case 8:
				tabIdentify = Constants.TabIdentify.FullWebSite;
				//*****Track annd View*****
				GAManager.getInstance().trackView(((TabActivity) getContext()).getLanguage() + " - Full WebSite");
				Log.i("adc", ((TabActivity) getContext()).getLanguage() + " - Full WebSite");
				break;
			case 9:
				tabIdentify = Constants.TabIdentify.PersonLoans;
				//*****Track annd View*****
				GAManager.getInstance().trackView(((TabActivity) getContext()).getLanguage() + " - Personal Loans - Overview");
				Log.i("adc", ((TabActivity) getContext()).getLanguage() + " - Personal Loans - Overview");
				break;
			case 10:
				tabIdentify = Constants.TabIdentify.Electronic_Voucher;
				//*****Track annd View*****
				GAManager.getInstance().trackView(((TabActivity) getContext()).getLanguage() + " - electronic voucher - Overview");
				Log.i("adc", ((TabActivity) getContext()).getLanguage() + " - electronic voucher - Overview");
				break;
			}
			((TabActivity) getContext()).selectTab(tabIdentify);
		}
	}

	/**
	 * 设置选择项
	 * 
	 * @param position
	 */
	public void setSelectPosition(int position) {
		// Guarded because release clears mCarouselView; after release this call does nothing.
		if (mCarouselView != null) {
			mCarouselView.setSelection(position);
		}
	}

	/**
	 * 释放
	 */
	public void release() {
		// Nulling the field turns later setSelectPosition calls and caption refreshes into no-ops,
		// so they never reach a released carousel.
		if (mCarouselView != null) {
			mCarouselView.release();
			mCarouselView = null;
		}
	}

	public void notifyLanguageChanged() {
		// The strings are reloaded from resources, which follow the current locale, even after
		// release; only the caption update needs both views. The caption index comes from the
		// carousel's own selected position.
		mTextStringRes = getResources().getStringArray(R.array.carousel_strings);
		if (mTextView != null && mCarouselView != null) {
			mTextView.setText(mTextStringRes[mCarouselView.getSelectedItemPosition()]);
		}
	}
}

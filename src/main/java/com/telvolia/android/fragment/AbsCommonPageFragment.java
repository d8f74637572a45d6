/*
 * Base fragment for a page that shows a subclass-supplied list of items in a swipeable pager, with
 * a detail view that slides in over it. onCreateView inflates the layout and gets the list from
 * getDataList. When that list has items, it binds an adapter and fills the title, text and hotline
 * fields from the first item. Paging, the arrow buttons and onPageSelected keep
 * mLastPagerSelection as the index of the shown item, which the hotline dialog, the detail link
 * and the language refresh all read. Tapping an item or the detail text loads that item's HTML
 * into a WebView and sets isDisplayingWebContentView. A key-up or a new appearance returns to the
 * pager, and the header back button follows that flag.
 */
package com.telvolia.android.fragment;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.telvolia.android.Constants;
import com.telvolia.android.R;
import com.telvolia.android.adapter.ViewPagerAdapter;
import com.telvolia.android.item.ItemCallDialog;
import com.telvolia.android.item.ItemViewPager;
import com.telvolia.android.item.ItemViewPagerIndicator;
import com.telvolia.android.pojo.ViewPagerItem;
import com.telvolia.android.util.CommonUtil;

import java.util.List;

import lib.gt.ga.v2.GAManager;
import lib.gt.view.OhTextView;

public abstract class AbsCommonPageFragment extends TabContentFragment implements ViewPagerAdapter.OnClickItemListener,
        ViewPager.OnPageChangeListener, View.OnClickListener {

    protected static final String TAG = "AbsCommonPageFragment";
    protected ItemViewPager mViewPager;
    protected ViewPagerAdapter mAdapter;
    protected TextView mTitle;
    protected TextView mDeatil;
    protected TextView mHotlines;
    protected View mLeftArrow;
    protected View mRightArrow;
    /**
     * Items supplied by getDataList; when null or empty the pager gets no adapter, and in
     * onDestroy the list is cleared in place, not just dropped.
     */
    protected List<? extends ViewPagerItem> mDataList;
    /**
     * At most one call dialog is kept; each hotline tap dismisses the previous one before building
     * a new one.
     */
    protected ItemCallDialog mItemCallDialog;

    /**
     * Index of the item the pager shows, set by onPageSelected and reset to 0 on each appearance;
     * the hotline, detail and language refresh all pick their item with it.
     */
    protected int mLastPagerSelection;

    protected View mViewPagerLayout;
    protected View mDetailContentViewLayout;
    protected WebView mDetailContentWebView;

    /**
     * True while the detail WebView is shown instead of the pager; it decides the header back
     * button and whether onKeyUp consumes the key.
     */
    protected boolean isDisplayingWebContentView;

    protected OhTextView mApplyButton;
    protected OhTextView mTNCButton;
    protected TextView mPhoneTitle;
    
    /**
     * Prefix for the analytics view name sent when an item is tapped; empty until setTAG is
     * called.
     */
    private  String NEWTAG = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.page_common_page, container, false);
        view.setBackgroundResource(R.drawable.bg);
        mTitle = (TextView) view.findViewById(R.id.page_common_page_title);
        mViewPager = (ItemViewPager) view.findViewById(R.id.page_common_page_viewpager);
        ItemViewPagerIndicator smTab = (ItemViewPagerIndicator) view.findViewById(R.id.page_common_page_viewpager_indicator);
        mDeatil = (TextView) view.findViewById(R.id.page_common_page_detail);
        mPhoneTitle = (TextView) view.findViewById(R.id.page_common_page_phone_title);
        mHotlines = (TextView) view.findViewById(R.id.page_common_page_hotlines);
        
        mViewPagerLayout = view.findViewById(R.id.page_common_page_viewpager_layout);
        mDetailContentViewLayout = view.findViewById(R.id.page_common_page_detail_layout);
        mDetailContentWebView = (WebView) view.findViewById(R.id.page_common_page_detail_webview);
        
        mLeftArrow = view.findViewById(R.id.page_common_page_indicator_left);
        mRightArrow = view.findViewById(R.id.page_common_page_indicator_right);
        
        mApplyButton = (OhTextView)  view.findViewById(R.id.page_common_page_apply_btn);
        mTNCButton = (OhTextView)  view.findViewById(R.id.page_common_page_tnc_btn);


        mLeftArrow.setOnClickListener(this);
        mRightArrow.setOnClickListener(this);
        
        mDeatil.setOnClickListener(this);

        mDetailContentWebView.getSettings().setJavaScriptEnabled(true);
        // Links tapped in the detail HTML never load inside the WebView: returning true cancels
        // them, URLs without tel: go to the tab activity's browser, and tel: links get no action
        // here.
        mDetailContentWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if(url.indexOf("tel:") < 0){
                	getTabActivity().doWebBrowse(url,true);
                }
                return true;
            }

        });
        mDetailContentWebView.setWebChromeClient(new WebChromeClient() {
        });
        // setLayerType exists only from Honeycomb on, so the call is guarded by the API level.
        if (CommonUtil.getAPILevel(view.getContext()) >= Build.VERSION_CODES.HONEYCOMB) {
            mDetailContentWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        mDetailContentWebView.setBackgroundColor(Color.TRANSPARENT);
        
        mHotlines.setOnClickListener(this);
        

        // The subclass list is read once here; later page changes and clicks index into this same
        // list.
        mDataList = getDataList();
        
        Log.i("", "mDataList ================ " + mDataList.size());
        // Logs each item's image URL and file name; the loop condition stops at once if the list
        // is null.
        for (int i = 0; mDataList != null && i < mDataList.size(); i++) {
            Log.i("", "mDataList ================ " + mDataList.get(i).getImageUrl());
            Log.i("", "mDataList ================ " + mDataList.get(i).getImageFileName());
        }		

        // A null or empty list leaves the pager unbound and the text fields as inflated.
        if (mDataList != null && mDataList.size() > 0) {
            mAdapter = new ViewPagerAdapter(getActivity(), mDataList);
            mAdapter.setOnClickItemListener(this);
            mViewPager.setAdapter(mAdapter);
            smTab.setEachPointPadding(6);
            smTab.setViewPager(mViewPager);

            mViewPager.setOnPageChangeListener(this);
            setData(mDataList.get(0));

            // The right arrow starts selected only when a second page exists; the left one stays
            // unselected on page 0.
            if (mDataList.size() > 1) {
                mRightArrow.setSelected(true);
            }
        }
        return view;
    }

    @Override
    public void onFragmentDidAppear() {
        super.onFragmentDidAppear();
        // Each appearance goes back to the pager's first page with the detail view hidden, so a
        // detail page left open is not shown again.
        isDisplayingWebContentView = false;
        if(mViewPagerLayout != null){
            mViewPagerLayout.setVisibility(View.VISIBLE);
        }
        if(mDetailContentViewLayout != null){
            mDetailContentViewLayout.setVisibility(View.INVISIBLE);
        }
        if(mViewPager != null){
            // The stored index is reset along with the pager so both agree on page 0.
            mLastPagerSelection = 0;
            mViewPager.setCurrentItem(0);
        }
        handleBackButton();
    }

    @Override
    public void onClick(View v) {
        // Hotline tap: builds a call dialog for the current item's hotline, titled with the module
        // title resource; any exception while building or showing it is printed and swallowed.
        if (v.getId() == R.id.page_common_page_hotlines) {
            if (mItemCallDialog != null) {
                mItemCallDialog.dismiss();
                mItemCallDialog = null;
            }
            try {
                if (mDataList != null && mDataList.size() > 0 ) {
                    ViewPagerItem item = mDataList.get(mLastPagerSelection);
                    int title = getModuleTitleRes();
                    mItemCallDialog = new ItemCallDialog(mTabActivity, item.getHotline(), title);
                    mItemCallDialog.show();
                }
            } catch (Exception e) {
				e.printStackTrace();
			}
        } else if (v.getId() == R.id.page_common_page_detail && mDataList.size() > 0) {
            switchToDetailPage(mDataList.get(mLastPagerSelection));
        } else if (v.getId() == R.id.page_common_page_indicator_left) {
            flipToPage(mLastPagerSelection - 1);
        } else if (v.getId() == R.id.page_common_page_indicator_right) {
            flipToPage(mLastPagerSelection + 1);
        }
    }
    
    private void flipToPage(int pageIndex){
    	// Only moves the pager, with smooth scrolling, for an index in 0..size-1; the stored index
    	// is updated later when onPageSelected is reported.
    	if (pageIndex >= 0 && mDataList != null && pageIndex < mDataList.size()) {
            mViewPager.setCurrentItem(pageIndex, true);
        }
    }

    @Override
    public void onClickItem(ViewGroup container, int position, ViewPagerItem item) {
    	
    	// The view name is NEWTAG plus the 1-based position, e.g. tag "Offer" and position 2 give
    	// "Offer3".
    	GAManager.getInstance().trackView(NEWTAG + (position + 1));

        switchToDetailPage(item);
    }

    public void switchToDetailPage(ViewPagerItem item) {
        // The HTML is loaded first, and the flag is set before handleBackButton reads it.
        if(mDetailContentWebView == null || item == null){
            return;
        }
        this.setDetailData(item);

        isDisplayingWebContentView = true;
        // The pager slides out left while the detail slides in from the right; the visibility
        // calls then set the state the animations end on.
        Animation mLeftOutAnim = AnimationUtils.loadAnimation(mTabActivity, R.anim.left_out);
        Animation mRightInAnim = AnimationUtils.loadAnimation(mTabActivity, R.anim.right_in);
        mViewPagerLayout.startAnimation(mLeftOutAnim);
        mDetailContentViewLayout.startAnimation(mRightInAnim);
        mViewPagerLayout.setVisibility(View.INVISIBLE);
        mDetailContentViewLayout.setVisibility(View.VISIBLE);
        handleBackButton();
    }

    public void switchToViewPagerPage() {
        // Returns at once unless the detail is shown, so repeated calls or key presses on the
        // pager replay no animations.
        if (!isDisplayingWebContentView) {
            return;
        }
        isDisplayingWebContentView = false;
        Animation mLeftInAnim = AnimationUtils.loadAnimation(mTabActivity, R.anim.left_in);
        Animation mRightOutAnim = AnimationUtils.loadAnimation(mTabActivity, R.anim.right_out);
        mViewPagerLayout.startAnimation(mLeftInAnim);
        mDetailContentViewLayout.startAnimation(mRightOutAnim);
        mViewPagerLayout.setVisibility(View.VISIBLE);
        mDetailContentViewLayout.setVisibility(View.INVISIBLE);
        handleBackButton();
    }

    /**
     * @see ItemHeaderView.showBackButton
     * @see ItemHeaderView.hideBackButton
     */
    private void handleBackButton() {
        // Shows the header back button while the detail is displayed and hides it otherwise;
        // without a header view it only logs a warning.
        if (super.getItemHeaderView() == null) {
            Log.w(TAG, "handleBackButton>>>super.getItemHeaderView()==null");
        } else {
            if (isDisplayingWebContentView()) {
                super.getItemHeaderView().showBackButton();
            } else {
                super.getItemHeaderView().hideBackButton();
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (mDataList != null) {
            // Page 0 selects only the right arrow, the last page only the left, any page in
            // between both; the item's texts are refreshed first.
            mLastPagerSelection = position;
            ViewPagerItem item = mDataList.get(position);
            setData(item);

            if (position == 0) {
                mLeftArrow.setSelected(false);
                mRightArrow.setSelected(true);
            } else if (position == mDataList.size() - 1) {
                mLeftArrow.setSelected(true);
                mRightArrow.setSelected(false);
            } else {
                mLeftArrow.setSelected(true);
                mRightArrow.setSelected(true);
            }

        }
    }

    protected void setData(ViewPagerItem item) {
        // Copies title, content, phone title and hotline display text into the four text views; a
        // null item leaves them unchanged.
        if (item != null) {
        	mTitle.setText(item.getTitle());
        	mDeatil.setText(item.getContent());
        	mPhoneTitle.setText(item.getPhoneTitle());
            mHotlines.setText(item.getHotlineDisplay());
        }
    }

    protected void setDetailData(final ViewPagerItem item) {
        if(mDetailContentWebView == null || item == null){
            return;
        }
        // Scrolled to the top so a new item does not open at the previous item's scroll position.
        mDetailContentWebView.scrollTo(0, 0);
        // The page is the asset template text followed by the item's detail HTML, read afresh on
        // each call and loaded as UTF-8 HTML with no base URL.
        StringBuffer detailDataBuffer = CommonUtil.getFileContentTextFromAssets(mTabActivity, "common_page/html_template.txt");
        detailDataBuffer.append(item.getDetailContent());
        final String detailDataString = detailDataBuffer.toString();
        Log.i(TAG,detailDataString);
        mDetailContentWebView.loadDataWithBaseURL(null, detailDataString,"text/html","UTF-8",null);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
    
    @Override
    public void onDestroy() {
        // Releases the adapter, clears the list and detaches page listeners before the superclass
        // teardown; the fields are nulled, so code running after this must not use them.
        if(mAdapter != null){
            mAdapter.release();
            mAdapter = null;
        }
        if(mDataList != null){
            mDataList.clear();
            mDataList = null;
        }
        if(mViewPager != null){
            mViewPager.clearAllOnPageChangeListener();
            mViewPager = null;
        }
        super.onDestroy();
    }

    public boolean isDisplayingWebContentView() {
        return isDisplayingWebContentView;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Any key-up while the detail is shown returns to the pager and reports true; the key code
        // is not checked, and on the pager false lets the key pass on.
        boolean goon = false;
        if (isDisplayingWebContentView()) {
            switchToViewPagerPage();
            goon = true;
        }
        return goon;
    }

    @Override
    protected void notifyLanguageChanged(Constants.Language oldLanguage, Constants.Language currentLanguage) {
        // Pages are rebuilt with a new adapter so their texts are redrawn in the new language. The
        // pager then returns to the same page, and the detail HTML is reloaded too. A page without
        // items has nothing to redraw.
        if (mDataList == null || mDataList.isEmpty()) {
            return;
        }
        this.setData(mDataList.get(mLastPagerSelection));
        if (mAdapter != null) {
            mAdapter.release();
            mAdapter = null;
        }
        mAdapter = new ViewPagerAdapter(getActivity(), mDataList);
        mAdapter.setOnClickItemListener(this);
        mViewPager.setAdapter(mAdapter);
        // The index comes from mLastPagerSelection, so with page 2 shown the new adapter is set
        // and the pager is placed on 2 again.
        mViewPager.setCurrentItem(mLastPagerSelection);
        this.setDetailData(mDataList.get(mLastPagerSelection));
        mApplyButton.updateText();
        mTNCButton.updateText();
    }
    
    /**
     * Sets the prefix onClickItem uses for analytics; it must be set before items are tapped to
     * take effect.
     */
    public void setTAG(String NEWTAG){
    	this.NEWTAG = NEWTAG;
    }

    /**
     * Supplies the pager items; called once from onCreateView, and a null or empty result leaves
     * the page without pages.
     */
    protected abstract List<? extends ViewPagerItem> getDataList();
    
    protected abstract int getTitle();

}

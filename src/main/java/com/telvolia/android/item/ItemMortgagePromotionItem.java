/*
 * Shows a pager of three promotion pages loaded from local HTML assets in the current language,
 * with a hotline number that changes with the page. Tapping the number opens an ItemCallDialog
 * with the number prefixed by +852. setupViews builds the URL list and adapter, wires the left and
 * right arrows to flipToPage, and calls onPageSelected so the phone text and arrow states match
 * mLastPage. updateLanguage runs setupViews again, which rebuilds the pages for the new language
 * and keeps the last selected page.
 */
package com.telvolia.android.item;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.telvolia.android.Constants;
import com.telvolia.android.R;
import com.telvolia.android.adapter.PromotionViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import lib.gt.view.OhTextView;

public class ItemMortgagePromotionItem extends LinearLayout implements
        View.OnClickListener, ViewPager.OnPageChangeListener {
    private static final String TAG = "ItemMortgagePromotionItem";
    private ItemViewPager itemViewPager;
    private List<String> mDataList;
    private PromotionViewPagerAdapter mAdapter;
    private ItemViewPagerIndicator itemIndicator;
    protected int mLastPagerSelection;
    private OhTextView phoneNum;
    private OhTextView phoneTitle;
    private boolean page = false;
    /**
     * Indexed by page number, so entry i is the number shown on page i; pages 0 and 1 share the
     * contact number and page 2 shows the promotion number.
     */
    private String[] phoneList = null;
    private View indicatorLeftBtn;
    private View indicatorRightBtn;
    /**
     * Defaults to 0 and is updated only in onPageSelected; the arrows step from it and setupViews
     * restores it after a language change.
     */
    private int mLastPage;
    private Context mContext;

    public ItemMortgagePromotionItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.item_mortgage_promotion, this);
        setupViews();
    }

    private void setupViews() {
        mDataList = getUrl();
        phoneList = new String[] { 
                getContext().getResources().getString(R.string.mortgage_contact_phone),
                getContext().getResources().getString(R.string.mortgage_contact_phone),
                getContext().getResources().getString(R.string.mortgage_promotion_phone)};

        indicatorLeftBtn = findViewById(R.id.item_mortgage_promotion_viewpager_indicator_left);
        indicatorRightBtn = findViewById(R.id.item_mortgage_promotion_viewpager_indicator_right);
        
        itemViewPager = (ItemViewPager) findViewById(R.id.item_mortgage_promotion_viewpager);
        
        itemIndicator = (ItemViewPagerIndicator) findViewById(R.id.item_mortgage_promotion_viewpager_indicator);
        phoneNum = (OhTextView) findViewById(R.id.item_mortgage_promotion_hotlines);
        phoneTitle = (OhTextView) findViewById(R.id.item_mortgage_promotion_phone_title);
        
        // A color value of 0 makes the pager background fully transparent.
        itemViewPager.setBackgroundColor(0);

        setPhoneText(0);

        phoneNum.setOnClickListener(this);
        itemViewPager.setOnPageChangeListener(this);

        indicatorRightBtn.setOnClickListener(new android.view.View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                flipToPage(mLastPage + 1);
            }
        });
        
        indicatorLeftBtn.setOnClickListener(new android.view.View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                flipToPage(mLastPage - 1);
            }
        });
        
        
        // getUrl returns null for an unrecognised language, in which case no adapter is set and
        // the phone text stays on the page 0 number.
        if (mDataList != null) {
            mAdapter = new PromotionViewPagerAdapter(mContext, mDataList);
            itemViewPager.setAdapter(mAdapter);
            itemIndicator.setEachPointPadding(6);
            itemIndicator.setViewPager(itemViewPager);
            itemViewPager.setCurrentItem(mLastPage);

            // Sync phone text and indicator buttons with the current page
            onPageSelected(mLastPage);
        }

    }

    @Override
    public void onClick(View v) {
        int title = R.string.mortgage_Promotion;
        Dialog callHotlines = new ItemCallDialog(mContext,
                "+852 " + phoneNum.getText(), title);
        callHotlines.show();

    }

    private void setPhoneText(int index) {
        // Indexes outside phoneList are ignored, leaving the previous number on screen.
        if (index < 0 || index >= phoneList.length) {
            return;
        }
        phoneNum.setText(phoneList[index]);
    }

    private List<String> getUrl() {
        // Produces one of three language codes, and each code maps to its own three asset pages.
        String language = Constants.getStringInLanguage("en", "tc", "sc");
        List<String> webUrls = new ArrayList<String>();
        if (language.equals("en")) {
            webUrls.add(0, "file:///android_asset/promotion_en_1.html");
            webUrls.add(1, "file:///android_asset/promotion_en_2.html");
            webUrls.add(2, "file:///android_asset/promotion_en_3.html");
        } else if (language.equals("tc")) {
            webUrls.add(0, "file:///android_asset/promotion_tc_1.html");
            webUrls.add(1, "file:///android_asset/promotion_tc_2.html");
            webUrls.add(2, "file:///android_asset/promotion_tc_3.html");
        } else if (language.equals("sc")) {
            webUrls.add(0, "file:///android_asset/promotion_sc_1.html");
            webUrls.add(1, "file:///android_asset/promotion_sc_2.html");
            webUrls.add(2, "file:///android_asset/promotion_sc_3.html");
        } else {
            webUrls = null;
        }
        return webUrls;
    }

    public void updateLanguage() {
        phoneTitle.updateText();
        setupViews();
    }

    public void refreshContent() {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        mLastPage = position;
        setPhoneText(position);
        
        // Marks an arrow selected when it can still move; with three pages, position 0 selects
        // only the right arrow, position 2 selects only the left arrow, and position 1 selects
        // both.
        if (position == 0) {
            indicatorLeftBtn.setSelected(false);
            indicatorRightBtn.setSelected(true);
        } else if (position == mDataList.size() - 1) {
            indicatorLeftBtn.setSelected(true);
            indicatorRightBtn.setSelected(false);
        } else {
            indicatorLeftBtn.setSelected(true);
            indicatorRightBtn.setSelected(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
    
    private void flipToPage(int pageIndex) {
        // Out-of-range targets are dropped, so with three pages and mLastPage at 2, the right
        // arrow asks for page 3 and nothing happens.
        if (pageIndex >= 0 && mDataList != null && pageIndex < mDataList.size()) {
            itemViewPager.setCurrentItem(pageIndex, true);
        }
    }
}

/*
 * Builds the bottom footer strip: it inflates its layout, loads a banner web page, wires the
 * terms, privacy and settings links, and lets a menu button show or hide a tab bar. The tab bar is
 * shown and hidden by animating the inner ScrollView's vertical offset by the banner's height,
 * with a Scroller driven frame by frame from computeScroll. The isShowingTabbar and isAnimating
 * flags are shared between the touch handler, the show and hide methods and computeScroll. Banner
 * link taps, the click handlers and the settings toggle cast the context to TabActivity, so the
 * view must live inside that activity.
 */
package com.telvolia.android.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.Scroller;
import android.widget.TextView;

import com.common.tools.log.Log;
import com.telvolia.android.Constants;
import com.telvolia.android.R;
import com.telvolia.android.activity.TabActivity;
import com.telvolia.android.fragment.language.SelectLanguageFragment;
import com.telvolia.android.util.CommonUtil;

import lib.gt.fragment.ClipInfo;
import lib.gt.fragment.TabClipFragment;
import lib.gt.fragment.TabContainerFragment;
import lib.gt.ga.v2.GAManager;

public class ItemFooterView extends FrameLayout implements View.OnClickListener
{
    private static final String TAG = "ItemFooterView";

    /**
     * Set to true by showTabbar and false by hideTabbar; toggleTabbar reads it to pick a
     * direction, and updateByLanguageChanged reads it to decide whether to restore the scrolled
     * position.
     */
    private boolean isShowingTabbar;
    /**
     * True only while computeScroll still finds the scroller running; the menu button ignores
     * releases during that time, so a second tap cannot start a new scroll mid-animation.
     */
    private boolean isAnimating;

    /**
     * Its vertical offset is moved only by code: showTabbar scrolls it down by the banner's height
     * and hideTabbar scrolls it back.
     */
    private ScrollView mScrollView;

    private WebView mBanner;

    private TextView mTermsConditions;

    private TextView mPrivacyPolicy;

    private View mMenuBtnLayout;

    private TextView mMenuBtnText;

    private View mSettingsBtn;

    private ItemTabBarView mTabBarView;

    /**
     * Holds only the animation's timing and position; nothing moves until computeScroll reads it
     * and applies the value to mScrollView.
     */
    private Scroller mScroller;

    private ItemTAndCDialog mTNCdialog;

    /**
     * Inflation must come before findViews because the lookups search the inflated children, and
     * setListeners must follow findViews because it uses the fields that findViews assigns.
     */
    public ItemFooterView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.item_footer, this);

        findViews();

        setListeners();

        mScroller = new Scroller(context);

        // The dialog is created only at runtime, not in the layout editor preview.
        if (!isInEditMode())
        {
            mTNCdialog = new ItemTAndCDialog(context);
        }
    }

    private void findViews()
    {
        mScrollView = (ScrollView) findViewById(R.id.item_footer_scroller);

        mBanner = (WebView) findViewById(R.id.item_footer_banner);

        mTermsConditions = (TextView) findViewById(R.id.item_footer_menu_bar_t_n_c);

        mPrivacyPolicy = (TextView) findViewById(R.id.item_footer_menu_bar_privacy_policy);

        mMenuBtnLayout = findViewById(R.id.item_footer_menu_bar_menu_btn_layout);

        mMenuBtnText = (TextView) findViewById(R.id.item_footer_menu_bar_menu_btn_text);

        mSettingsBtn = findViewById(R.id.item_footer_menu_bar_settings_btn);

        mTabBarView = (ItemTabBarView) findViewById(R.id.item_footer_tabbar);

        mBanner.setFocusable(true);
        mBanner.setFocusableInTouchMode(true);
        // Returning true consumes every touch, so the user cannot drag the footer; only scrollTo
        // calls from computeScroll and updateByLanguageChanged move it.
        mScrollView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                // Disable manual scrolling of the footer
                return true;
            }
        });

        // Runs during construction, after mBanner has been assigned above.
        setupBanner();
    }

    public void setupBanner()
    {
        if (!isInEditMode())
        {
            // The cache is cleared only when a network is available, so when offline, the
            // cache-first mode below can still show the last banner.
            if (CommonUtil.isNetworkAvailable(getContext()))
            {
                CommonUtil.clearWebViewCache(getContext());
            }

            if (mBanner != null)
            {
                mBanner.setWebViewClient(new WebViewClient()
                {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url)
                    {
                        Log.i(TAG, "shouldOverrideUrlLoading>>" + url);

                        // Each link tapped in the banner opens in the activity's own browser, in
                        // the current tab; returning true stops the WebView from navigating
                        // itself.
                        Constants.TabIdentify tabIdentify = ((TabActivity) getContext()).getGlobalTabContainerFragment().getCurrentTab();
                        ((TabActivity) getContext()).doWebBrowse(url, true, tabIdentify);

                        return true;
                    }
                });
                mBanner.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

                final WebSettings webSettings = mBanner.getSettings();
                // Cached content is used whenever present, and the network is used only on a cache
                // miss.
                webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

                webSettings.setJavaScriptEnabled(true);

                webSettings.setBuiltInZoomControls(false);
                // A wide viewport together with overview mode scales the page down to fit the
                // banner's width.
                webSettings.setUseWideViewPort(true);

                webSettings.setLoadWithOverviewMode(true);
                webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);

                mBanner.loadUrl(Constants.getBannerUrl());
            }
        }
    }

    private void setListeners()
    {
        mTermsConditions.setOnClickListener(this);

        mPrivacyPolicy.setOnClickListener(this);

        mSettingsBtn.setOnClickListener(this);

        // This listener consumes the menu button's touches, so it mirrors the pressed and selected
        // state onto the text by hand; only a release toggles the tab bar, and a cancel just
        // clears that state.
        mMenuBtnLayout.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent event)
            {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    mMenuBtnText.setPressed(true);

                    mMenuBtnText.setSelected(true);
                }
                else if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    mMenuBtnText.setSelected(false);

                    mMenuBtnText.setPressed(false);

                    // Releases that arrive while the scroll animation is still running are
                    // dropped.
                    if (!isAnimating)
                    {
                        toggleTabbar();
                    }
                }
                else if (event.getAction() == MotionEvent.ACTION_CANCEL)
                {
                    mMenuBtnText.setSelected(false);

                    mMenuBtnText.setPressed(false);
                }

                // Returning true keeps the gesture coming to this listener, so the later UP or
                // CANCEL arrives here.
                return true;
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        // Each branch records a view named "<language> - <label>" before acting.
        if (v.getId() == R.id.item_footer_menu_bar_t_n_c)
        {
            GAManager.getInstance().trackView(((TabActivity) getContext()).getLanguage() + " - " + "Terms and conditions");
            Log.i("adc", ((TabActivity) getContext()).getLanguage() + " - " + "Terms and conditions");
            mTNCdialog.showTermsAndConditionsDialog();
        }
        else if (v.getId() == R.id.item_footer_menu_bar_privacy_policy)
        {
            GAManager.getInstance().trackView(((TabActivity) getContext()).getLanguage() + " - " + "Privacy policy");
            Log.i("adc", ((TabActivity) getContext()).getLanguage() + " - " + "Privacy policy");
            mTNCdialog.showPrivacyPolicyDialog();
        }
        else if (v.getId() == R.id.item_footer_menu_bar_settings_btn)
        {
            GAManager.getInstance().trackView(((TabActivity) getContext()).getLanguage() + " - " + "Setting");
            Log.i("adc", ((TabActivity) getContext()).getLanguage() + " - " + "Setting");

            Context context = getContext();

            if (context instanceof TabActivity)
            {
                TabActivity activity = (TabActivity) context;

                Class<? extends TabClipFragment> selectLanguageFragmentClass = SelectLanguageFragment.class;
                ClipInfo clipInfo = new ClipInfo();
                clipInfo.setDestFragment(selectLanguageFragmentClass);
                clipInfo.setName(Constants.TabIdentify.SelectLanguage.toString());

                TabContainerFragment tcf = activity.getGlobalTabContainerFragment();

                // Settings works as a toggle: if the language screen is already the current tab,
                // it goes back; otherwise it shows that screen using the ClipInfo built above.
                if (Constants.TabIdentify.SelectLanguage.toString().equals(tcf.getCurrentTabID()))
                {
                    tcf.backPreviousTab();
                }
                else
                {
                    tcf.showTabContentAndIfNotEmpty(Constants.TabIdentify.SelectLanguage.toString(), clipInfo);
                }
            }
        }
    }

    public void toggleTabbar()
    {
        playSoundEffect(SoundEffectConstants.CLICK);
        if (isShowingTabbar)
        {
            hideTabbar();
        }
        else
        {
            showTabbar();
        }
    }

    /**
     * The animation starts from offset 0 and moves down by the banner's height over 500 ms; for
     * example, a 120 px banner ends at scrollY 120. postInvalidate causes a redraw, which calls
     * computeScroll.
     */
    public void showTabbar()
    {
        mMenuBtnText.setBackgroundResource(R.drawable.sl_btn_menu_down);

        isShowingTabbar = true;

        int height = mBanner.getHeight();

        mScroller.startScroll(0, 0, 0, height, 500);

        postInvalidate();
    }

    /**
     * The animation starts from the current offset and moves up by the banner's height; for
     * example, with scrollY 120 and a 120 px banner it ends at 0.
     */
    public void hideTabbar()
    {
        mMenuBtnText.setBackgroundResource(R.drawable.sl_btn_menu_up);

        isShowingTabbar = false;

        int height = mBanner.getHeight();

        mScroller.startScroll(0, mScrollView.getScrollY(), 0, -height, 500);

        postInvalidate();
    }

    public boolean isShowingTabbar()
    {
        return isShowingTabbar;
    }

    /**
     * Called during drawing; each frame while the scroller runs, it applies the current Y and
     * requests another frame, and the loop ends when computeScrollOffset returns false, which also
     * clears isAnimating.
     */
    @Override
    public void computeScroll()
    {
        super.computeScroll();

        if (mScroller.computeScrollOffset())
        {
            isAnimating = true;

            mScrollView.scrollTo(0, mScroller.getCurrY());

            postInvalidate();
        }
        else
        {
            isAnimating = false;
        }
    }

    public Object getIndexOfTabID(String switchAnotherTabID)
    {
        return null;
    }

    public String getSelectedTabID()
    {
        // Reports the tab bar's selected tab identifier as a string.
        return mTabBarView.getSelectedTab().getTabIdentify().toString();
    }

    public void setSelectedTabIndex(Object object, boolean isSetSelectedElseReselected)
    {
        return;
    }

    /**
     * Re-reads the labels from resources so they follow the current locale; the settings button is
     * assumed to be a TextView.
     */
    public void setTexts()
    {
        mTermsConditions.setText(R.string.tab_footer_t_n_c);
        mPrivacyPolicy.setText(R.string.tab_footer_privacy_policy);
        mMenuBtnText.setText(R.string.tab_footer_menu);
        ((TextView) mSettingsBtn).setText(R.string.menu_settings);
    }

    public ItemTabBarView getTabBarView()
    {
        return mTabBarView;
    }

    /**
     * Reloads the labels, the tab bar and the banner; if the tab bar is showing, it jumps straight
     * to the banner-height offset with no animation, so the open state still matches the scroll
     * position.
     */
    public void updateByLanguageChanged()
    {
        setTexts();

        mTabBarView.updateByLanguageChanged();

        mBanner.setVisibility(View.VISIBLE);
        mBanner.loadUrl(Constants.getBannerUrl());

        if (isShowingTabbar)
        {
            int height = mBanner.getHeight();

            Log.d(TAG, "== updateByLanguageChanged == " + height);

            mScrollView.scrollTo(0, height);
        }
    }

    public void show(boolean isShow)
    {
        // GONE also removes the footer from layout, not just from view.
        super.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Passes release on to the tab bar; the null check covers a tab bar that was never found.
     */
    public void release()
    {
        if (mTabBarView != null)
        {
            mTabBarView.release();
        }
    }
}

/*
 * Builds the shared header bar from the item_header layout and lets each page show or hide its
 * buttons and set the title. The constructor wires the home, back, edit and location taps to the
 * hosting TabActivity and its global tab container, while the call button gets its handler only
 * from showCallBtn. Edit mode lives in isEditing, which setEditing keeps in step with the button's
 * text and background; a tap forwards the new mode to a MortgageFragment on show. setTitleView
 * must come before any title can appear, and updateByLanguageChanged redraws the words, the title,
 * the edit button and the logo in the new language.
 */
package com.telvolia.android.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvolia.android.Constants;
import com.telvolia.android.R;
import com.telvolia.android.activity.TabActivity;
import com.telvolia.android.fragment.atm.MapFragment;
import com.telvolia.android.fragment.mortgage.MortgageFragment;

import lib.gt.fragment.ClipFragment;
import lib.gt.fragment.ClipInfo;
import lib.gt.view.OhTextView;

/**
 * Header bar with home, call, logo, back, edit and location buttons; the title view lives outside
 * it and is handed in with setTitleView. Each setter checks its view for null before using it.
 * The buttons act on the TabActivity that hosts the header; other hosts ignore the taps.
 */
public class ItemHeaderView extends LinearLayout
{
    /**
     * Found once in the constructor in the item_header layout and never replaced; the setters
     * below check them for null before use.
     */
    private View mHomeBtn;
    private View mCallBtn;
    private View mCMBLogoBtn;
    private View mBackBtn;
    private TextView mEditBtn;
    private View mLocationBtn;

    private TextView mTitle;

    // The title's string resource, kept so a language change can show it again; 0 when the title
    // was set as text.
    private int mTitleRes;

    // True while the edit button shows Done, that is while the watch list is in edit mode.
    private boolean isEditing;

    /**
     * Inflates the layout, finds the buttons and wires four of them to the host; the call button
     * has no handler until showCallBtn gives it one.
     */
    public ItemHeaderView(final Context context, AttributeSet attrs)
    {
        super(context, attrs);

        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With this as root, the layout's views are added straight into this LinearLayout, so
        // findViewById below finds them.
        inflater.inflate(R.layout.item_header, this);

        mHomeBtn = findViewById(R.id.item_header_home_btn);
        mCallBtn = findViewById(R.id.item_header_home_call);
        mCMBLogoBtn = findViewById(R.id.item_header_home_logo_cmb_icon);
        mBackBtn = findViewById(R.id.item_header_back_btn);
        mEditBtn = (TextView) findViewById(R.id.item_header_edit_btn);
        mLocationBtn = findViewById(R.id.item_header_location_btn);

        mHomeBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Home only acts when hosted by a TabActivity. Other hosts ignore the tap. An open
                // in-app browser, which shows this button, is closed first.
                if (context instanceof TabActivity)
                {
                    TabActivity activity = (TabActivity) context;
                    if (activity.isShowingWebView())
                    {
                        activity.hideWebView();
                    }
                    activity.showHomePage();
                }
            }
        });

        mBackBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The same path as the hardware back key: the container offers the key to the
                // current page first (a detail page or a mortgage result goes back to its list or
                // form), then steps back one page.
                if (context instanceof TabActivity)
                {
                    ((TabActivity) context).getGlobalTabContainerFragment().onKeyUpBackBehavior();
                }
            }
        });

        mEditBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Edit and Done take turns; the new mode goes to the watch list of the mortgage
                // page on show. On any other page only the button changes.
                setEditing(!isEditing);
                // Read after the toggle, so isEditing already holds the new mode that is passed on
                // below.
                ClipFragment currentFragment = getCurrentFragment();
                if (currentFragment instanceof MortgageFragment)
                {
                    ((MortgageFragment) currentFragment).editMyWatchList(isEditing);
                }
            }
        });

        mLocationBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opens the map with no branch chosen, so it shows every branch and the user's
                // position.
                if (context instanceof TabActivity)
                {
                    // A fresh ClipInfo on each tap, named after the Map tab and sliding in from
                    // the right.
                    ClipInfo clipInfo = new ClipInfo();
                    clipInfo.setDestFragment(MapFragment.class);
                    clipInfo.setName(Constants.TabIdentify.Map.toString());
                    clipInfo.setEnterAnimationResId(R.anim.right_in);
                    clipInfo.setExitAnimationResId(R.anim.left_out);
                    ((TabActivity) context).getGlobalTabContainerFragment().showNextContentByClipInfo(clipInfo);
                }
            }
        });
    }

    /**
     * The title is shown in this view from now on; it lives in the page layout, not in the header.
     */
    public void setTitleView(OhTextView titleView)
    {
        mTitle = titleView;
    }

    /**
     * With no title view yet, the text is not shown but the id is still kept, so a later language
     * change shows it once a title view is present.
     */
    public void setTitle(int resId)
    {
        // Zero or negative ids are treated as no resource and leave the title unchanged.
        if (resId > 0)
        {
            // Order matters: setTitle(String) resets mTitleRes to 0, so the id is stored only
            // afterwards, or a language change would not find it.
            setTitle(getResources().getString(resId));
            mTitleRes = resId;
        }
    }

    public void setTitle(String title)
    {
        // Cleared so that a later language change does not replace this text with an older
        // resource title.
        mTitleRes = 0;
        // Text is applied only when a title view is present; otherwise the call does nothing.
        if (mTitle != null)
        {
            mTitle.setText(title);
        }
    }

    public void showHomeBtn()
    {
        setHomeBtnVisibility(VISIBLE);
    }

    public void hideHomeBtn()
    {
        setHomeBtnVisibility(GONE);
    }

    /**
     * The listener replaces any handler the call button had before.
     */
    public void showCallBtn(View.OnClickListener listener)
    {
        setCallBtnVisibility(VISIBLE, listener);
    }

    public void hideCallBtn()
    {
        setCallBtnVisibility(GONE, null);
    }

    public void showHomeLogoCMBBtn()
    {
        setlogoCMBBtnVisibility(VISIBLE);
    }

    public void hideHomeLogoCMBBtn()
    {
        setlogoCMBBtnVisibility(GONE);
    }

    /**
     * Shows the logo of a language: "en" the English one, "tc" and "sc" the Chinese one.
     */
    public void setHomeLogoCMBBtnScr(String language)
    {
        if (mCMBLogoBtn != null)
        {
            ((ImageView) mCMBLogoBtn).setImageResource("en".equals(language) ? R.drawable.logo_cmb_en
                    : R.drawable.logo_cmb_cn);
        }
    }

    public void showBackButton()
    {
        setViewVisibility(mBackBtn, VISIBLE);
    }

    public void hideBackButton()
    {
        setViewVisibility(mBackBtn, GONE);
    }

    /**
     * Hiding keeps the Edit or Done state, so the button comes back as it was.
     */
    public void showEditButton()
    {
        setViewVisibility(mEditBtn, VISIBLE);
    }

    public void hideEditButton()
    {
        setViewVisibility(mEditBtn, GONE);
    }

    /**
     * Puts the edit button back to Edit (not editing) without telling any page.
     */
    public void initEditButton()
    {
        setEditing(false);
    }

    public void showLocationBtn()
    {
        setViewVisibility(mLocationBtn, VISIBLE);
    }

    public void hideLocationBtn()
    {
        setViewVisibility(mLocationBtn, GONE);
    }

    /**
     * Shows the title, the edit button and the logo again in the language now chosen.
     */
    public void updateByLanguageChanged()
    {
        // The button words are OhTextViews holding their string ids.
        OhTextView.updateAllTextInViewGroup(this);
        // Only a title set from a resource is reloaded; a title set as text keeps its old words.
        if (mTitleRes > 0)
        {
            setTitle(mTitleRes);
        }
        // Re-applies the current mode, so Edit or Done is read again in the new language without
        // toggling.
        setEditing(isEditing);
        // Constants.getStringInLanguage hands back the code of the current language, which picks
        // the logo.
        setHomeLogoCMBBtnScr(Constants.getStringInLanguage("en", "tc", "sc"));
    }

    /**
     * Drops the title view and the call handler; the header is not used afterwards.
     */
    public void release()
    {
        mTitle = null;
        // Hidden with a null listener, which removes the handler set by showCallBtn.
        setCallBtnVisibility(GONE, null);
    }

    /**
     * The one place that changes isEditing, keeping it, the button background and its text in
     * step; it tells no page.
     */
    private void setEditing(boolean editing)
    {
        isEditing = editing;
        if (mEditBtn != null)
        {
            // Both follow editing, e.g. true gives the done background and R.string.done.
            mEditBtn.setBackgroundResource(editing ? R.drawable.sl_header_btn_done : R.drawable.sl_header_btn_edit);
            mEditBtn.setText(editing ? R.string.done : R.string.edit);
        }
    }

    /**
     * The page on show in the current tab, or null when the header is not in a TabActivity.
     */
    private ClipFragment getCurrentFragment()
    {
        // getContext returns the Context the view was built with, the same host the button
        // handlers test.
        Context context = getContext();
        if (context instanceof TabActivity)
        {
            // The tab manager's last displayed fragment counts as the page on show.
            return ((TabActivity) context).getGlobalTabContainerFragment().getTabManager().getLastDisplayedFragment();
        }
        return null;
    }

    /**
     * Shared by the back, edit and location setters; a null view is skipped.
     */
    private void setViewVisibility(View view, int visibility)
    {
        if (view != null)
        {
            view.setVisibility(visibility);
        }
    }

    /**
     * Visibility and listener change together. Hiding also passes null, which removes the previous
     * call handler.
     */
    private void setCallBtnVisibility(int visibility, OnClickListener listener)
    {
        if (mCallBtn != null)
        {
            mCallBtn.setVisibility(visibility);
            mCallBtn.setOnClickListener(listener);
        }
    }

    private void setHomeBtnVisibility(int visibility)
    {
        if (mHomeBtn != null)
        {
            mHomeBtn.setVisibility(visibility);
        }
    }

    /**
     * Shows or hides the logo button only; its image is set by setHomeLogoCMBBtnScr.
     */
    private void setlogoCMBBtnVisibility(int visibility)
    {
        if (mCMBLogoBtn != null)
        {
            mCMBLogoBtn.setVisibility(visibility);
        }
    }
}

package com.telvolia.android.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvolia.android.R;
import com.telvolia.android.activity.TabActivity;

/**
 * Header bar with home, call and logo buttons. Each setter checks its view for null before using
 * it.
 */
public class ItemHeaderView_backup extends LinearLayout
{
    private View mHomeBtn;
    private View mCallBtn;
    private View mCMBLogoBtn;

    private TextView mTitle;

    public ItemHeaderView_backup(final Context context, AttributeSet attrs)
    {
        super(context, attrs);

        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.item_header, this);

        mHomeBtn = findViewById(R.id.item_header_home_btn);
        mCallBtn = findViewById(R.id.item_header_home_call);
        mCMBLogoBtn = findViewById(R.id.item_header_home_logo_cmb_icon);

        mHomeBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Home only acts when hosted by a TabActivity. Other hosts ignore the tap.
                if (context instanceof TabActivity)
                {
                    ((TabActivity) context).showHomePage();
                }
            }
        });
    }

    public void setBackButtonValid(boolean isBackable)
    {

    }

    public void setTitle(int resId)
    {
        // Zero or negative ids are treated as no resource and leave the title unchanged.
        if (resId > 0)
        {
            setTitle(getResources().getString(resId));
        }
    }

    public void setTitle(String title)
    {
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

    public void showCallBtn(View.OnClickListener listener)
    {
        setCallBtnVisibility(VISIBLE, listener);
    }

    public void hideCallBtn()
    {
        setCallBtnVisibility(GONE, null);
    }

    public void showLogoCMBBtn()
    {
        setlogoCMBBtnVisibility(VISIBLE);
    }

    public void hideLogoCMBBtn()
    {
        setlogoCMBBtnVisibility(GONE);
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

    private void setlogoCMBBtnVisibility(int visibility)
    {
        if (mCMBLogoBtn != null)
        {
            mCMBLogoBtn.setVisibility(visibility);
        }
    }
}

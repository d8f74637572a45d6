/*
 * A mortgage contact row whose phone view, when tapped, opens ItemCallDialog with a number taken
 * from a string resource and the contact-us title. updateLanguage refreshes the title text when
 * the language changes.
 */
package com.telvolia.android.item;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvolia.android.R;

import lib.gt.view.OhTextView;

public class ItemMortgageContactItem extends LinearLayout implements View.OnClickListener
{
    private static final String TAG = "ItemMortgageContactItem";
    private OhTextView phoneCall;
    private Context mContext;
    private OhTextView phoneTitle;

    public ItemMortgageContactItem(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.item_mortgage_contact, this);
        phoneCall = (OhTextView) findViewById(R.id.item_mortgage_contact_phone);
        phoneTitle = (OhTextView) findViewById(R.id.item_mortgage_contact_phone_title);

        phoneCall.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        int title = R.string.mortgage_contact_us;

        // The resource string is resolved through a temporary TextView, and its text is passed to
        // the dialog as the number to call.
        TextView phoneNum = new TextView(mContext);
        phoneNum.setText(R.string.mortgage_contact_displayphone);
        Dialog contact = new ItemCallDialog(mContext, (String) phoneNum.getText(), title);
        contact.show();
    }

    /**
     * Only the title is refreshed here; the phone number is read again from resources on each
     * click.
     */
    public void updateLanguage()
    {
        phoneTitle.updateText();
    }

    public void refreshContent()
    {
    }
}

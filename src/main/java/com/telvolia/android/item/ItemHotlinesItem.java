/*
 * Shows one service hotline row with a name and up to two phone numbers, where tapping a number
 * opens ItemCallDialog for that number. The second number is shown only when its display text is
 * not blank, and each number's text size shrinks as it gets longer.
 */
package com.telvolia.android.item;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvolia.android.R;
import com.telvolia.android.pojo.data.ServiceHotlineVO;

public class ItemHotlinesItem extends RelativeLayout
{
    private TextView phoneView;
    private TextView textView;
    private TextView phoneView2;

    public ItemHotlinesItem(Context context)
    {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_hotline_view, this);

        phoneView = (TextView) findViewById(R.id.item_hotline_view_phone);
        textView = (TextView) findViewById(R.id.item_hotline_view_text);
        phoneView2 = (TextView) findViewById(R.id.item_hotline_view_phone2);
    }

    /**
     * The empty body means this row never takes on the pressed state, even when a parent passes
     * its pressed state down.
     */
    @Override
    public void setPressed(boolean pressed)
    {

    }

    public void setData(ServiceHotlineVO hotlineVO)
    {
        // A null value leaves the row's earlier contents unchanged.
        if (hotlineVO != null)
        {
            // The dialog is given the raw number from getPhoneNum, while the view shows
            // getDisplayPhoneNum.
            final String phone = hotlineVO.getPhoneNum();

            phoneView.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    int title = R.string.title_service_hotlines;
                    Dialog contact = new ItemCallDialog(getContext(), phone, title);
                    contact.show();
                }
            });

            phoneView.setText(hotlineVO.getDisplayPhoneNum());
            textView.setText(hotlineVO.getNumberName());
            // A second display number that is only whitespace is treated as absent.
            if (hotlineVO.getDisplayPhoneNum2() != null && !hotlineVO.getDisplayPhoneNum2().trim().equals(""))
            {
                phoneView2.setText(hotlineVO.getDisplayPhoneNum2());
                phoneView2.setVisibility(View.VISIBLE);

                final String phone2 = hotlineVO.getPhoneNum2();
                phoneView2.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        int title = R.string.title_service_hotlines;
                        Dialog contact = new ItemCallDialog(getContext(), phone2, title);
                        contact.show();
                    }
                });
            }
            else
            {
                // The text and the listener are cleared as well, so a row that was filled earlier
                // with a second number does not keep it.
                phoneView2.setVisibility(View.GONE);
                phoneView2.setText(null);
                phoneView2.setOnClickListener(null);
            }

            adjustPhoneViewTextSizeByLength(phoneView);

            // When the second number is hidden its text is empty, so its length is 0 and it gets
            // 14dp.
            adjustPhoneViewTextSizeByLength(phoneView2);
        }
    }

    /**
     * Sets the size in dp from the character count: 9 characters or fewer give 14, 10 to 15 give
     * 11, and more give 10. For example, 12 characters give 11dp.
     */
    private void adjustPhoneViewTextSizeByLength(TextView whichTextView)
    {
        final int length = whichTextView.getText().length();
        final int size = length <= 9 ? 14 : length <= 15 ? 11 : 10;
        whichTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }
}

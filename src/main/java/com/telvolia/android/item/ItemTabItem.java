/*
 * Shows one tab-bar slot, inflating item_tab_item into a vertical, centred layout and taking the
 * icon and the name for its tab from TabInfo. ItemTabBarView sets the slot index and the tab
 * through the package-private setters, and calls updateText after a language change.
 */
package com.telvolia.android.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvolia.android.Constants;
import com.telvolia.android.R;
import com.telvolia.android.pojo.TabInfo;

/**
 * One slot of the tab bar: the icon and name of the tab placed in it. Selecting the item selects
 * its icon too, whose drawable shows the selected state.
 */
public class ItemTabItem extends LinearLayout
{
    private ImageView mIcon;

    private TextView mText;

    /**
     * Null until the bar calls setTabIdentify; updateText needs it to be set.
     */
    private Constants.TabIdentify mTabIdentify;

    // 0..4, the slot of this item in the tab bar.
    private int mTabIndex;

    public ItemTabItem(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // Icon above name, both centred in the slot.
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.item_tab_item, this);

        mIcon = (ImageView) findViewById(R.id.item_tab_item_img);
        mText = (TextView) findViewById(R.id.item_tab_item_text);
    }

    public Constants.TabIdentify getTabIdentify()
    {
        return mTabIdentify;
    }

    public int getTabIndex()
    {
        return mTabIndex;
    }

    /**
     * Package-private, so only classes in this package, such as the tab bar, set the slot and the
     * tab.
     */
    void setTabIndex(int tabIndex)
    {
        mTabIndex = tabIndex;
    }

    /**
     * Places a tab in this slot and shows its icon and name.
     */
    void setTabIdentify(Constants.TabIdentify tabIdentify)
    {
        mTabIdentify = tabIdentify;
        // TabInfo supplies the drawable and the text for each tab.
        TabInfo tabInfo = TabInfo.getInstance(tabIdentify);
        mIcon.setImageResource(tabInfo.tabDrawable);
        mText.setText(tabInfo.tabText);
    }

    /**
     * Shows the name again in the language now chosen.
     */
    void updateText()
    {
        mText.setText(TabInfo.getInstance(mTabIdentify).tabText);
    }
}

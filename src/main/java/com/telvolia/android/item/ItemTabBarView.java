/*
 * Runs the five-slot tab bar. The constructor gives each ItemTabItem its slot index, a default tab
 * and this as click listener, then replaces the defaults with the tabs saved per slot in
 * SharedPreferences. Taps reach onClick, which passes Edit, MobileBanking and FullWebSite straight
 * to the listener and otherwise goes through setSelectedTab, which clears every item, selects one
 * and notifies the listener. saveAllTabPositions writes the current arrangement back under the
 * same keys loadTabPosition reads.
 */
package com.telvolia.android.item;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.telvolia.android.Constants;
import com.telvolia.android.R;

/**
 * Tab bar of five slots. Which tab sits in each slot is kept in the preferences by slot, under the
 * tab's name. Selecting a tab also reports it as clicked, so its content is shown.
 */
public class ItemTabBarView extends LinearLayout implements View.OnClickListener
{
    /**
     * Listener for taps on a tab, and for tabs selected by code
     */
    public static interface OnClickTabItemListener
    {
        public void onClickTabItem(ItemTabItem tabItem);
    }

    /**
     * Preferences file read in the constructor; setDefaultSharePreferences can replace the store
     * afterwards.
     */
    private static final String DEFAULT_SHARE_PREFERENCES_NAME = "WingLungBank.sp";

    // Key of a slot's tab name; the slot index is appended, e.g. "tab_position_0".
    private static final String KEY_TAB_POSITION = "tab_position_";

    /**
     * The tabs of a first start, slot by slot. Edit must be among them, since the bar is the only
     * way to the page that edits it, and only tabs the editor knows (Home is not one of them).
     */
    private static final Constants.TabIdentify[] DEFAULT_TABS = { Constants.TabIdentify.MobileBanking,
            Constants.TabIdentify.Rates, Constants.TabIdentify.Mortgage, Constants.TabIdentify.Branch_ATM,
            Constants.TabIdentify.Edit };

    /**
     * Five items found in item_tabbar; the constructor indexes DEFAULT_TABS by the same i, so both
     * arrays must stay the same length.
     */
    private ItemTabItem[] mTabItems;

    private OnClickTabItemListener mOnClickTabItemListener;

    private SharedPreferences mSharedPreferences;

    public ItemTabBarView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.item_tabbar, this);

        mTabItems = new ItemTabItem[] { (ItemTabItem) findViewById(R.id.item_tabbar_item1),
                (ItemTabItem) findViewById(R.id.item_tabbar_item2), (ItemTabItem) findViewById(R.id.item_tabbar_item3),
                (ItemTabItem) findViewById(R.id.item_tabbar_item4), (ItemTabItem) findViewById(R.id.item_tabbar_item5) };

        // Each item learns its slot and gets a default tab before the saved tabs are loaded below.
        for (int i = 0; i < mTabItems.length; i++)
        {
            mTabItems[i].setTabIndex(i);
            mTabItems[i].setTabIdentify(DEFAULT_TABS[i]);
            mTabItems[i].setOnClickListener(this);
        }

        // The saved tabs are shown from the start, so a tab selected before the host hands over
        // its preferences is already in its saved slot.
        mSharedPreferences = context.getSharedPreferences(DEFAULT_SHARE_PREFERENCES_NAME, Activity.MODE_PRIVATE);
        loadTabPosition();
    }

    @Override
    public void onClick(View v)
    {
        // The constructor registers this listener only on the items, so v is one of them.
        ItemTabItem tabItem = (ItemTabItem) v;
        Constants.TabIdentify tabIdentify = tabItem.getTabIdentify();
        // Edit, MobileBanking and FullWebSite open other screens over the current tab, so the
        // selection stays on that tab.
        if (tabIdentify == Constants.TabIdentify.Edit || tabIdentify == Constants.TabIdentify.MobileBanking
                || tabIdentify == Constants.TabIdentify.FullWebSite)
        {
            if (mOnClickTabItemListener != null)
            {
                mOnClickTabItemListener.onClickTabItem(tabItem);
            }
        }
        else
        {
            setSelectedTab(tabItem);
        }
    }

    public void setOnClickTabItemListener(OnClickTabItemListener l)
    {
        mOnClickTabItemListener = l;
    }

    /**
     * Swaps the store only; call loadTabPosition afterwards to show what it holds.
     */
    public void setDefaultSharePreferences(SharedPreferences sharedPreferences)
    {
        mSharedPreferences = sharedPreferences;
    }

    /**
     * Puts the saved tab in each slot; a slot with nothing saved keeps its tab.
     */
    public void loadTabPosition()
    {
        for (int i = 0; i < mTabItems.length; i++)
        {
            // The default is the slot's current tab, so a slot with nothing saved reads back its
            // own tab's string and keeps that tab.
            String tabId = mSharedPreferences.getString(KEY_TAB_POSITION + i, mTabItems[i].getTabIdentify().toString());
            setTabItem(i, Constants.TabIdentify.getTabIdentify(tabId));
        }
    }

    public void saveAllTabPositions()
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        for (int i = 0; i < mTabItems.length; i++)
        {
            // Slot i is stored under "tab_position_" plus i, the same key loadTabPosition reads.
            editor.putString(KEY_TAB_POSITION + i, mTabItems[i].getTabIdentify().toString());
        }
        // commit writes at once and returns whether it succeeded; the result is not checked here.
        editor.commit();
    }

    /**
     * Puts a tab in the slot index (0..4). The slot keeps its selection.
     */
    public void setTabItem(int index, Constants.TabIdentify tabIdentify)
    {
        // Only the tab changes, not the selected flag; an index outside 0..4 throws
        // ArrayIndexOutOfBoundsException.
        mTabItems[index].setTabIdentify(tabIdentify);
    }

    /**
     * The item showing the tab, or null when the tab is not on the bar.
     */
    public ItemTabItem getTabItemByIdentifyIfExist(Constants.TabIdentify tabIdentify)
    {
        for (ItemTabItem tabItem : mTabItems)
        {
            // Tabs are enum constants, so == matches them; the first item holding the tab wins.
            if (tabItem.getTabIdentify() == tabIdentify)
            {
                return tabItem;
            }
        }
        return null;
    }

    /**
     * Selects the item alone and reports it to the listener as clicked, which shows its content.
     */
    public void setSelectedTab(ItemTabItem tabItem)
    {
        // Clearing first keeps at most one item selected.
        clearSelected();
        tabItem.setSelected(true);
        if (mOnClickTabItemListener != null)
        {
            mOnClickTabItemListener.onClickTabItem(tabItem);
        }
    }

    /**
     * The selected item, or null when none is.
     */
    public ItemTabItem getSelectedTab()
    {
        // Slots are searched in order, so if several were selected the leftmost is returned.
        for (ItemTabItem tabItem : mTabItems)
        {
            if (tabItem.isSelected())
            {
                return tabItem;
            }
        }
        return null;
    }

    public void clearSelected()
    {
        for (ItemTabItem tabItem : mTabItems)
        {
            tabItem.setSelected(false);
        }
    }

    public void updateByLanguageChanged()
    {
        for (ItemTabItem tabItem : mTabItems)
        {
            // Only the names change; the icons stay as they are.
            tabItem.updateText();
        }
    }

    public void release()
    {
        // Afterwards loading and saving have no store, so release is the last call.
        mOnClickTabItemListener = null;
        mSharedPreferences = null;
    }
}

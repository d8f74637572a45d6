/*
 * Maps a tab identifier to the string resource id and drawable resource id that the tab shows.
 * Instances come only from getInstance, because the constructor is private. getInstance returns
 * null for a null identifier. For an identifier that matches no branch, it returns an instance
 * whose tabIdentify is set but whose text and drawable stay 0.
 */
package com.telvolia.android.pojo;

import com.telvolia.android.Constants.TabIdentify;
import com.telvolia.android.R;

public final class TabInfo {

    /**
     * String resource id for the label. It is 0 when getInstance had no branch for the identifier.
     */
    public int tabText;

    /**
     * Drawable resource id for the icon. Most branches use a selector-style drawable, and Home
     * uses the launcher icon.
     */
    public int tabDrawable;

    /**
     * The identifier this tab was built from. It is set before the branch chain, so it is kept
     * even when no resources match.
     */
    public TabIdentify tabIdentify;

    private TabInfo() {
    }

    /**
     * Each branch sets both ids together. Adding a new identifier needs its own branch here, or
     * its tab gets 0 for text and icon.
     */
    public static TabInfo getInstance(TabIdentify tabIdentify) {
        TabInfo tabInfo = null;
        if (tabIdentify != null) {
            tabInfo = new TabInfo();
            tabInfo.tabIdentify = tabIdentify;
            // 选项卡，文字和图标
            if (tabIdentify == TabIdentify.Home) {
                tabInfo.tabText = R.string.home;
                tabInfo.tabDrawable = R.drawable.ic_launcher;
            } else if (tabIdentify == TabIdentify.MobileBanking) {
                tabInfo.tabText = R.string.mobile_banking_short;
                tabInfo.tabDrawable = R.drawable.sl_btn_mobilebanking;
            } else if (tabIdentify == TabIdentify.SpecialOffers) {
                tabInfo.tabText = R.string.special_offers;
                tabInfo.tabDrawable = R.drawable.sl_btn_special_offers;
            } else if (tabIdentify == TabIdentify.Rates) {
                tabInfo.tabText = R.string.rates;
                tabInfo.tabDrawable = R.drawable.sl_btn_rate;
            } else if (tabIdentify == TabIdentify.Mortgage) {
                tabInfo.tabText = R.string.mortgage;
                tabInfo.tabDrawable = R.drawable.sl_btn_mortgage;
            } else if (tabIdentify == TabIdentify.Insurance) {
                tabInfo.tabText = R.string.insurance;
                tabInfo.tabDrawable = R.drawable.sl_btn_insurance;
            } else if (tabIdentify == TabIdentify.CreditCard) {
                tabInfo.tabText = R.string.credit_card;
                tabInfo.tabDrawable = R.drawable.sl_btn_credit_card;
            } else if (tabIdentify == TabIdentify.Branch_ATM) {
                tabInfo.tabText = R.string.branch_atm;
                tabInfo.tabDrawable = R.drawable.sl_btn_atm;
            } else if (tabIdentify == TabIdentify.ServiceHotlines) {
                tabInfo.tabText = R.string.service_hotlines;
                tabInfo.tabDrawable = R.drawable.sl_btn_service_hotline;
            } else if (tabIdentify == TabIdentify.Edit) {
                tabInfo.tabText = R.string.edit;
                tabInfo.tabDrawable = R.drawable.sl_btn_edit;
            } else if (tabIdentify == TabIdentify.FullWebSite) {
                tabInfo.tabText = R.string.full_website;
                tabInfo.tabDrawable = R.drawable.sl_btn_full_websiteing;
            } else if (tabIdentify == TabIdentify.PersonLoans) {
                tabInfo.tabText = R.string.personal_loans;
                tabInfo.tabDrawable = R.drawable.sl_btn_personal_loans;
            } else if (tabIdentify == TabIdentify.Electronic_Voucher) {
                tabInfo.tabText = R.string.electronic_voucher;
                tabInfo.tabDrawable = R.drawable.sl_btn_electronic_voucher;
            }
        }
        return tabInfo;
    }
}

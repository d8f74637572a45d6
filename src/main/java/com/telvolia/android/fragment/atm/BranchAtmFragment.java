/*
 * Shows branches and ATMs grouped by district in an expandable list, read from the local database,
 * with a fallback reader used when the first read returns null or nothing. The user narrows the
 * list by region and by ATM type through a wheel dialog. onClick records which filter is open,
 * showWheelDialog fills the wheel from the matching label array, and onChanged updates the button
 * text and calls filterByRegion or filterByAtmType. Both of those go through filter(), which
 * rebuilds the displayed list, installs a new adapter and toggles the footer legend rows. The type
 * wheel may show a reduced label array, so indexes are translated by label between mAtmTypeArray
 * and mFullAtmTypeArray. Tapping a branch can open MapFragment with the branch code and both
 * current indexes.
 */
package com.telvolia.android.fragment.atm;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.telvolia.android.Constants;
import com.telvolia.android.R;
import com.telvolia.android.adapter.BranchAtmListAdapter;
import com.telvolia.android.adapter.WheelTextAdapter;
import com.telvolia.android.fragment.TabContentFragment;
import com.telvolia.android.item.ItemCommonListViewGroup;
import com.telvolia.android.item.ItemWheelDialog;
import com.telvolia.android.pojo.data.BranchDistrictVO;
import com.telvolia.android.pojo.data.BranchVO;
import com.telvolia.android.service.db.DBReader;
import com.telvolia.android.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

import lib.gt.fragment.ClipInfo;
import lib.gt.ga.v2.GAManager;
import lib.gt.map.GoogleMapChecker;
import lib.gt.view.OhGroupListView;
import lib.gt.view.OhTextView;

public class BranchAtmFragment extends TabContentFragment implements View.OnClickListener, OnWheelChangedListener {

    /**
     * The two values only tell onChanged and showWheelDialog which wheel is open.
     */
    private static final short FILTER_TYPE_REGION = 11;
    private static final short FILTER_TYPE_ATM_TYPE = 22;

    /**
     * The filtered list the adapter shows; filter() swaps in a new list each time, and the
     * child-click handler reads this field so its positions match what is on screen.
     */
    private List<BranchDistrictVO> mDisplayDatas;
    /**
     * Unfiltered source data; filter() reads it but builds every displayed district from a clone.
     */
    private List<BranchDistrictVO> mAllDatas;
    private OhGroupListView mListView;
    private BranchAtmListAdapter mAdapter;

    /**
     * Position 0 matches every district; position n matches districts whose region type is n-1.
     */
    private String[] mRegionArray;
    /**
     * May be replaced by a shorter array in setFooterIconAndWheelItem, so its positions can differ
     * from those in mFullAtmTypeArray, whose positions match the cases in isFilterBranchByAtmType.
     */
    private String[] mAtmTypeArray;
    private String[] mFullAtmTypeArray;

    private OhTextView mFooterTipSun;
    private OhTextView mFooterTipSec;
    private OhTextView mFooterTipRMB;
    private OhTextView mFooterTipCash;
    private OhTextView mFooterTipCheque;
    private OhTextView mFooterTipVtm;

    private OhTextView mSelectRegionBtn;
    private OhTextView mSelectAtmTypeBtn;

    /**
     * Index into mRegionArray, starting at 0 (all regions).
     */
    private int mCurRegionIndex;
    /**
     * After filter() runs this holds an index into the full type array (mFullAtmTypeArray), not the
     * reduced one.
     */
    private int mCurAtmTypeIndex;

    private ItemWheelDialog mWheelDialog;
    private WheelTextAdapter mWheelAdapter;
    /**
     * Stays -1 until the first button tap; with -1, onChanged ignores wheel changes.
     */
    private short mFilterType = -1;

    /**
     * The fields showRMB, showCash, showCheque, showVtm, showSec, showSun
     * represent the icons shown to the user in the footer view. The icons
     * are hidden when there is no BranchVO which has the properties that
     * correspond to the meaning of the icons
     */
    protected boolean showRMB = false;
    protected boolean showCash = false;
    protected boolean showCheque = false;
    protected boolean showVtm = false;
    protected boolean showSec = false;
    protected boolean showSun = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        mRegionArray = getResources().getStringArray(R.array.branch_region_array);
        mAtmTypeArray = getResources().getStringArray(R.array.branch_atm_type_array);
        // Loaded a second time and kept separate, because mAtmTypeArray is later reassigned to a
        // reduced array while this one keeps every label.
        mFullAtmTypeArray = getResources().getStringArray(R.array.branch_atm_type_array);

        View pageView = inflater.inflate(R.layout.page_atm, container, false);
        pageView.setBackgroundResource(R.drawable.bg);

        mSelectRegionBtn = (OhTextView) pageView.findViewById(R.id.page_atm_select_place_btn);
        mSelectAtmTypeBtn = (OhTextView) pageView.findViewById(R.id.page_atm_select_atm_type_btn);
        mListView = (OhGroupListView) pageView.findViewById(R.id.page_atm_listview);

        ItemCommonListViewGroup hangGroupView = new ItemCommonListViewGroup(pageView.getContext());
        hangGroupView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mListView.setHangGroupItemView(hangGroupView);

        mAllDatas = DBReader.getInstance().readBranchBanks();
        if (mAllDatas == null || mAllDatas.size() < 1) {
            // reading the new version database failed, try the old version database
            mAllDatas = DBReader.getInstance().readBranchBanksOld();
        }

        // A separate list, so clearing the display list in filter() or onDestroy never empties
        // mAllDatas itself.
        mDisplayDatas = new ArrayList<BranchDistrictVO>(mAllDatas);
        mAdapter = new BranchAtmListAdapter(pageView.getContext(), mDisplayDatas);
        mListView.setAdapter(mAdapter);

        GAManager.getInstance().trackView(getTabActivity().getLanguage() + " - Branch / ATM - List");
        Log.i("adc", getTabActivity().getLanguage() + " - Branch / ATM - List");

        mSelectRegionBtn.setOnClickListener(this);
        mSelectAtmTypeBtn.setOnClickListener(this);

        // Position 0 is the same label before and after the type array is reduced, because only
        // positions 2 to 7 are ever removed.
        mSelectAtmTypeBtn.setText(mAtmTypeArray[0]);
        mSelectRegionBtn.setText(mRegionArray[0]);

        // Narrow screens get 10dip text, others 13dip.
        mSelectRegionBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CommonUtil.isBelow480WidthDevice(getActivity()) ? 10 : 13);
        mSelectAtmTypeBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CommonUtil.isBelow480WidthDevice(getActivity()) ? 10 : 13);

        if (GoogleMapChecker.isGoogleMapEnable()) {
            mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    // Group and child positions are looked up in the filtered list, the one the
                    // adapter was built from; returning false leaves the list's own click handling
                    // in place.
                    if (mDisplayDatas != null) {
                        showMapViewWithBranch(mDisplayDatas.get(groupPosition).get(childPosition));
                    }
                    return false;
                }

            });
        }

        // constructs a footer view
        ViewGroup viewFooter = constructFooterView(pageView.getContext());
        mListView.addFooterView(viewFooter);

        // Animations used when navigating back to this fragment.
        super.getInfo().setBackEnterAnimationResId(R.anim.left_in);
        super.getInfo().setBackExitAnimationResId(R.anim.right_out);

        return pageView;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Each drawable needs an explicit setBounds, because setCompoundDrawables draws a drawable
     * with the bounds it already has. The rows are added in the order RMB, cash, cheque, VTM, sec,
     * sun. The footer fields must exist before setFooterIconAndWheelItem runs at the end.
     */
    private ViewGroup constructFooterView(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding((int) CommonUtil.dip2px(context, 10), 0, 0, 0);

        mFooterTipSec = new OhTextView(context);
        mFooterTipSun = new OhTextView(context);
        mFooterTipRMB = new OhTextView(context);
        mFooterTipCash = new OhTextView(context);
        mFooterTipCheque = new OhTextView(context);
        mFooterTipVtm = new OhTextView(context);

        Drawable icon_sec = getResources().getDrawable(R.drawable.sec);
        icon_sec.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.branch_icon_sec_width), getResources()
                .getDimensionPixelSize(R.dimen.branch_icons_height));
        mFooterTipSec.setCompoundDrawables(icon_sec, null, null, null);
        mFooterTipSec.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mFooterTipSec.setTextColor(getResources().getColor(R.color.darkgray));
        mFooterTipSec.setTextRes(R.string.branch_list_tip_sec);

        Drawable icon_sun = getResources().getDrawable(R.drawable.sun);
        icon_sun.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.branch_icon_wmc_width), getResources()
                .getDimensionPixelSize(R.dimen.branch_icons_height));
        mFooterTipSun.setCompoundDrawables(icon_sun, null, null, null);
        mFooterTipSun.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mFooterTipSun.setTextColor(getResources().getColor(R.color.darkgray));
        mFooterTipSun.setTextRes(R.string.branch_list_tip_wmc);

        Drawable icon_rmb = getResources().getDrawable(R.drawable.atm02);
        icon_rmb.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.branch_icon_atm02_width), getResources()
                .getDimensionPixelSize(R.dimen.branch_icons_height));
        mFooterTipRMB.setCompoundDrawables(icon_rmb, null, null, null);
        mFooterTipRMB.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mFooterTipRMB.setTextColor(getResources().getColor(R.color.darkgray));
        mFooterTipRMB.setTextRes(R.string.branch_list_tip_rmb);

        Drawable icon_cah = getResources().getDrawable(R.drawable.atm_cash_dep);
        icon_cah.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.branch_icon_atm03_width), getResources()
                .getDimensionPixelSize(R.dimen.branch_icons_height));
        mFooterTipCash.setCompoundDrawables(icon_cah, null, null, null);
        mFooterTipCash.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mFooterTipCash.setTextColor(getResources().getColor(R.color.darkgray));
        mFooterTipCash.setTextRes(R.string.branch_list_tip_cash);

        Drawable icon_chq = getResources().getDrawable(R.drawable.atm_cheque_dep);
        icon_chq.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.branch_icon_atm04_width), getResources()
                .getDimensionPixelSize(R.dimen.branch_icons_height));
        mFooterTipCheque.setCompoundDrawables(icon_chq, null, null, null);
        mFooterTipCheque.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mFooterTipCheque.setTextColor(getResources().getColor(R.color.darkgray));
        mFooterTipCheque.setTextRes(R.string.branch_list_tip_cheque);

        Drawable icon_vtm = getResources().getDrawable(R.drawable.vtm);
        icon_vtm.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.branch_icon_atm01_width), getResources()
                .getDimensionPixelSize(R.dimen.branch_icons_height));
        mFooterTipVtm.setCompoundDrawables(icon_vtm, null, null, null);
        mFooterTipVtm.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mFooterTipVtm.setTextColor(getResources().getColor(R.color.darkgray));
        mFooterTipVtm.setTextRes(R.string.branch_list_tip_vtm);

        layout.addView(mFooterTipRMB);
        layout.addView(mFooterTipCash);
        layout.addView(mFooterTipCheque);
        layout.addView(mFooterTipVtm);
        layout.addView(mFooterTipSec);
        layout.addView(mFooterTipSun);

        setFooterIconAndWheelItem();

        return layout;
    }

    /**
     * Looks only at the first branch of the first district. Each count of zero or less hides one
     * legend row and drops one label from the type wheel. This method only hides rows; only
     * filter() makes them visible again. On an early return, mAtmTypeArray keeps every label.
     */
    private void setFooterIconAndWheelItem() {
        if (mAllDatas == null || mAllDatas.size() <= 0) {
            return;
        }

        BranchVO branchVO = mAllDatas.get(0).get(0);
        Map<String, String> atmTypeArray = new HashMap<String, String>();
        int i = 0;
        for (i = 0; i < mAtmTypeArray.length; i++) {
            // The keys are the original positions as strings, so removing the keys "2" to "7"
            // targets the same labels as cases 2 to 7 in isFilterBranchByAtmType.
            atmTypeArray.put(String.valueOf(i), mAtmTypeArray[i]);
        }
        List<String> atmTypeList = new ArrayList<String>();

        if (branchVO.getWmcNumber() <= 0) {
            mFooterTipSun.setVisibility(View.GONE);
            atmTypeArray.remove("2");
        }

        if (branchVO.getSecNumber() <= 0) {
            mFooterTipSec.setVisibility(View.GONE);
            atmTypeArray.remove("3");
        }

        if (branchVO.getRmbNumber() <= 0) {
            mFooterTipRMB.setVisibility(View.GONE);
            atmTypeArray.remove("4");
        }

        if (branchVO.getCashNumber() <= 0) {
            mFooterTipCash.setVisibility(View.GONE);
            atmTypeArray.remove("5");
        }

        if (branchVO.getChequeNumber() <= 0) {
            mFooterTipCheque.setVisibility(View.GONE);
            atmTypeArray.remove("6");
        }

        if (branchVO.getVtmNumber() <= 0) {
            mFooterTipVtm.setVisibility(View.GONE);
            atmTypeArray.remove("7");
        }

        // Rebuilds the array in the original order from the keys that remain. Example: with 8
        // labels and sec and VTM counts of 0, keys 3 and 7 go. The new array holds the labels from
        // positions 0, 1, 2, 4, 5 and 6, so wheel position 3 now means full index 4 (RMB).
        for (i = 0; i < mAtmTypeArray.length; i++) {
            if (atmTypeArray.get(String.valueOf(i)) != null) {
                atmTypeList.add(atmTypeArray.get(String.valueOf(i)));
            }
        }

        mAtmTypeArray = null;
        mAtmTypeArray = new String[atmTypeList.size()];
        for (i = 0; i < atmTypeList.size(); i++) {
            mAtmTypeArray[i] = atmTypeList.get(i);
        }
    }

    /**
     * A null branch does nothing. Hashtable rejects null values, so getBranchCode() must not
     * return null here. The type index passed on is in full-array terms, because filter() stores
     * it that way.
     */
    public void showMapViewWithBranch(BranchVO branch) {
        if (branch != null) {
            Hashtable<String, Object> extras = new Hashtable<String, Object>();
            extras.put("EXTRA_BRANCH_CODE", branch.getBranchCode());
            extras.put("EXTRA_CURRENT_DISTRICT_INDEX", mCurRegionIndex);
            extras.put("EXTRA_CURRENT_ATM_TYPE_INDEX", mCurAtmTypeIndex);
            // jump to map fragment
            ClipInfo clipInfo = new ClipInfo();
            clipInfo.setDestFragment(MapFragment.class);
            clipInfo.setName(Constants.TabIdentify.Map.toString());
            clipInfo.setRequestParameter(extras);
            clipInfo.setEnterAnimationResId(R.anim.right_in);
            clipInfo.setExitAnimationResId(R.anim.left_out);
            // The global tab container performs the transition to the map fragment.
            getTabActivity().getGlobalTabContainerFragment().showNextContentByClipInfo(clipInfo);
        }
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // The location button is shown only when no web view is being shown.
        if (!getTabActivity().isShowingWebView()) {
            getItemHeaderView().showLocationBtn();
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.page_atm_select_place_btn) {
            // mFilterType is set before showWheelDialog, because both that method and onChanged
            // branch on it.
            mFilterType = FILTER_TYPE_REGION;
            showWheelDialog();

        } else if (v.getId() == R.id.page_atm_select_atm_type_btn) {
            mFilterType = FILTER_TYPE_ATM_TYPE;
            showWheelDialog();
        }

    }

    private void showWheelDialog() {
        // The type wheel shows the possibly reduced array, so the stored full index is converted.
        // Example: full index 4 with label 3 removed gives wheel position 3.
        int lastSelectIndex = mFilterType == FILTER_TYPE_ATM_TYPE ? getReducedAtmTypeIndex() : mCurRegionIndex;
        String[] wheelArray = mFilterType == FILTER_TYPE_ATM_TYPE ? mAtmTypeArray : mRegionArray;

        // Dismisses any dialog that is still open, so only one wheel exists at a time and the
        // fields point at the one on screen.
        if (mWheelDialog != null) {
            mWheelDialog.dismiss();
            mWheelDialog = null;
        }

        mWheelDialog = new ItemWheelDialog(mTabActivity);
        WheelView wheelView = mWheelDialog.getWheelView();

        mWheelAdapter = new WheelTextAdapter(mTabActivity);
        mWheelAdapter.setData(wheelArray);
        mWheelAdapter.setSelectedIndex(lastSelectIndex);
        wheelView.setViewAdapter(mWheelAdapter);

        wheelView.setCurrentItem(lastSelectIndex);
        // Attached after setCurrentItem, so the listener only hears changes made after the wheel
        // is positioned.
        wheelView.addChangingListener(this);

        mWheelDialog.show();
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // newValue is a position in the array the wheel was built from: the region array, or the
        // reduced type array. Each change of the current item refilters the list at once.
        if (oldValue != newValue && mAdapter != null) {

            if (mFilterType == FILTER_TYPE_REGION) {
                mSelectRegionBtn.setText(mRegionArray[newValue]);
                mWheelAdapter.setSelectedIndex(newValue);
                filterByRegion(newValue);

            } else if (mFilterType == FILTER_TYPE_ATM_TYPE) {
                mSelectAtmTypeBtn.setText(mAtmTypeArray[newValue]);
                mWheelAdapter.setSelectedIndex(newValue);
                filterByAtmType(newValue);
            }
        }
    }

    public void filterByRegion(int regionType) {
        mCurRegionIndex = regionType;
        // The current type choice is kept; filter() expects it as a reduced-array position, so it
        // is converted first.
        filter(regionType, getReducedAtmTypeIndex());
    }

    /**
     * mCurAtmTypeIndex indexes the full type array; the wheel and filter() take an index into the
     * possibly reduced mAtmTypeArray, found by the same label.
     */
    private int getReducedAtmTypeIndex() {
        // Matches by label. If the stored label is not in the reduced array, it falls back to
        // position 0.
        for (int i = 0; i < mAtmTypeArray.length; i++) {
            if (mAtmTypeArray[i].equals(mFullAtmTypeArray[mCurAtmTypeIndex])) {
                return i;
            }
        }
        return 0;
    }

    public void filterByAtmType(int atmType) {
        // Holds the reduced position only briefly; filter() overwrites it with the full-array
        // index.
        mCurAtmTypeIndex = atmType;
        filter(mCurRegionIndex, atmType);
    }

    /**
     * regionType indexes mRegionArray, and atmType indexes the reduced mAtmTypeArray.
     * mAtmTypeArray and mFullAtmTypeArray must have been loaded from the same resource, so the
     * labels can be matched.
     */
    private final void filter(int regionType, int atmType) {
        List<BranchDistrictVO> allBranchs = mAllDatas;
        List<BranchDistrictVO> filterBranchs = new ArrayList<BranchDistrictVO>();

        int size = allBranchs.size();
        int i = 0;
        int j = 0;

        // Reset so that the legend reflects only the branches that survive this filter.
        showRMB = false;
        showCash = false;
        showCheque = false;
        showVtm = false;
        showSec = false;
        showSun = false;

        // map the index in the reduced type array back to the index in the full type array
        String atmTypeStr = mAtmTypeArray[atmType];
        // Converts the reduced position to the full one by label. Example: reduced 3 is "RMB" and
        // becomes full 4. If no label matches, atmType keeps the reduced value.
        for (i = 0; i < mFullAtmTypeArray.length; i++) {
            if (mFullAtmTypeArray[i].equals(atmTypeStr)) {
                atmType = i;
                break;
            }
        }

        mCurAtmTypeIndex = atmType;

        for (i = 0; i < size; i++) {
            BranchDistrictVO aBranchDistrict = allBranchs.get(i);

            if (isFilterBranchByRegion(aBranchDistrict, regionType)) {
                // The district is cloned and the clone emptied, then refilled with the matching
                // branches. Leaving mAllDatas intact relies on clone() giving the copy its own
                // branch list.
                BranchDistrictVO filterBranch = aBranchDistrict.clone();
                filterBranchs.add(filterBranch);

                int branchSize = aBranchDistrict.size();
                filterBranch.clear();

                for (j = 0; j < branchSize; j++) {
                    BranchVO aBranch = aBranchDistrict.get(j);
                    if (isFilterBranchByAtmType(aBranch, atmType)) {
                        filterBranch.add(aBranch);

                        // The flags follow every feature of the branches that are kept, not only
                        // the selected type. Filtering by RMB can therefore still show the cash
                        // row if a kept branch also takes cash deposits.
                        if (aBranch.isRmb()) {
                            showRMB = true;
                        }
                        if (aBranch.isAtmCash()) {
                            showCash = true;
                        }
                        if (aBranch.isAtmCheque()) {
                            showCheque = true;
                        }
                        if (aBranch.isVtm()) {
                            showVtm = true;
                        }
                        if (aBranch.isSec()) {
                            showSec = true;
                        }
                        if (aBranch.isSun()) {
                            showSun = true;
                        }
                    }
                }

                // Districts with no matching branch are dropped, so the list never shows an empty
                // group.
                if (filterBranch.size() == 0) {
                    filterBranchs.remove(filterBranch);
                }
            }
        }

        // The old display list is emptied and replaced. A new adapter is built because the old one
        // holds the previous list object.
        mDisplayDatas.clear();
        mDisplayDatas = filterBranchs;

        if (mAdapter != null) {
            mAdapter.release();
            mAdapter = null;
        }
        mAdapter = new BranchAtmListAdapter(mTabActivity, mDisplayDatas);
        mListView.setAdapter(mAdapter);

        // set the visibility of the icons shown to the user
        if (!showRMB) {
            mFooterTipRMB.setVisibility(View.GONE);
        } else {
            mFooterTipRMB.setVisibility(View.VISIBLE);
        }

        if (!showCash) {
            mFooterTipCash.setVisibility(View.GONE);
        } else {
            mFooterTipCash.setVisibility(View.VISIBLE);
        }

        if (!showCheque) {
            mFooterTipCheque.setVisibility(View.GONE);
        } else {
            mFooterTipCheque.setVisibility(View.VISIBLE);
        }

        if (!showVtm) {
            mFooterTipVtm.setVisibility(View.GONE);
        } else {
            mFooterTipVtm.setVisibility(View.VISIBLE);
        }

        if (!showSec) {
            mFooterTipSec.setVisibility(View.GONE);
        } else {
            mFooterTipSec.setVisibility(View.VISIBLE);
        }

        if (!showSun) {
            mFooterTipSun.setVisibility(View.GONE);
        } else {
            mFooterTipSun.setVisibility(View.VISIBLE);
        }
    }

    private final boolean isFilterBranchByRegion(BranchDistrictVO branchDistrict, int regionType) {
        // Example: wheel position 3 keeps districts whose region type is 2; position 0 keeps all
        // districts.
        return regionType == 0 ? true : branchDistrict.getRegionType() == regionType - 1;
    }

    /**
     * atmType is a full-array index. 0 keeps every branch and 1 keeps any ATM. Any value outside 0
     * to 7 keeps nothing, so the list ends up empty.
     */
    private final boolean isFilterBranchByAtmType(BranchVO branch, int atmType) {

        boolean isFilterAtm = false;

        switch (atmType) {
        case 0:
            isFilterAtm = true;
            break;

        case 1:
            isFilterAtm = branch.isAtm();
            break;

        case 2:
            isFilterAtm = branch.isSun();
            break;

        case 3:
            isFilterAtm = branch.isSec();
            break;

        case 4:
            isFilterAtm = branch.isRmb();
            break;

        case 5:
            isFilterAtm = branch.isAtmCash();
            break;

        case 6:
            isFilterAtm = branch.isAtmCheque();
            break;

        case 7:
            isFilterAtm = branch.isVtm();
            break;
        }

        return isFilterAtm;

    }

    @Override
    public void onDestroy() {
        // Releases the views and adapters and empties both lists. Clearing mAllDatas empties the
        // list that DBReader returned.
        if (mListView != null) {
            mListView.release();
        }

        if (mAdapter != null) {
            mAdapter.release();
        }

        if (mWheelAdapter != null) {
            mWheelAdapter.release();
        }

        if (mDisplayDatas != null) {
            mDisplayDatas.clear();
            mDisplayDatas = null;
        }

        if (mAllDatas != null) {
            mAllDatas.clear();
            mAllDatas = null;
        }
        super.onDestroy();
    }

    @Override
    protected void notifyLanguageChanged(Constants.Language oldLanguage, Constants.Language currentLanguage) {

        mFooterTipSec.updateText();
        mFooterTipSun.updateText();
        mFooterTipRMB.updateText();
        mFooterTipCash.updateText();
        mFooterTipCheque.updateText();
        mFooterTipVtm.updateText();

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

        if (mWheelAdapter != null) {
            // Runs before the arrays are reloaded, so both sides of the label comparison still use
            // the old-language labels.
            mWheelAdapter.setSelectedIndex(mFilterType == FILTER_TYPE_ATM_TYPE ? getReducedAtmTypeIndex() : mCurRegionIndex);
        }

        // Reloads the labels in the new language and reduces the type array again from the first
        // branch.
        mRegionArray = getResources().getStringArray(R.array.branch_region_array);
        mAtmTypeArray = getResources().getStringArray(R.array.branch_atm_type_array);
        mFullAtmTypeArray = getResources().getStringArray(R.array.branch_atm_type_array);

        setFooterIconAndWheelItem();

        // Uses the full array, because mCurAtmTypeIndex holds a full-array index, while the region
        // index maps straight into mRegionArray.
        mSelectAtmTypeBtn.setText(mFullAtmTypeArray[mCurAtmTypeIndex]);
        mSelectRegionBtn.setText(mRegionArray[mCurRegionIndex]);

    }

    @Override
    protected int getModuleTitleRes() {
        return R.string.title_branch_atm;
    }

    public int getCurrentRegionIndex() {
        return mCurRegionIndex;
    }

    /**
     * Starts at 0. After any call to filter() it holds a full-array type index.
     */
    public int getCurrentAtmTypeIndex() {
        return mCurAtmTypeIndex;
    }

}

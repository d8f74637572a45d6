/*
 * Shows the user's saved mortgage valuations in a draggable list, with an empty-list message, and
 * swaps to a detail view when a row is tapped. setupView loads the list from DBReader into the
 * static mVOList and binds it to MortgageWatchListAdapter. A tap outside edit mode starts
 * MyAsyncTask, which re-reads the list, picks the tapped entry, builds an ItemMortgageResultItem
 * for it and tells the owning MortgageFragment which view is showing. switchToHomeView animates
 * back to the list, and editOrDone switches between browsing and drag-to-reorder.
 */
package com.telvolia.android.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telvolia.android.R;
import com.telvolia.android.activity.TabActivity;
import com.telvolia.android.adapter.MortgageWatchListAdapter;
import com.telvolia.android.fragment.mortgage.MortgageFragment;
import com.telvolia.android.pojo.api.ValuationVO;
import com.telvolia.android.service.db.DBReader;
import com.telvolia.android.util.GTWidgets;

import java.util.ArrayList;
import java.util.List;

import lib.gt.draggablelist.DraggableListView;
import lib.gt.ga.v2.GAManager;
import lib.gt.log.Log;
import lib.gt.util.OhAsyncTask;
import lib.gt.view.OhTextView;

public class ItemMortgageMyWatchlistItem extends LinearLayout {

    private static final String TAG = "ItemMortgageMyWatchlistItem";
    private Context mContext;
    private LinearLayout layer;
    private DraggableListView listView;
    private MortgageWatchListAdapter myAdapter;
    private ItemMortgageResultItem mResultItem;
    /**
     * Static, so every instance shares one list; setupView, refreshContent and MyAsyncTask each
     * replace it with a fresh database read.
     */
    private static List<ValuationVO> mVOList = new ArrayList<ValuationVO>();
    private OhTextView mNoWatchlistText;
    private MyAsyncTask myAsyncTask;
    /**
     * Starts false and is changed only through editOrDone; it stops row taps from opening details
     * and decides whether dragging is allowed.
     */
    private boolean mEditState = false;
    private Animation leftInAnim =  null;
    private Animation rightOutAnim = null;
    private MortgageFragment mFragment;

    public ItemMortgageMyWatchlistItem(Context context, MortgageFragment fragment) {
        super(context);
        Log.loggagble(true);
        mContext = context;
        mFragment = fragment;
        leftInAnim = AnimationUtils.loadAnimation(mContext, R.anim.left_in);
        rightOutAnim = AnimationUtils.loadAnimation(mContext, R.anim.right_out);
        setupView();
    }

    public void updateLanguage() {
        if (myAdapter != null) {
            myAdapter.resetLastRemoveButton(false);
            myAdapter.notifyDataSetChanged();
        }
        if (mResultItem != null) {
            mResultItem.changeLanugage();
        }
        if (mNoWatchlistText != null) {
            mNoWatchlistText.updateText();
        }
    }

    private void setupView() {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated layout to this view and returns this
        // view, so layer is this item itself.
        layer = (LinearLayout) inflater.inflate(R.layout.item_mortgage_my_watchlist, this);

        listView = (DraggableListView) layer.findViewById(R.id.page_mortgage_mywatchlist_listview);
        mNoWatchlistText = (OhTextView) layer.findViewById(R.id.page_mortgage_mywatchlist_no_watchlist);

        mVOList = DBReader.getInstance().readMyWatchList();
        myAdapter = new MortgageWatchListAdapter(mContext, mVOList, this);
        myAdapter.editOrDone(mEditState);
        myAdapter.notifyDataSetChanged();

        listView.setFloatAlpha(0.6f);
        // Dragging starts off to match mEditState being false, and editOrDone is the only place
        // that turns it on.
        listView.setDragEnabled(false);
        listView.setDragHandlerId(R.id.listitem_my_watchlist_drag_handler);
        listView.setAdapter(myAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                if (!mEditState) switchToDetailView(position);
            }});
        listView.setDragListener(new DraggableListView.DragListener(){

            @Override
            public void drag(int from, int to) {
                if (myAdapter != null) {
                    myAdapter.resetLastRemoveButton(true);
                }
            }});
        listView.setDropListener(new DraggableListView.DropListener() {
            public void drop(int from, int to) {
                if (myAdapter != null) {
                    // The adapter performs the reorder for the from and to positions the drop
                    // reports.
                    myAdapter.adjustItem(from, to);
                }
            }
        });

    }

    private void switchToDetailView(int position) {
        // The single myAsyncTask field holds one load at a time, so cancel() is called on the
        // earlier task before it is replaced.
        if (myAsyncTask != null) {
            myAsyncTask.cancel();
        }
        myAsyncTask = new MyAsyncTask();
        // The tapped position is passed as the first task parameter and read back as parameters[0]
        // in doInBackground.
        myAsyncTask.start(new Integer(position), null);
    }

    private class MyAsyncTask extends OhAsyncTask {
        /**
         * Set in doInBackground and read in onPostExecute, which is how the tapped row index
         * reaches the result item.
         */
        private int position = 0;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GTWidgets.getInstance().showProgressDialog();
        }

        @Override
        protected Object doInBackground(Object... parameters) {
            mVOList = DBReader.getInstance().readMyWatchList();
            position = (Integer) parameters[0];
            // The row index is applied to the list just re-read from the database, not to the
            // adapter's current copy.
            return mVOList.get(position);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            GTWidgets.getInstance().hideProgressDialog();

            // A null entry shows the network-error alert instead of opening a detail view.
            if (result == null) {
                GTWidgets.getInstance().showSingleAlertDialog(R.string.tips_network_connect_error);
            } else {
                ValuationVO vo = (ValuationVO) result;
                if (vo != null ){
	            	GAManager.getInstance().trackView(((TabActivity)getContext()).getLanguage() + " - Mortgage - My Watchlist Detail");
	            	Log.i("adc", ((TabActivity)getContext()).getLanguage() + " - Mortgage - My Watchlist Detail");
	                // The result item receives listView as well as the position and entry, and the
	                // fragment flag set below marks the watchlist result as the view on screen.
	                mResultItem = new ItemMortgageResultItem(mContext, listView, ItemMortgageResultItem.TOPIC_TO_WATCHLIST, mFragment, position, vo);
	                mResultItem.getViewToDetailByWatchlist(vo);
	                if (mFragment != null) {
	                    mFragment.setCurrentShowingViewFlag(MortgageFragment.DISPLAY_VIEW_MYWATCHLIST_RESULT);
	                    mFragment.updateHeaderButtons();
	                }
                }
            }
        }
    }

    public void switchToHomeView() {
        // Requires the list's parent to be a RelativeLayout that also contains
        // page_mortgage_mywatchlist_layer, since the detail layer is found through that parent.
        LinearLayout detailLayer = (LinearLayout) ((RelativeLayout)listView.getParent()).findViewById(R.id.page_mortgage_mywatchlist_layer);

        detailLayer.startAnimation(rightOutAnim);
        listView.startAnimation(leftInAnim);
        listView.setVisibility(View.VISIBLE);
        detailLayer.setVisibility(View.INVISIBLE);
    }

    public boolean isShowingResultView() {
        // Any list visibility other than VISIBLE counts as showing the result view; before
        // setupView has run, listView is null and this returns false.
        return listView != null && (listView.getVisibility() != View.VISIBLE);
    }

    public void editOrDone(boolean edit) {
        mEditState = edit;
        if (myAdapter != null) myAdapter.editOrDone(edit);
        if (listView != null) listView.setDragEnabled(edit);
    }

    public void refreshContent() {
        mVOList = DBReader.getInstance().readMyWatchList();
        myAdapter.setDatas(mVOList);
        myAdapter.editOrDone(mEditState);
        myAdapter.notifyDataSetChanged();
        // Runs after the fresh read so the empty-list message matches the new data.
        judgeMyWatchListSize();
    }

    public void judgeMyWatchListSize() {
        mNoWatchlistText.updateText();
        // A null list and an empty list both show the no-watchlist message.
        if (mVOList != null && mVOList.size() > 0) {
            mNoWatchlistText.setVisibility(View.INVISIBLE);
        } else {
            mNoWatchlistText.setVisibility(View.VISIBLE);
        }
    }

    public DraggableListView getListView() {
        return listView;
    }
}

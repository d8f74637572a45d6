/*
 * Shows branches as targets in an AR explorer view inside a tab container. onCreateView builds the
 * view and its adapter, then getDataInThread reads the branches from the local data source on a
 * worker thread, turns each one into a TargetData with its name and coordinates, and gives the
 * list to the adapter. It then posts a message, and the handler calls readyDelay on the view. A
 * volatile destroy flag, set first in onDestroy, is checked on the worker thread and again in the
 * handler. The footer is hidden once the activity exists and shown again on destroy.
 */
package com.telvolia.android.fragment.atm;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvolia.android.Constants;
import com.telvolia.android.R;
import com.telvolia.android.ar.ArExplorerView;
import com.telvolia.android.ar.ArTargetAdapter;
import com.telvolia.android.fragment.TabContentFragment;
import com.telvolia.android.pojo.data.BranchVO;
import com.telvolia.android.service.local.LocalDataSource;

import java.util.ArrayList;
import java.util.List;

import lib.gt.ar.TargetData;
import lib.gt.ga.v2.GAManager;

public class ArFragment extends TabContentFragment implements View.OnClickListener {

    private static final String TAG = "ArFragment";

    /**
     * The only message code the handler acts on; it is sent once the adapter holds the target
     * list.
     */
    private static final int MSG_DATA_HAS_GET = 111;

    private ArExplorerView arExplorerView;
    private ArTargetAdapter arTargetAdapter;

    private View btnMap;

    private List<TargetData> listTargetData;

    /**
     * Volatile because onDestroy writes it on the UI side while the worker thread reads it after
     * its read finishes.
     */
    private volatile boolean isDestory;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isDestory = false;
        // With this set, onDestroy removes this fragment's clip info from the tab manager.
        super.setAllowRemove(true);
    }

    @Override
    protected void notifyLanguageChanged(Constants.Language oldLanguage, Constants.Language currentLanguage) {
    }

    @Override
    protected int getModuleTitleRes() {
        return R.string.branch_ar;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         GAManager.getInstance().trackView(getTabActivity().getLanguage() +
                " - Branch / ATM - AR view");
         Log.i("adc", getTabActivity().getLanguage() +
         " - Branch / ATM - AR view");

        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without a parent, so the container does not supply layout params for the root.
        View rootView = inflater.inflate(R.layout.page_atm_ar, null);
        arExplorerView = (ArExplorerView) rootView.findViewById(R.id.page_atm_ar_view);
        arTargetAdapter = new ArTargetAdapter(getActivity());
        arExplorerView.setTargetAdapter(arTargetAdapter);
        // get branch data, once the adapter that receives it exists
        getDataInThread();

        btnMap = rootView.findViewById(R.id.page_atm_ar_btn_map);
        btnMap.setOnClickListener(this);

        return rootView;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        super.getTabActivity().getGlobalTabContainerFragment().showFooter(false);
    }

    @Override
    public void onDestroy() {
        isDestory = true;
        if (arExplorerView != null) {
            arExplorerView.destroy();
        }
        if (arTargetAdapter != null) {
            arTargetAdapter.destroy();
        }
        // Reads the flag set in onCreate, so the clip info is removed unless something cleared it
        // in between.
        if (super.isAllowRemove()) {
            super.getTabActivity().getGlobalTabContainerFragment().getTabManager()
                    .removeClipInfo(super.getInfo());
        }
        // Undoes the hide done in onActivityCreated, so the footer comes back when this page
        // closes.
        super.getTabActivity().getGlobalTabContainerFragment().showFooter(true);
        super.onDestroy();
    }

    /**
     * Built without a Looper, so messages are handled on the thread that constructed the fragment,
     * not on the reading thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case MSG_DATA_HAS_GET:
                // A message posted just before onDestroy must not restart the destroyed view.
                if (!isDestory) {
                    arExplorerView.readyDelay();
                }
                break;
            }
        };
    };

    /**
     * Reads the branches off the thread that calls this, at most once per instance; a view created
     * again gets the list already read.
     */
    private void getDataInThread() {
        // Stays null when the read gives no branches, because the converter returns null for an
        // empty list, so a recreated view reads again instead of reusing a result.
        if (listTargetData == null) {
            final LocalDataSource source = LocalDataSource.getInstance();
            new Thread(new Runnable() {
                public void run() {
                    List<BranchVO> listBranchVO = source.readAllBranches();
                    try {
                        // Checked after the read, so a result that arrives after onDestroy is
                        // dropped; a message posted as onDestroy runs is dropped by the handler.
                        if (!isDestory) {
                            listTargetData = convertListTargetData(listBranchVO);
                            arTargetAdapter.setAllTargetDataList(listTargetData);
                            mHandler.sendEmptyMessage(MSG_DATA_HAS_GET);
                        }
                    } catch (Exception e) {
                        // Any exception from converting or filling the adapter is only printed, so
                        // the view never gets its readyDelay call.
                        e.printStackTrace();
                    }
                }
            }).start();
        } else {
            // The cached list goes to the new adapter at once, with no thread, because the field
            // is only set after a successful read.
            arTargetAdapter.setAllTargetDataList(listTargetData);
            mHandler.sendEmptyMessage(MSG_DATA_HAS_GET);
        }
    }

    /**
     * Returns null rather than an empty list for null or empty input; three branches give a list
     * of three targets in the same order.
     */
    private static List<TargetData> convertListTargetData(List<BranchVO> listBranchVO) {
        List<TargetData> converts = null;
        if (listBranchVO != null && listBranchVO.size() != 0) {
            converts = new ArrayList<TargetData>(listBranchVO.size());
            for (BranchVO branch : listBranchVO) {
                converts.add(convertTargetData(branch));
            }
        }
        return converts;
    }

    private static TargetData convertTargetData(BranchVO branch) {
        TargetData target = new TargetData();
        target.setName(branch.getBranchName());
        target.setLatitude(branch.getLatitude());
        target.setLongitude(branch.getLongitude());
        return target;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.page_atm_ar_btn_map) {
            // The map button leaves the AR page through the container's back behavior, which ends
            // in onDestroy here.
            getTabActivity().getGlobalTabContainerFragment().onKeyUpBackBehavior();
        }
    }

}

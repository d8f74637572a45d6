/*
 * Shows the service hotline groups from the local data source in a grouped list view. The layout
 * is inflated in onCreateView, but the list is looked up and filled only in onActivityCreated, so
 * the list and adapter fields stay null until then. onDestroy and the language callback both check
 * for that before using them.
 */
package com.telvolia.android.fragment.hotlines;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvolia.android.Constants;
import com.telvolia.android.R;
import com.telvolia.android.adapter.ServiceHotlineAdapter;
import com.telvolia.android.fragment.TabContentFragment;
import com.telvolia.android.item.ItemCommonListViewGroup;
import com.telvolia.android.pojo.data.ServiceHotlineGroup;
import com.telvolia.android.service.local.LocalDataSource;

import java.util.List;

import lib.gt.view.OhGroupListView;

public class ServiceHotlineFragment extends TabContentFragment {
	private OhGroupListView mListView;
	private ServiceHotlineAdapter mAdapter;
	private LocalDataSource localSource;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View view = inflater.inflate(R.layout.page_hotline, container, false);
		view.setBackgroundResource(R.drawable.bg);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Activity activity = getActivity();

		// Looked up on the activity rather than on the inflated view, which works because the
		// fragment's view is attached to the activity by the time onActivityCreated runs.
		mListView = (OhGroupListView) activity.findViewById(R.id.page_hotline_listview);

		ItemCommonListViewGroup hangGroupView = new ItemCommonListViewGroup(activity);
		mListView.setHangGroupItemView(hangGroupView);

		localSource = LocalDataSource.getInstance();
		// The groups are read once here, and the adapter keeps this list for the life of the
		// fragment.
		List<ServiceHotlineGroup> hotlineList = localSource.readServicesHotlines();
		mAdapter = new ServiceHotlineAdapter(activity, hotlineList);

		mListView.setAdapter(mAdapter);
	}

	@Override
	public void onDestroy() {
		// Both are released before super.onDestroy; the null checks cover a fragment destroyed
		// before onActivityCreated assigned them.
		if (mListView != null) {
			mListView.release();
		}

		if (mAdapter != null) {
			mAdapter.release();
		}

		super.onDestroy();
	}

	@Override
	protected void notifyLanguageChanged(Constants.Language oldLanguage, Constants.Language currentLanguage) {
		// Only a rebind of the existing rows is requested; the hotline list itself is not read
		// again for the new language.
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected int getModuleTitleRes() {
		return R.string.title_service_hotlines;
	}

	
}

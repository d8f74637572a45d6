/*
 * Embeds a GoogleMapActivity inside a tab fragment through a LocalActivityManager and shows that
 * activity's window as the fragment's view. onCreate creates the manager and restores its saved
 * state, and onCreateView starts the map activity with extras taken from the tab request
 * parameter. The resume, pause, stop and destroy callbacks then forward to the manager, so the
 * embedded activity follows the fragment's lifecycle. The AR button goes to ArFragment through
 * ciAr after two camera checks. The test-zoom button sends a key-up to the map activity, and a
 * language change refreshes the map overlays and the AR label.
 */
package com.telvolia.android.fragment.atm;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;

import com.telvolia.android.Constants;
import com.telvolia.android.R;
import com.telvolia.android.activity.GoogleMapActivity;
import com.telvolia.android.fragment.TabContentFragment;
import com.telvolia.android.util.DevicesTools;
import com.telvolia.android.util.GTWidgets;

import java.util.Hashtable;

import lib.gt.fragment.ClipInfo;
import lib.gt.ga.v2.GAManager;
import lib.gt.map.OverlayManager;
import lib.gt.view.OhTextView;

public class MapFragment extends TabContentFragment implements View.OnClickListener{
	
	private static final String TAG = MapFragment.class.getSimpleName();
	/**
	 * Key under which the embedded activities' state is stored in onSaveInstanceState and read
	 * back in onCreate.
	 */
	private static final String KEY_STATE_BUNDLE = "MapFragment";
	
	private View btnAr = null;
	/**
	 * Navigation target for the AR button, built once in onCreate and reused on every click.
	 */
	private ClipInfo ciAr = null;
	
	private LocalActivityManager mLocalActivityManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GAManager.getInstance().trackView(getTabActivity().getLanguage() +" - Branch / ATM - Map view");
		Log.i("adc", getTabActivity().getLanguage() +" - Branch / ATM - Map view");
		Bundle mapViewState = null;
		// On a first launch there is no saved bundle, so the manager is created with null state.
		if (null != savedInstanceState) {
			mapViewState = savedInstanceState.getBundle(KEY_STATE_BUNDLE);
		}
		
		// The second argument puts the manager in single mode, which keeps one embedded activity
		// current at a time.
		mLocalActivityManager = new LocalActivityManager(getActivity(), true);
		mLocalActivityManager.dispatchCreate(mapViewState);
		
		ciAr = new ClipInfo();
		ciAr.setDestFragment(ArFragment.class);
		ciAr.setName(Constants.TabIdentify.Ar.toString());
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the embedded map activity's state alongside the fragment's, so a recreated
		// fragment can hand it back to dispatchCreate.
		outState.putBundle(KEY_STATE_BUNDLE, mLocalActivityManager.saveInstanceState());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		super.onCreateView(inflater, container, savedInstanceState);
		
		// Start map activity.
		Intent intent = new Intent(getActivity(), GoogleMapActivity.class);
		
		@SuppressWarnings("unchecked")
		Hashtable<String, Object> extraTable = (Hashtable<String, Object>) getInfo().getRequestParameter();
		
		// Without a request parameter the map activity starts with no extras; otherwise the three
		// values are copied under the same keys they use in the table.
		if (null != extraTable) {
			intent.putExtra("EXTRA_BRANCH_CODE", (String) extraTable.get("EXTRA_BRANCH_CODE"));
			intent.putExtra("EXTRA_CURRENT_DISTRICT_INDEX", (Integer) extraTable.get("EXTRA_CURRENT_DISTRICT_INDEX"));
			intent.putExtra("EXTRA_CURRENT_ATM_TYPE_INDEX", (Integer) extraTable.get("EXTRA_CURRENT_ATM_TYPE_INDEX"));
		}
		
		// The id used here must match the one in getMapActivity, or that lookup will not find this
		// activity.
		Window window = mLocalActivityManager.startActivity(GoogleMapActivity.class.getSimpleName(), intent);
		
		View retainedView = window.getDecorView();
		
		if (null != retainedView) {
			// A view that still has a parent cannot be added to a new container, so the decor view
			// is detached before it is returned for the fragment to attach.
			ViewParent viewParent = retainedView.getParent();
			if (null != viewParent) {
				((ViewGroup) viewParent).removeView(retainedView);
			}
			
			retainedView.setVisibility(View.VISIBLE);
			retainedView.setFocusableInTouchMode(true);
			
			// Lets the map's child views take focus before the container itself.
			if (retainedView instanceof ViewGroup) {
				((ViewGroup) retainedView).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
			}
			
			// These ids are looked up in the map activity's window, not in a layout inflated by
			// this fragment.
			btnAr  = retainedView.findViewById(R.id.page_atm_btn_ar);
			btnAr.setOnClickListener(this);
			
			retainedView.findViewById(R.id.page_atm_btn_test_zoom).setOnClickListener(this);
		}
		
		return retainedView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Keeps the embedded activity's lifecycle in step with the fragment's; without it the map
		// activity would stay paused after the fragment resumes.
		mLocalActivityManager.dispatchResume();
		
		if (null != getView()) {
			getView().setBackgroundColor(getResources().getColor(R.color.red_bar));
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Passing whether the host is finishing lets the manager finish the embedded activity too,
		// rather than only pausing it.
		mLocalActivityManager.dispatchPause(getActivity().isFinishing());
	}

	@Override
	public void onStop() {
		super.onStop();
		mLocalActivityManager.dispatchStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mLocalActivityManager.dispatchDestroy(getActivity().isFinishing());
	}
	
	public Activity getMapActivity() {
		return mLocalActivityManager.getActivity(GoogleMapActivity.class.getSimpleName());
	}

	@Override
	protected void notifyLanguageChanged(Constants.Language oldLang, Constants.Language currLang) {
		// The overlay singleton is refreshed only if it has already been set up.
		if (OverlayManager.hasInit()) {
			OverlayManager.getInstance().updateData();
		}
		((OhTextView) btnAr).updateText();
	}
	
	@Override
	protected int getModuleTitleRes() {
		return R.string.branch_atm;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.page_atm_btn_ar:
			DevicesTools tool = new DevicesTools();
			// Two checks run in order. If the first fails, the string_no_camera_hardware alert is
			// shown. If the second fails, the string_no_camera alert is shown. Only when both pass
			// does the container move on to ArFragment.
			if(tool.checkCameraDevice(getActivity())){
				System.out.println("--------->摄像头可用");
				if(tool.checkCameraDevice()){
					System.out.println("--------->摄像头可用 123");
					getTabActivity().getGlobalTabContainerFragment().showNextContentByClipInfo(ciAr);
				}else {
					System.out.println("--------->摄像头被暂用");
					GTWidgets.getInstance().showSingleAlertDialog(getString(R.string.string_no_camera), getString(R.string.common_ok), new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							
						}
					});
				}
			}else {
				System.out.println("-------error-->摄像头不可用");
				GTWidgets.getInstance().showSingleAlertDialog(getString(R.string.string_no_camera_hardware), getString(R.string.common_ok), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						
					}
				});
			}
		
			
			break;
		case R.id.page_atm_btn_test_zoom:			
			// Sends a key-up for KEYCODE_0 with no KeyEvent object; what follows depends on how
			// the map activity handles that key.
			getMapActivity().onKeyUp(KeyEvent.KEYCODE_0, null);
			break;

		default:
			break;
		}
	}
}

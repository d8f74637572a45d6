/*
 * Developer test screen whose public methods take a View, the signature Android uses for layout
 * click handlers, and each runs one experiment. getDistricts logs a property valuation request.
 * test2 fills the static TabConfig fields and opens EditPageActivity; onActivityResult then reads
 * the edited order back from TabConfig.sResultTabInfoList. test3 opens the system location
 * settings, test4 cycles text on a background thread that onDestroy interrupts, and test5 runs a
 * ten-second AsyncTask started from a plain thread.
 */
package com.telvolia.android.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.common.tools.log.Log;
import com.telvolia.android.Constants;
import com.telvolia.android.R;
import com.telvolia.android.service.api.APIManager;

import java.util.ArrayList;
import java.util.List;

import lib.gt.tab.EditPageActivity;
import lib.gt.tab.TabConfig;
import lib.gt.tab.TabInfo;

/**
 * 开发测试页面.
 */
public class TestActivity extends BaseFragmentActivity {

	private static final String TAG = "TestActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.page_test);
	}
	
	/**
	 * Tab order handed to the tab editor: the position in this array becomes the tab bar index,
	 * index 0 (SpecialOffers) starts selected, and the Edit entry is kept out of the editing grid.
	 */
	Constants.TabIdentify[] tabInIdentifies = new Constants.TabIdentify[] {
			Constants.TabIdentify.SpecialOffers,
			Constants.TabIdentify.Rates, 
			Constants.TabIdentify.Mortgage, 
			Constants.TabIdentify.Insurance,
			Constants.TabIdentify.Edit,
			Constants.TabIdentify.CreditCard, 
			Constants.TabIdentify.Branch_ATM,
			Constants.TabIdentify.ServiceHotlines
	};
	
	public void getDistricts(View v) {
		String areaCode = "HKA  00700140600225010050001";
		Log.e(TAG, "AreaCode = " + areaCode);
		// The request runs on the calling thread, and its result is logged through toString().
		Log.e(TAG, APIManager.getInstance().sendPropertyValuation(areaCode, "", "", "").toString());
	}
	
	public void test2(View v) {
		// 戻るキーを無効にする
		TabConfig.sEnabledBackKey = false;
		
		// Capacity matches the array, so the list never has to grow while the tabs are added.
		List<TabInfo> libTabInfoList = new ArrayList<TabInfo>(tabInIdentifies.length);
		for (int i = 0; i < tabInIdentifies.length; i++) {
			// The app's own TabInfo supplies the drawable, the text and the identity, which are
			// copied into the library's TabInfo, the type EditPageActivity reads.
			com.telvolia.android.pojo.TabInfo myTabInfo = com.telvolia.android.pojo.TabInfo.getInstance(tabInIdentifies[i]);
			TabInfo libTabInfo = new TabInfo();
			// タブインデックス
			libTabInfo.setTabbarIndex(i);
			// タブバグランド
			libTabInfo.setTabDrawableRes(myTabInfo.tabDrawable);
			// タブID
			libTabInfo.setTabId(tabInIdentifies[i].toString());
			// タブテキスト
			libTabInfo.setTabName(myTabInfo.tabText);
			// 初期選択Tab（Index=0）
			if (i == 0) {
				libTabInfo.setSelected(true);
			}
			// Edit画面に表示しない
			if (myTabInfo.tabIdentify == Constants.TabIdentify.Edit) {
				libTabInfo.setShowInGridView(false);
			}
			
			libTabInfoList.add(libTabInfo);
		}
		
		// The Intent carries no extras, so EditPageActivity gets its whole configuration from
		// these static fields, which must be set before startActivityForResult.
		TabConfig.sTabInfoList = libTabInfoList;
		TabConfig.sNavigationBarTitleTextRes = R.string.edit;
		TabConfig.sNavigationBarDoneTextRes = R.string.done;
		TabConfig.sNavigationBarBackgroundRes = R.drawable.bg_icons;
		TabConfig.sNavigationBarDoneButtonBackgroundRes = R.drawable.btn_edit_done;
		TabConfig.sGridViewBackgroundColor = Color.BLACK;
		TabConfig.sTabbarBackgroundRes = R.drawable.bg_tab;
		TabConfig.sTabItemNormalTextColor = Color.GRAY;
		TabConfig.sTabItemSelectedTextColor = Color.WHITE;
		TabConfig.sTabItemSelectedBackgroundRes = R.drawable.selected_highlight;
		TabConfig.sTabItemHighlightRes = R.drawable.tab_highlight02;
		TabConfig.sEnabledBackKey = true;
		
		Intent intent = new Intent(this, EditPageActivity.class);
		// Request code 0. onActivityResult does not check it, so any result that reaches this
		// activity is handled the same way.
		startActivityForResult(intent, 0);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_FIRST_USER counts as success. RESULT_OK and RESULT_CANCELED both show "Not
		// OK".
		if (resultCode == RESULT_FIRST_USER) {
			android.widget.Toast.makeText(this, "OK", android.widget.Toast.LENGTH_SHORT).show();
			List<TabInfo> result = TabConfig.sResultTabInfoList;
			if (result != null) {
				// Builds a line with a trailing separator. For example, tabs Rates then Edit give
				// "Rates , Edit , ".
				StringBuffer sb = new StringBuffer();
				int size = result.size();
				for(int i=0;i<size;i++) {
					sb.append(result.get(i).getTabId());
					sb.append(" , ");
				}
				Log.i(TAG, sb.toString());
			}
			else {
				Log.e(TAG, "result is null");
			}
		}
		else {
			android.widget.Toast.makeText(this, "Not OK", android.widget.Toast.LENGTH_SHORT).show();
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public void test3(View v) {
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		startActivity(intent);
	}
	
	/**
	 * Kept so that the next test4 tap and onDestroy can interrupt the running rotation.
	 */
	private Thread textThread;

	public void test4(View v) {
		
		final String[] texts = {"aaa", "bbbbb", "ccccccc", "dddddddddd" };
		final TextView textView = (TextView)findViewById(R.id.page_test_text);
		final Handler handler = new Handler(this.getMainLooper());//UIスレッドのMessageQueue

		// Posts the texts in rotation, one per second, wrapping to index 0 after the last one
		// (aaa, bbbbb, ccccccc, dddddddddd, aaa...). The loop ends only when this thread is
		// interrupted: by the next tap, which replaces it, or by onDestroy.
		if (textThread != null)
			textThread.interrupt();
		textThread = new Thread(new Runnable(){

			@Override
			public void run() {
				try {
					for(int i=0;;i++) {
						if(i>=texts.length)
							i = 0;
						
						// The Runnable captures a final copy because i keeps changing after the
						// post.
						final int index = i;
						
						//非同期でメインスレッドのUI操作をする。
						handler.post(new Runnable(){
							public void run() {
								textView.setText(texts[index]);
							}
						});
						
						// Interruption is noticed here. If the thread is interrupted between
						// sleeps, the flag stays set and the next sleep throws at once, and the
						// catch outside the loop ends the thread.
						Thread.sleep(1000);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}	  
			}
			
		});
		textThread.start();
	
	}

	public void test5(View v) {

			// execute() is called from this worker thread, not from the main thread.
			new Thread(new Runnable(){

				@Override
				public void run() {
					Log.d(TAG, "Start thread.");
					new AsyncTask<Void, Void, Void>() {
						
						protected void onPreExecute() {
							Log.d(TAG, "onPreExecute");
							super.onPreExecute();

						}
						
						@Override
						protected Void doInBackground(Void... params) {
							Log.i(TAG, "doInBackground");
							// Ten one-second steps, about ten seconds in all. An interrupt is only
							// logged, and the loop goes on.
							for(int i=0;i<10;i++) {
								try {
									Log.i(TAG, "Loading... " + i);
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							
							return null;
						}
						
						protected void onPostExecute(Void result) {
							Log.d(TAG, "onPostExecute");
							super.onPostExecute(result);


						}
					}.execute();
					}
				}).start();
		}
	
	
	
	/**
	 * Stops the test4 thread, so it no longer posts text to this activity's view after it is
	 * destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (textThread != null)
			textThread.interrupt();
		Log.e(TAG, "=== onDestroy ===");
	}
}

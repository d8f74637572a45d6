/*
 * Shows a full-screen message dialog for the watch list and mortgage pages, closed by Done or by
 * the icon. The constructor applies the item_tnc_dialog style and the dialog_watchlis_add layout,
 * stretches the window, stores the topic and calls setupView, which wires both buttons to dismiss
 * and passes the topic to setAlertText to pick the message.
 */
package com.telvolia.android.item;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.telvolia.android.R;

import lib.gt.view.OhTextView;

/**
 * topic is either one of the keys below, which maps to a string resource, or plain text that is
 * shown as-is.
 */
public class ItemWatchlistDialog extends Dialog {

	/**
	 * Found in setupView; the dialog_watchlis_add layout must hold all three ids.
	 */
	private OhTextView btnDone = null;
	private ImageView btnIcon;
	private OhTextView alertContent = null;
	private String mTopic;
	/**
	 * Keys are matched with equals, so any string with the same text selects the resource.
	 */
	public static String someOptionsIsNull = "someOptionsIsNull";
	public static String sendCountIsMore = "sendCountIsMore";
	public static String dataIsExisted = "dataIsExisted";
	public static String addCountIsMore = "addCountIsMore";
	public static String addSuccess = "addSuccess";
	public static String isSingleBlock = "isSingleBlock";
	public static String cannotGetData = "cannotGetData";
	public ItemWatchlistDialog(Context context,String topic) {

		// The dialog is built and filled entirely in the constructor, so it is ready to show when
		// this returns.
		super(context, R.style.item_tnc_dialog);
		setContentView(R.layout.dialog_watchlis_add);
		// Done after setContentView, so the window stretches to match the parent in both
		// directions.
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		mTopic = topic;
		setupView();
	}
	
	private void setupView(){
		btnDone = (OhTextView) findViewById(R.id.dialog_watchlist_add_done);
		btnIcon =  (ImageView)findViewById(R.id.dialog_watchlist_add_icon);
		alertContent = (OhTextView)findViewById(R.id.dialog_watchlist_add_txt);
		btnDone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// Tapping the icon closes the dialog the same way Done does.
		btnIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		// Runs inside the constructor, so mTopic must be assigned before setupView and must not be
		// null, or topic.equals throws.
		setAlertText(mTopic);
	}
	
	/**
	 * Keys are tried in order and the first match wins; setText with an int shows that string
	 * resource, with a String the text itself.
	 */
	private void setAlertText(String topic){
		// A topic that matches no key is shown literally as the message.
		if (topic.equals(someOptionsIsNull)) {alertContent.setText(R.string.mortgage_valuation_select_item);}
		else if (topic.equals(sendCountIsMore)) {alertContent.setText(R.string.mortgage_valuation_send_over);}
		else if (topic.equals(dataIsExisted)) {alertContent.setText(R.string.mortgage_valuation_dialog_existed);}
		else if (topic.equals(addCountIsMore)) {alertContent.setText(R.string.mortgage_valuation_dialog_added_over);}
		else if (topic.equals(addSuccess)) {alertContent.setText(R.string.mortgage_valuation_dialog_added_success);}
		else if (topic.equals(isSingleBlock)) {alertContent.setText(R.string.mortgage_mortgage_dialog_single);}
		else if (topic.equals(cannotGetData)) {alertContent.setText(R.string.mortgage_mortgage_dialog_no_datas);}
		else {alertContent.setText(topic);}
	}
}

/*
 * A full-screen dialog that shows a title resource and a tip naming the number. Cancel dismisses
 * it; Yes starts an ACTION_CALL intent for tel:<number> and then dismisses it. Because dismiss
 * clears the stored number and context, each instance is meant to be shown only once.
 */
package com.telvolia.android.item;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.telvolia.android.R;

import lib.gt.view.OhTextView;

/**
 * Dialog asking the user to confirm a phone call.
 * 
 */
public class ItemCallDialog extends Dialog {

	private static final String TAG = ItemCallDialog.class.getSimpleName();

	// 取消和确认按钮
	private LinearLayout cancel = null;
	private LinearLayout yes = null;
	// 显示标题
	private OhTextView phoneTitle = null;
	private String phone;
	private OhTextView mCallPhoneTips;
	private Context mContext;
	private int mTitle; // 将标题作为参数传入，以实现多语言切换

	public ItemCallDialog(Context context, String phoneNum, int title) {
		super(context, R.style.item_tnc_dialog);
		setContentView(R.layout.item_call_dialog);
		// FILL_PARENT on both axes makes the dialog window cover the whole screen.
		getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		phone = phoneNum;
		mContext = context;
		mTitle = title;
		setupView();
	}

	private void setupView() {
		cancel = (LinearLayout) findViewById(R.id.item_call_dialog_cancel);
		yes = (LinearLayout) findViewById(R.id.item_call_dialog_yes);
		
		phoneTitle = (OhTextView) findViewById(R.id.item_call_dialog_title);
		mCallPhoneTips = (OhTextView) findViewById(R.id.item_call_dialog_tips);
		// 增加tips，显示需要拨打的号码
		mCallPhoneTips.setText(getContext().getString(R.string.call_phone,phone));
		phoneTitle.setText(mTitle);

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 拨打电话
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
				mContext.startActivity(intent);
				dismiss();
			}
		});
	}
	
	@Override
	public void dismiss() {
		phone = null;
		mContext = null;
		super.dismiss();
	}

}

package com.telvolia.android.item;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.telvolia.android.R;
import com.telvolia.android.util.GTWidgets;

/**
 * This class manages the decor view for common dialog.
 * <p>
 * This class extends {@link LinearLayout} implementing from
 * {@link GTWidgets.CustomAlertDialogHandler}.
 * 
 */
public class ItemCustomDialogView extends LinearLayout implements GTWidgets.CustomAlertDialogHandler {

	private View mSeparateLine;
	private View mConfirmButton;

	public ItemCustomDialogView(Context context) {
		super(context);
		// Make sure onDraw() is called so the separate line visibility is updated.
		setWillNotDraw(false);
		LayoutInflater.from(context).inflate(R.layout.dialog_custom, this);

		mSeparateLine = findViewById(R.id.dialog_custom_separate_line);
		mConfirmButton = findViewById(R.id.dialog_custom_confirm_button);
	}

	@Override
	public int getMessageViewId() {
		return R.id.dialog_custom_message;
	}

	@Override
	public int getOKButtonId() {
		return R.id.dialog_custom_ok_button;
	}

	@Override
	public int getPositiveButtonId() {
		return R.id.dialog_custom_confirm_button;
	}

	@Override
	public int getNegativeButtonId() {
		return R.id.dialog_custom_cancel_button;
	}

	@Override
	public int getDialogStyle() {
		return R.style.common_custom_dialog;
	}

	/**
	 * The back key and outside touches do not close the dialog, so only its buttons do.
	 */
	@Override
	public boolean cancelable() {
		return false;
	}

	@Override
	public boolean canceledOnTouchOutside() {
		return false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// If the confirm button is visible, show the separate line.
		if (mConfirmButton != null && mConfirmButton.getVisibility() == View.VISIBLE) {
			setSeparateLineVisibility(View.VISIBLE);
		} else {
			setSeparateLineVisibility(View.GONE);
		}
		super.onDraw(canvas);
	}

	private void setSeparateLineVisibility(int visibility) {
		if (mSeparateLine != null) {
			mSeparateLine.setVisibility(visibility);
		}
	}
}

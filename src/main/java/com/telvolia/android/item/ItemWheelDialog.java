/*
 * Wraps a wheel picker in a full-screen dialog with a Done button. Each finished wheel change is
 * stored in mSelection. Done or the Back key hands that value to the OnClickDoneListener and then
 * dismisses. dismiss clears the wheel's listeners and nulls both the wheel and the listener, so
 * after it getWheelView returns null and no further selection is reported.
 */
package com.telvolia.android.item;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.telvolia.android.R;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

import lib.gt.view.OhTextView;

public class ItemWheelDialog extends Dialog
{
	/**
	 * Stays 0 until the wheel fires onChanged, so if the wheel never fires, Done reports 0.
	 */
	private int mSelection;
	private WheelView mWheelView;
	private OhTextView mDoneButton;

	private OnClickDoneListener mOnClickDoneListener;

	public ItemWheelDialog(Context context)
	{
		super(context, R.style.wheel_dialog_style);
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.dialog_wheelview);
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

		mWheelView = (WheelView) findViewById(R.id.dialog_wheelview);
		mDoneButton = (OhTextView) findViewById(R.id.dialog_wheelview_done);
		// only fire onChanged when the scroll process has finished, not while scrolling
		mWheelView.setDisableFireChangeListenerWhileScrolling(true);

		setupListeners();
	}

	private void setupListeners()
	{
		mWheelView.addChangingListener(new OnWheelChangedListener()
		{
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue)
			{
				mSelection = newValue;
			}
		});

		mDoneButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (mOnClickDoneListener != null)
				{
					mOnClickDoneListener.onClickDone(mSelection);
				}
				dismiss();
			}
		});

		setOnKeyListener(new OnKeyListener()
		{

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
			{
				// Only the release of Back reports and dismisses. Returning true consumes every
				// key, including Back's down event, so the dialog's default Back cancel never
				// runs.
				if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK)
				{
					// back key pressed
					if (mOnClickDoneListener != null)
					{
						mOnClickDoneListener.onClickDone(mSelection);
					}
					dismiss();
				}

				return true;
			}
		});
	}

	@Override
	public void dismiss()
	{
		// The null check lets dismiss run more than once, since the first call nulls the wheel.
		if (mWheelView != null)
		{
			mWheelView.clearAllListeners();
			mWheelView = null;
		}
		// Dropping the listener stops any later Done or Back from calling into the caller.
		mOnClickDoneListener = null;
		super.dismiss();
	}

	public WheelView getWheelView()
	{
		return mWheelView;
	}

	public void setOnClickDoneListener(OnClickDoneListener l)
	{
		mOnClickDoneListener = l;
	}

	public interface OnClickDoneListener
	{
		public void onClickDone(int selection);
	}
}

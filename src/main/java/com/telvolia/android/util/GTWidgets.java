/*
 * init must run for the current activity before any show call, because every dialog is built on
 * the Context given there and getInstance stays null until then. Calling destroy when that
 * activity goes away closes its dialogs and releases the context. The progress dialog is created
 * once and reused, while every alert gets a fresh handler view made by reflection from the given
 * class. The handler's ids and flags decide which views receive the message and buttons, and how
 * the window behaves.
 */
package com.telvolia.android.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.telvolia.android.item.ItemCustomDialogButton;

/**
 * The app-wide dialogs of one activity: a progress dialog and alerts with one OK button or with
 * confirm and cancel buttons. The alerts show a view of the class given to
 * {@link #init(Context, int, int, int, int, int, int, Class)}, which tells through
 * {@link CustomAlertDialogHandler} where its message and buttons are and how the dialog looks.
 */
public class GTWidgets {

	/**
	 * Implemented by the content view of the alerts; it needs a (Context) constructor.
	 */
	public interface CustomAlertDialogHandler {
		/**
		 * Id of a TextView inside the handler view that receives the message.
		 */
		int getMessageViewId();

		/**
		 * Id of the single alert's button. This id and the other two button ids must point to
		 * ItemCustomDialogButton views, because bindButton casts them.
		 */
		int getOKButtonId();

		int getPositiveButtonId();

		int getNegativeButtonId();

		/**
		 * Theme resource passed to the Dialog constructor.
		 */
		int getDialogStyle();

		/**
		 * Whether the back key may close the alert.
		 */
		boolean cancelable();

		boolean canceledOnTouchOutside();
	}

	/**
	 * The one live instance: init replaces it and destroy clears it.
	 */
	private static GTWidgets sInstance;

	/**
	 * The context given to init; the dialogs are built on it, and destroy nulls it so it is not
	 * held afterwards.
	 */
	private Context mContext;
	private int mConfirmRes;
	private int mCancelRes;
	private int mLoadingRes;
	private int mOkRes;
	private Class<? extends CustomAlertDialogHandler> mHandlerClass;

	/**
	 * Created on the first showProgressDialog call and then reused, so it keeps the loading text
	 * it was created with.
	 */
	private ProgressDialog mProgressDialog;
	/**
	 * The most recently shown alert, kept so that destroy can close it.
	 */
	private Dialog mAlertDialog;

	private GTWidgets(Context context, int confirmRes, int cancelRes, int loadingRes, int okRes,
			Class<? extends CustomAlertDialogHandler> handlerClass) {
		mContext = context;
		mConfirmRes = confirmRes;
		mCancelRes = cancelRes;
		mLoadingRes = loadingRes;
		mOkRes = okRes;
		mHandlerClass = handlerClass;
	}

	/**
	 * Makes the dialogs of this activity, replacing any earlier instance. The texts are string
	 * resources: confirm and cancel for showConfirmDialog(int, OnClickListener), loading for the
	 * progress dialog, OK for the single alert. doneRes and notAllowRes are not shown by any dialog
	 * here.
	 */
	public static void init(Context context, int doneRes, int confirmRes, int cancelRes, int loadingRes,
			int okRes, int notAllowRes, Class<? extends CustomAlertDialogHandler> handlerClass) {
		// Closing the previous instance's dialogs first keeps dialogs tied to an earlier context
		// from outliving the switch.
		destroy();
		sInstance = new GTWidgets(context, confirmRes, cancelRes, loadingRes, okRes, handlerClass);
	}

	/**
	 * Null before init and after destroy.
	 */
	public static GTWidgets getInstance() {
		return sInstance;
	}

	/**
	 * Closes the open dialogs and drops the instance.
	 */
	public static void destroy() {
		if (sInstance != null) {
			sInstance.hideProgressDialog();
			dismiss(sInstance.mAlertDialog);
			sInstance.mAlertDialog = null;
			sInstance.mContext = null;
			sInstance = null;
		}
	}

	private static void dismiss(Dialog dialog) {
		try {
			// Null and hidden dialogs are skipped, so callers can pass fields that were never set.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (Exception e) {
			// The window is already gone with its activity.
			e.printStackTrace();
		}
	}

	/**
	 * A plain system dialog with a title (null for none), a message and two buttons; not shown
	 * yet.
	 */
	public static Dialog getConfirmDialog(Context context, String title, String message, String positiveText,
			DialogInterface.OnClickListener positiveListener, String negativeText,
			DialogInterface.OnClickListener negativeListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (title != null) {
			builder.setTitle(title);
		}
		builder.setMessage(message);
		builder.setPositiveButton(positiveText, positiveListener);
		builder.setNegativeButton(negativeText, negativeListener);
		// Not cancelable, so the back key does not close it; only its buttons do.
		builder.setCancelable(false);
		return builder.create();
	}

	public void showProgressDialog() {
		// Passing null leaves the dialog with no key listener and replaces any listener set by an
		// earlier call.
		showProgressDialog(null);
	}

	/**
	 * Shows the progress dialog (once, however often it is called); keyListener gets its keys.
	 */
	public void showProgressDialog(DialogInterface.OnKeyListener keyListener) {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(mContext);
			mProgressDialog.setMessage(mContext.getString(mLoadingRes));
			// Neither the back key nor a touch outside closes it; hideProgressDialog or destroy
			// must.
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
		}
		// Set on every call, so the latest caller's listener, or null, is the one in effect.
		mProgressDialog.setOnKeyListener(keyListener);
		// Checking isShowing keeps repeated calls from stacking windows; overlapping callers share
		// one dialog, and the first hide closes it for all of them.
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	public void hideProgressDialog() {
		dismiss(mProgressDialog);
	}

	/**
	 * An alert with confirm and cancel buttons; either closes it and then calls its listener
	 * (which may be null).
	 */
	public void showConfirmDialog(int messageRes, int positiveTextRes, DialogInterface.OnClickListener positiveListener,
			int negativeTextRes, DialogInterface.OnClickListener negativeListener) {
		// The OK text is null, so showAlertDialog hides that button and only the two confirm
		// buttons show.
		showAlertDialog(mContext.getString(messageRes), null, null, mContext.getString(positiveTextRes),
				positiveListener, mContext.getString(negativeTextRes), negativeListener);
	}

	/**
	 * An alert with the default confirm and cancel texts; cancel only closes it.
	 */
	public void showConfirmDialog(int messageRes, DialogInterface.OnClickListener positiveListener) {
		showConfirmDialog(messageRes, mConfirmRes, positiveListener, mCancelRes, null);
	}

	/**
	 * An alert with one button; it closes the alert and then calls the listener (may be null).
	 */
	public void showSingleAlertDialog(String message, String buttonText, DialogInterface.OnClickListener listener) {
		// The positive and negative texts are null, so only the OK button stays visible.
		showAlertDialog(message, buttonText, listener, null, null, null, null);
	}

	public void showSingleAlertDialog(String message) {
		// Uses the OK text given to init and no listener, so the button only closes the alert.
		showSingleAlertDialog(message, mContext.getString(mOkRes), null);
	}

	public void showSingleAlertDialog(int messageRes) {
		showSingleAlertDialog(mContext.getString(messageRes));
	}

	/**
	 * Builds the alert from a new handler view; a button whose text is null is hidden.
	 */
	private void showAlertDialog(String message, String okText, DialogInterface.OnClickListener okListener,
			String positiveText, DialogInterface.OnClickListener positiveListener, String negativeText,
			DialogInterface.OnClickListener negativeListener) {
		CustomAlertDialogHandler handler;
		try {
			// getConstructor finds only public constructors, so the handler class needs a public
			// (Context) constructor; any failure becomes an IllegalStateException that carries the
			// cause.
			handler = mHandlerClass.getConstructor(Context.class).newInstance(mContext);
		} catch (Exception e) {
			throw new IllegalStateException("Cannot create " + mHandlerClass, e);
		}
		// The handler must also be a View; otherwise this cast throws ClassCastException.
		View view = (View) handler;
		Dialog dialog = new Dialog(mContext, handler.getDialogStyle());
		// requestWindowFeature has to come before setContentView, so the title bar is removed
		// first.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		dialog.setCancelable(handler.cancelable());
		dialog.setCanceledOnTouchOutside(handler.canceledOnTouchOutside());

		((TextView) view.findViewById(handler.getMessageViewId())).setText(message);
		// Each button passes on its own which code: neutral for OK, positive for confirm and
		// negative for cancel.
		bindButton(dialog, view.findViewById(handler.getOKButtonId()), okText, okListener,
				DialogInterface.BUTTON_NEUTRAL);
		bindButton(dialog, view.findViewById(handler.getPositiveButtonId()), positiveText, positiveListener,
				DialogInterface.BUTTON_POSITIVE);
		bindButton(dialog, view.findViewById(handler.getNegativeButtonId()), negativeText, negativeListener,
				DialogInterface.BUTTON_NEGATIVE);

		// Only the latest alert is kept for destroy to close.
		mAlertDialog = dialog;
		dialog.show();
	}

	private void bindButton(final Dialog dialog, View button, String text,
			final DialogInterface.OnClickListener listener, final int which) {
		// A null text hides the button and leaves its click listener unset; this is what makes an
		// alert single or double.
		if (text == null) {
			button.setVisibility(View.GONE);
			return;
		}
		// Visibility is set explicitly, so the result does not depend on the layout's default.
		button.setVisibility(View.VISIBLE);
		((ItemCustomDialogButton) button).setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The alert is dismissed before the listener runs, so a listener that opens
				// another alert does not leave this one underneath it.
				dialog.dismiss();
				if (listener != null) {
					listener.onClick(dialog, which);
				}
			}
		});
	}
}

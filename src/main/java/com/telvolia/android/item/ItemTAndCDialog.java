/*
 * Shows a bundled HTML page (terms, privacy terms or privacy policy) in a full-screen dialog that
 * Back cannot cancel. Constants.getStringInLanguage picks the English, TC or SC asset. Each show
 * method loads its page, picks the buttons, then calls show(). Agree records the passed first
 * launch, optionally notifies a Handler and writes a settings flag. Disagree ends the app's
 * process. dismiss blanks the WebView.
 */
package com.telvolia.android.item;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.telvolia.android.Constants;
import com.telvolia.android.R;
import com.telvolia.android.interfaces.FirstShowAlertDialogCallBackInterface;
import com.telvolia.android.service.SettingsManager;
import com.telvolia.android.util.CommonUtil;

import lib.gt.view.OhTextView;

public class ItemTAndCDialog extends Dialog {
	/**
	 * Callback type kept in refreshTx by the three-argument constructor.
	 */
	public interface ItemDialogListenerInterface{
		void refreshPriorityTx(String str);
	}
	private static final String TAG = "ItemTAndCDialog";
	private OhTextView btnClose = null;
	private OhTextView btnAgree = null;
	private OhTextView btnDisagree = null;
	private WebView mWebView = null;
	/**
	 * Set only by showTermsAndConditionsDialog(boolean, Handler), and the other show methods do
	 * not reset it, so a later show keeps any handler from an earlier call.
	 */
	private Handler handler;
	FirstShowAlertDialogCallBackInterface alertCallBackInter;
	ItemDialogListenerInterface refreshTx;

	/**
	 * All three constructors do the same setup. setContentView must come before setUpView, which
	 * looks up views in that layout. setCancelable(false) means only the buttons can close the
	 * dialog.
	 */
	public ItemTAndCDialog(Context context){
		super(context, R.style.item_tnc_dialog);
		setCancelable(false);
		setContentView(R.layout.dialog_webview);
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		setUpView();
	}

	public ItemTAndCDialog(Context context, FirstShowAlertDialogCallBackInterface alertCallBack) {
		super(context, R.style.item_tnc_dialog);
		alertCallBackInter=alertCallBack;
		setCancelable(false);
		setContentView(R.layout.dialog_webview);
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		setUpView();
	}

	public ItemTAndCDialog(Context context, ItemDialogListenerInterface refreshListener, FirstShowAlertDialogCallBackInterface alertCallBack) {
		super(context, R.style.item_tnc_dialog);
		refreshTx=refreshListener;
		alertCallBackInter=alertCallBack;
		setCancelable(false);
		setContentView(R.layout.dialog_webview);
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		setUpView();
	} 

	private void setUpView() {
		mWebView = (WebView) findViewById(R.id.item_tnc_dialog_webview);
		btnClose = (OhTextView) findViewById(R.id.item_tnc_dialog_close);
		btnAgree = (OhTextView) findViewById(R.id.item_tnc_dialog_agree);
		btnDisagree = (OhTextView) findViewById(R.id.item_tnc_dialog_disagree);

		// button for 'close'
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// button for 'disagree'
		btnDisagree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// After dismissing, Disagree ends the app's whole process rather than returning to
				// the caller.
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});

		// button for 'agree'
		btnAgree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Records the passed first launch and then posts message 1 to the handler given
				// to showTermsAndConditionsDialog(boolean, Handler), if one was given.
				SettingsManager.getInstance().passFirstLaunch();
				dismiss();
				if (handler != null) {
					handler.sendEmptyMessage(1);
				}
				// Runs after dismiss and the handler message, so the flag is written after any
				// handler message has been posted.
				SettingsManager.getInstance().setShowAlertIsShowToSettings("0");
			}
		});

		WebSettings useragentsettings = null;
		int api = CommonUtil.getAPILevel(getContext());
		// setLayerType only exists from API 11 (HONEYCOMB), so older devices skip the software
		// layer.
		if (api >= Build.VERSION_CODES.HONEYCOMB) {
			// render the web view with a software layer
			mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		// Colour 0 is fully transparent ARGB, so the dialog's styled background shows behind the
		// page.
		mWebView.setBackgroundColor(0);
		useragentsettings = mWebView.getSettings();
		// Pages load zoomed out to fit the width, and the viewport meta tag is not used for a wide
		// layout.
		useragentsettings.setLoadWithOverviewMode(true);
		useragentsettings.setUseWideViewPort(false);
	}

	/**
	 * Uses the terms page with the Close button only.
	 */
	public void showTermsAndConditionsDialog() {
		showTermsAndConditionsDialog(false);
	}
	/**
	 * With needAlert true, Agree and Disagree replace Close; nothing is posted, because no handler
	 * is passed here.
	 */
	public void showTermsAndConditionsDialog(boolean needAlert){
		String path = Constants.getStringInLanguage(
				"file:///android_asset/iphone_term_en.html",
				"file:///android_asset/iphone_term_tc.html",
				"file:///android_asset/iphone_term_sc.html");
		if (mWebView != null) {
			mWebView.getSettings().setDefaultTextEncodingName("utf-8");
			mWebView.loadUrl(path);
		}
		buttonsDisplayTwo(needAlert);
		show();
	}

	/**
	 * Turns on JavaScript for the privacy-terms page. These settings stay on this WebView for any
	 * later page loaded in the same dialog.
	 */
	public void showTermsAndConditionsDialog(boolean needAlert,Handler h){
		String path = Constants.getStringInLanguage(
				"file:///android_asset/iphone_privacy_term_en.html",
				"file:///android_asset/iphone_privacy_term_tc.html",
				"file:///android_asset/iphone_privacy_term_sc.html");
		if (mWebView != null) {
			mWebView.getSettings().setDefaultTextEncodingName("utf-8");
			final WebSettings webSettings = mWebView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
			mWebView.loadUrl(path);
		}
		handler=h;
		buttonsDisplayTwo(needAlert);
		show();
	}
	/**
	 * Always shows the single Close button.
	 */
	public void showPrivacyPolicyDialog() {
		String path = Constants.getStringInLanguage(
				"file:///android_asset/iphone_privacy_en.html",
				"file:///android_asset/iphone_privacy_tc.html",
				"file:///android_asset/iphone_privacy_sc.html");
		if (mWebView != null) {
			mWebView.getSettings().setDefaultTextEncodingName("utf-8");
			mWebView.loadUrl(path);
		}
		buttonsDisplayTwo(false);
		show();
	}

	
	/**
	 * true shows Agree and Disagree and hides Close; false shows only Close.
	 */
	private void buttonsDisplayTwo(boolean twoButtons) {
        btnAgree.setVisibility(twoButtons?View.VISIBLE:View.GONE);
        btnDisagree.setVisibility(twoButtons?View.VISIBLE:View.GONE);
        btnClose.setVisibility(!twoButtons?View.VISIBLE:View.GONE);
        
        btnAgree.updateText();
        btnDisagree.updateText();
        btnClose.updateText();
	}

	@Override
	public void dismiss() {
		super.dismiss();
		if (mWebView != null) {
			// Replaces the page with empty HTML, so the next show does not briefly show the old
			// page before its new URL loads.
			mWebView.loadData("", "text/html", "UTF-8");
		}

	}
}

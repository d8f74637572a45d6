/*
 * Full-screen dialog that loads one URL into a WebView and closes only through its own close
 * button. The constructor sets the content view before initComponent, because the lookups there
 * need that layout. The WebViewClient shows the shared progress dialog when a page starts loading.
 * It hides that dialog when the page finishes or an SSL error is reported.
 */
package com.telvolia.android.fragment.creditcard;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telvolia.android.R;
import com.telvolia.android.util.CommonUtil;
import com.telvolia.android.util.GTWidgets;

import lib.gt.view.OhTextView;

public class PopupWebView extends Dialog {
	private WebView mWebView;
	private OhTextView mCloseBtn;
	private String mUrl;
	
	public PopupWebView(Context context, String url) {
		super(context, R.style.item_tnc_dialog);
		mUrl = url;
		// Back presses and outside touches do not close the dialog, so the close button is the way
		// out.
		setCancelable(false);
		setContentView(R.layout.dialog_creditcard_popup_webview);
		// Stretches the dialog window to fill the screen on both axes instead of wrapping its
		// content.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		initComponent();
	}
	
	private void initComponent(){
	
		mWebView = (WebView)findViewById(R.id.dialog_credit_card_webview);
		mCloseBtn = (OhTextView) findViewById(R.id.dialog_credit_card_close);
		
		// On API 11 and above the WebView is drawn with a software layer, not in hardware.
		if(CommonUtil.getAPILevel(getContext()) >= Build.VERSION_CODES.HONEYCOMB){
			mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null); 
		}
		mWebView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				GTWidgets.getInstance().showProgressDialog();
				super.onPageStarted(view, url, favicon);
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				GTWidgets.getInstance().hideProgressDialog();
				super.onPageFinished(view, url);
			}
			
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler,
					SslError error) {
				// Hides the progress dialog on an SSL error as well, so it does not stay up over a
				// page that was not loaded.
				GTWidgets.getInstance().hideProgressDialog();
				super.onReceivedSslError(view, handler, error);
			}
		});
		
		mWebView.setWebChromeClient(new WebChromeClient());
		mWebView.loadUrl(mUrl);
		
		mCloseBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Calls Dialog.dismiss directly through the superclass reference from inside the
				// listener.
				PopupWebView.super.dismiss();
			}
		});
	}

}

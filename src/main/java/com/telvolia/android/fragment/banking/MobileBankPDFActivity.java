/*
 * Full-screen activity that loads the URL passed as the "mobileBankPdfUrl" intent extra into a
 * WebView. onCreate looks up the view, sets its WebViewClient and only then loads the page. Before
 * loading, doWebBrowse sets the viewport, zoom, JavaScript and DOM-storage options.
 */
package com.telvolia.android.fragment.banking;

import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telvolia.android.R;
import com.telvolia.android.activity.BaseFragmentActivity;

public class MobileBankPDFActivity extends BaseFragmentActivity {
	WebView pdfWebView;
	
	String pdfUrl = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.mobile_bank_pdf);
		
		Bundle extras = getIntent().getExtras();
		pdfUrl = extras.getString("mobileBankPdfUrl");
		
		pdfWebView = (WebView) findViewById(R.id.mobile_bank_pdf_webview);
		// The client is installed before the first load so that it also handles the initial page.
		setupWebView();
		
		doWebBrowse(pdfUrl);
	}
	
	private void setupWebView() {
		pdfWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Default handling cancels loading on certificate errors.
				super.onReceivedSslError(view, handler, error);
			}
		});
	}
	
	public void doWebBrowse(String url) {
		// Does nothing if the view has not been looked up yet or no URL was supplied.
		if (null != pdfWebView && null != url) {
			
			WebSettings settings = pdfWebView.getSettings();
			// Together with the overview mode below, the page is laid out at its own width and
			// then scaled down to fit the screen.
			settings.setUseWideViewPort(true); //把内容缩放到适应WebBrowser视图
			settings.setLoadWithOverviewMode(true);//全屏显示
			settings.setBuiltInZoomControls(true);//显示放大缩小的控件
			settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);//ZoomDensity  Zoom的比例
			settings.setSavePassword(false);
			
			settings.setJavaScriptEnabled(true);
			settings.setJavaScriptCanOpenWindowsAutomatically(true);
			
			settings.setDomStorageEnabled(true);

			pdfWebView.requestFocus();
			pdfWebView.loadUrl(url);
		}
	}
}

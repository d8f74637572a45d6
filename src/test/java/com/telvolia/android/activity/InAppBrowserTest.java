/*
 * Robolectric tests of the tab shell's in-app browser, driven through its public entry points and
 * the WebViewClient it installs. No page really loads, so the client's callbacks are called by
 * hand. finish plays a page start and finish for a URL, then idles so the banner rules run. The
 * visibility of the browser, header, home button and logo is the state the tests check.
 */
package com.telvolia.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telvolia.android.Constants;
import com.telvolia.android.R;
import com.telvolia.android.TabTestSupport;
import com.telvolia.android.fragment.home.HomeFragment;
import com.telvolia.android.service.SettingsManager;

/**
 * Job 9: the tab shell's in-app browser.
 */
@RunWith(RobolectricTestRunner.class)
public class InAppBrowserTest {

	/**
	 * A constant URL used as the start page and as the base of the paths built below.
	 */
	private static final String PAGE = Constants.URL_MOBILE_BANKING_TO_CASH_APPLY_URL_EN;

	@Test
	public void opensShowsProgressAndBackClosesIt() {
		TabActivity activity = TabTestSupport.startTabActivity().get();
		View browser = activity.findViewById(R.id.page_main_tab_in_app_browser);
		WebView web = (WebView) activity.findViewById(R.id.page_main_tab_webview);
		View home = activity.findViewById(R.id.item_header_home_btn);
		View logo = activity.findViewById(R.id.item_header_home_logo_cmb_icon);
		// The browser starts INVISIBLE, not GONE, and returns to INVISIBLE when it closes.
		assertEquals(View.INVISIBLE, browser.getVisibility());

		activity.doWebBrowse(PAGE, false);
		assertEquals(View.VISIBLE, browser.getVisibility());
		assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
		assertEquals(View.VISIBLE, home.getVisibility());
		assertEquals(View.GONE, logo.getVisibility());

		// The progress dialog shows while the page loads.
		WebViewClient client = shadowOf(web).getWebViewClient();
		// Callbacks are called directly, since the shadow loads nothing by itself.
		client.onPageStarted(web, PAGE, null);
		Dialog progress = ShadowDialog.getLatestDialog();
		// Once onPageStarted runs, the progress dialog is the latest dialog, and onPageFinished
		// dismisses it.
		assertTrue(progress instanceof ProgressDialog);
		assertTrue(progress.isShowing());
		client.onPageFinished(web, PAGE);
		assertFalse(progress.isShowing());

		// Back closes the browser and empties it; the home page's header comes back.
		assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
		assertFalse(activity.isShowingWebView());
		assertEquals(View.INVISIBLE, browser.getVisibility());
		// Closing empties the view by loading empty data, which the shadow records.
		assertEquals("", shadowOf(web).getLastLoadData().data);
		assertEquals(View.GONE, home.getVisibility());
		assertEquals(View.VISIBLE, logo.getVisibility());

		// A POST opens the browser the same way; the header's Home closes it and shows the home page.
		TabTestSupport.openTab(activity, Constants.TabIdentify.Rates);
		activity.doPostWebBrowse(PAGE, "voucher=1", false);
		assertTrue(activity.isShowingWebView());
		assertEquals(View.VISIBLE, browser.getVisibility());
		// performClick returns true when a click listener ran.
		assertTrue(home.performClick());
		TabTestSupport.idle();
		assertFalse(activity.isShowingWebView());
		assertTrue(TabTestSupport.currentClip(activity) instanceof HomeFragment);
		assertEquals(View.GONE, home.getVisibility());
		assertEquals(View.VISIBLE, logo.getVisibility());

		// A header a page hid comes back when Back closes the browser.
		View header = activity.findViewById(R.id.page_main_tab_header_view);
		// With "1", some paths hide the header; the value stays set for the rest of this test.
		SettingsManager.getInstance().setMobileBankHideOrShowToSettings("1");
		activity.doWebBrowse(PAGE, false);
		finish(client, web, PAGE + "/myportal/");
		assertEquals(View.GONE, header.getVisibility());
		activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(View.VISIBLE, header.getVisibility());
	}

	@Test
	public void pdfFullWebSiteAndBannerLinks() throws Exception {
		TabActivity activity = TabTestSupport.startTabActivity().get();
		WebView web = (WebView) activity.findViewById(R.id.page_main_tab_webview);
		View header = activity.findViewById(R.id.page_main_tab_header_view);
		activity.doWebBrowse(PAGE, false);
		WebViewClient client = shadowOf(web).getWebViewClient();

		// A PDF goes to an outside viewer.
		String pdf = Constants.URL_IMAGE_PREFIX + "terms.pdf";
		// The PDF case is caught on page start; assertView checks the next started intent is
		// ACTION_VIEW with the URL as data.
		client.onPageStarted(web, pdf, null);
		assertView(shadowOf(activity).getNextStartedActivity(), pdf);

		// The full web site goes to the system browser; other links load in place.
		assertTrue(client.shouldOverrideUrlLoading(web, Constants.URL_FULL_WEBSITE_TO_CASH_APPLY_URL_TC));
		assertView(shadowOf(activity).getNextStartedActivity(), Constants.URL_FULL_WEBSITE_TO_CASH_APPLY_URL_TC);
		String other = Constants.URL_MOBILE_BANKING_TO_CASH_APPLY_URL_TC;
		assertTrue(client.shouldOverrideUrlLoading(web, other));
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(other, shadowOf(web).getLastLoadedUrl());

		// With the hide/show setting off, the banner stays whatever the URL.
		finish(client, web, PAGE + "/myportal/");
		assertEquals(View.VISIBLE, header.getVisibility());

		// With it on: /myportal/ and /myrb/ hide it, /portal/ and /rb/ show it, so do the
		// client:action: links and the page's own action.hideBanner()/showBanner().
		SettingsManager.getInstance().setMobileBankHideOrShowToSettings("1");
		finish(client, web, PAGE + "/myportal/");
		assertEquals(View.GONE, header.getVisibility());
		finish(client, web, PAGE + "/rb/");
		assertEquals(View.VISIBLE, header.getVisibility());
		// client:action: URLs are handled in shouldOverrideUrlLoading, and the idle that follows
		// lets any queued header change run.
		client.shouldOverrideUrlLoading(web, "client:action:hideBanner");
		TabTestSupport.idle();
		assertEquals(View.GONE, header.getVisibility());
		client.shouldOverrideUrlLoading(web, "client:action:showBanner");
		TabTestSupport.idle();
		assertEquals(View.VISIBLE, header.getVisibility());

		// The bridge is registered under the name action, and its methods are called by reflection
		// the way a page script would call them.
		Object action = shadowOf(web).getJavascriptInterface("action");
		assertNotNull(action);
		Method hide = action.getClass().getMethod("hideBanner");
		Method show = action.getClass().getMethod("showBanner");
		// On API 17 and later, page script can reach only methods that carry this annotation.
		assertNotNull(hide.getAnnotation(JavascriptInterface.class));
		assertNotNull(show.getAnnotation(JavascriptInterface.class));
		hide.invoke(action);
		TabTestSupport.idle();
		assertEquals(View.GONE, header.getVisibility());
		show.invoke(action);
		TabTestSupport.idle();
		assertEquals(View.VISIBLE, header.getVisibility());
	}

	/** Below API 17 a page could reach any method of the bridge, so none is added there. */
	@Test
	public void noPageBridgeBeforeApi17() {
		TabActivity activity = TabTestSupport.startTabActivity().get();
		WebView web = (WebView) activity.findViewById(R.id.page_main_tab_webview);
		int sdk = Build.VERSION.SDK_INT;
		// Lowers SDK_INT to 16 for the three entry points; the finally puts the real value back so
		// later tests see the normal level.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 16);
		try {
			activity.doWebBrowse(PAGE, false);
			activity.doWebBrowse(PAGE, false, null, true);
			activity.doPostWebBrowse(PAGE, "voucher=1", false);
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
		// None of the three calls registered a bridge named action.
		assertNull(shadowOf(web).getJavascriptInterface("action"));
	}

	/**
	 * Plays a full page load for the URL and idles, so the banner rule for that path has run.
	 */
	private static void finish(WebViewClient client, WebView web, String url) {
		client.onPageStarted(web, url, null);
		client.onPageFinished(web, url);
		TabTestSupport.idle();
	}

	/**
	 * An outside viewer start: ACTION_VIEW with the URL as data.
	 */
	private static void assertView(Intent intent, String url) {
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(url, intent.getDataString());
	}
}

/*
 * Starts MobileBankPDFActivity with a URL extra that points at the test server, and checks that
 * its WebView loads exactly that URL with JavaScript enabled.
 */
package com.telvolia.android.fragment.banking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.webkit.WebView;

import com.telvolia.android.R;
import com.telvolia.android.TestWingLungBankApplication;

@RunWith(RobolectricTestRunner.class)
public class MobileBankPDFActivityTest {

	@Test
	public void showsThePdfUrlItIsStartedWith() {
		// Built from the test application's server base URL; the activity must pass it through
		// unchanged.
		String url = TestWingLungBankApplication.server.getBaseUrl() + "web/guide.pdf";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MobileBankPDFActivity.class)
				.putExtra("mobileBankPdfUrl", url);
		// setup() runs create, start and resume, so loading has happened before the view is read.
		MobileBankPDFActivity activity = Robolectric.buildActivity(MobileBankPDFActivity.class, intent).setup().get();

		WebView web = (WebView) activity.findViewById(R.id.mobile_bank_pdf_webview);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
	}
}

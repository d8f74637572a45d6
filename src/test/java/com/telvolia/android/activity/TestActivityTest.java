/*
 * Builds TestActivity, finds each button by its label with a depth-first walk of the content view,
 * clicks it and checks what follows. The checks cover a log line under the TestActivity tag, an
 * activity started for result and the static TabConfig it leaves, a location settings intent, text
 * changes on a view, and a background task's log entry. Waits cover effects that arrive after the
 * click returns.
 */
package com.telvolia.android.activity;

import static com.telvolia.android.TabTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.telvolia.android.Constants;
import com.telvolia.android.R;

import lib.gt.tab.EditPageActivity;
import lib.gt.tab.TabConfig;

/**
 * The developer screen: each button does what it is named for.
 */
@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

	@Test
	public void buttonsDoWhatTheyName() {
		TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
		View root = activity.findViewById(android.R.id.content);

		button(root, "getDistricts").performClick();
		// The message must match in full, under the TestActivity tag.
		assertTrue(logged("AreaCode = HKA  00700140600225010050001"));

		button(root, "test2").performClick();
		Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(EditPageActivity.class.getName(), edit.getComponent().getClassName());
		// test2 fills the static TabConfig before starting EditPageActivity: eight tabs,
		// SpecialOffers first, back key enabled.
		assertEquals(8, TabConfig.sTabInfoList.size());
		assertEquals(Constants.TabIdentify.SpecialOffers.toString(), TabConfig.sTabInfoList.get(0).getTabId());
		assertTrue(TabConfig.sEnabledBackKey);
		// Result code 1 with no data brings the "OK" toast.
		shadowOf(activity).receiveResult(edit, 1, null);
		assertEquals("OK", ShadowToast.getTextOfLatestToast());

		button(root, "test3").performClick();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

		button(root, "test4").performClick();
		final TextView text = (TextView) activity.findViewById(R.id.page_test_text);
		// The text is polled twice because it becomes "aaa" first and only later "bbbbb".
		waitFor(() -> "aaa".contentEquals(text.getText()));
		waitFor(() -> "bbbbb".contentEquals(text.getText()));

		button(root, "test5").performClick();
		waitFor(() -> logged("doInBackground"));
	}

	private static boolean logged(String message) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TestActivity")) {
			if (item.msg.equals(message)) {
				return true;
			}
		}
		return false;
	}

	private static Button button(View view, String text) {
		// contentEquals compares the CharSequence label without a toString. The walk returns null
		// when no button matches, so a wrong label fails at the click with a NullPointerException.
		if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
			return (Button) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button found = button(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}

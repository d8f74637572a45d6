/*
 * Builds a TabContainerFragment inside a bare FragmentActivity, pushes two clips in tab A and two
 * in tab B, then walks Back through them. Back pops the top clip of the current tab and removes
 * its fragment. At a tab's first clip, onKeyUp returns false, and backPreviousTab is the way back
 * to the earlier tab. TabManager is torn down through a static destroy after each test.
 */
package lib.gt.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The back order of the tab stacks: Back pops within the current tab, and backPreviousTab returns
 * to the earlier tab at the clip it was left on.
 */
@RunWith(RobolectricTestRunner.class)
public class TabManagerTest {

	/**
	 * Public and static so it can be instantiated from the Class given to
	 * ClipInfo.setDestFragment; resumeCount lets the test see each onFragmentResume.
	 */
	public static class Clip extends ClipFragment {
		int resumeCount;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// Any non-null view will do; the test only checks names, visibility and resume counts.
			return new View(getActivity());
		}

		@Override
		public void onFragmentResume() {
			resumeCount++;
		}
	}

	@After
	public void tearDown() {
		TabManager.destroy();
	}

	@Test
	public void backPopsWithinTabThenReturnsToEarlierTab() {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		TabContainerFragment tabs = new TabContainerFragment();
		// android.R.id.content is the activity's own content frame, so the tabs need no layout of
		// their own.
		tabs.initWithFragmentSelfly(activity, android.R.id.content);

		// Opens tab A with a1 as its first clip; the next call pushes a2 onto the current tab.
		tabs.showTabContentAndIfNotEmpty("A", clip("a1"));
		tabs.showNextContentByClipInfo(clip("a2"));
		tabs.showTabContentAndIfNotEmpty("B", clip("b1"));
		tabs.showNextContentByClipInfo(clip("b2"));
		assertEquals("b2", shownName(tabs));

		// true means Back popped a clip. The popped b2 is then missing from the fragment manager,
		// where clips are tagged by their name.
		assertTrue(tabs.onKeyUp(KeyEvent.KEYCODE_BACK, null));
		assertEquals("b1", shownName(tabs));
		assertNull(activity.getSupportFragmentManager().findFragmentByTag("b2"));
		// b1 is the first clip of B: nothing left to pop.
		assertFalse(tabs.onKeyUp(KeyEvent.KEYCODE_BACK, null));

		// The earlier tab comes back at the clip it was left on, a2, not at its first clip a1.
		tabs.backPreviousTab();
		assertEquals("A", tabs.getCurrentTabID());
		Clip a2 = (Clip) tabs.getTabManager().getLastDisplayedFragment();
		assertEquals("a2", a2.getInfo().getName());
		// a2 was hidden while B showed and must be visible again.
		assertFalse(a2.isHidden());
		// Resumed when pushed and again when its tab came back.
		assertEquals(2, a2.resumeCount);

		// Back now pops within A, from a2 to a1.
		assertTrue(tabs.onKeyUp(KeyEvent.KEYCODE_BACK, null));
		assertEquals("a1", shownName(tabs));
	}

	private static ClipInfo clip(String name) {
		ClipInfo info = new ClipInfo();
		info.setDestFragment(Clip.class);
		info.setName(name);
		return info;
	}

	/**
	 * The last displayed fragment is the top clip of the current tab.
	 */
	private static String shownName(TabContainerFragment tabs) {
		return tabs.getTabManager().getLastDisplayedFragment().getInfo().getName();
	}
}

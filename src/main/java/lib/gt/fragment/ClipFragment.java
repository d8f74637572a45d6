/*
 * Base class for the pages of a tab stack. TabManager sets info when it creates the clip and calls
 * the resume and appear hooks itself when the clip is displayed. If the clip has no view at that
 * moment, TabManager sets appearPending, and onStart delivers the two calls once. Subclasses
 * override the hooks and onKeyUp.
 */
package lib.gt.fragment;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.telvolia.android.Constants;

/**
 * One clip (page) in a tab stack of a {@link TabContainerFragment}. The {@link TabManager} calls
 * {@link #onFragmentResume()} each time the clip is shown, the first time included, and
 * {@link #onFragmentDidAppear()} right after it.
 */
public class ClipFragment extends Fragment {

	/**
	 * Set by the TabManager when the clip is created.
	 */
	ClipInfo info;

	private boolean allowRemove;

	/**
	 * True when the clip was shown before its view existed; onStart then delivers the resume and
	 * appear calls.
	 */
	boolean appearPending;

	/**
	 * Fragments need a public no-argument constructor so the system can re-create them.
	 */
	public ClipFragment() {
	}

	/**
	 * The info this clip was created from.
	 */
	public ClipInfo getInfo() {
		return info;
	}

	public boolean isAllowRemove() {
		return allowRemove;
	}

	public void setAllowRemove(boolean allowRemove) {
		this.allowRemove = allowRemove;
	}

	@Override
	public void onStart() {
		super.onStart();
		if (appearPending) {
			// The flag is cleared before the calls so a later onStart, such as one after the
			// activity returns to the foreground, does not repeat them.
			appearPending = false;
			onFragmentResume();
			onFragmentDidAppear();
		}
	}

	/**
	 * Called each time this clip is shown (pushed, shown again with its tab, or uncovered by a
	 * back), after its view exists.
	 */
	public void onFragmentResume() {
	}

	/**
	 * Called after {@link #onFragmentResume()} once the clip is on screen.
	 */
	public void onFragmentDidAppear() {
	}

	/**
	 * Gives the shown clip the first chance at a key. Returns true when the clip handled it.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * The current language as "en", "tc" or "sc".
	 */
	public String getNowLanguage() {
		return Constants.getStringInLanguage("en", "tc", "sc");
	}
}

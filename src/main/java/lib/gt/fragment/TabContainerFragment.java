/*
 * Owns the TabManager for a screen and forwards tab navigation and keys to it; it creates no view
 * of its own. The manager is made either by initWithFragmentSelfly before the activity is created
 * or, failing that, in onActivityCreated with the static default container id. In the second case,
 * setDefaultReplaceContainerViewID must run first. onActivityCreated sets the manager's
 * deferExecution flag and onStart clears it. Every navigation method uses tabManager, so none may
 * be called before it exists.
 */
package lib.gt.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;

import com.telvolia.android.Constants;

/**
 * Hosts the tabs of a screen: each tab has a stack of clips, all shown in one container view of
 * the activity through a {@link TabManager}. Can be declared in a layout with &lt;fragment&gt;.
 */
public class TabContainerFragment extends Fragment {

	/**
	 * Static, so one value serves every instance; it is 0 until set.
	 */
	private static int sDefaultReplaceContainerViewID;

	protected TabManager tabManager;

	private View header;

	/**
	 * Fragments need a public no-argument constructor so the system can re-create them.
	 */
	public TabContainerFragment() {
	}

	/**
	 * The container used when the fragment initialises itself in onActivityCreated, without an
	 * earlier {@link #initWithFragmentSelfly(FragmentActivity, int)}.
	 */
	public static void setDefaultReplaceContainerViewID(int containerViewId) {
		sDefaultReplaceContainerViewID = containerViewId;
	}

	/**
	 * Binds the tab stacks to the activity's fragment manager and the container view the clips are
	 * shown in.
	 */
	public void initWithFragmentSelfly(FragmentActivity activity, int containerViewId) {
		tabManager = new TabManager(activity, containerViewId);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (tabManager == null) {
			// A manager made earlier by initWithFragmentSelfly is kept, so its container id wins
			// over the default.
			initWithFragmentSelfly(getActivity(), sDefaultReplaceContainerViewID);
		}
		// Until onStart the fragment manager is still dispatching this state change.
		tabManager.deferExecution = true;
	}

	@Override
	public void onStart() {
		super.onStart();
		if (tabManager != null) {
			// From here on, transactions run as they are committed, so a shown clip is ready when
			// the call returns.
			tabManager.deferExecution = false;
		}
	}

	public TabManager getTabManager() {
		return tabManager;
	}

	/**
	 * The header view shown above the tab content.
	 */
	public void setHeader(View header) {
		this.header = header;
	}

	/**
	 * Shows the tab: its top clip when it already has clips, otherwise a new clip of clazz.
	 * 
	 * @param packageName
	 *            package of clazz (the class alone names the fragment)
	 */
	public void showTabContentAndIfNotEmpty(String tabId, String packageName, Class<? extends ClipFragment> clazz) {
		ClipInfo clipInfo = new ClipInfo();
		clipInfo.setDestFragment(clazz);
		// The tab id doubles as the clip's name, and so as its fragment's tag.
		clipInfo.setName(tabId);
		showTabContentAndIfNotEmpty(tabId, clipInfo);
	}

	/**
	 * Shows the tab: its top clip when it already has clips, otherwise the clip of clipInfo.
	 */
	public void showTabContentAndIfNotEmpty(String tabId, ClipInfo clipInfo) {
		// clipInfo is used only when the tab has no clips yet. Otherwise it is ignored and the
		// tab's top clip comes back.
		tabManager.showTab(tabId, clipInfo);
	}

	/**
	 * Pushes a clip on the current tab.
	 */
	public void showNextContentByClipInfo(ClipInfo clipInfo) {
		tabManager.showNext(clipInfo);
	}

	/**
	 * Goes back one clip in the current tab. When the current clip is the first of its tab, goes
	 * back to the tab shown before if backToPreviousTab is true, and does nothing otherwise.
	 */
	public void backPreviousContent(boolean backToPreviousTab) {
		// back() is tried first. The previous tab comes into play only when back() changes nothing
		// because the tab holds one clip or none.
		if (!tabManager.back() && backToPreviousTab) {
			tabManager.backTab();
		}
	}

	/**
	 * Shows the tab that was current before the current one, at its top clip.
	 */
	public void backPreviousTab() {
		tabManager.backTab();
	}

	public String getCurrentTabID() {
		return tabManager.getCurrentTabId();
	}

	/**
	 * The current clip gets the key first; otherwise Back goes back one clip when the tab has more
	 * than one. Returns false when neither happened.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		ClipFragment current = tabManager.getLastDisplayedFragment();
		// The current clip may consume any key, Back included, before the stack is popped.
		if (current != null && current.onKeyUp(keyCode, event)) {
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// With one clip left, back() returns false, so the key is left to the caller.
			return tabManager.back();
		}
		return false;
	}

	/**
	 * The Back key's behaviour, for a button that goes back.
	 */
	public boolean onKeyUpBackBehavior() {
		// A null event is passed, so clips overriding onKeyUp must cope with a null event here.
		return onKeyUp(KeyEvent.KEYCODE_BACK, null);
	}

	/**
	 * The current language as "en", "tc" or "sc".
	 */
	public String getNowLanguage() {
		return Constants.getStringInLanguage("en", "tc", "sc");
	}
}

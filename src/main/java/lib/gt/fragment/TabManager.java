/*
 * The navigation engine behind TabContainerFragment. showTab, showNext, back and backTab edit the
 * per-tab lists of ClipInfo and the current and previous tab ids, then call display. display
 * builds one transaction that removes a popped clip, hides the fragment shown so far and adds or
 * shows the target. commitNow commits it and runs it at once unless deferExecution is set, and
 * display then delivers the clip's resume and appear calls or leaves them to ClipFragment.onStart.
 * lastDisplayedFragment ties consecutive display calls together by deciding what gets hidden.
 */
package lib.gt.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps a stack of clips per tab and shows them in one container of the activity. Every clip of
 * every stack stays added to the container; only the one displayed is not hidden, so a tab shown
 * again keeps its pages as they were. Each transaction is executed at once, so the clip shown is
 * ready when a call returns; only while the host activity is starting (see deferExecution) it runs
 * with the start, and the clip gets its resume and appear calls in its onStart.
 */
public class TabManager {

	/**
	 * Holds the latest manager made: each construction replaces it, and destroy clears only that
	 * one.
	 */
	private static TabManager sInstance;

	private FragmentActivity activity;
	private FragmentManager fragmentManager;
	private int containerViewId;

	/**
	 * Keyed by tab id. Each list runs bottom to top, and its last element is the clip on screen
	 * when that tab is current.
	 */
	private final Map<String, List<ClipInfo>> stacks = new LinkedHashMap<String, List<ClipInfo>>();
	private String currentTabId;
	/**
	 * Only one step of history is kept, so calling backTab twice switches back and forth between
	 * the same two tabs.
	 */
	private String previousTabId;
	private ClipFragment lastDisplayedFragment;

	/**
	 * True between the container's onActivityCreated and its onStart. The fragment manager is then
	 * moving every fragment to the new state, and executing a transaction would move the container
	 * again (re-entering its onActivityCreated), so transactions are only committed; the activity's
	 * start executes them.
	 */
	boolean deferExecution;

	TabManager(FragmentActivity activity, int containerViewId) {
		this.activity = activity;
		this.fragmentManager = activity.getSupportFragmentManager();
		this.containerViewId = containerViewId;
		sInstance = this;
	}

	/**
	 * Drops the current manager and everything it holds; nothing happens when there is none.
	 */
	public static void destroy() {
		if (sInstance != null) {
			// Fragments stay in the fragment manager; only this manager's references are dropped.
			sInstance.stacks.clear();
			sInstance.currentTabId = null;
			sInstance.previousTabId = null;
			sInstance.lastDisplayedFragment = null;
			sInstance.fragmentManager = null;
			sInstance.activity = null;
			sInstance = null;
		}
	}

	/**
	 * The clip on screen, or null when nothing is shown.
	 */
	public ClipFragment getLastDisplayedFragment() {
		return lastDisplayedFragment;
	}

	/**
	 * Removes every clip of every tab from the container and forgets the tabs.
	 */
	public void removeAllView() {
		// The clips are gathered before the state is reset, then all removed in one transaction.
		List<ClipInfo> clips = new ArrayList<ClipInfo>();
		for (List<ClipInfo> stack : stacks.values()) {
			clips.addAll(stack);
		}
		stacks.clear();
		currentTabId = null;
		previousTabId = null;
		lastDisplayedFragment = null;

		FragmentTransaction ft = fragmentManager.beginTransaction();
		for (ClipInfo clip : clips) {
			if (clip.fragment != null) {
				ft.remove(clip.fragment);
				// Clearing fragment lets the same ClipInfo be shown again later as a new fragment.
				clip.fragment = null;
			}
		}
		commitNow(ft);
	}

	/**
	 * Takes the info out of whichever tab stack holds it. Nothing is removed from the container;
	 * a clip calls this when its fragment goes away by itself.
	 */
	public void removeClipInfo(ClipInfo info) {
		for (List<ClipInfo> stack : stacks.values()) {
			// ClipInfo does not override equals, so remove matches this very object, in the first
			// stack that holds it.
			if (stack.remove(info)) {
				if (info.fragment != null && info.fragment == lastDisplayedFragment) {
					lastDisplayedFragment = null;
				}
				info.fragment = null;
				return;
			}
		}
	}

	String getCurrentTabId() {
		return currentTabId;
	}

	/**
	 * Makes tabId the current tab. A tab that already has clips shows its top clip; an empty tab
	 * gets firstClip (nothing happens when firstClip is null).
	 */
	void showTab(String tabId, ClipInfo firstClip) {
		List<ClipInfo> stack = stacks.get(tabId);
		// An unknown or empty tab with no first clip has nothing to show, so neither the tab ids
		// nor the screen change.
		if ((stack == null || stack.isEmpty()) && firstClip == null) {
			return;
		}
		if (stack == null) {
			stack = new ArrayList<ClipInfo>();
			stacks.put(tabId, stack);
		}
		// Showing the current tab again leaves previousTabId alone, so a repeated tap does not
		// lose the back-tab target.
		if (!tabId.equals(currentTabId)) {
			previousTabId = currentTabId;
			currentTabId = tabId;
		}
		// A new tab gets the first clip's push animations, while switching to a tab that has clips
		// uses none. Example: if tab A holds [a1, a2], showTab(A, x) displays a2 and ignores x.
		if (stack.isEmpty()) {
			stack.add(firstClip);
			display(firstClip, firstClip.getEnterAnimationResId(), firstClip.getExitAnimationResId(), null);
		} else {
			display(stack.get(stack.size() - 1), 0, 0, null);
		}
	}

	/**
	 * Pushes a clip on the current tab with its enter and exit animations.
	 */
	void showNext(ClipInfo clip) {
		// currentTabId is null before any tab is shown.
		List<ClipInfo> stack = currentTabId == null ? null : stacks.get(currentTabId);
		if (stack == null) {
			// No tab is shown yet: the clip starts a tab of its own name.
			showTab(clip.getName(), clip);
			return;
		}
		stack.add(clip);
		display(clip, clip.getEnterAnimationResId(), clip.getExitAnimationResId(), null);
	}

	/**
	 * Removes the top clip of the current tab and shows the one below it, with that clip's back
	 * animations. Returns false, changing nothing, when the tab has one clip or none.
	 */
	boolean back() {
		List<ClipInfo> stack = stacks.get(currentTabId);
		// Calling back before any tab is shown finds no stack and returns false.
		if (stack == null || stack.size() <= 1) {
			return false;
		}
		// The popped clip goes to display so its fragment is removed, not just hidden, using the
		// animations of the clip below. Example: [a1, a2, a3] becomes [a1, a2], a3 is removed and
		// a2 is shown with a2's back animations.
		ClipInfo top = stack.remove(stack.size() - 1);
		ClipInfo below = stack.get(stack.size() - 1);
		display(below, below.getBackEnterAnimationResId(), below.getBackExitAnimationResId(), top);
		return true;
	}

	/**
	 * Shows the top clip of the tab shown before the current one. Returns false when that tab has
	 * no clips.
	 */
	boolean backTab() {
		List<ClipInfo> stack = previousTabId == null ? null : stacks.get(previousTabId);
		if (stack == null || stack.isEmpty()) {
			return false;
		}
		// Passing null is enough because the stack was just found non-empty.
		showTab(previousTabId, null);
		return true;
	}

	/**
	 * Puts target on screen: the clip shown until now is hidden (or removed, when it is the popped
	 * clip), target is added the first time and shown afterwards.
	 */
	private void display(ClipInfo target, int enterAnim, int exitAnim, ClipInfo popped) {
		// last starts as the fragment on screen. It becomes null when that fragment is the one
		// being removed, so it is not also hidden.
		ClipFragment last = lastDisplayedFragment;
		FragmentTransaction ft = fragmentManager.beginTransaction();
		// The animations apply to the operations added after this call.
		if (enterAnim != 0 || exitAnim != 0) {
			ft.setCustomAnimations(enterAnim, exitAnim);
		}
		if (popped != null && popped.fragment != null) {
			ft.remove(popped.fragment);
			if (popped.fragment == last) {
				last = null;
			}
			popped.fragment = null;
		}
		// Nothing is hidden when the target is already on screen, as with showTab on the current
		// tab.
		if (last != null && last != target.fragment) {
			ft.hide(last);
		}
		if (target.fragment == null) {
			// The fragment is created from its class name and linked both ways with its info, so
			// later calls find it through target.fragment.
			ClipFragment fragment = (ClipFragment) Fragment.instantiate(activity, target.getDestFragment().getName());
			fragment.info = target;
			target.fragment = fragment;
			ft.add(containerViewId, fragment, target.getName());
		} else if (target.fragment != last) {
			ft.show(target.fragment);
		}
		// Set before the commit so it is right even when execution is deferred.
		lastDisplayedFragment = target.fragment;
		commitNow(ft);

		ClipFragment shown = target.fragment;
		// A fragment that already has its view gets the calls right away. A fragment whose
		// transaction has not run, or that has no view, is marked pending.
		if (shown.getView() != null) {
			shown.onFragmentResume();
			shown.onFragmentDidAppear();
		} else {
			// The transaction has not run yet; ClipFragment.onStart delivers the calls.
			shown.appearPending = true;
		}
	}

	private void commitNow(FragmentTransaction ft) {
		// The activity never saves fragment state, so a commit after onSaveInstanceState loses
		// nothing.
		ft.commitAllowingStateLoss();
		if (!deferExecution) {
			// Running the transaction here makes a newly added fragment's view exist before
			// display checks getView.
			fragmentManager.executePendingTransactions();
		}
	}
}

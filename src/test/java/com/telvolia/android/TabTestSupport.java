/*
 * Static helpers the screen tests share. startTabActivity builds the tab shell with the
 * first-launch state preset. idle and waitFor alternate draining the main looper with short sleeps
 * so work from other threads can post back. The clip readers go through the shell's tab manager.
 */
package com.telvolia.android;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import com.telvolia.android.activity.TabActivity;
import com.telvolia.android.service.SettingsManager;

import lib.gt.fragment.ClipFragment;

/**
 * Shared steps of the screen tests: open the tab shell the way a later launch does (terms already
 * accepted, this version already seen, so no first-launch dialogs), move the main looper and the
 * app's worker threads along, and read what the shell shows.
 */
public final class TabTestSupport {

	private TabTestSupport() {
	}

	/** Starts TabActivity past the first launch and returns its controller, idled. */
	public static ActivityController<TabActivity> startTabActivity() {
		// Written before setup so the shell sees both values from its first lifecycle callback.
		SettingsManager.getInstance().passFirstLaunch();
		SettingsManager.getInstance().setNowVersionNumToSettings("001000000");
		ActivityController<TabActivity> controller = Robolectric.buildActivity(TabActivity.class).setup();
		idle();
		return controller;
	}

	/** Runs what is due on the main looper, a few times, letting worker threads post back. */
	public static void idle() {
		// Five rounds of idle plus 20 ms, about 100 ms, give short background work time but
		// guarantee nothing; use waitFor when a result must arrive.
		for (int i = 0; i < 5; i++) {
			ShadowLooper.idleMainLooper();
			sleep(20);
		}
	}

	/** Idles until the condition holds; fails after ten seconds. */
	public static void waitFor(BooleanSupplier condition) {
		// The deadline uses wall-clock time, and each round idles the looper so the main-thread
		// callbacks the condition depends on can run.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not reached in 10 s");
			}
			ShadowLooper.idleMainLooper();
			sleep(20);
		}
	}

	/** The clip the tab shell shows now. */
	public static ClipFragment currentClip(TabActivity activity) {
		return activity.getGlobalTabContainerFragment().getTabManager().getLastDisplayedFragment();
	}

	/** Opens a tab as the home grid does, and idles. */
	public static ClipFragment openTab(TabActivity activity, Constants.TabIdentify tab) {
		activity.selectTab(tab);
		idle();
		return currentClip(activity);
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Restores the interrupt flag instead of dropping it, so the calling thread can still
			// see the interrupt.
			Thread.currentThread().interrupt();
		}
	}
}

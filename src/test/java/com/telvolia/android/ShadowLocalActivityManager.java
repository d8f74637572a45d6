/*
 * Robolectric shadow that replaces LocalActivityManager with a map from id to record. Each record
 * drives one ActivityController through a small state machine. The dispatch calls set the
 * manager's state and move every record to it.
 */
package com.telvolia.android;

import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

/**
 * Host shadow of LocalActivityManager (named in robolectric.properties). On the host the real one
 * cannot launch its embedded activity (ActivityThread.performLaunchActivity fails on the SDK
 * sandbox checks), so each embedded activity is built with Robolectric's ActivityController and
 * moved along with the manager's dispatch calls: started into the state the manager is in, an id
 * started again with an equal intent keeps its activity, and the window is handed back as the
 * real manager does.
 */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {

	/**
	 * Ordered states: moveTo compares them with < and >, so the numbers must keep this order. The
	 * start value 1 of curState lies below CREATED and means not yet created.
	 */
	private static final int CREATED = 2;
	private static final int STARTED = 3;
	private static final int RESUMED = 4;
	private static final int DESTROYED = 5;

	private final Map<String, Record> records = new LinkedHashMap<String, Record>();
	private int curState = 1;

	/** One embedded activity, its controller and the lifecycle state it has reached. */
	private static final class Record {
		final Intent intent;
		final ActivityController<? extends Activity> controller;
		int state = CREATED;

		Record(Intent intent, ActivityController<? extends Activity> controller) {
			this.intent = intent;
			this.controller = controller;
		}

		/**
		 * Steps only through transitions a controller allows. From RESUMED to CREATED it pauses,
		 * then stops. From CREATED to RESUMED it starts, then resumes. From CREATED to STARTED it
		 * only starts.
		 */
		void moveTo(int target) {
			if (state == target) {
				return;
			}
			if (target == DESTROYED) {
				// Destroy goes through CREATED first, so a resumed activity is paused and stopped
				// before destroy.
				moveTo(CREATED);
				controller.destroy();
			} else if (target > state) {
				if (state == CREATED) {
					controller.start();
				}
				if (target == RESUMED) {
					controller.resume();
				}
			} else {
				if (state == RESUMED) {
					controller.pause();
				}
				if (target == CREATED) {
					controller.stop();
				} else if (state == CREATED) {
					controller.restart();
				}
			}
			state = target;
		}
	}

	/**
	 * Replaces the real constructor body, so the parent activity and single mode are ignored; all
	 * state lives in this shadow.
	 */
	@Implementation
	protected void __constructor__(Activity parent, boolean singleMode) {
	}

	@Implementation
	protected void dispatchCreate(Bundle state) {
		// Only records the state; records that already exist are not moved.
		curState = CREATED;
	}

	@Implementation
	protected Window startActivity(String id, Intent intent) {
		Record record = records.get(id);
		// filterEquals compares action, data, type, class, package and categories but not extras,
		// so a restart that differs only in extras reuses the running activity.
		if (record != null && !record.intent.filterEquals(intent)) {
			record.moveTo(DESTROYED);
			records.remove(id);
			record = null;
		}
		if (record == null) {
			Class<? extends Activity> activityClass;
			try {
				activityClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			} catch (ClassNotFoundException e) {
				throw new IllegalArgumentException(e);
			}
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass, intent);
			// The controller is only created here; moveTo below brings it up to the manager's
			// state.
			controller.create();
			record = new Record(intent, controller);
			records.put(id, record);
		}
		// The max with CREATED covers the time before dispatchCreate, when curState is 1, since a
		// record never goes below CREATED. With the parent resumed, curState is RESUMED, so the
		// new activity is started and resumed at once.
		record.moveTo(Math.max(CREATED, curState));
		return record.controller.get().getWindow();
	}

	@Implementation
	protected Activity getActivity(String id) {
		Record record = records.get(id);
		// An unknown id gives null instead of throwing.
		return record == null ? null : record.controller.get();
	}

	@Implementation
	protected Bundle saveInstanceState() {
		// One child bundle per id, keyed by that id; the linked map keeps them in start order.
		Bundle state = new Bundle();
		for (Map.Entry<String, Record> entry : records.entrySet()) {
			Bundle child = new Bundle();
			entry.getValue().controller.saveInstanceState(child);
			state.putBundle(entry.getKey(), child);
		}
		return state;
	}

	@Implementation
	protected void dispatchResume() {
		moveAllTo(RESUMED);
	}

	@Implementation
	protected void dispatchPause(boolean finishing) {
		moveAllTo(STARTED);
	}

	@Implementation
	protected void dispatchStop() {
		moveAllTo(CREATED);
	}

	@Implementation
	protected void dispatchDestroy(boolean finishing) {
		// Destroys every activity, then forgets them all, so a later startActivity with the same
		// id builds a new one.
		moveAllTo(DESTROYED);
		records.clear();
	}

	private void moveAllTo(int state) {
		// curState is set first so that activities started later join at this state.
		curState = state;
		for (Record record : records.values()) {
			record.moveTo(state);
		}
	}
}

/*
 * execute runs the pre-step synchronously, starts a new named thread for the work, and posts the
 * result back through a Handler on the main looper. A single volatile flag, set by cancel from any
 * thread, is checked before the work starts and again just before delivery.
 */
package lib.gt.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs {@link #doInBackground(Object...)} on a worker thread, with {@link #onPreExecute()} before
 * it on the calling (main) thread and {@link #onPostExecute(Object)} after it on the main thread.
 * After {@link #cancel()} the result is dropped and onPostExecute is not called.
 */
public abstract class OhAsyncTask {

	/**
	 * Bound to the main looper whichever thread builds the task, so results always arrive on the
	 * main thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private volatile boolean mCancelled;

	/**
	 * Runs on the calling thread before the background work starts.
	 */
	protected void onPreExecute() {
	}

	/**
	 * Runs on a worker thread; the value returned is passed to onPostExecute.
	 */
	protected abstract Object doInBackground(Object... params);

	/**
	 * Runs on the main thread with the result of doInBackground, unless the task was cancelled.
	 */
	protected void onPostExecute(Object result) {
	}

	public void execute(final Object... params) {
		onPreExecute();
		// Every call starts a fresh thread named after the concrete subclass.
		new Thread(getClass().getSimpleName()) {
			@Override
			public void run() {
				// A task cancelled before this thread runs skips the work entirely.
				if (mCancelled) {
					return;
				}
				final Object result = doInBackground(params);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// Checked here as well: the task may be cancelled while the result waits
						// on the main thread.
						if (!mCancelled) {
							onPostExecute(result);
						}
					}
				});
			}
		}.start();
	}

	/**
	 * Same as {@link #execute(Object...)}.
	 */
	public void start(Object... params) {
		execute(params);
	}

	/**
	 * Stops the result from being delivered. Background work already running is not interrupted.
	 */
	public void cancel() {
		mCancelled = true;
	}
}

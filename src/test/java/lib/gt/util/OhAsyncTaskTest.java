/*
 * Runs an OhAsyncTask whose work returns at once and waits up to five seconds for the worker to
 * queue its result on the main looper. It then cancels the task and runs the looper, expecting
 * onPostExecute never to run.
 */
package lib.gt.util;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * A task cancelled while its result waits for the main thread does not deliver it.
 */
@RunWith(RobolectricTestRunner.class)
public class OhAsyncTaskTest {

	@Test
	public void cancelledTaskDoesNotPostItsResult() throws Exception {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		// Drains anything already queued, so a non-idle looper afterwards can only mean the task's
		// post.
		main.idle();
		final AtomicBoolean posted = new AtomicBoolean();
		OhAsyncTask task = new OhAsyncTask() {
			@Override
			protected Object doInBackground(Object... params) {
				return "result";
			}

			@Override
			protected void onPostExecute(Object result) {
				posted.set(true);
			}
		};

		task.execute();
		long deadline = System.currentTimeMillis() + 5000;
		// Polls every 10 ms until the worker's post makes the looper non-idle; the 5000 ms
		// deadline ends the loop if it never does.
		while (main.isIdle() && System.currentTimeMillis() < deadline) {
			Thread.sleep(10);
		}
		assertFalse("the worker never handed its result to the main thread", main.isIdle());

		// The cancel lands after the result is queued but before the looper runs it, which is
		// exactly the window under test.
		task.cancel();
		main.idle();
		assertFalse(posted.get());
	}
}

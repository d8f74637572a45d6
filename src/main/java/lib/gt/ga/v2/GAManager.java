/*
 * Wraps one Google Analytics v2 tracker in a static instance. init builds the tracker, makes it
 * the default tracker and gives EasyTracker the context. trackView sends screen views through the
 * tracker, the static onStart and onStop report activity start and stop through EasyTracker, and
 * destory closes the tracker. enableReportUncaughtException puts an ExceptionReporter in front of
 * the thread default handler, and the reporter reads the static instance at crash time. The
 * instance methods need init to have run first.
 */
package lib.gt.ga.v2;

import android.app.Activity;
import android.content.Context;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

/**
 * Google Analytics (SDK v2) for the application: one tracker for the tracking id given to
 * {@link #init(Context, String)}, screen views by {@link #trackView(String)} and sessions by
 * {@link #onStart(Activity)} / {@link #onStop(Activity)}.
 */
public class GAManager {

    private static GAManager instance = null;

    private GoogleAnalytics mGoogleAnalytics;
    private Tracker mTracker;

    private GAManager(Context context, String trackingId) {
        mGoogleAnalytics = GoogleAnalytics.getInstance(context);
        mTracker = mGoogleAnalytics.getTracker(trackingId);
        mGoogleAnalytics.setDefaultTracker(mTracker);
        // EasyTracker needs the context before activityStart and activityStop are called.
        EasyTracker.getInstance().setContext(context);
    }

    /**
     * Creates the instance; call once, from Application.onCreate.
     */
    public static void init(Context context, String trackingId) {
        // Calling init again replaces the instance without closing the earlier tracker.
        instance = new GAManager(context, trackingId);
    }

    /**
     * The instance, or null before {@link #init(Context, String)} and after {@link #destory()}.
     */
    public static GAManager getInstance() {
        return instance;
    }

    /**
     * Reports uncaught exceptions as fatal before the previous handler runs.
     */
    public void enableReportUncaughtException() {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Stops a second call from wrapping the reporter in another one, which would send each
        // crash twice.
        if (previous instanceof ExceptionReporter) {
            return;
        }
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionReporter(previous));
    }

    public void setDebugable(boolean debugable) {
        mGoogleAnalytics.setDebug(debugable);
    }

    /**
     * Sends a screen view.
     */
    public void trackView(String viewName) {
        mTracker.sendView(viewName);
    }

    public static void onStart(Activity activity) {
        EasyTracker.getInstance().activityStart(activity);
    }

    public static void onStop(Activity activity) {
        EasyTracker.getInstance().activityStop(activity);
    }

    /**
     * Closes the tracker and drops the instance.
     */
    public static void destory() {
        if (instance != null) {
            instance.mGoogleAnalytics.closeTracker(instance.mTracker);
            instance = null;
        }
    }

    /**
     * Sends an uncaught exception to the current instance's tracker, then hands it on.
     */
    private static class ExceptionReporter implements Thread.UncaughtExceptionHandler {

        private final Thread.UncaughtExceptionHandler mPrevious;

        ExceptionReporter(Thread.UncaughtExceptionHandler previous) {
            mPrevious = previous;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            // Read at crash time, so a crash after destory is only handed on, not sent.
            GAManager ga = instance;
            if (ga != null) {
                // The true flag marks the exception as fatal.
                ga.mTracker.sendException(thread.getName(), ex, true);
            }
            if (mPrevious != null) {
                // Handing on lets the handler installed before run as it would have without the
                // reporter.
                mPrevious.uncaughtException(thread, ex);
            }
        }
    }
}

/*
 * Stand-in for com.google.analytics.tracking.android.EasyTracker of the Google Analytics for
 * Android SDK v2 (libGoogleAnalyticsV2.jar), which no registry serves. A plain stand-in: it keeps
 * count of started activities and logs session starts and ends; nothing is sent.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

/**
 * Session tracking by activity start and stop.
 */
public class EasyTracker {

    private static EasyTracker sInstance;

    private Context mContext;
    private int mActiveActivities;

    private EasyTracker() {
    }

    public static synchronized EasyTracker getInstance() {
        if (sInstance == null) {
            sInstance = new EasyTracker();
        }
        return sInstance;
    }

    public void setContext(Context context) {
        mContext = context.getApplicationContext();
        mActiveActivities = 0;
    }

    /**
     * Starts a session when the first activity starts.
     */
    public void activityStart(Activity activity) {
        if (mContext == null) {
            setContext(activity);
        }
        // The library reads its settings from the application's analytics.xml resources and can
        // send a screen view for each started activity; this stub only counts starts and logs.
        if (mActiveActivities++ == 0) {
            GoogleAnalytics.getInstance(mContext).log("session start: "
                    + activity.getClass().getName());
        }
    }

    /**
     * Ends the session when the last started activity stops.
     */
    public void activityStop(Activity activity) {
        if (mActiveActivities > 0 && --mActiveActivities == 0 && mContext != null) {
            GoogleAnalytics.getInstance(mContext).log("session end: "
                    + activity.getClass().getName());
        }
    }
}

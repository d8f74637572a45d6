/*
 * Stand-in for com.google.analytics.tracking.android.GoogleAnalytics of the Google Analytics for
 * Android SDK v2 (libGoogleAnalyticsV2.jar), which no registry serves. A plain stand-in: nothing
 * is sent; the trackers log and keep what they are sent.
 */
package com.google.analytics.tracking.android;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out one Tracker per tracking id. There is one instance per application: a new
 * application (a new test) gets a new instance with no trackers.
 */
public class GoogleAnalytics {

    static final String TAG = "GAV2";

    private static GoogleAnalytics sInstance;

    private final Context mContext;
    private final Map<String, Tracker> mTrackers = new HashMap<String, Tracker>();
    private Tracker mDefaultTracker;
    private boolean mDebug;

    private GoogleAnalytics(Context context) {
        mContext = context;
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new GoogleAnalytics(app);
        }
        return sInstance;
    }

    public synchronized Tracker getTracker(String trackingId) {
        Tracker tracker = mTrackers.get(trackingId);
        if (tracker == null) {
            tracker = new Tracker(trackingId, this);
            mTrackers.put(trackingId, tracker);
            if (mDefaultTracker == null) {
                mDefaultTracker = tracker;
            }
        }
        return tracker;
    }

    public Tracker getDefaultTracker() {
        return mDefaultTracker;
    }

    public void setDefaultTracker(Tracker tracker) {
        mDefaultTracker = tracker;
    }

    public void setDebug(boolean debug) {
        mDebug = debug;
    }

    public synchronized void closeTracker(Tracker tracker) {
        mTrackers.remove(tracker.getTrackingId());
        if (mDefaultTracker == tracker) {
            mDefaultTracker = null;
        }
    }

    void log(String msg) {
        if (mDebug) {
            Log.i(TAG, msg);
        }
    }
}

/*
 * Stand-in for com.google.analytics.tracking.android.Tracker of the Google Analytics for Android
 * SDK v2 (libGoogleAnalyticsV2.jar), which no registry serves. A plain stand-in: nothing is sent;
 * the screens it is sent are logged and kept so a test can read them (getSentViews).
 */
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One property's tracker.
 */
public class Tracker {

    private final String mTrackingId;
    private final GoogleAnalytics mAnalytics;
    private final List<String> mSentViews = Collections.synchronizedList(new ArrayList<String>());

    Tracker(String trackingId, GoogleAnalytics analytics) {
        mTrackingId = trackingId;
        mAnalytics = analytics;
    }

    public String getTrackingId() {
        return mTrackingId;
    }

    /**
     * Sends a screen view.
     */
    public void sendView(String appScreen) {
        // The library queues a screen-view hit for Google Analytics; this stub only keeps the name
        // and logs it, even with debug off.
        mSentViews.add(appScreen);
        Log.i(GoogleAnalytics.TAG, "sendView: " + appScreen);
    }

    /**
     * Sends an exception, e.g. an uncaught one (fatal).
     */
    public void sendException(String description, Throwable exception, boolean fatal) {
        mAnalytics.log("sendException: " + description + " " + exception + " fatal=" + fatal);
    }

    /**
     * Stand-in only: the screens sent so far, oldest first (a copy).
     */
    public List<String> getSentViews() {
        synchronized (mSentViews) {
            return new ArrayList<String>(mSentViews);
        }
    }
}

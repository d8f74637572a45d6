/*
 * Stand-in for com.google.android.gcm.GCMBroadcastReceiver of Google's legacy GCM client helper
 * (gcm.jar), which no registry serves. A plain stand-in: it hands the GCM intents it receives to
 * the application's GCMIntentService.
 */
package com.google.android.gcm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives GCM's REGISTRATION and RECEIVE broadcasts and passes them to
 * {@code <package>.GCMIntentService}.
 */
public class GCMBroadcastReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The library's runIntentInService also takes a wake lock that holds until the service has
        // handled the intent; this stub takes none.
        GCMBaseIntentService.runIntentInService(context, intent,
                getDefaultIntentServiceClassName(context));
        setResult(Activity.RESULT_OK, null, null);
    }

    static String getDefaultIntentServiceClassName(Context context) {
        return context.getPackageName() + ".GCMIntentService";
    }
}

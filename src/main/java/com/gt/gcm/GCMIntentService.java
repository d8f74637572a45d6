/*
 * GCM calls these hooks on the service's worker thread, which is why onRegistered can run the
 * blocking server post directly. Registration results feed GtServerUtilities and the
 * registered-on-server flag that GCMManager checks. Messages are passed on as an app broadcast
 * rather than shown here.
 */
package com.gt.gcm;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

/**
 * Base of the application's {@code <package>.GCMIntentService}. By default a registration is
 * posted to the GT-HK push server and a message (extra "message") is broadcast as
 * {@link GCMManager#BROADCAST_ACTION_MESSAGE}. Calls come on the service's worker thread.
 */
public class GCMIntentService extends GCMBaseIntentService {

	private static final String TAG = "GCMIntentService";

	@Override
	protected void onRegistered(Context context, String registrationId) {
		Log.i(TAG, "onRegistered>>>" + registrationId);
		// The language is whatever the last startByGtHKType stored; after only start() it is null,
		// and the server gets an empty lang.
		GtServerUtilities.registerGtHkServer(context, registrationId, GCMManager.getLanguage());
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.i(TAG, "onUnregistered>>>" + registrationId);
		// Clears the flag that startByGtHKType checks, so a later token is posted to the server
		// again.
		GCMRegistrar.setRegisteredOnServer(context, false);
	}

	@Override
	protected void onError(Context context, String errorId) {
		// Only logged; nothing retries the registration here.
		Log.e(TAG, "onError>>>" + errorId);
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		// Null when the push has no "message" extra; the broadcast is sent anyway.
		String message = intent.getStringExtra("message");
		Log.i(TAG, "onMessage>>>" + message);
		Intent broadcast = new Intent(GCMManager.BROADCAST_ACTION_MESSAGE);
		broadcast.putExtra(GCMManager.EXTRA_NAME_MESSAGE, message);
		// Receivers for BROADCAST_ACTION_MESSAGE decide what to do; showNotification is separate
		// and is not called here.
		context.sendBroadcast(broadcast);
	}
}

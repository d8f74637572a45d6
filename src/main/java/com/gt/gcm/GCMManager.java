/*
 * Static entry point for push. onCreate must come first: it stores the application context and
 * sender id that every GCMRegistrar call here uses. startByGtHKType or start then begins GCM
 * registration. GCMIntentService.onRegistered, or a background thread here, hands the token to
 * GtServerUtilities, which reads the server url, the fromWLB flag and the language back through
 * the package-private getters. All state is static, so the last setter call wins for the whole
 * process.
 */
package com.gt.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;

/**
 * Push registration for the application: registers with GCM under the sender id given to
 * {@link #onCreate(Context, String)}, and with the GT-HK push server at the url given to
 * {@link #setServerUrlRegister(String)}. Messages are broadcast as
 * {@link #BROADCAST_ACTION_MESSAGE} with the text in {@link #EXTRA_NAME_MESSAGE}.
 */
public class GCMManager {

	private static final String TAG = "GCMManager";

	public static final String BROADCAST_ACTION_MESSAGE = "com.gt.gcm.GCMManager.BROADCAST_ACTION_MESSAGE";
	public static final String EXTRA_NAME_MESSAGE = "EXTRA_NAME_MESSAGE";


	private static Context sContext;
	private static String sSenderId;
	private static String sServerUrlRegister;
	/**
	 * Sent to the server as fromWLB=1 or 0.
	 */
	private static boolean sFromWLB = false;
	private static String sLanguage;

	private GCMManager() {

	}

	public static void onCreate(Context context, String senderId) {
		// Keeps the application context, not an activity, since it is held statically.
		sContext = context.getApplicationContext();
		sSenderId = senderId;
	}

	/**
	 * The url the device token is posted to by {@link GtServerUtilities#registerGtHkServer}.
	 */
	public static void setServerUrlRegister(String url) {
		sServerUrlRegister = url;
	}

	static String getServerUrlRegister() {
		return sServerUrlRegister;
	}

	public static void setFromWLB(boolean fromWLB) {
		sFromWLB = fromWLB;
	}

	static boolean isFromWLB() {
		return sFromWLB;
	}

	/**
	 * The language of the last {@link #startByGtHKType(String)}.
	 */
	static String getLanguage() {
		return sLanguage;
	}

	/**
	 * Registers with GCM when there is no token yet; the GT-HK server registration follows in
	 * GCMIntentService.onRegistered. With a token that the server does not have yet, registers it
	 * there with the language on a new thread.
	 */
	public static void startByGtHKType(final String language) {
		// Stored before branching, because onRegistered may arrive later and reads it then.
		sLanguage = language;
		final String regId = GCMRegistrar.getRegistrationId(sContext);
		// GCMRegistrar gives "" when there is no token.
		if (regId.equals("")) {
			// Asynchronous; the result arrives in GCMIntentService.onRegistered or onError.
			GCMRegistrar.register(sContext, sSenderId);
		} else if (!GCMRegistrar.isRegisteredOnServer(sContext)) {
			// registerGtHkServer blocks on the network, so it must not run on the caller's thread.
			// Every call made while the flag is still false starts another thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					GtServerUtilities.registerGtHkServer(sContext, regId, language);
				}
			}).start();
		}
	}

	/**
	 * Registers with GCM when there is no token yet.
	 */
	public static void start() {
		// Unlike startByGtHKType, this leaves sLanguage and an existing token's server
		// registration as they are.
		if (GCMRegistrar.getRegistrationId(sContext).equals("")) {
			GCMRegistrar.register(sContext, sSenderId);
		}
	}

	/**
	 * The GCM token, "" when there is none yet.
	 */
	public static String getDeviceToken() {
		return GCMRegistrar.getRegistrationId(sContext);
	}

	/**
	 * Shows the message as notification id 0 (a new one replaces the last); tapping it opens the
	 * activity as the launcher does. An icon of 0 means the GCM status icon.
	 */
	public static void showNotification(Context context, Class<?> activityClass, int icon, String message) {
		Log.i(TAG, "showNotification>>>" + message);
		// The same icon check applies to every call, so passing 0 always gives the library's own
		// icon.
		if (icon == 0) {
			icon = R.drawable.ic_stat_gcm;
		}
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// Same action, category and flags as a launcher start, so tapping opens the app's task the
		// way its icon does.
		Intent notificationIntent = new Intent(Intent.ACTION_MAIN);
		notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		notificationIntent.setClass(context, activityClass);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for all these
		// notifications.
		PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		Notification notification = new Notification.Builder(context).setSmallIcon(icon)
				.setTicker(message)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(message)
				.setWhen(System.currentTimeMillis())
				.setContentIntent(intent)
				.setAutoCancel(true)
				.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
				.build();
		// A fixed id, so only the newest message stays in the shade.
		notificationManager.notify(0, notification);
	}
}

/*
 * Part of the stand-in for Google's legacy GCM client helper (gcm.jar), which no registry serves.
 * Not a class of that library: it plays Google's side of GCM, which is not rebuilt. It makes
 * registration ids and delivers registrations and messages to the application the way GCM's
 * intents do, so the start or a test can send a push message.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import java.security.MessageDigest;

/**
 * Google's side of the stand-in. Every delivery is an intent to the application's
 * {@code <package>.GCMIntentService}, started with Context.startService.
 */
public final class GCMStandIn {

    private GCMStandIn() {
    }

    /**
     * The registration id for a sender on this device: "APA91b" and 32 hex digits made from the
     * sender id, the package and the device's ANDROID_ID. The same inputs give the same id.
     */
    public static String registrationIdFor(Context context, String senderId) {
        String device = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        String seed = senderId + "/" + context.getPackageName() + "/" + device;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(seed.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder("APA91b");
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Delivers a REGISTRATION intent carrying the id.
     */
    public static void deliverRegistration(Context context, String regId) {
        Intent intent = new Intent(GCMConstants.INTENT_FROM_GCM_REGISTRATION_CALLBACK);
        intent.putExtra(GCMConstants.EXTRA_REGISTRATION_ID, regId);
        deliver(context, intent);
    }

    /**
     * Delivers a push message: a RECEIVE intent whose extras are the message's data (the
     * application reads its text from the "message" key).
     */
    public static void deliverMessage(Context context, Bundle data) {
        Intent intent = new Intent(GCMConstants.INTENT_FROM_GCM_MESSAGE);
        intent.putExtras(data);
        deliver(context, intent);
    }

    private static void deliver(Context context, Intent intent) {
        GCMBaseIntentService.runIntentInService(context, intent,
                GCMBroadcastReceiver.getDefaultIntentServiceClassName(context));
    }
}

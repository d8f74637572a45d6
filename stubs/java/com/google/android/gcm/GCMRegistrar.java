/*
 * Stand-in for com.google.android.gcm.GCMRegistrar of Google's legacy GCM client helper (gcm.jar),
 * which no registry serves. A plain stand-in: nothing is sent to Google. register() makes a
 * registration id from the sender id and the device and hands it to the application the way GCM
 * does, as a REGISTRATION intent to <package>.GCMIntentService (see GCMStandIn).
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Registers the application for push messages and keeps the registration id.
 */
public final class GCMRegistrar {

    private static final String PREFERENCES = "com.google.android.gcm";
    private static final String PROPERTY_REG_ID = "regId";
    private static final String PROPERTY_ON_SERVER = "onServer";

    private GCMRegistrar() {
    }

    /**
     * Starts a registration; the id arrives later in GCMBaseIntentService.onRegistered.
     */
    public static void register(Context context, String... senderIds) {
        String senderId = senderIds == null || senderIds.length == 0 ? "" : senderIds[0];
        GCMStandIn.deliverRegistration(context, GCMStandIn.registrationIdFor(context, senderId));
    }

    /**
     * The registration id, or "" when the application is not registered.
     */
    public static String getRegistrationId(Context context) {
        // The library also returns "" once the application's version code differs from the one
        // stored with the id; this stub keeps the id across updates.
        return getPreferences(context).getString(PROPERTY_REG_ID, "");
    }

    public static void setRegisteredOnServer(Context context, boolean flag) {
        getPreferences(context).edit().putBoolean(PROPERTY_ON_SERVER, flag).commit();
    }

    public static boolean isRegisteredOnServer(Context context) {
        return getPreferences(context).getBoolean(PROPERTY_ON_SERVER, false);
    }

    /**
     * Stores the id the REGISTRATION intent brought ("" clears it).
     */
    static void setRegistrationId(Context context, String regId) {
        getPreferences(context).edit().putString(PROPERTY_REG_ID, regId)
                .putBoolean(PROPERTY_ON_SERVER, false).commit();
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}

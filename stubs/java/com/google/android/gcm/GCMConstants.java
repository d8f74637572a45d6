/*
 * Stand-in for com.google.android.gcm.GCMConstants of Google's legacy GCM client helper (gcm.jar),
 * which no registry serves. A plain stand-in: only the names the stand-in classes use.
 */
package com.google.android.gcm;

/**
 * Intent actions and extras of GCM's registration and message intents.
 */
public final class GCMConstants {

    /** Intent sent to the application when a registration (or unregistration) is done. */
    public static final String INTENT_FROM_GCM_REGISTRATION_CALLBACK =
            "com.google.android.c2dm.intent.REGISTRATION";
    /** Intent sent to the application with a push message. */
    public static final String INTENT_FROM_GCM_MESSAGE = "com.google.android.c2dm.intent.RECEIVE";
    /** Extra holding the registration id. */
    public static final String EXTRA_REGISTRATION_ID = "registration_id";
    /** Extra holding the registration id that was dropped. */
    public static final String EXTRA_UNREGISTERED = "unregistered";
    /** Extra holding an error id. */
    public static final String EXTRA_ERROR = "error";

    private GCMConstants() {
    }
}

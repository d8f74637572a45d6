/*
 * Holds custom permission names, for push messages and maps, as constants under
 * Manifest.permission.
 */
package com.telvolia.android;

public final class Manifest {
	public static final class permission {
		// to receive Push Message
		public static final String C2D_MESSAGE = "com.telvolia.android.permission.C2D_MESSAGE";
		public static final String MAPS_RECEIVE = "com.telvolia.android.permission.MAPS_RECEIVE";
	}
}

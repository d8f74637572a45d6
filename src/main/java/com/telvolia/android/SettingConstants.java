package com.telvolia.android;

public class SettingConstants {

	/**
	 * Development for Development API
	 * Production for Production API, 
	 */
	public static final Constants.VersionType VERSION_TYPE = Constants.VersionType.Production;
	/**
	 * For testing a special version
	 */
	public static final boolean SPECIAL_TEST = false;
	
	/**
	 * Sender id passed to GCMManager.onCreate when the application starts.
	 */
	public static final String PUSH_MESSAGE_SEND_ID = "YOUR_GCM_SENDER_ID";
	
	public static final boolean TESTING_RATE_API = false;
}

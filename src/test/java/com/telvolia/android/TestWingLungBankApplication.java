/*
 * Test application that prepares a fresh state before the real application create runs. It starts
 * or reuses one static local server, resets its records and replies, and resets the listed classes
 * by reflection. It then deletes the app's data directory and calls super.onCreate(). Robolectric
 * creates the application for each test, so every test starts from this state.
 */
package com.telvolia.android;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import com.telvolia.android.server.BankServer;

/**
 * The application the tests run: it starts the bank's server replacement once (on a free loopback
 * port, named to the app through the system property {@code wlb.server}), clears the singletons (and
 * their static flags) and files an earlier test left, then runs the app's own {@link WingLungBankApplication#onCreate()}.
 */
public class TestWingLungBankApplication extends WingLungBankApplication {

	/**
	 * Classes looked up by name through reflection; a renamed or removed class makes onCreate
	 * throw.
	 */
	private static final String[] SINGLETONS = { "lib.gt.fragment.TabManager", "lib.gt.ga.v2.GAManager",
			"lib.gt.map.LocationManager", "lib.gt.map.OverlayManager", "lib.gt.ar.PositionManager",
			"com.telvolia.android.util.ImageCache", "com.telvolia.android.util.WLBXmlParser",
			"com.telvolia.android.util.SQLiteUtil", "com.telvolia.android.util.GTWidgets",
			"com.telvolia.android.dialog.AlertTutoruialDialogFragment",
			"com.telvolia.android.service.api.APIManager", "com.telvolia.android.service.SettingsManager",
			"com.telvolia.android.service.db.DBReader", "com.telvolia.android.service.local.LocalDataSource" };

	public static BankServer server;

	/**
	 * Synchronized and null-checked, so the server starts once per JVM and every test shares it.
	 */
	public static synchronized BankServer startServer() {
		if (server == null) {
			try {
				server = new BankServer();
				// Port 0 lets the system pick a free port, and getBaseUrl then carries the port
				// actually bound.
				server.start(0);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			// Set only after the first start; later tests reuse the same URL.
			System.setProperty("wlb.server", server.getBaseUrl());
		}
		return server;
	}

	@Override
	public void onCreate() {
		// Clears the previous test's records, then sets the values the tests expect the server to
		// report.
		startServer().clearRegistrations();
		server.setAppVersion("1.0.0");
		server.setAppMessages(true);
		server.setTutorialVersion("1.0.1");
		server.setDatabaseZipped(false);
		for (String name : SINGLETONS) {
			try {
				for (Field field : Class.forName(name).getDeclaredFields()) {
					int mod = field.getModifiers();
					// Only static, non-final fields are reset. A field whose type is the class
					// itself is set to null, and a boolean field is set to false. Other statics
					// keep their values.
					if (Modifier.isStatic(mod) && !Modifier.isFinal(mod)) {
						field.setAccessible(true);
						if (field.getType().getName().equals(name)) {
							field.set(null, null);
						} else if (field.getType() == boolean.class) {
							field.set(null, false);
						}
					}
				}
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		// Deleted depth-first, because File.delete only removes an empty directory.
		delete(new File("/data/data/com.telvolia.android"));
		// Runs last, so the application starts against the reset server and empty storage.
		super.onCreate();
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}

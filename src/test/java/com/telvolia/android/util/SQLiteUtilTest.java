/*
 * Drives the database update through the application's checkAndUpgradeDatabase and through
 * SQLiteUtil.upgradeDatabase. A listener records each event as "prepare", "success" or "error".
 * Success is checked through DBReader, which must then read version "2" and four special offers,
 * where the shipped database has three.
 */
package com.telvolia.android.util;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.telvolia.android.TabTestSupport;
import com.telvolia.android.TestWingLungBankApplication;
import com.telvolia.android.WingLungBankApplication;
import com.telvolia.android.server.BankServer;
import com.telvolia.android.service.db.DBReader;

/**
 * The data update as WingLungBankApplication runs it: version check, download, swap, listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class SQLiteUtilTest {

	/**
	 * Thread-safe because the listener may be called off the test thread while waitFor polls the
	 * size.
	 */
	private final List<String> heard = new CopyOnWriteArrayList<String>();

	private WingLungBankApplication listenedApp() {
		WingLungBankApplication app = (WingLungBankApplication) RuntimeEnvironment.getApplication();
		app.registerOnDataBaseUpdatedListener(new SQLiteUtil.OnDataBaseUpdatedListener() {
			public void OnPrepareUpdate() {
				heard.add("prepare");
			}

			public void OnUpateSuccess() {
				heard.add("success");
			}

			public void OnUpdateError() {
				heard.add("error");
			}
		});
		return app;
	}

	@Test
	public void newerDatabaseIsDownloadedAndSwappedIn() {
		WingLungBankApplication app = listenedApp();
		app.checkAndUpgradeDatabase();
		// The successful update finishes asynchronously, so the test waits for both events before
		// checking their order.
		TabTestSupport.waitFor(() -> heard.size() == 2);
		assertEquals("[prepare, success]", heard.toString());
		assertEquals("2", DBReader.getInstance().readVersionNumber());
		assertEquals(4, DBReader.getInstance().readSpecialOffers().size());
	}

	/** Server down at the check, or the file gone at the download: an error, and the shipped database stays. */
	@Test
	public void failedUpdateReportsErrorAndKeepsTheDatabase() throws Exception {
		WingLungBankApplication app = listenedApp();
		BankServer server = TestWingLungBankApplication.server;
		int port = server.getPort();
		// The server is stopped only around the version check and restarted on the same port in
		// finally, so its base URL stays valid for the download below.
		server.stop();
		try {
			app.checkAndUpgradeDatabase();
		} finally {
			server.start(port);
		}
		// Asserted without waiting, so a failed version check reports the error before
		// checkAndUpgradeDatabase returns, and never reports prepare.
		assertEquals("[error]", heard.toString());

		// Cleared so that only the second run's events are compared.
		heard.clear();
		// The server is up again, but this file is not served, so only the download step fails.
		SQLiteUtil.getInstance().upgradeDatabase(server.getBaseUrl() + "db/wlb-9");
		// Also checked without waiting: prepare and then error arrive before upgradeDatabase
		// returns.
		assertEquals("[prepare, error]", heard.toString());
		assertEquals("1", DBReader.getInstance().readVersionNumber());
	}
}

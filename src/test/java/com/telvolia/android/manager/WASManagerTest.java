/*
 * Calls WASManager.AddNotiLatestOffers against the test server held by TestWingLungBankApplication
 * and checks both the returned text and what the server recorded. A registration that is accepted
 * returns "ok" and is recorded with each parameter under its field name. A refused registration
 * and an unreachable server both return "fail", and neither is recorded.
 */
package com.telvolia.android.manager;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.telvolia.android.TestWingLungBankApplication;
import com.telvolia.android.server.BankServer;
import com.telvolia.android.util.DeviceInfoUtil;

/**
 * The device registration at reg.do, as TabActivity.sendToWLBServer sends it.
 */
@RunWith(RobolectricTestRunner.class)
public class WASManagerTest {

	@Test
	public void deviceIsRegisteredAndTheServerRecordsIt() {
		String deviceId = new DeviceInfoUtil(RuntimeEnvironment.getApplication()).getDeviceUUID();
		// The arguments arrive at the server as lang "tc", type "android", tswitch "1", device_id
		// and device_token.
		String result = new WASManager().AddNotiLatestOffers(2, "tc", "android", "1", deviceId, "token_a-1");
		assertEquals("ok", result);
		Map<String, String> registration = TestWingLungBankApplication.server.getWasRegistrations().get(0);
		assertEquals("tc", registration.get("lang"));
		assertEquals("android", registration.get("type"));
		assertEquals("1", registration.get("tswitch"));
		assertEquals(deviceId, registration.get("device_id"));
		assertEquals("token_a-1", registration.get("device_token"));
	}

	/** A refused registration (no token) and a server that cannot be reached both give "fail". */
	@Test
	public void refusedOrFailedRegistrationReportsFail() throws Exception {
		WASManager was = new WASManager();
		// An empty device token is refused by the server.
		assertEquals("fail", was.AddNotiLatestOffers(2, "en", "android", "1", "device", ""));
		BankServer server = TestWingLungBankApplication.server;
		// The port is saved so the server can restart at the same address the app calls, keeping
		// later calls working.
		int port = server.getPort();
		server.stop();
		try {
			assertEquals("fail", was.AddNotiLatestOffers(2, "en", "android", "1", "device", "token"));
		} finally {
			// Restarting inside finally brings the server back even when the assertion above
			// fails.
			server.start(port);
		}
		// Neither the refused call nor the one made while the server was down left a registration.
		assertEquals(0, server.getWasRegistrations().size());
	}
}

package com.telvolia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.ab.view.sliding.AbSlidingButton;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gcm.GCMStandIn;
import com.telvolia.android.activity.SplashScreenActivity;
import com.telvolia.android.activity.TabActivity;
import com.telvolia.android.server.BankServer;
import com.telvolia.android.service.SettingsManager;

/**
 * The push jobs against the server replacement: registration at start, the first-launch opt-in,
 * the latest-offers switch in Settings, and an incoming message. GCM's side is the stand-in: each
 * registration or message is a started GCMIntentService intent that the test runs.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The shared static server that the test application started; its registration lists are
	 * cleared at each application create.
	 */
	private final BankServer server = TestWingLungBankApplication.server;

	@Test
	public void startRegistersTheTokenWithThePushServer() {
		TabTestSupport.startTabActivity();
		// Starting the shell only queues the registration intent; running it produces the token
		// and the server record checked below.
		runNextGcmIntent();

		String token = GCMRegistrar.getRegistrationId(app);
		// The first push registration; the list was cleared at application create, so it belongs
		// to this test.
		Map<String, String> record = server.getPushRegistrations().get(0);
		assertTrue(token.startsWith("APA91b"));
		assertEquals(token, record.get("regId"));
		assertEquals("en", record.get("lang"));
		assertEquals("android", record.get("type"));
		assertEquals(token, SettingsManager.getInstance().getDeviceToken());
		assertTrue(GCMRegistrar.isRegisteredOnServer(app));
	}

	@Test
	public void allowingAtFirstLaunchSendsTheTokenThatArrivesLaterToTheBank() {
		agreeToTermsAndAnswerPrompt(R.id.dialog_custom_confirm_button);
		// No token yet: TabActivity gets it through RegToGoogleCallBack once GCM answers.
		runNextGcmIntent();
		// The registration reaches the server asynchronously, so the test polls instead of
		// asserting at once.
		TabTestSupport.waitFor(() -> server.getWasRegistrations().size() == 1);
		TabTestSupport.waitFor(() -> "1".equals(SettingsManager.getInstance().getPushNotifLatestOffersToSettings()));

		Map<String, String> record = server.getWasRegistrations().get(0);
		assertEquals("1", record.get("tswitch"));
		assertEquals("en", record.get("lang"));
		assertEquals(GCMRegistrar.getRegistrationId(app), record.get("device_token"));
		assertEquals(app.getString(R.string.str_push_noti_operation_succeed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void notAllowingAtFirstLaunchLeavesLatestOffersOff() {
		agreeToTermsAndAnswerPrompt(R.id.dialog_custom_cancel_button);
		runNextGcmIntent();
		// A fixed idle instead of waitFor, because the expected outcome is that nothing happens.
		TabTestSupport.idle();

		assertTrue(server.getWasRegistrations().isEmpty());
		assertEquals("0", SettingsManager.getInstance().getPushNotifLatestOffersToSettings());
	}

	@Test
	public void settingsSwitchTurnsLatestOffersOnAndOffAndAFailedCallPutsItBack() throws Exception {
		TabActivity activity = TabTestSupport.startTabActivity().get();
		runNextGcmIntent();
		AbSlidingButton slider = openLatestOffersSwitch(activity);
		// Latest offers start off on a fresh install, so the first click turns them on and the
		// second turns them off.
		assertFalse(slider.isChecked());

		slider.performClick();
		TabTestSupport.waitFor(() -> "1".equals(SettingsManager.getInstance().getPushNotifLatestOffersToSettings()));
		slider.performClick();
		TabTestSupport.waitFor(() -> "0".equals(SettingsManager.getInstance().getPushNotifLatestOffersToSettings()));
		List<Map<String, String>> calls = server.getWasRegistrations();
		assertEquals(2, calls.size());
		assertEquals("1", calls.get(0).get("tswitch"));
		assertEquals("0", calls.get(1).get("tswitch"));
		assertEquals(GCMRegistrar.getRegistrationId(app), calls.get(1).get("device_token"));

		// The bank cannot be reached: the switch goes back to off and stays off in the settings.
		int port = server.getPort();
		// The port is kept so the server comes back where the app already points. The finally
		// restarts it even if the wait fails, because later tests share this static server.
		server.stop();
		try {
			slider.performClick();
			TabTestSupport.waitFor(() -> app.getString(R.string.str_push_noti_server_modify_failed)
					.equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			server.start(port);
		}
		assertFalse(slider.isChecked());
		assertEquals("0", SettingsManager.getInstance().getPushNotifLatestOffersToSettings());
	}

	@Test
	public void messageIsNotifiedOnlyWhileLatestOffersAreOnAndTabActivityShowsIt() {
		ActivityController<TabActivity> controller = TabTestSupport.startTabActivity();
		// Pausing and stopping put the shell in the background before any message arrives.
		controller.pause().stop();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

		// The setting still holds its start value "0" here, so no notification is posted.
		deliverMessage("Off offer");
		assertTrue(shadowOf(nm).getAllNotifications().isEmpty());

		// The setting is written directly instead of through the switch, so no server call is
		// made.
		SettingsManager.getInstance().setPushNotifLatestOffersToSettings("1");
		deliverMessage("New card offer");
		Notification notification = shadowOf(nm).getNotification(0);
		assertNotNull(notification);
		assertEquals("New card offer", notification.tickerText.toString());

		// Tapping it starts the app the way the launcher does, which brings TabActivity back.
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(SplashScreenActivity.class.getName(), tap.getComponent().getClassName());
		assertTrue(tap.hasCategory(Intent.CATEGORY_LAUNCHER));
		// Restart and resume bring the shell forward as the tap would, and the shell then shows
		// the message in a dialog.
		controller.restart().resume();
		TabTestSupport.idle();

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("New card offer",
				((TextView) dialog.findViewById(R.id.dialog_custom_message)).getText().toString());
		dialog.findViewById(R.id.dialog_custom_ok_button).performClick();
		TabTestSupport.idle();
		assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
		// The OK button clears the notification and sets the show-cast flag back to "0".
		assertEquals("0", SettingsManager.getInstance().getIsShowCastDialogMessageToSettings());
	}

	// ------------------------------------------------------------------ steps

	/** Runs the next intent GCM's stand-in started and waits until the service has handled it. */
	static void runNextGcmIntent() {
		// Takes the oldest started-service intent from the application shadow; each call consumes
		// one, so two runs need two intents.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertNotNull("no GCM intent was started", intent);
		// Runs the service the way the system would: create, then startCommand with flags 0 and
		// start id 1.
		GCMIntentService service = Robolectric.buildService(GCMIntentService.class, intent).create()
				.startCommand(0, 1).get();
		// Waits until the service calls stopSelf, which marks its work as done; waitFor fails
		// after ten seconds.
		TabTestSupport.waitFor(() -> shadowOf(service).isStoppedBySelf());
	}

	/** GCM delivers a message. */
	private void deliverMessage(String text) {
		Bundle data = new Bundle();
		data.putString("message", text);
		// Clearing first drops pending intents such as the start registration, so runNextGcmIntent
		// picks up the message intent.
		shadowOf(app).clearStartedServices();
		GCMStandIn.deliverMessage(app, data);
		runNextGcmIntent();
	}

	/** First launch: agree to the terms, then press the given button of the push prompt. */
	private void agreeToTermsAndAnswerPrompt(int buttonId) {
		// passFirstLaunch is not called here, so the first-launch dialogs show: the terms first,
		// then the push prompt.
		Robolectric.buildActivity(TabActivity.class).setup();
		TabTestSupport.idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.item_tnc_dialog_agree).performClick();
		TabTestSupport.idle();
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.notification_tip),
				((TextView) prompt.findViewById(R.id.dialog_custom_message)).getText().toString());
		prompt.findViewById(buttonId).performClick();
		TabTestSupport.idle();
	}

	private static AbSlidingButton openLatestOffersSwitch(TabActivity activity) {
		// Opens the SelectLanguage tab and finds the latest-offers slider in the view of the clip
		// it shows.
		return (AbSlidingButton) TabTestSupport.openTab(activity, Constants.TabIdentify.SelectLanguage).getView()
				.findViewById(R.id.select_push_notification_latest_offers_SliderBtn);
	}
}

package com.norlaro.desicharades;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.norlaro.desicharades.activity.Activity_DeshBord;
import com.norlaro.desicharades.server.GameServerStandIn;
import com.norlaro.desicharades.utils.Constants;
import com.norlaro.desicharades.utils.SharedPrefrenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The push host's intents, delivered to GCMIntentService through IntentService's worker. */
@RunWith(RobolectricTestRunner.class)
public class PushMessagesTest {

	private static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	private static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Read when the test object is built, before setUp points BASE_URL at the local server, so
	 * tearDown can put the default back.
	 */
	private final String defaultBaseUrl = Constants.BASE_URL;
	private GameServerStandIn server;

	@Before
	public void setUp() throws Exception {
		// Sets the device id that the registration test expects as deviceuid, grants camera and
		// microphone, and binds the store service.
		Launch.setUpPhone();
		server = Launch.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
		Constants.BASE_URL = defaultBaseUrl;
	}

	/** Starts the service with the intent as the system would and waits for the worker to stop it. */
	private void deliver(Intent intent) throws InterruptedException {
		ServiceController<GCMIntentService> service =
				Robolectric.buildService(GCMIntentService.class).create().withIntent(intent).startCommand(0, 1);
		// Polls up to 1000 times 10 ms, about 10 s, because the intent is handled on
		// IntentService's own worker thread, not on the main looper.
		for (int i = 0; i < 1000 && !shadowOf(service.get()).isStoppedBySelf(); i++) {
			Thread.sleep(10);
		}
		assertTrue("the worker finished without throwing", shadowOf(service.get()).isStoppedBySelf());
		service.destroy();
		// Runs main-looper work queued during the handling, such as broadcast delivery, before the
		// caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Notification notification() {
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(manager).getNotification(GCMIntentService.NOTIFICATION_ID);
	}

	private CharSequence notificationText() {
		return notification().extras.getCharSequence(Notification.EXTRA_TEXT);
	}

	@Test
	public void messagePostsNotificationAndSetsPopupPush() throws Exception {
		deliver(new Intent(RECEIVE).putExtra("message", "New words are in"));

		assertEquals("New words are in", notificationText());
		assertTrue(SharedPrefrenceUtil.getPrefrence(app, "PopupPush", false));
		// a tap on it opens the categories
		assertEquals(Activity_DeshBord.class.getName(),
				shadowOf(notification().contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void deletedMessagesPostTheCount() throws Exception {
		deliver(new Intent(RECEIVE).putExtra("message_type", "deleted_messages").putExtra("total_deleted", "3"));

		// The expected text is gcm_deleted filled with the integer 3, while the extra carries the
		// string "3".
		assertEquals(app.getString(R.string.gcm_deleted, 3), notificationText());
	}

	@Test
	public void registrationIsStoredSentToServerAndHandedToCallback() throws Exception {
		deliver(new Intent(REGISTRATION).putExtra("registration_id", "reg-42"));

		assertEquals("reg-42", SharedPrefrenceUtil.getPrefrence(app, "devicetoken", ""));
		// requests gives the parameters of each call the server received on the register endpoint;
		// exactly one call is expected.
		List<Map<String, String>> calls = server.requests("register");
		assertEquals(1, calls.size());
		assertEquals("reg-42", calls.get(0).get("regId"));
		assertEquals("launch0device0id", calls.get(0).get("deviceuid"));
		assertTrue(ShadowLog.getLogsForTag("onGCMCallBack").get(0).msg.contains("reg-42"));
	}

	@Test
	public void unregistrationReachesServer() throws Exception {
		deliver(new Intent(REGISTRATION).putExtra("unregistered", "reg-42"));

		assertEquals("reg-42", server.requests("unregister").get(0).get("regId"));
	}

	@Test
	public void errorIsBroadcastWithItsText() throws Exception {
		final List<String> shown = new ArrayList<>();
		// Registered on the application so the broadcast reaches it from whatever context the
		// service sends it; deliver idles the main looper, so the receiver has run by the
		// assertions.
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				shown.add(intent.getStringExtra(CommonUtilities.EXTRA_MESSAGE));
			}
		}, new IntentFilter(CommonUtilities.DISPLAY_MESSAGE_ACTION));

		deliver(new Intent(REGISTRATION).putExtra("error", "ACCOUNT_MISSING"));

		assertEquals(1, shown.size());
		assertEquals(app.getString(R.string.gcm_error, "ACCOUNT_MISSING"), shown.get(0));
	}
}

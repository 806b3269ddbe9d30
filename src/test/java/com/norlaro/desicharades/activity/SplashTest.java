/*
 * Checks Activity_Splash against the local game server that Launch.startServer returns. It covers
 * four paths: registering a new token and opening Activity_Home, skipping registration when the
 * stored token matches, staying put when the server answers status 0, and staying put with a
 * dialog when there is no connection. Each test starts a fresh server, and tearDown stops it and
 * restores Constants.BASE_URL, so static state does not carry over between tests.
 */
package com.norlaro.desicharades.activity;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.norlaro.desicharades.Launch;
import com.norlaro.desicharades.R;
import com.norlaro.desicharades.server.GameServerStandIn;
import com.norlaro.desicharades.service.getSyncService;
import com.norlaro.desicharades.utils.Constants;
import com.norlaro.desicharades.utils.SharedPrefrenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	/**
	 * This is captured when the instance is built, before setUp runs, so tearDown can put back the
	 * base URL even if starting the server changed it.
	 */
	private final String baseUrl = Constants.BASE_URL;
	private final Application app = RuntimeEnvironment.getApplication();
	private GameServerStandIn server;

	@Before
	public void setUp() throws Exception {
		server = Launch.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
		Constants.BASE_URL = baseUrl;
	}

	/**
	 * The splash is built with an explicit Intent and run through setup(), which takes it through
	 * create, start and resume.
	 */
	private Activity_Splash start() {
		return Robolectric.buildActivity(Activity_Splash.class, new Intent(app, Activity_Splash.class)).setup().get();
	}

	/**
	 * Both successful paths must end in Activity_Home and start getSyncService.
	 * getNextStartedService takes the service off the shadow's queue, so it is checked once per
	 * test.
	 */
	private void assertOpensHomeAndStartsSync(Activity_Splash splash) throws Exception {
		Intent next = Launch.waitForNextActivity(splash);
		assertEquals(Activity_Home.class.getName(), next.getComponent().getClassName());
		assertEquals(getSyncService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void registersDeviceStoresTokenStartsSyncAndOpensHome() throws Exception {
		Launch.setUpPhone();
		// This is the current epoch time in seconds plus 604800, which is 7 × 86400, or one week.
		// For example, 1,000,000 becomes 1,604,800.
		long weekAhead = System.currentTimeMillis() / 1000 + 604800;
		Activity_Splash splash = start();
		assertOpensHomeAndStartsSync(splash);

		String token = FirebaseInstanceId.getInstance().getToken();
		// Exactly one deviceRegister call is expected, and it must carry the same token the app
		// stored.
		assertEquals(1, server.requests("deviceRegister").size());
		Map<String, String> sent = server.requests("deviceRegister").get(0);
		assertEquals(token, sent.get("devicetoken"));
		// Launch.setUpPhone supplies this device id. Without that call, the test below shows that
		// no deviceuid is sent.
		assertEquals("launch0device0id", sent.get("deviceuid"));
		assertEquals(token, SharedPrefrenceUtil.getPrefrence(app, "devicetoken", ""));
		assertEquals(String.valueOf(Constants.time),
				app.getSharedPreferences("myPrefs", Context.MODE_PRIVATE).getString("time", null));
		// Constants.time must be within 60 seconds of one week ahead, which allows for the time
		// the test takes to run.
		assertTrue(Math.abs(Constants.time - weekAhead) < 60);
	}

	@Test
	public void storedTokenEqualToCurrentSkipsRegistration() throws Exception {
		// This test does not call setUpPhone. Storing the current token first means the splash
		// finds nothing new to register, so it never contacts the server.
		SharedPrefrenceUtil.setPrefrence(app, "devicetoken", FirebaseInstanceId.getInstance().getToken());
		assertOpensHomeAndStartsSync(start());
		assertTrue(server.requests("deviceRegister").isEmpty());
	}

	@Test
	public void statusZeroWithoutDeviceIdStaysWithNothingStoredAndSaysSo() throws Exception {
		// No ANDROID_ID on this device: the splash sends no deviceuid and the server answers "0".
		Activity_Splash splash = start();
		// A null result means no next activity was started after the failed registration.
		assertNull(Launch.waitForNextActivity(splash));
		assertEquals(app.getString(R.string.register_failed), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(1, server.requests("deviceRegister").size());
		assertNull(server.requests("deviceRegister").get(0).get("deviceuid"));
		assertFalse(splash.isFinishing());
		// The empty default comes back, so the token was not saved.
		assertEquals("", SharedPrefrenceUtil.getPrefrence(app, "devicetoken", ""));
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void noConnectionShowsDialogAndStays() {
		// With no active network, the splash sees no connection and should not contact the server.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Activity_Splash splash = start();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(app.getString(R.string.no_internet), shadowOf(dialog).getMessage().toString());
		// This advances the main looper by three seconds so that any delayed navigation would run
		// before the checks below.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertFalse(splash.isFinishing());
		assertTrue(server.requests("deviceRegister").isEmpty());
	}
}

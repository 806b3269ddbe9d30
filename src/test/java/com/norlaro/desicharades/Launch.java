package com.norlaro.desicharades;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.StoreStandInService;
import com.norlaro.desicharades.activity.Activity_Home;
import com.norlaro.desicharades.database.DatabaseHelper;
import com.norlaro.desicharades.server.GameServerStandIn;
import com.norlaro.desicharades.service.getSyncService;
import com.norlaro.desicharades.utils.Constants;
import com.norlaro.desicharades.welcomeview.ViewPagerDemo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: plays the phone's part under Robolectric. Runs the game-server stand-in on
 * 127.0.0.1, binds the store stand-in, grants camera and microphone, starts the launcher as a
 * first start does, taps skip, lets the splash register, runs the sync service that it starts,
 * and prints each screen until Home.
 * Run with `mvn -B test -Dtest=Launch`.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		GameServerStandIn server = startServer();
		setUpPhone();
		try {
			Activity activity = Robolectric.buildActivity(ViewPagerDemo.class).setup().get();
			print(activity);
			activity.findViewById(R.id.imageView_skip).performClick();
			for (int screen = 0; screen < 5 && !(activity instanceof Activity_Home); screen++) {
				Intent next = waitForNextActivity(activity);
				Intent sync = shadowOf(activity).getNextStartedService();
				if (sync != null) {
					runSync(sync);
				}
				if (next == null) {
					System.out.println("Stays on " + activity.getClass().getSimpleName());
					return;
				}
				activity = Robolectric.buildActivity(
						Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
						.setup().get();
				print(activity);
			}
		} finally {
			server.stop();
		}
	}

	/** Starts the game-server stand-in on 127.0.0.1 and points the base URL setting at it. */
	public static GameServerStandIn startServer() throws IOException {
		GameServerStandIn server = new GameServerStandIn();
		server.start();
		Constants.BASE_URL = server.baseUrl();
		return server;
	}

	/** The phone's own part: a device id, the granted permissions and the Play Store. */
	public static void setUpPhone() {
		Application app = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "launch0device0id");
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
		Intent store = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(store,
				new ComponentName("com.android.vending", StoreStandInService.class.getName()),
				new StoreStandInService().onBind(store));
	}

	/** Runs the started sync service as a phone does, on its own thread, and prints what it stored. */
	private static void runSync(Intent intent) throws InterruptedException {
		ServiceController<getSyncService> sync = Robolectric.buildService(getSyncService.class, intent)
				.create().startCommand(0, 1);
		for (int i = 0; i < 1000 && !shadowOf(sync.get()).isStoppedBySelf(); i++) {
			Thread.sleep(10);
		}
		sync.destroy();
		System.out.println("Synced: " + new DatabaseHelper(RuntimeEnvironment.getApplication())
				.getAddDeshBordVo().size() + " categories in the database");
	}

	/** Lets the main looper and the network run until the activity starts another, or 10 s pass. */
	public static Intent waitForNextActivity(Activity activity) throws InterruptedException {
		for (int i = 0; i < 1000; i++) {
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(10);
		}
		return null;
	}

	private static void print(Activity activity) {
		StringBuilder texts = new StringBuilder();
		collectTexts(activity.getWindow().getDecorView(), texts);
		System.out.println("Screen " + activity.getClass().getSimpleName() + ":" + texts);
	}

	private static void collectTexts(View view, StringBuilder texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}

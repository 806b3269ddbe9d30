/*
 * Plays whole turns through the get-ready, round and replay screens, with a front camera, an
 * accelerometer and media players registered for the test runtime. openRound walks get-ready into
 * the round screen, fires the camera surface callbacks and waits until the recorder is prepared.
 * playRound then advances the main looper through the countdown, sends tilts through the shared
 * accelerometer and returns the intent for the result screen. Round time is 10 seconds from
 * preferences, and the looper steps in the tests add up to the countdown plus that time. Words,
 * answers, score and video path are read back from the static Constants and from the categories
 * screen's list.
 */
package com.norlaro.desicharades.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.TextView;

import com.norlaro.desicharades.Launch;
import com.norlaro.desicharades.R;
import com.norlaro.desicharades.utils.Constants;
import com.norlaro.desicharades.utils.SharedPrefrenceUtil;
import com.norlaro.desicharades.utils.videorecoder.DefaultVideoRecorder;
import com.norlaro.desicharades.vo.ResultVo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Get ready, the round and its replay, with the phone's camera, sensor and player supplied. */
@RunWith(RobolectricTestRunner.class)
public class RoundTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
	/**
	 * One accelerometer is shared by the registration in setUp, the listener check in openRound
	 * and every tilt.
	 */
	private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
	private List<String> words;

	@Before
	public void setUp() {
		Launch.setUpPhone();
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
		// The round screen needs a camera, so one facing front is registered at index 0.
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		front.orientation = 270;
		ShadowCamera.addCameraInfo(0, front);
		shadowOf(sensors).addSensor(accelerometer);
		// Three teams with one counter left: get-ready shows Team 3 − 1 = 2 and Round 2 − 1 = 1.
		Constants.TeamsValue = 3;
		Constants.tmpTeamsValue = 1;
		Constants.RoundValue = 2;
		Constants.tmpRoundValue = 1;
		Constants.calculateTotalRounds = 4;
		Constants.is_quick_play = false;
		Constants.catid = "1";
		Constants.clickcount = 0;
		Constants.videopath = "";
		Constants.selectedwordList.clear();
		// Ten-second rounds: after a 5-second countdown, a turn ends 15 seconds in.
		SharedPrefrenceUtil.setPrefrence(app, "str_Time_of_Round", "10");
	}

	@Test
	public void getReadyShowsTeamAndRoundAndTapOpensTheRound() {
		Activity_Play play = Robolectric.buildActivity(Activity_Play.class, new Intent(app, Activity_Play.class)).setup().get();
		assertEquals("Team 2", text(play, R.id.txt_team));
		assertEquals("Round 1", text(play, R.id.txt_round));
		// Clicking the mute box stores false under CHECKBOX.
		play.findViewById(R.id.cb_mutesound).performClick();
		assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("CHECKBOX", true));
		play.findViewById(R.id.rl_start_screen).performClick();
		assertEquals(Activity_Cam_Quation_Play.class.getName(), shadowOf(play).getNextStartedActivity().getComponent().getClassName());
		assertTrue(play.isFinishing());
	}

	@Test
	public void roundScoresTiltsInOrderAndRecordsTheTurn() throws Exception {
		Activity_Cam_Quation_Play round = openRound();
		Intent result = playRound(round);
		assertEquals(Activity_Result.class.getName(), result.getComponent().getClassName());
		// A tilt of z = 9 passes the first word and z = −8 scores the second as correct; the third
		// shows until time ends unanswered, which leaves one point.
		assertEquals(words.get(0) + "=0 " + words.get(1) + "=1 " + words.get(2) + "=0", answers());
		assertEquals(1, Constants.clickcount);
		// The recorder is read from the private field mRecorder, and its output path must be the
		// one stored in Constants.
		DefaultVideoRecorder recorder = ReflectionHelpers.getField(round, "mRecorder");
		assertEquals(recorder.getOutputFile().getAbsolutePath(), Constants.videopath);
		assertEquals(app.getExternalFilesDir(Environment.DIRECTORY_MOVIES), recorder.getOutputFile().getParentFile());
		Activity_Result shown = Robolectric.buildActivity(Activity_Result.class, result).setup().get();
		// The result screen copies the path into preferences under videopath.
		assertEquals(Constants.videopath, SharedPrefrenceUtil.getPrefrence(app, "videopath", ""));
		shown.findViewById(R.id.txt_play_video).performClick();
		assertEquals(VideoPreviewPlay.class.getName(), shadowOf(shown).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void replayPlaysTheRecordedTurnWithTimedSubtitles() throws Exception {
		Intent result = playRound(openRound());
		assertTrue(Constants.videopath.endsWith(".mp4"));
		Activity_Result shown = Robolectric.buildActivity(Activity_Result.class, result).setup().get();
		shown.findViewById(R.id.txt_play_video).performClick();
		// Registers 15 s of media for the recorded path so the player can prepare it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Constants.videopath), new ShadowMediaPlayer.MediaInfo(15000, 0));
		List<MediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		VideoPreviewPlay replay = Robolectric.buildActivity(VideoPreviewPlay.class, shadowOf(shown).getNextStartedActivity()).setup().get();
		TextureView texture = replay.findViewById(R.id.textureView);
		// No drawing happens here, so the test calls the texture listener itself to start
		// playback.
		texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 480, 640);
		MediaPlayer player = players.get(0);
		shadowOf(player).invokePreparedListener(); // the player's prepared event, as a phone posts it
		assertTrue(player.isPlaying());
		assertEquals(DataSource.toDataSource(Constants.videopath), shadowOf(player).getDataSource());
		// A zero-length idle runs the posted work, which shows the first subtitle at the start of
		// the video.
		ShadowLooper.idleMainLooper(0, TimeUnit.MILLISECONDS);
		assertEquals(words.get(0), text(replay, R.id.text_subtitle));
		ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS); // 7 s left: when "Correct" was scored
		assertEquals(View.VISIBLE, replay.findViewById(R.id.text_subtitle_result).getVisibility());
		assertEquals("Correct", text(replay, R.id.text_subtitle_result));
	}

	@Test
	public void replayPlaysAgainAfterTheShareChooserAndLeavesNoTimerWhenClosed() throws Exception {
		Intent result = playRound(openRound());
		Activity_Result shown = Robolectric.buildActivity(Activity_Result.class, result).setup().get();
		shown.findViewById(R.id.txt_play_video).performClick();
		// A 4-second video, so the 5-second idle below reaches its end and the restart.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Constants.videopath), new ShadowMediaPlayer.MediaInfo(4000, 0));
		List<MediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		ActivityController<VideoPreviewPlay> replay = Robolectric.buildActivity(VideoPreviewPlay.class, shadowOf(shown).getNextStartedActivity()).setup();
		TextureView texture = replay.get().findViewById(R.id.textureView);
		texture.setSurfaceTexture(new SurfaceTexture(0)); // the surface that the view's first draw makes
		texture.getSurfaceTextureListener().onSurfaceTextureAvailable(texture.getSurfaceTexture(), 480, 640);
		shadowOf(players.get(0)).invokePreparedListener();
		ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS); // the 4 s video ends and plays again
		replay.get().findViewById(R.id.txt_share_video).performClick();
		replay.pause().resume(); // back from the chooser
		// The player checked here is the second one created, after the first has played through.
		shadowOf(players.get(1)).invokePreparedListener();
		assertTrue(players.get(1).isPlaying());
		replay.pause().stop().destroy();
		TextView subtitle = replay.get().findViewById(R.id.text_subtitle);
		// Marker text: any subtitle timer left running after destroy would overwrite it during the
		// idle.
		subtitle.setText("closed");
		ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
		assertEquals("closed", subtitle.getText().toString());
	}

	@Test
	public void nextTeamsCountdownTiltsAndUprightStartScoreNothing() throws Exception {
		playRound(openRound()); // the first team's round, whose tilts leave the screen's statics set
		Activity_Cam_Quation_Play round = openRound();
		// The tilts are sent one second in, while the countdown is still running.
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		tilt(9);
		tilt(0);
		tilt(-8);
		tilt(0);
		// Once the countdown ends, the first word shows, unmoved by the earlier tilts.
		ShadowLooper.idleMainLooper(4000, TimeUnit.MILLISECONDS);
		assertEquals(words.get(0), text(round, R.id.txt_lb_quetion));
		tilt(0);
		// Ten seconds pass with no tilt, so time runs out on the first word.
		ShadowLooper.idleMainLooper(10000, TimeUnit.MILLISECONDS);
		assertEquals(Activity_Result.class.getName(), shadowOf(round).getNextStartedActivity().getComponent().getClassName());
		assertEquals(words.get(0) + "=0", answers());
		assertEquals(0, Constants.clickcount);
		// The replay subtitles hold only that one word, none left from the first team's round.
		assertEquals(1, Activity_Cam_Quation_Play.arrayListQueSub.size());
	}

	@Test
	public void backDuringTheCountdownOpensTheCategories() throws Exception {
		Activity_Cam_Quation_Play round = openRound();
		// Two seconds in, still inside the countdown.
		ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
		round.onBackPressed();
		assertEquals(Activity_DeshBord.class.getName(), shadowOf(round).getNextStartedActivity().getComponent().getClassName());
		assertTrue(round.isFinishing());
	}

	@Test
	public void unsetRoundTimeStartsNoRound() throws Exception {
		// With no round time stored, a full minute passes with no result screen and no finish.
		PreferenceManager.getDefaultSharedPreferences(app).edit().remove("str_Time_of_Round").commit();
		Activity_Cam_Quation_Play round = openRound();
		ShadowLooper.idleMainLooper(60000, TimeUnit.MILLISECONDS);
		assertNull(shadowOf(round).getNextStartedActivity());
		assertFalse(round.isFinishing());
	}

	@Test
	public void deviceWithoutCameraFinishesTheRoundScreen() {
		// The camera feature is switched off after setUp switched it on.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, false);
		ActivityController<Activity_Cam_Quation_Play> controller = Robolectric.buildActivity(Activity_Cam_Quation_Play.class,
				new Intent(app, Activity_Cam_Quation_Play.class).putExtra("getcatid", "1")).create();
		assertTrue(controller.get().isFinishing());
		assertEquals("not_support_camera", ShadowToast.getTextOfLatestToast());
		controller.destroy(); // a phone destroys an activity that finished in onCreate
	}

	/** Get ready, its tap, then the round screen as the phone shows it: preview created, recorder prepared. */
	private Activity_Cam_Quation_Play openRound() throws InterruptedException {
		Activity_Play play = Robolectric.buildActivity(Activity_Play.class, new Intent(app, Activity_Play.class)).setup().get();
		words = new ArrayList<>();
		// The first three words of the category list are saved before the tap; the round shows
		// them in this order.
		for (int i = 0; i < 3; i++) {
			words.add(Activity_DeshBord.listWordVo.get(i).getWord_word());
		}
		play.findViewById(R.id.rl_start_screen).performClick();
		Activity_Cam_Quation_Play round = Robolectric.buildActivity(Activity_Cam_Quation_Play.class,
				shadowOf(play).getNextStartedActivity()).setup().get();
		// By the time setup returns, the round screen is registered as the accelerometer listener.
		assertTrue(shadowOf(sensors).hasListener(round, accelerometer));
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) round.findViewById(R.id.surface_camera)).getFakeSurfaceHolder();
		// No real surface exists here, so each callback gets surfaceCreated by hand, as it would
		// when a phone shows the preview.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		View record = round.findViewById(R.id.bt_start_stop); // clickable again once the recorder is prepared
		// Preparation finishes off the main thread: this polls up to 500 times, about 5 s,
		// sleeping and then running posted work until the button is clickable.
		for (int i = 0; i < 500 && !record.isClickable(); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper(0, TimeUnit.MILLISECONDS);
		}
		assertTrue("recorder prepared", record.isClickable());
		return round;
	}

	/** Countdown, then pass, upright, correct, upright a second apart, then the time runs out. */
	private Intent playRound(Activity_Cam_Quation_Play round) {
		// Five seconds of countdown bring up the first word.
		ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
		assertEquals(words.get(0), text(round, R.id.txt_lb_quetion));
		for (float z : new float[]{9, 0, -8, 0}) {
			// The four readings are a second apart: 5 s countdown, 4 s of tilts, then 6 s more
			// makes 15 s, the countdown plus the 10-second round.
			ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
			tilt(z);
		}
		ShadowLooper.idleMainLooper(6000, TimeUnit.MILLISECONDS);
		return shadowOf(round).getNextStartedActivity();
	}

	private void tilt(float z) {
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(accelerometer).setTimestamp(1).setValues(new float[]{0, 0, z}).build());
	}

	private static String answers() {
		StringBuilder list = new StringBuilder();
		for (ResultVo vo : Constants.selectedwordList) {
			// Joins word=answer pairs with single spaces, for example "A=0 B=1".
			list.append(list.length() > 0 ? " " : "").append(vo.getWord()).append('=').append(vo.getAnswer());
		}
		return list.toString();
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}

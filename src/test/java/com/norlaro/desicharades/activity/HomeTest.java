/*
 * Exercises the home screen's two start buttons, its number checks, the video-off checkbox, and
 * the links to the how-to video and two social pages. setUp fills the static Constants with
 * leftovers from an earlier game before building the activity, so assertGameReset can show that
 * starting a game clears the lists and rewrites the counters. tearDown puts one-team, one-round
 * defaults back, because Constants is shared with every other test class. The helpers open and
 * started follow the intent an activity sends into a new activity built from that same intent,
 * which lets chained screens be walked.
 */
package com.norlaro.desicharades.activity;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.VideoView;

import com.norlaro.desicharades.R;
import com.norlaro.desicharades.utils.Constants;
import com.norlaro.desicharades.vo.FinaScoreVo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * Built anew in setUp for each test; the field helper finds its views.
	 */
	private Activity_Home home;

	@Before
	public void setUp() {
		// Left over from an earlier game, so the reset shows.
		Constants.is_quick_play = false;
		// Seven differs from anything a game start writes, so a test that starts nothing can check
		// that it still reads 7.
		Constants.TeamsValue = Constants.RoundValue = 7;
		Constants.set_remainingteam = Constants.set_remainingrounds = 3;
		Constants.arrteam.add("Team 1");
		Constants.arrround.add("1");
		Constants.score.add(5);
		Constants.finalScoreVo.add(new FinaScoreVo());
		// Started as the splash starts it.
		home = Robolectric.buildActivity(Activity_Home.class,
				new Intent(RuntimeEnvironment.getApplication(), Activity_Home.class)).setup().get();
	}

	@After
	public void tearDown() {
		Constants.is_quick_play = false;
		Constants.TeamsValue = Constants.RoundValue = Constants.calculateTotalRounds = 1;
		Constants.tmpTeamsValue = Constants.tmpRoundValue = 0;
		Constants.set_remainingteam = Constants.set_remainingrounds = 1;
		Constants.arrteam.clear();
		Constants.arrround.clear();
		Constants.score.clear();
		Constants.finalScoreVo.clear();
	}

	private EditText field(int id, String text) {
		EditText editText = (EditText) home.findViewById(id);
		editText.setText(text);
		return editText;
	}

	/**
	 * Returns null when nothing was stored, which the error test uses to prove that no click saved
	 * the seconds.
	 */
	private static String roundSeconds() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.getString("str_Time_of_Round", null);
	}

	/** Clicks the view and returns the screen it opens, started with the intent it sent. */
	private static <T extends Activity> T open(Activity from, int viewId, Class<T> screen) {
		from.findViewById(viewId).performClick();
		return started(from, screen);
	}

	private static <T extends Activity> T started(Activity from, Class<T> screen) {
		Intent next = shadowOf(from).getNextStartedActivity();
		// Checks the target class first, then builds that screen from the sent intent itself so
		// its extras reach the new activity.
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	/**
	 * The expected values follow from teams and rounds: for 3 teams and 2 rounds, tmpTeamsValue is
	 * 2, tmpRoundValue 1 and calculateTotalRounds 6, both remaining counters restart at 1, and all
	 * four lists are empty.
	 */
	private static void assertGameReset(boolean quickPlay, int teams, int rounds) {
		assertEquals(quickPlay, Constants.is_quick_play);
		assertEquals(teams, Constants.TeamsValue);
		assertEquals(rounds, Constants.RoundValue);
		assertEquals(teams - 1, Constants.tmpTeamsValue);
		assertEquals(rounds - 1, Constants.tmpRoundValue);
		assertEquals(teams * rounds, Constants.calculateTotalRounds);
		assertEquals(1, Constants.set_remainingteam);
		assertEquals(1, Constants.set_remainingrounds);
		assertTrue(Constants.arrteam.isEmpty() && Constants.arrround.isEmpty()
				&& Constants.score.isEmpty() && Constants.finalScoreVo.isEmpty());
	}

	@Test
	public void quickPlayStoresSecondsAndOpensCategoriesWithOneTeamOneRound() {
		// Quick play ignores the teams field: 4 is entered, but the reset expects one team and one
		// round.
		field(R.id.edt_teams, "4");
		field(R.id.edt_seconds, "60");
		home.findViewById(R.id.txt_quick_play).performClick();

		assertEquals(Activity_DeshBord.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertEquals("60", roundSeconds());
		assertGameReset(true, 1, 1);
	}

	@Test
	public void teamPlaySetsEnteredCounts() {
		// Set to true first, so the reset's expectation of false shows that team play turned it
		// off.
		Constants.is_quick_play = true;
		field(R.id.edt_teams, "3");
		field(R.id.edt_rounds, "2");
		field(R.id.edt_seconds, "45");
		home.findViewById(R.id.txt_team_play).performClick();

		assertEquals(Activity_DeshBord.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertEquals("45", roundSeconds());
		assertGameReset(false, 3, 2);
	}

	@Test
	public void emptyOrZeroFieldShowsErrorAndStartsNothing() {
		String error = home.getString(R.string.home_error_number);
		// Empty teams with valid rounds: only the teams field gets the error text, and rounds
		// keeps none.
		EditText teams = field(R.id.edt_teams, "");
		EditText rounds = field(R.id.edt_rounds, "2");
		EditText seconds = field(R.id.edt_seconds, "60");
		home.findViewById(R.id.txt_team_play).performClick();
		assertEquals(error, String.valueOf(teams.getError()));
		assertNull(rounds.getError());

		teams.setText("2");
		// Zero is rejected the same way as an empty field.
		rounds.setText("0");
		home.findViewById(R.id.txt_team_play).performClick();
		assertEquals(error, String.valueOf(rounds.getError()));

		// Quick play still checks the seconds field, so an empty one blocks it.
		seconds.setText("");
		home.findViewById(R.id.txt_quick_play).performClick();
		assertEquals(error, String.valueOf(seconds.getError()));

		// None of the three clicks started a screen, stored the seconds, or moved TeamsValue from
		// the setUp value of 7.
		assertNull(shadowOf(home).getNextStartedActivity());
		assertNull(roundSeconds());
		assertEquals(7, Constants.TeamsValue);
	}

	@Test
	public void videoOffBoxWritesPreference() {
		home.findViewById(R.id.cb_video_off).performClick();
		// Clicking the unchecked box stores true under CHECKBOXVID.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(home).getBoolean("CHECKBOXVID", false));

		// A new home screen reads the stored flag back into the box, and clicking it again stores
		// false.
		Activity_Home again = Robolectric.buildActivity(Activity_Home.class).setup().get();
		CheckBox box = (CheckBox) again.findViewById(R.id.cb_video_off);
		assertTrue(box.isChecked());
		box.performClick();
		assertFalse(PreferenceManager.getDefaultSharedPreferences(home).getBoolean("CHECKBOXVID", true));
	}

	@Test
	public void howToPlayBackOpensHome() {
		Activity_HowTo_Play howTo = open(home, R.id.txt_how_to_play, Activity_HowTo_Play.class);
		// The video is expected from the app's raw resource, addressed by its resource id.
		assertEquals("android.resource://com.norlaro.desicharades/raw/" + R.raw.how_to_play,
				shadowOf((VideoView) howTo.findViewById(R.id.videoView1)).getVideoURIString());
		howTo.findViewById(R.id.relativ_back).performClick();
		started(howTo, Activity_Home.class);
	}

	@Test
	public void facebookLoadsPageAndBackOpensHome() {
		Web_Open_FB facebook = open(home, R.id.txt_facebook, Web_Open_FB.class);
		assertEquals("https://www.facebook.com/examplegamepage/",
				shadowOf((WebView) facebook.findViewById(R.id.webView)).getLastLoadedUrl());
		// Here the back key, not a view, returns home.
		facebook.onBackPressed();
		started(facebook, Activity_Home.class);
	}

	@Test
	public void twitterLoadsPageAndBackLabelOrBackKeyOpensHomeAndFinishes() {
		Web_Open_Twitter twitter = open(home, R.id.txt_twitter, Web_Open_Twitter.class);
		assertEquals("https://twitter.com/exampledevteam/",
				shadowOf((WebView) twitter.findViewById(R.id.webView)).getLastLoadedUrl());
		twitter.findViewById(R.id.textView_back).performClick();
		started(twitter, Activity_Home.class);
		// The back label both opens home and finishes the page.
		assertTrue(twitter.isFinishing());

		// Built without an intent, to show that the back key alone also opens home and finishes.
		twitter = Robolectric.buildActivity(Web_Open_Twitter.class).setup().get();
		twitter.onBackPressed();
		started(twitter, Activity_Home.class);
		assertTrue(twitter.isFinishing());
	}
}

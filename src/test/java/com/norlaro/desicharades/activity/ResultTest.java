/*
 * Covers the result screen shown after each turn: the word list and its colours, the score and
 * best score, the saved turn row, and where Next, Final Score, play and share lead. setUp makes
 * sure the database exists and sets two teams and two rounds, with both temp counters at 1 and
 * four turns left. finishTurn then stores the turn's score the way the round screen does and
 * builds the screen. The screen adds each turn to finalScoreVo and to the database, so the tests
 * count those to check that a turn is recorded once.
 */
package com.norlaro.desicharades.activity;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norlaro.desicharades.Launch;
import com.norlaro.desicharades.R;
import com.norlaro.desicharades.adapter.Adapter_Result;
import com.norlaro.desicharades.database.DatabaseHelper;
import com.norlaro.desicharades.utils.Constants;
import com.norlaro.desicharades.utils.SharedPrefrenceUtil;
import com.norlaro.desicharades.vo.FinaScoreVo;
import com.norlaro.desicharades.vo.ResultVo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResultTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		Launch.setUpPhone();
		// the categories screen makes the database before any turn
		DatabaseHelper db = new DatabaseHelper(app);
		// Creates the database only when checkDataBase reports that none exists.
		if (!db.checkDataBase()) {
			db.createDataBase(0, "");
		}
		db.close();
		Constants.is_quick_play = false;
		Constants.catid = "1";
		Constants.videopath = "";
		Constants.TeamsValue = 2;
		Constants.RoundValue = 2;
		// The team shown is TeamsValue minus tmpTeamsValue: 2 − 1 gives Team 1 here, and 2 − 0
		// gives Team 2 when a test sets it to 0.
		Constants.tmpTeamsValue = 1;
		Constants.tmpRoundValue = 1;
		Constants.calculateTotalRounds = 4;
		Constants.finalScoreVo.clear();
		Constants.score.clear();
		Constants.selectedwordList.clear();
		// Emptied so the Next test can show that the result screen loaded new words for category
		// 1.
		Activity_DeshBord.listWordVo = new ArrayList<>();
	}

	/** The round screen's end: score stored, then the result opened. */
	private Activity_Result finishTurn(int score) {
		Constants.clickcount = score;
		// The score goes both into the static counter and into preferences under clickcount_store.
		SharedPrefrenceUtil.setPrefrence(app, Constants.clickcount_store, String.valueOf(score));
		Intent intent = new Intent(app, Activity_Result.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		return Robolectric.buildActivity(Activity_Result.class, intent).setup().get();
	}

	private static String text(Activity_Result a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void addWord(String word, int answer) {
		ResultVo vo = new ResultVo();
		vo.setWord(word);
		vo.setAnswer(answer);
		Constants.selectedwordList.add(vo);
	}

	@Test
	public void turnShowsWordsAndScoresSavesRowAndNextTeamPlays() {
		// The stored best of 2 is below this turn's 3, so the screen must replace it.
		SharedPrefrenceUtil.setPrefrence(app, "bestScore", 2);
		// An answer of 1 shows green in its row and 0 shows red.
		addWord("Selfie", 1);
		addWord("Meme", 0);
		Activity_Result a = finishTurn(3);

		assertEquals("Team 1", text(a, R.id.txt_team));
		assertEquals("Round 1", text(a, R.id.txt_round));
		ListView list = (ListView) a.findViewById(R.id.listView);
		TextView row0 = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txt_rowanser);
		TextView row1 = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.txt_rowanser);
		assertEquals("Selfie", row0.getText().toString());
		assertEquals(Color.parseColor("#A0E11E"), row0.getCurrentTextColor());
		assertEquals("Meme", row1.getText().toString());
		assertEquals(Color.parseColor("#E52111"), row1.getCurrentTextColor());
		assertEquals("3", text(a, R.id.txt_total_score));
		// a higher score replaces the best
		assertEquals("3", text(a, R.id.textView_best_score));
		assertEquals(3, SharedPrefrenceUtil.getPrefrence(app, "bestScore", 0));
		// The screen sets the click counter back to 0 after using it.
		assertEquals(0, Constants.clickcount);
		FinaScoreVo turn = Constants.finalScoreVo.get(0);
		// Recorded as team 1, round 1, score 3, in the same "team/round/score" shape the
		// final-score test builds.
		assertEquals("1/1/3", turn.getTeams() + "/" + turn.getRounds() + "/" + turn.getScore());
		List<FinaScoreVo> rows = new DatabaseHelper(app).getAllFinalData();
		assertEquals(1, rows.size());
		assertEquals("1", rows.get(0).getTeams());
		assertEquals("3", rows.get(0).getScore());

		// While turns are left, the final-score button stays hidden and Next is shown.
		assertEquals(View.GONE, a.findViewById(R.id.txt_finalscore).getVisibility());
		a.findViewById(R.id.txt_next).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(Activity_Play.class.getName(), next.getComponent().getClassName());
		// Next lowers tmpTeamsValue from 1 to 0 and calculateTotalRounds from 4 to 3 before
		// opening get-ready.
		assertEquals(0, Constants.tmpTeamsValue);
		assertEquals(3, Constants.calculateTotalRounds);
		assertFalse(Activity_DeshBord.listWordVo.isEmpty());
		assertEquals("1", Activity_DeshBord.listWordVo.get(0).getWord_catid());
	}

	@Test
	public void tieOrLowerScoreKeepsStoredBestScore() {
		SharedPrefrenceUtil.setPrefrence(app, "bestScore", 4);
		// A score of 4 ties the best and 2 is lower, so neither changes the stored 4.
		for (int score : new int[]{4, 2}) {
			Activity_Result a = finishTurn(score);
			assertEquals("4", text(a, R.id.textView_best_score));
			assertEquals(4, SharedPrefrenceUtil.getPrefrence(app, "bestScore", 0));
		}
	}

	@Test
	public void lastTeamOfRoundWrapsToCategoriesForNextRound() {
		// tmpTeamsValue 0 marks the last team of the round, shown as Team 2.
		Constants.tmpTeamsValue = 0;
		Constants.calculateTotalRounds = 3;
		Activity_Result a = finishTurn(2);
		assertEquals("Team 2", text(a, R.id.txt_team));
		a.findViewById(R.id.txt_next).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(Activity_DeshBord.class.getName(), next.getComponent().getClassName());
		// The wrap lowers the round counter from 1 to 0, resets tmpTeamsValue to TeamsValue − 1 =
		// 1, and takes the turns left from 3 to 2.
		assertEquals(0, Constants.tmpRoundValue);
		assertEquals(1, Constants.tmpTeamsValue);
		assertEquals(2, Constants.calculateTotalRounds);
		assertEquals(1, Constants.finalScoreVo.size());
	}

	@Test
	public void lastTurnOffersFinalScoreOrCategoriesInQuickPlay() {
		Constants.tmpTeamsValue = 0;
		Constants.tmpRoundValue = 0;
		// Every counter is at its last value and one turn is left, so Next is hidden.
		Constants.calculateTotalRounds = 1;
		Activity_Result a = finishTurn(5);
		assertEquals(View.GONE, a.findViewById(R.id.txt_next).getVisibility());
		a.findViewById(R.id.txt_finalscore).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(Activity_FinalScore_New.class.getName(), next.getComponent().getClassName());
		assertEquals(1, Constants.finalScoreVo.size());

		// In quick play the same button goes back to categories and clears finalScoreVo instead of
		// showing totals.
		Constants.is_quick_play = true;
		Constants.finalScoreVo.clear();
		a = finishTurn(5);
		a.findViewById(R.id.txt_finalscore).performClick();
		next = shadowOf(a).getNextStartedActivity();
		assertEquals(Activity_DeshBord.class.getName(), next.getComponent().getClassName());
		assertTrue(Constants.finalScoreVo.isEmpty());
	}

	@Test
	public void playOpensReplayAndShareSendsRecordedVideo() {
		Constants.videopath = "/movies/turn1.mp4";
		Activity_Result a = finishTurn(1);
		a.findViewById(R.id.txt_play_video).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(VideoPreviewPlay.class.getName(), next.getComponent().getClassName());

		a = finishTurn(1);
		a.findViewById(R.id.txt_save_video).performClick();
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("video/*", share.getType());
		// The stored path is shared as a file URI.
		assertEquals(Uri.parse("file:///movies/turn1.mp4"), share.getParcelableExtra(Intent.EXTRA_STREAM));

		// video off hides play and share
		SharedPrefrenceUtil.setPrefrence(app, "CHECKBOXVID", true);
		a = finishTurn(1);
		assertEquals(View.GONE, a.findViewById(R.id.ll_video_view).getVisibility());
	}

	@Test
	public void turnShownAgainAfterRecreationOrFromTheReplayIsRecordedOnce() {
		// The screen is created three times here: first shown, then recreated, then reached again
		// from the replay; the counts below allow the turn to be recorded only once.
		Constants.clickcount = 3;
		ActivityController<Activity_Result> shown = Robolectric.buildActivity(Activity_Result.class,
				new Intent(app, Activity_Result.class)).setup();
		shown.recreate();
		shown.get().findViewById(R.id.txt_play_video).performClick();
		// The replay reads the round's subtitle list, so it gets one entry before it is built.
		Activity_Cam_Quation_Play.arrayListQueSub.clear();
		Activity_Cam_Quation_Play.arrayListQueSub.add(new QueSubTitle());
		VideoPreviewPlay replay = Robolectric.buildActivity(VideoPreviewPlay.class,
				shadowOf(shown.get()).getNextStartedActivity()).setup().get();
		replay.onBackPressed();
		Robolectric.buildActivity(Activity_Result.class, shadowOf(replay).getNextStartedActivity()).setup();
		assertEquals(1, Constants.finalScoreVo.size());
		assertEquals(1, Constants.score.size());
		assertEquals(1, new DatabaseHelper(app).getAllFinalData().size());
	}

	@Test
	public void emptyTurnListCanBeShownThroughTheResultAdapter() {
		ListView list = new ListView(app);
		list.setAdapter(new Adapter_Result(app, new ArrayList<ResultVo>()));
		assertEquals(0, list.getCount());
	}
}

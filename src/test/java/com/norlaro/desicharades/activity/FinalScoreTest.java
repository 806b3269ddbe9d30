/*
 * Drives the final-score screen with turns placed directly in the shared static Constants lists,
 * then checks the per-team table, the winner line and the reset that the menu and home buttons
 * apply. setUp puts every game counter back to known values before each test, because Constants
 * holds static state that outlives a test. open must run after those values are set, since the
 * screen builds its rows while it is set up. assertResetToCategories pins the counters written on
 * leaving, which follow from TeamsValue 2 and RoundValue 3.
 */
package com.norlaro.desicharades.activity;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlaro.desicharades.Launch;
import com.norlaro.desicharades.R;
import com.norlaro.desicharades.utils.Constants;
import com.norlaro.desicharades.vo.FinaScoreVo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FinalScoreTest {

	@Before
	public void setUp() {
		Launch.setUpPhone();
		// With two teams and three rounds, the reset asserted later works out as 2 − 1 = 1, 3 − 1
		// = 2 and 2 × 3 = 6.
		Constants.TeamsValue = 2;
		Constants.RoundValue = 3;
		Constants.tmpTeamsValue = 0;
		Constants.tmpRoundValue = 0;
		Constants.calculateTotalRounds = 1;
		Constants.set_remainingteam = 0;
		Constants.set_remainingrounds = 0;
		Constants.finalScoreVo.clear();
		Constants.score.clear();
		// The score list starts with one entry, so the later check that it is empty shows the
		// screen cleared it.
		Constants.score.add(1);
		Constants.arrteam.clear();
		Constants.arrround.clear();
	}

	/** Adds turns as the result screen does (team, round, score), then opens the final score as it does. */
	private Activity_FinalScore_New open(String... turns) {
		for (String turn : turns) {
			// Each turn is "team/round/score" and the parts go into the FinaScoreVo in that order,
			// so "2/1/5" is team 2, round 1, score 5.
			String[] p = turn.split("/");
			FinaScoreVo vo = new FinaScoreVo();
			vo.setTeams(p[0]);
			vo.setRounds(p[1]);
			vo.setScore(p[2]);
			Constants.finalScoreVo.add(vo);
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_FinalScore_New.class);
		// setup runs create, start and resume, so the rows and winner text exist before the caller
		// reads them.
		return Robolectric.buildActivity(Activity_FinalScore_New.class, intent).setup().get();
	}

	/** The texts of one row, e.g. "Team   1|7". */
	private static String row(ViewGroup team, int index) {
		// Row 0 of a team block is its total and later rows are its rounds; child 0 holds the
		// label and child 1 the number.
		ViewGroup r = (ViewGroup) team.getChildAt(index);
		return ((TextView) r.getChildAt(0)).getText() + "|" + ((TextView) r.getChildAt(1)).getText();
	}

	private static String winner(Activity_FinalScore_New a) {
		return ((TextView) a.findViewById(R.id.txt_winnerteams)).getText().toString();
	}

	private static void assertResetToCategories(Activity_FinalScore_New a) {
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(Activity_DeshBord.class.getName(), next.getComponent().getClassName());
		assertEquals(1, Constants.tmpTeamsValue);
		assertEquals(2, Constants.tmpRoundValue);
		assertEquals(6, Constants.calculateTotalRounds);
		assertEquals(1, Constants.set_remainingteam);
		assertEquals(1, Constants.set_remainingrounds);
		assertTrue(Constants.finalScoreVo.isEmpty());
		assertTrue(Constants.score.isEmpty());
	}

	@Test
	public void showsTotalsAndRoundsPerTeamAndWinnerThenMenuResets() {
		// Team 1 scores 3 + 4 = 7 and team 2 scores 5 + 4 = 9, so team 2 wins and each team block
		// holds a total row plus two round rows.
		Activity_FinalScore_New a = open("1/1/3", "2/1/5", "1/2/4", "2/2/4");
		ViewGroup list = (ViewGroup) a.findViewById(R.id.lin_final_score);
		assertEquals(2, list.getChildCount());
		ViewGroup team1 = (ViewGroup) list.getChildAt(0);
		ViewGroup team2 = (ViewGroup) list.getChildAt(1);
		assertEquals("Team   1|7", row(team1, 0));
		assertEquals("Round   1|3", row(team1, 1));
		assertEquals("Round   2|4", row(team1, 2));
		assertEquals("Team   2|9", row(team2, 0));
		assertEquals("Round   2|4", row(team2, 2));
		assertEquals("TEAM 2 WINS!", winner(a));

		a.findViewById(R.id.txt_lb_menu).performClick();
		assertResetToCategories(a);
	}

	@Test
	public void equalTotalsAreATieThenHomeResets() {
		// Team 1 totals 2 + 4 = 6 and team 2 totals 6 + 0 = 6, so the totals tie even though each
		// team won one round.
		Activity_FinalScore_New a = open("1/1/2", "2/1/6", "1/2/4", "2/2/0");
		assertEquals("TIE GAME!", winner(a));

		a.findViewById(R.id.txt_home).performClick();
		assertResetToCategories(a);
	}
}

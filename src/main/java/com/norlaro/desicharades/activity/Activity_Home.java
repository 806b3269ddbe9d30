package com.norlaro.desicharades.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.norlaro.desicharades.R;
import com.norlaro.desicharades.application.AbstractActivity;
import com.norlaro.desicharades.utils.Constants;
import com.norlaro.desicharades.utils.SharedPrefrenceUtil;

/**
 * Home menu. It sets the team and round counts, the round seconds and the video-off setting
 * that the game screens read, and opens the categories, how-to and social screens.
 */
public class Activity_Home extends AbstractActivity implements View.OnClickListener {

	private EditText edt_teams, edt_rounds, edt_seconds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		init();
	}

	private void init() {
		edt_teams = (EditText) findViewById(R.id.edt_teams);
		edt_rounds = (EditText) findViewById(R.id.edt_rounds);
		edt_seconds = (EditText) findViewById(R.id.edt_seconds);
		findViewById(R.id.txt_quick_play).setOnClickListener(this);
		findViewById(R.id.txt_team_play).setOnClickListener(this);
		findViewById(R.id.txt_how_to_play).setOnClickListener(this);
		findViewById(R.id.txt_facebook).setOnClickListener(this);
		findViewById(R.id.txt_twitter).setOnClickListener(this);

		// Shows the saved value first, so setting it does not write the preference again.
		CheckBox cb_video_off = (CheckBox) findViewById(R.id.cb_video_off);
		cb_video_off.setChecked(SharedPrefrenceUtil.getPrefrence(context, "CHECKBOXVID", false));
		cb_video_off.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SharedPrefrenceUtil.setPrefrence(context, "CHECKBOXVID", isChecked);
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.txt_quick_play) {
			int seconds = readNumber(edt_seconds);
			if (seconds > 0) {
				startGame(true, 1, 1, seconds);
			}
		} else if (id == R.id.txt_team_play) {
			// Only the first empty or zero field is flagged.
			int teams = readNumber(edt_teams);
			int rounds = teams > 0 ? readNumber(edt_rounds) : 0;
			int seconds = rounds > 0 ? readNumber(edt_seconds) : 0;
			if (seconds > 0) {
				startGame(false, teams, rounds, seconds);
			}
		} else if (id == R.id.txt_how_to_play) {
			openScreen(Activity_HowTo_Play.class);
		} else if (id == R.id.txt_facebook) {
			openScreen(Web_Open_FB.class);
		} else if (id == R.id.txt_twitter) {
			openScreen(Web_Open_Twitter.class);
		}
	}

	/**
	 * The field's number, or 0 (the field flagged) when it is empty or zero.
	 */
	private int readNumber(EditText editText) {
		int value = 0;
		try {
			value = Integer.parseInt(editText.getText().toString().trim());
		} catch (NumberFormatException e) {
			// empty
		}
		if (value <= 0) {
			onSetErrorFocus(editText, getString(R.string.home_error_number));
		}
		return value;
	}

	/**
	 * Sets the counts, does the same reset as Activity_FinalScore_New, stores the round seconds
	 * and opens the categories.
	 */
	private void startGame(boolean quickPlay, int teams, int rounds, int seconds) {
		Constants.is_quick_play = quickPlay;
		Constants.TeamsValue = teams;
		Constants.RoundValue = rounds;
		Constants.tmpTeamsValue = Constants.TeamsValue - 1;
		Constants.tmpRoundValue = Constants.RoundValue - 1;
		Constants.calculateTotalRounds = Constants.TeamsValue * Constants.RoundValue;
		Constants.finalScoreVo.clear();
		Constants.arrteam.clear();
		Constants.arrround.clear();
		Constants.score.clear();
		Constants.set_remainingteam = 1;
		Constants.set_remainingrounds = 1;
		SharedPrefrenceUtil.setPrefrence(context, "str_Time_of_Round", String.valueOf(seconds));
		openScreen(Activity_DeshBord.class);
	}

	/**
	 * Every screen opened from here starts a new Home on its way back, so Home finishes.
	 */
	private void openScreen(Class<?> screen) {
		startActivity(new Intent(context, screen));
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
		finish();
	}
}

/*
 * Shows end-of-game results taken from the static game state in Constants. init groups every
 * FinaScoreVo in Constants.finalScoreVo by team number into FinaResultVo totals. It then builds
 * one block per team, with a header row for the team and its total and one row per round, and sets
 * the winner text. The menu button, the home button and back all reset the shared Constants state
 * the same way and return to Activity_DeshBord, so the next game starts again from team 1 and
 * round 1. onResume reports this screen to Firebase Analytics through the application.
 */
package com.norlaro.desicharades.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.norlaro.desicharades.R;
import com.norlaro.desicharades.application.DesiCharadesApplication;
import com.norlaro.desicharades.utils.Constants;
import com.norlaro.desicharades.vo.FinaResultVo;
import com.norlaro.desicharades.vo.FinaScoreVo;

import java.util.ArrayList;

public class Activity_FinalScore_New extends Activity 
{	
	/**
	 * Kept so the anonymous click listeners can use the activity as a Context.
	 */
	private Activity_FinalScore_New activity;
	private DesiCharadesApplication application;	
	private TextView txt_lb_menu, txt_home, txt_winnerteams;
	private LinearLayout lin_final_score;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_final);
		activity = this;
		application =(DesiCharadesApplication)this.getApplicationContext();
		
		init(); 
		 
	}


	@Override
	protected void onResume() 
	{
		super.onResume();
		application.SendInfoFirebaseAnalytics(activity,getString(R.string.kACategoryScreen),getString(R.string.kAScreenFinalResult), null);
		
	}


	private void init()
	{
		txt_lb_menu = (TextView) findViewById(R.id.txt_lb_menu);
		txt_home = (TextView) findViewById(R.id.txt_home);
		txt_winnerteams = (TextView) findViewById(R.id.txt_winnerteams);
		lin_final_score = (LinearLayout) findViewById(R.id.lin_final_score);
		application.setTypeCarter_one_regular(txt_winnerteams);
		
		
		txt_lb_menu.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Resets the game counters from the chosen settings: with 3 teams and 2 rounds,
				// tmpTeamsValue becomes 2, tmpRoundValue 1 and calculateTotalRounds 6. The score
				// lists are cleared so the next game starts empty.
				Constants.tmpTeamsValue = Constants.TeamsValue - 1;
				Constants.tmpRoundValue = Constants.RoundValue - 1;
				Constants.calculateTotalRounds = Constants.TeamsValue * Constants.RoundValue;
				Constants.finalScoreVo.clear();
				Constants.arrteam.clear();
				Constants.arrround.clear();
				Constants.score.clear();
				Constants.set_remainingteam = 1;
				Constants.set_remainingrounds = 1;


				Intent mainIntent = new Intent(activity,Activity_DeshBord.class);
				startActivity(mainIntent);
				overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_right);
				finish();
			}
		});
	
		
		txt_home.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				Constants.tmpTeamsValue = Constants.TeamsValue - 1;
				Constants.tmpRoundValue = Constants.RoundValue - 1;
				Constants.calculateTotalRounds = Constants.TeamsValue * Constants.RoundValue;
				Constants.finalScoreVo.clear();
				Constants.arrteam.clear();
				Constants.arrround.clear();
				Constants.score.clear();
				Constants.set_remainingteam = 1;
				Constants.set_remainingrounds = 1;
				
				Intent mainIntent = new Intent(activity,Activity_DeshBord.class);
				startActivity(mainIntent);
				overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_right);
				finish();
			}
		});
		
		
		  // Index n-1 holds the totals for team n, because team numbers are 1-based strings.
		  ArrayList<FinaResultVo> arrayListFinaResultVos = new ArrayList<>();
		  
		  if (Constants.finalScoreVo != null && Constants.finalScoreVo.size() != 0)
		   {
			   for (int i = 0; i < Constants.finalScoreVo.size(); i++)	// put finalScoreVo into ArrayList<FinaResultVo>
			  {
				FinaResultVo finaResultVo = new FinaResultVo();
				// If the list already has a slot for this team, that FinaResultVo is reused and
				// its total keeps growing. Example with teams "1","2","1": the first two entries
				// each add a new slot and the third is added to slot 0.
				if (arrayListFinaResultVos.size() > (Integer.parseInt(Constants.finalScoreVo.get(i).getTeams()) - 1 ))	
				{
					finaResultVo = arrayListFinaResultVos.get(Integer.parseInt(Constants.finalScoreVo.get(i).getTeams()) - 1);
				} else 
				{
					// A new slot is added at the end, which only lines up with index team-1 when
					// teams first appear in order 1, 2, 3 and so on. A team number further past
					// the list size would make the set call below go out of range.
					arrayListFinaResultVos.add(new FinaResultVo());
					if (Integer.parseInt(Constants.finalScoreVo.get(i).getTeams()) < arrayListFinaResultVos.size())	
					{
						finaResultVo = arrayListFinaResultVos.get(Integer.parseInt(Constants.finalScoreVo.get(i).getTeams()) - 1);
					}
				}
				finaResultVo.id = Constants.finalScoreVo.get(i).getTeams();
				int countTotal = finaResultVo.countTotal;
				// The score is parsed from a string, so a non-numeric score throws
				// NumberFormatException here.
				finaResultVo.countTotal = Integer.parseInt(Constants.finalScoreVo.get(i).getScore()) + countTotal;
				FinaScoreVo finaScoreVo = Constants.finalScoreVo.get(i);
				finaResultVo.arrayListFinaScoreVos.add(finaScoreVo);

				// Writes the updated object back to its team slot, which also fills a slot that
				// was just added.
				arrayListFinaResultVos.set(Integer.parseInt(Constants.finalScoreVo.get(i).getTeams()) - 1, finaResultVo);
			  }
		   }

		  
		//LinearLayout LP
		
		LayoutParams lpTeam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Margins on LayoutParams are in pixels, so these gaps do not scale with screen density.
		lpTeam.topMargin = 7;
		
		LayoutParams lpTeamScore = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lpTeamScore.bottomMargin = 3;
		
		LayoutParams lpScore = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lpScore.bottomMargin = 2;
		
		LayoutParams lpTxtTeam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// With weight 1 the team or round label takes the row's leftover width, which pushes the
		// score to the right end.
		lpTxtTeam.weight= 1.0f;
		
		//VARS
		int highTeamScore = 0;
		// The first team's total is the reference, and isTie stays true only while every total
		// matches it.
		int tieScore = 0;
		boolean isTie = true;
		
		for (int i = 0; i < arrayListFinaResultVos.size(); i++) //for each team
		{
			LinearLayout linTeam = new LinearLayout(this);
			linTeam.setLayoutParams(lpTeam);
			linTeam.setOrientation(LinearLayout.VERTICAL);

			LinearLayout linTeamScore = new LinearLayout(this);
			linTeamScore.setLayoutParams(lpTeamScore);
			linTeamScore.setOrientation(LinearLayout.HORIZONTAL);
			linTeamScore.setBackgroundColor(Color.WHITE);
			linTeamScore.setPadding(10, 8, 5, 8);
			linTeamScore.setGravity(Gravity.CENTER_VERTICAL);

			TextView txtTeam = new TextView(this);
			txtTeam.setLayoutParams(lpTxtTeam);
			// The id comes from getTeams(), so the label shows the team number rather than the
			// loop index.
			txtTeam.setText("Team   " + arrayListFinaResultVos.get(i).id);
			txtTeam.setTextSize(22);
			txtTeam.setTextColor(Color.BLACK);
			application.setTypeCarter_one_regular(txtTeam);

			TextView txtTeamScore = new TextView(this);
			txtTeamScore.setText(arrayListFinaResultVos.get(i).countTotal + "");
			txtTeamScore.setPadding(5, 3, 5, 3);
			txtTeamScore.setTextSize(22);
			txtTeamScore.setTextColor(Color.BLACK);
			application.setTypeCarter_one_regular(txtTeamScore);

			linTeamScore.addView(txtTeam);
			linTeamScore.addView(txtTeamScore);

			linTeam.addView(linTeamScore);

			//pick the score of the first team to compare all the others against
			if(i == 0)
			{
				tieScore = arrayListFinaResultVos.get(0).countTotal;
			}
			
			//any score that differs means it is not a tie game
			if(arrayListFinaResultVos.get(i).countTotal != tieScore)
			{
				isTie = false;
			}
			
			// Strictly greater, so among equal highest totals the first team keeps the label. With
			// totals 5, 8, 8 the text reads "TEAM 2 WINS!". Because highTeamScore starts at 0,
			// totals of 0 or less never set it.
			if (arrayListFinaResultVos.get(i).countTotal > highTeamScore)
			{
				highTeamScore = arrayListFinaResultVos.get(i).countTotal;
				txt_winnerteams.setText("TEAM " + arrayListFinaResultVos.get(i).id + " WINS!");
			} 
			
			// Checked only at the last team, after every total has been compared. With totals 4, 4
			// the "TEAM 1 WINS!" text is replaced by "TIE GAME!".
			if(isTie && i == arrayListFinaResultVos.size()-1)
			{
				txt_winnerteams.setText("TIE GAME!");
			}

			// One row per recorded round, in the order the scores were added to
			// Constants.finalScoreVo.
			for (int j = 0; j < arrayListFinaResultVos.get(i).arrayListFinaScoreVos.size(); j++) 
			{	

				LinearLayout linScore = new LinearLayout(this);
				linScore.setLayoutParams(lpScore);
				linScore.setOrientation(LinearLayout.HORIZONTAL);
				linScore.setBackgroundColor(Color.WHITE);
				linScore.setGravity(Gravity.CENTER_VERTICAL);

				TextView txtRound = new TextView(this);
				txtRound.setLayoutParams(lpTxtTeam);
				txtRound.setText("Round   " + arrayListFinaResultVos.get(i).arrayListFinaScoreVos.get(j).getRounds());
				txtRound.setTextSize(16);

				linScore.setPadding(20, 6, 5, 6);
				txtRound.setTextColor(Color.BLACK);
				application.setTypeCarter_one_regular(txtRound);

				TextView txtRoundScore = new TextView(this);
				txtRoundScore.setText(arrayListFinaResultVos.get(i).arrayListFinaScoreVos.get(j).getScore());
				txtRoundScore.setPadding(5, 3, 5, 3);
				txtRoundScore.setTextColor(Color.BLACK);
				txtRoundScore.setTextSize(16);
				application.setTypeCarter_one_regular(txtRoundScore);

				linScore.addView(txtRound);
				linScore.addView(txtRoundScore);

				linTeam.addView(linScore);
				
				
			}
			// Each team block is added only after all its round rows are in it.
			lin_final_score.addView(linTeam);
			
		}
	}

	@Override
	public void onBackPressed() 
	{

		// The same reset as the two buttons, so leaving by back also clears the shared game state.
		Constants.tmpTeamsValue = Constants.TeamsValue - 1;
		Constants.tmpRoundValue = Constants.RoundValue - 1;
		Constants.calculateTotalRounds = Constants.TeamsValue * Constants.RoundValue;
		Constants.finalScoreVo.clear();
		Constants.arrteam.clear();
		Constants.arrround.clear();
		Constants.score.clear();
		Constants.set_remainingteam = 1;
		Constants.set_remainingrounds = 1;
		
		Intent mainIntent = new Intent(activity,Activity_DeshBord.class);
		startActivity(mainIntent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
		
		// Called after starting the dashboard, so this screen finishes and the dashboard remains.
		super.onBackPressed();
	}
	
	
	
	
}

/*
 * Shows the end of one turn: the words in Constants.selectedwordList, colored by whether each was
 * answered, along with the turn's score and the best score kept in preferences. On first creation
 * it adds Constants.clickcount to the shared score lists, builds a FinaScoreVo for the current
 * team and round, saves it through DatabaseHelper, and resets clickcount to zero. An intent extra
 * stops that from happening again when the screen is recreated. Game position lives in static
 * Constants fields: tmpTeamsValue and tmpRoundValue count down from TeamsValue and RoundValue, and
 * calculateTotalRounds decides whether a Next or a Final Score button is offered.
 */
package com.norlaro.desicharades.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norlaro.desicharades.R;
import com.norlaro.desicharades.application.DesiCharadesApplication;
import com.norlaro.desicharades.database.DatabaseHelper;
import com.norlaro.desicharades.utils.Constants;
import com.norlaro.desicharades.utils.SharedPrefrenceUtil;
import com.norlaro.desicharades.vo.FinaScoreVo;
import com.norlaro.desicharades.vo.ResultVo;

import java.io.File;

public class Activity_Result extends Activity {
	/**
	 * Preferences file that is checked for an "OrderId" entry.
	 */
	public static final String MY_PREFS_NAME = "MyPrefsFile";
	private Activity_Result activity;
	private TextView txt_coma, txt_team,txt_round,txt_lb_back,txt_play_video,txt_save_video
				,txt_next,txt_total_score,textView_lb_best,textView_best_score;
	private TextView txt_finalscore;
	private ListView listView;
	private LinearLayout ll_video_view;
	private LinearLayout rl_round_tems;
	private DatabaseHelper databaseHelper;
	private ArrayAdapter<ResultVo> arrayAdapter;
	DesiCharadesApplication application;
	private TextView textView_team_rounds;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gridviewtest);
		init();
	}


	@Override
	protected void onResume() {
		super.onResume();
		application.SendInfoFirebaseAnalytics(activity,getString(R.string.kACategoryScreen),getString(R.string.kAScreenResult),null);
	}

	private void init() {
		activity=this;
		databaseHelper = new DatabaseHelper(activity);
		application=(DesiCharadesApplication) getApplicationContext();
		txt_coma=      (TextView) findViewById(R.id.txt_coma);
		txt_team=      (TextView) findViewById(R.id.txt_team);
		txt_round=      (TextView) findViewById(R.id.txt_round);
		txt_lb_back=      (TextView) findViewById(R.id.txt_lb_back);
		txt_next=      (TextView) findViewById(R.id.txt_next);
		txt_finalscore=(TextView) findViewById(R.id.txt_finalscore);
		txt_total_score=(TextView) findViewById(R.id.txt_total_score);
		txt_play_video=(TextView) findViewById(R.id.txt_play_video);
		txt_save_video=(TextView) findViewById(R.id.txt_save_video);
		listView = (ListView) findViewById(R.id.listView);
		textView_lb_best=(TextView) findViewById(R.id.textView_lb_best);
		textView_best_score=(TextView) findViewById(R.id.textView_best_score);
		ll_video_view=(LinearLayout) findViewById(R.id.ll_video_view);
		rl_round_tems=(LinearLayout) findViewById(R.id.rl_round_tems);
		// INVISIBLE, unlike GONE, keeps the team and round row's space in the layout, so the rest
		// of the screen does not shift in quick play.
		if(Constants.is_quick_play){
			rl_round_tems.setVisibility(View.INVISIBLE);
		}else{
			rl_round_tems.setVisibility(View.VISIBLE);
		}
		application.setTypeCarter_one_regular(txt_coma);
		application.setTypeCarter_one_regular(txt_team);
		application.setTypeCarter_one_regular(txt_round);
		application.setTypeCarter_one_regular(txt_play_video);
		application.setTypeCarter_one_regular(txt_save_video);
		application.setTypeCarter_one_regular(txt_total_score);
		application.setTypeCarter_one_regular(textView_lb_best);
		application.setTypeCarter_one_regular(textView_best_score);


		// Both labels count how far the countdown has gone; for example, TeamsValue 3 with
		// tmpTeamsValue 2 shows "Team 1".
		txt_team.setText("Team " + String.valueOf(Constants.TeamsValue-Constants.tmpTeamsValue));
		txt_round.setText("Round "+String.valueOf(Constants.RoundValue-Constants.tmpRoundValue));

		// The saved path is replaced only by a non-empty one, so the share button goes on using
		// the last saved recording otherwise.
		if(!Constants.videopath.equalsIgnoreCase("")){
			SharedPrefrenceUtil.setPrefrence(activity,"videopath",Constants.videopath);
		}
		SharedPreferences prefs = activity.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
		if (prefs.contains("OrderId")) {
			String OrderId = prefs.getString("OrderId", "");
			if(!OrderId.equalsIgnoreCase("")) {
				if (OrderId.equalsIgnoreCase(null)) {
				}
			}
		}

		SharedPreferences prefsource = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		// CHECKBOXVID defaults to false, so the play and share row is shown unless that setting is
		// turned on.
		boolean isVideoOff =prefsource.getBoolean("CHECKBOXVID", false);
		if(isVideoOff==true){
			ll_video_view.setVisibility(View.GONE);
		}else{
			ll_video_view.setVisibility(View.VISIBLE);
		}

		// The stored value is shown as it is, without any arithmetic.
		String clickcount_store = SharedPrefrenceUtil.getPrefrence(activity, Constants.clickcount_store, "");

		txt_total_score.setText(clickcount_store);

		// The turn is recorded once: the screen recreated, or opened again from the replay, shows
		// it without adding it again.
		boolean isRecorded = getIntent().getBooleanExtra("isRecorded", false);
		// The flag is written after it is read, so isRecorded reflects only earlier runs of this
		// screen on the same intent.
		getIntent().putExtra("isRecorded", true);
		if (!isRecorded) {
			Constants.arr_All_Teams_Rounds_Score.add(Constants.clickcount);
			Constants.score.add(Constants.clickcount);
		}


		// This comparison must run before clickcount is reset below. For example, with a stored
		// best of 7, a turn of 9 saves and shows 9, while a turn of 5 shows 7; on a recorded rerun
		// clickcount is already 0, so the stored best is shown.
		int bestScore= SharedPrefrenceUtil.getPrefrence(activity, "bestScore", 0);
		if(bestScore<Constants.clickcount){
			SharedPrefrenceUtil.setPrefrence(activity,"bestScore",Constants.clickcount);
			textView_best_score.setText(""+Constants.clickcount);
		}else{
			textView_best_score.setText(""+bestScore);
		}

		/* Insert FinalScore into the local DB */

		if (!isRecorded) {
			// The score, team and round are stored as strings; team and round use the same
			// countdown arithmetic as the labels.
			final FinaScoreVo finalVo = new FinaScoreVo();
			finalVo.setScore(String.valueOf(Constants.clickcount));
			finalVo.setTeams(String.valueOf(Constants.TeamsValue-Constants.tmpTeamsValue));
			finalVo.setRounds(String.valueOf(Constants.RoundValue-Constants.tmpRoundValue));
			Constants.finalScoreVo.add(finalVo);
			// Resetting here, after the value has been copied into both lists and the record,
			// starts the next turn from zero.
			Constants.clickcount=0;

			if(txt_finalscore.getVisibility()!=View.VISIBLE){
				Constants.clickcount=0;
			}

			// Every recorded turn is also written to the local database.
			databaseHelper.addContact(finalVo);
		}

		// A value of 1 or 0 means this is the last turn, so only the Final Score button is shown;
		// any other value shows Next, which calls passHome.
		if(Constants.calculateTotalRounds==1 || Constants.calculateTotalRounds==0){
			txt_next.setVisibility(View.GONE);
			txt_finalscore.setVisibility(View.VISIBLE);
		}else{
			txt_next.setVisibility(View.VISIBLE);
			txt_finalscore.setVisibility(View.GONE);
		}



		txt_finalscore.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				// Quick play has no final score table, so the collected records are dropped before
				// returning to the dashboard; otherwise the list stays filled when
				// Activity_FinalScore_New opens.
				if(Constants.is_quick_play){
					Log.e("finalScoreVo DATA PASS NEXT VIEW", "-->" + Constants.finalScoreVo);
					if (Constants.finalScoreVo != null) {
						Constants.finalScoreVo.clear();
						Log.e("finalScoreVon CLEAR IF QUICK PLAY", "-->" + Constants.finalScoreVo);
					}
					Intent mainIntent  = new Intent(activity,Activity_DeshBord.class);
					startActivity(mainIntent);
					overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_right);
					finish();
				}else{
					Log.e("finalScoreVo DATA PASS NEXT VIEW", "-->" + Constants.finalScoreVo);
					Intent mainIntent  = new Intent(activity,Activity_FinalScore_New.class);
					startActivity(mainIntent);
					overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
					finish();
				}

			}
		});

		txt_next.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				passHome();
			}
		});

		txt_play_video.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, VideoPreviewPlay.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
				finish();
			}
		});

		txt_save_video.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				File f=  new File(SharedPrefrenceUtil.getPrefrence(activity,"videopath",""));
				Log.e("f","--"+f);
				Uri uriShare = Uri.parse("file://"+f.getAbsolutePath());
				Intent share = new Intent(android.content.Intent.ACTION_SEND);
				share.putExtra(Intent.EXTRA_STREAM, uriShare);
				share.setType("video/*");
				share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				startActivity(Intent.createChooser(share, "Share video"));

				// The share action is logged after the chooser has been started.
				application.SendInfoFirebaseAnalytics(activity,getString(R.string.kACategoryAction),getString(R.string.kAActionShareVideo),null);
			}
		});

		txt_lb_back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});


		// The adapter wraps Constants.selectedwordList itself, so the rows show that shared list's
		// current contents.
		if (Constants.selectedwordList != null && Constants.selectedwordList.size()>=0) {
			arrayAdapter = new ArrayAdapter<ResultVo>(activity, R.layout.row_result, Constants.selectedwordList) {

				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					ViewHolder holder;
					// Each row is inflated once and its TextView is cached in the tag, so reused
					// rows skip the lookup and the font setup.
					if (convertView == null) {
						convertView = getLayoutInflater().inflate(R.layout.row_result, null);
						holder = new ViewHolder();
						holder.txt_rowanser = (TextView) convertView.findViewById(R.id.txt_rowanser);
						application.setTypeCarter_one_regular(holder.txt_rowanser);
						convertView.setTag(holder);
					} else {
						holder = (ViewHolder) convertView.getTag();
					}
					ResultVo resultVo = getItem(position);

					String word=resultVo.getWord();
					Log.e("GET TOTAL word", "==>" + word);

					// Correct answers in green, missed ones in red
					if(resultVo.getAnswer()==1){
						holder.txt_rowanser.setText(word);
						holder.txt_rowanser.setTextColor(Color.parseColor("#A0E11E"));
					}else{
						holder.txt_rowanser.setText(word);
						holder.txt_rowanser.setTextColor(Color.parseColor("#E52111"));
					}
					return convertView;
				}
			};
			listView.setAdapter(arrayAdapter);
		}
	}


	/**
	 * Advances the countdown for the next turn. While tmpTeamsValue is non-zero, it is decremented
	 * and the next team plays at once with a freshly loaded word list. When it reaches 0, the
	 * round advances, tmpTeamsValue is reset to TeamsValue-1 and the dashboard opens. For example,
	 * with TeamsValue 2 and tmpTeamsValue 1, Next sets it to 0 and opens Activity_Play; the
	 * following Next starts a new round.
	 */
	private void passHome() {
		Intent mainIntent=new Intent();
		if(Constants.calculateTotalRounds >1) {
			Constants.calculateTotalRounds--;
			if(Constants.tmpTeamsValue!=0){
				Constants.tmpTeamsValue--;
				mainIntent  = new Intent(activity,Activity_Play.class);
				// The next team gets a new word list for the same category, placed in
				// Activity_DeshBord.listWordVo.
				Activity_DeshBord.listWordVo  =databaseHelper.getWordVoQuiz(Constants.catid);
			}else{
				Constants.tmpRoundValue--;
				Constants.tmpTeamsValue=Constants.TeamsValue-1;
				int int_rounds =(Constants.RoundValue-Constants.tmpRoundValue);
				Log.e("Activity_Result int_rounds","-"+int_rounds);
				// The collected records are kept when the new round number is 2 or more, and
				// cleared otherwise.
				if(int_rounds>=2) {
				    Log.e("passHome", "finalScoreVo -->" + Constants.finalScoreVo);
			    }else {
					if (Constants.finalScoreVo != null) {
						Constants.finalScoreVo.clear();
						Log.e("passHome", "finalScoreVo CLEAR-->" + Constants.finalScoreVo);
					}
				}
				mainIntent  = new Intent(activity,Activity_DeshBord.class);
			}
		}
		startActivity(mainIntent);
		overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_right);
		finish();
	}

	@Override
	public void onBackPressed(){
		super.onBackPressed();
		if ((Constants.TeamsValue-Constants.tmpTeamsValue) < 2) {
			if (Constants.finalScoreVo != null) {
				Constants.finalScoreVo.clear();
				Log.e("onBackPressed", "Constants.finalScoreVo CLEAR-->" + Constants.finalScoreVo);
			}
		}
		Intent mainIntent  = new Intent(activity, Activity_Play.class);
		startActivity(mainIntent);
		overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_right);
		finish();
	}

	/**
	 * Caches a row's answer TextView for reuse by getView.
	 */
	static class ViewHolder {
		private TextView txt_rowanser;
	}
}

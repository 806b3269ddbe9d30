/*
 * Shows the "get ready" screen for one team's turn in the current round. On start it makes sure
 * the word database exists and loads the chosen category's words (Constants.catid) into the shared
 * list Activity_DeshBord.listWordVo. If that list is empty, a dialog sends the user back. Team and
 * round labels come from the counters in Constants, and the mute checkbox is stored in default
 * preferences under "CHECKBOX". Tapping the start screen reloads the words into
 * Constants.listWordVo and hands off to Activity_Cam_Quation_Play; back and home return to
 * Activity_DeshBord.
 */
package com.norlaro.desicharades.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlaro.desicharades.R;
import com.norlaro.desicharades.application.DesiCharadesApplication;
import com.norlaro.desicharades.database.DatabaseHelper;
import com.norlaro.desicharades.utils.Constants;
import com.norlaro.desicharades.utils.SharedPrefrenceUtil;

import java.io.IOException;
import java.util.ArrayList;

public class Activity_Play extends Activity {
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    private TextView textView_lb_plash, textView_lb_forehead, textView_lb_start,
            txt_getgameready, txt_team, txt_round;
    String getcatid;
    private Activity_Play activity;
    private DesiCharadesApplication application;
    private RelativeLayout rl_start_screen, rl_round_time;
    private ImageView imageView_home;

    private CheckBox cb_mutesound;
    private RelativeLayout rel_dark_tap;
    private RelativeLayout rel_light_top;
    String SelectedRounds, SelectedTeam;
    String DeshCatagory;

    private DatabaseHelper databaseHelper;
    private Sensor mAccelerometer;
    private SensorManager mSensorManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playgame);
        activity = this;
        application = (DesiCharadesApplication) getApplicationContext();
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        /** add firebaseanalytics **/
        application.SendInfoFirebaseAnalytics(activity,
                getString(R.string.kACategoryScreen),
                getString(R.string.kAScreenPlay), null);

    }

    private void init() {
        /** set up accelerometers **/
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer and its manager are only looked up here; nothing below in this class
        // reads them.
        mAccelerometer = mSensorManager
                .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        rl_round_time = (RelativeLayout) findViewById(R.id.rl_round_time);
        /** set relative for quick play **/
        if (Constants.is_quick_play == true) {
            rl_round_time.setVisibility(View.GONE);
        } else {
            rl_round_time.setVisibility(View.VISIBLE);
        }

        txt_team = (TextView) findViewById(R.id.txt_team);
        txt_round = (TextView) findViewById(R.id.txt_round);

        rl_start_screen = (RelativeLayout) findViewById(R.id.rl_start_screen);
        imageView_home = (ImageView) findViewById(R.id.imageView_home);

        cb_mutesound = (CheckBox) findViewById(R.id.cb_mutesound);
        textView_lb_plash = (TextView) findViewById(R.id.textView_lb_plash);
        textView_lb_forehead = (TextView) findViewById(R.id.textView_lb_forehead);
        textView_lb_start = (TextView) findViewById(R.id.textView_lb_start);
        txt_getgameready = (TextView) findViewById(R.id.txt_getgameready);

        application.setTypeCarter_one_regular(txt_team);
        application.setTypeCarter_one_regular(txt_round);
        application.setTypeCarter_one_regular(textView_lb_plash);
        application.setTypeCarter_one_regular(textView_lb_forehead);
        application.setTypeCarter_one_regular(textView_lb_start);
        // The shared list is cleared first, so the empty check below uses only words from this
        // category.
        Activity_DeshBord.listWordVo = new ArrayList<>();

        /** create database **/
        databaseHelper = new DatabaseHelper(activity);
        try {
            // The database is created only when checkDataBase reports it missing; an IOException
            // is only printed, and words are then read from whatever database exists.
            if (databaseHelper.checkDataBase() == false) {
                databaseHelper.createDataBase(0, "");
                databaseHelper.close();
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        getcatid = Constants.catid;
        Log.e("get from desh catid", "" + getcatid);
        // Words are read for the category id set in Constants.catid, not for an intent extra.
        Activity_DeshBord.listWordVo = databaseHelper.getWordVoQuiz(getcatid);

        loadSavedPreferences(cb_mutesound);
        cb_mutesound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                savePreferences("CHECKBOX", cb_mutesound.isChecked());
                /** add firebaseanalytics **/
                application.SendInfoFirebaseAnalytics(activity,
                        getString(R.string.kACategoryAction),
                        getString(R.string.kAUseSoundOff), null);

            }
        });

        // The category name is used only in the "no words" message, and is "" if it was never
        // saved.
        DeshCatagory = SharedPrefrenceUtil.getPrefrence(activity,
                Constants.DeshCatagory, "");

        // With no words a modal dialog is shown, and OK runs onBackPressed, which goes back to the
        // dashboard.
        if (Activity_DeshBord.listWordVo.size() == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage("You have no words for " + DeshCatagory);
            builder.setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onBackPressed();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }

        // The label shows the total minus the running counter, for example TeamsValue 3 and
        // tmpTeamsValue 1 gives "Team 2"; the round label is worked out the same way.
        txt_team.setText("Team "
                + String.valueOf(Constants.TeamsValue
                - Constants.tmpTeamsValue));
        txt_round.setText("Round "
                + String.valueOf(Constants.RoundValue
                - Constants.tmpRoundValue));

        rl_start_screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The category id is read again when the user taps, the words are loaded into
                // Constants.listWordVo for the next screen, and finish keeps this screen off the
                // back stack.
                getcatid = Constants.catid;
                Constants.listWordVo = databaseHelper.getWordVoQuiz(getcatid);
                Log.e("LOAD DATA FROM DB TO ARRYA LIST Constnts====>",
                        "" + Constants.listWordVo);
                Intent mainIntent = new Intent(activity,
                        Activity_Cam_Quation_Play.class);
                mainIntent.putExtra("getcatid", getcatid);
                startActivity(mainIntent);
                finish();
            }
        });

        // Home opens the dashboard without finishing this activity and without resetting the
        // remaining team and round counters.
        imageView_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mainIntent = new Intent(activity,
                        Activity_DeshBord.class);
                startActivity(mainIntent);
                overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_right);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Going back resets both remaining counters to 1 before returning to the dashboard.
        Constants.set_remainingteam = 1;
        Constants.set_remainingrounds = 1;
        Intent mainIntent = new Intent(activity, Activity_DeshBord.class);
        startActivity(mainIntent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        finish();
    }

    private void loadSavedPreferences(CheckBox checkBoxMute) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(activity);
        // The checkbox starts checked when "CHECKBOX" has never been saved.
        checkBoxMute.setChecked(sharedPreferences.getBoolean("CHECKBOX", true));
    }

    private void savePreferences(String key, boolean value) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(activity);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(key, value);
        // commit saves at once, on the thread that changed the checkbox.
        edit.commit();
    }
}

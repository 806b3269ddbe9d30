/*
 * Runs one timed charades round while the front camera records the player. A five-second get-ready
 * countdown starts recording. A round timer then shows words from Activity_DeshBord.listWordVo,
 * with its length read from the "str_Time_of_Round" preference. Accelerometer tilts handled in
 * onSensorChanged mark the word as pass or correct in Constants.selectedwordList, and levelling
 * the phone loads the next word. Each change is also logged with the remaining time in
 * arrayListQueSub. When the round ends, recording stops, Activity_Result opens, and the recorder's
 * success callback stores the video path in Constants.videopath.
 */
package com.norlaro.desicharades.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norlaro.desicharades.R;
import com.norlaro.desicharades.application.DesiCharadesApplication;
import com.norlaro.desicharades.database.DatabaseHelper;
import com.norlaro.desicharades.utils.Constants;
import com.norlaro.desicharades.utils.SharedPrefrenceUtil;
import com.norlaro.desicharades.utils.Sound;
import com.norlaro.desicharades.utils.videorecoder.BaseRecorder;
import com.norlaro.desicharades.utils.videorecoder.CameraHelper;
import com.norlaro.desicharades.utils.videorecoder.CameraWrapper;
import com.norlaro.desicharades.utils.videorecoder.DefaultVideoRecorder;
import com.norlaro.desicharades.utils.videorecoder.Util;
import com.norlaro.desicharades.vo.ResultVo;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Receives accelerometer events for the tilt gestures, and surface callbacks from its own camera
 * SurfaceView so that preview starts once the surface exists.
 */
public class Activity_Cam_Quation_Play extends Activity implements SensorEventListener, SurfaceHolder.Callback {
    AlphaAnimation al;
    private Activity_Cam_Quation_Play activity;
    private ImageView imageView_home_two, imageView_home_play_game;
    private RelativeLayout relativ_back_two, rel_quiz_back, rel_second_back_sub;
    private ImageView img_quiz_back_sub;
    private TextView txt_lb_min, txt_lb_quetion, txt_display_timer, txt_lb_getready;
    private LinearLayout ll_timer_back_main;
    private RelativeLayout rl_timer_back_sub, rel_second_back_main;
    private TextView lb_massage;
    /**
     * Tilt state read by onSensorChanged: 0 is neutral and ready for a tilt, 1 follows a correct
     * answer and 3 follows a pass.
     */
    private int flipState = 1;
    /**
     * Lets one tilt act only once. onSensorChanged clears it before acting, and the CALL_ methods
     * set it again when they finish.
     */
    private boolean isFlipAllowed = true;
    private final float NOISE = 1.0f;
    private Sensor mAccelerometer;
    float alpha = 1;
    ResultVo resultVo = new ResultVo();
    private DatabaseHelper databaseHelper;
    long seconds = 0;
    CountDownTimer long_timer;
    /**
     * Remaining round time from the latest tick, stored as the time of each arrayListQueSub entry.
     * It holds 60000 ms only until the first tick overwrites it.
     */
    long mainleftTimeInMilliseconds = 1 * 60 * 1000;
    private CheckBox cb_mutesound, cb_mutesound2;
    private SensorManager mSensorManager;
    private Sound sound;
    boolean isMuted = false;
    private CountDownTimer countDownTimer;
    /**
     * Whole seconds left at the most recent get-ready tick, checked in onFinish before the round
     * starts.
     */
    private long int_timerOneStop;
    private String dataword, subTitles = "";
    public static final String PREFS_NAME = "MyApp_Settings";
    private DesiCharadesApplication application;
    /**
     * These statics outlive the activity. onCreate resets countPositionSize, arrayListQueSub,
     * isNew and isTimer, so each team's round starts as the first did.
     */
    private static int countPositionSize = 0;
    /**
     * Ordered log of the round. The first entry is the first word with the full round length, and
     * each later entry is "Pass", "Correct" or a new word with the milliseconds left at that
     * moment.
     */
    public static ArrayList<QueSubTitle> arrayListQueSub = new ArrayList<QueSubTitle>();
    private static boolean isNew = false;
    /**
     * Together with isDefaultFirst, decides whether the word still on screen when time runs out is
     * scored. isDefaultFirst stays true until the first tilt, and isDefault is true only after
     * levelling the phone brought up a new word.
     */
    private static boolean isDefault = false;
    private static boolean isDefaultFirst = true;
    /**
     * Set by the first round tick. Until then onSensorChanged ignores every event, so tilting
     * during the get-ready countdown scores nothing.
     */
    private static boolean isTimer = false;
    /**
     * Last whole second announced, so each countdown sound plays once even though the timer ticks
     * twice a second.
     */
    int secondsLeft = 0;
    long totalTimeCountInMilliseconds;

    //////////////CAMERA///////////////////
    private static String recordedVideoPath;
    private SurfaceView mSurfaceView;
    private SurfaceHolder mSurfaceHolder;
    private TextView tvDuration;
    private ImageView ivSwitchCamera, btStartStop;
    private CameraWrapper mCameraPair;
    private boolean mInitialized;
    private DefaultVideoRecorder mRecorder;
    String DeshCatagory;

    /**
     * init may call finish() and return early when no camera can be opened.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cam_quation_paly);
        activity = this;
        countPositionSize = 0;
        arrayListQueSub.clear();
        isNew = false;
        isTimer = false;
        application = (DesiCharadesApplication) getApplicationContext();
        init();
    }

    /**
     * Registers the accelerometer at the normal rate and reports a screen-view analytics event.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        application.SendInfoFirebaseAnalytics(activity, getString(R.string.kACategoryScreen), getString(R.string.kAScreenPlay), null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume registers the accelerometer again.
        mSensorManager.unregisterListener(this);
    }

    /**
     * Makes sure the word database exists and opens a camera, then binds views and listeners, and
     * finally starts the get-ready countdown. Without a camera, it shows a toast and finishes
     * before any view or sensor is set up.
     */
    private void init() {

        databaseHelper = new DatabaseHelper(activity);
        try {
            // The database is created on first run and closed straight away, and the helper is
            // reused later for word updates and reloads.
            if (!databaseHelper.checkDataBase()) {
                databaseHelper.createDataBase(0, "");
                databaseHelper.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        sound = new Sound(this);
        al = new AlphaAnimation(alpha, alpha);
        al.setFillAfter(true);

        // Passing true makes getCameraObject check for camera support first; it also falls back to
        // the other facing when the front camera cannot be opened.
        if (!getCameraObject(true, Camera.CameraInfo.CAMERA_FACING_FRONT)) {
            Toast.makeText(getBaseContext(), "not_support_camera", Toast.LENGTH_LONG).show();
            finish();
            return;
        } else {

            mSurfaceView = (SurfaceView) findViewById(R.id.surface_camera);
            mSurfaceHolder = mSurfaceView.getHolder();
            // Push buffers let the camera draw into this surface on older Android versions; newer
            // versions set this type themselves.
            mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

            // The button stays hidden. Its "start" or "stop" tag is what the onClick listener
            // reads to decide whether to start or stop recording.
            btStartStop = (ImageView) findViewById(R.id.bt_start_stop);
            btStartStop.setOnClickListener(onClick);
            btStartStop.setVisibility(View.GONE);
            btStartStop.setTag("start");

            ivSwitchCamera = (ImageView) findViewById(R.id.switch_camera);
            ivSwitchCamera.setVisibility(Camera.getNumberOfCameras() > 1 ? View.GONE : View.GONE);
            ivSwitchCamera.setOnClickListener(onClick);

            tvDuration = (TextView) findViewById(R.id.duration);

            // Needs mCameraPair, which getCameraObject has just filled, because the recorder binds
            // to that camera.
            initRecorder();
            rel_second_back_sub = (RelativeLayout) findViewById(R.id.rel_second_back_sub);
            txt_display_timer = (TextView) findViewById(R.id.txt_display_timer);
            mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

            relativ_back_two = (RelativeLayout) findViewById(R.id.relativ_back_two);
            imageView_home_two = (ImageView) findViewById(R.id.imageView_home_two);
            imageView_home_play_game = (ImageView) findViewById(R.id.imageView_home_play_game);

            rel_quiz_back = (RelativeLayout) findViewById(R.id.rel_quiz_back);
            img_quiz_back_sub = (ImageView) findViewById(R.id.img_quiz_back_sub);

            ll_timer_back_main = (LinearLayout) findViewById(R.id.ll_timer_back_main);
            rl_timer_back_sub = (RelativeLayout) findViewById(R.id.rl_timer_back_sub);
            txt_lb_min = (TextView) findViewById(R.id.txt_lb_min);
            txt_lb_quetion = (TextView) findViewById(R.id.txt_lb_quetion);
            txt_lb_getready = (TextView) findViewById(R.id.txt_lb_getready);

            cb_mutesound = (CheckBox) findViewById(R.id.cb_mutesound);
            cb_mutesound2 = (CheckBox) findViewById(R.id.cb_mutesound2);
            rel_second_back_main = (RelativeLayout) findViewById(R.id.rel_second_back_main);
            lb_massage = (TextView) findViewById(R.id.lb_massage);


            application.setTypeCarter_one_regular(txt_lb_min);
            application.setTypeCarter_one_regular(txt_lb_quetion);
            application.setTypeCarter_one_regular(txt_lb_getready);
            application.setTypeCarter_one_regular(txt_display_timer);
            application.setTypeCarter_one_regular(lb_massage);

            DeshCatagory = SharedPrefrenceUtil.getPrefrence(activity, Constants.DeshCatagory, "");

            // The saved value is loaded before the listener is attached, so restoring it sends no
            // analytics event.
            loadSavedPreferences(cb_mutesound);
            cb_mutesound.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Both mute boxes write the same "CHECKBOX" key that loadSavedPreferences and
                    // the countdown's onFinish read back.
                    savePreferences("CHECKBOX", cb_mutesound.isChecked());
                    application.SendInfoFirebaseAnalytics(activity, getString(R.string.kACategoryAction), getString(R.string.kAUseSoundOff), null);
                }
            });

            cb_mutesound2.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    savePreferences("CHECKBOX", cb_mutesound2.isChecked());
                    if (!isChecked) {
                        cb_mutesound2.setButtonDrawable(R.drawable.ic_sound);
                        application.SendInfoFirebaseAnalytics(activity, getString(R.string.kACategoryAction), getString(R.string.kAUseSoundOn), null);
                    } else {
                        cb_mutesound2.setButtonDrawable(R.drawable.ic_sound_ban);
                        application.SendInfoFirebaseAnalytics(activity, getString(R.string.kACategoryAction), getString(R.string.kAUseSoundOff), null);
                    }

                }
            });
            // Here the listener is attached before loading, so restoring a checked state runs it:
            // it rewrites the same value, swaps the icon and sends a sound-off analytics event.
            loadSavedPreferences(cb_mutesound2);

            // "CHECKBOXVID" set to true hides the preview. onSuccess reads the same key before it
            // stores the video path.
            boolean isVideoOff = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getBoolean("CHECKBOXVID", false);
            Log.e("VIDEO ON/OFF", "==>" + isVideoOff);
            if (isVideoOff == false) {
                mSurfaceView.setVisibility(View.VISIBLE);
            } else {
                mSurfaceView.setVisibility(View.GONE);
            }

            imageView_home_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops and releases the recorder and cancels both timers before leaving for
                    // the dashboard, so neither timer can later open the result screen.
                    // countDownTimer is already set, because init ends by starting it.
                    try {
                        if (mRecorder != null) {
                            mRecorder.stopRecording(true);
                            mRecorder.release();
                        }
                        countDownTimer.cancel();
                        if (long_timer != null) {
                            long_timer.cancel();
                        }
                        Intent mainIntent = new Intent(activity, Activity_DeshBord.class);
                        startActivity(mainIntent);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Both the play-game icon and the back area take the same exit path as the system back
            // key.
            imageView_home_play_game.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        onBackPressed();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            relativ_back_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        onBackPressed();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Started last, after every view it updates on each tick has been bound.
            countdownTimer();

            Log.e("STRT TIMER-->", "======================");
        }
    }

    /**
     * Five-second get-ready countdown ticking every second. Each tick shows the whole seconds
     * left, plays the count sound and calls startRecording on the recorder. startRecording is
     * called on every tick, not only the first.
     */
    private void countdownTimer() {

        countDownTimer = new CountDownTimer(5 * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                txt_display_timer.setText(Html.fromHtml("<small>" + millisUntilFinished / 1000));
                cb_mutesound.setVisibility(View.VISIBLE);
                sound.counterOneBackgroundSound();
                if (mRecorder != null) {
                    mRecorder.startRecording();
                }

                int_timerOneStop = millisUntilFinished / 1000;
            }

            // Swaps the get-ready panel for the question panel. The whole block sits in a try, so
            // a failure in startnewTimer skips the mute-icon sync below it.
            public void onFinish() {
                try {
                    txt_display_timer.setText(Html.fromHtml("<small>" + 0));
                    countDownTimer.cancel();
                    lb_massage.setVisibility(View.GONE);
                    rel_second_back_sub.setVisibility(View.GONE);
                    rel_quiz_back.setVisibility(View.VISIBLE);
                    img_quiz_back_sub.setVisibility(View.VISIBLE);

                    // int_timerOneStop keeps the whole seconds from the last tick: 1, or 0 where
                    // the timer also ticks below its interval (Android 8 on), so the round starts
                    // once the last second was reached. The click count is reset to 0 with it.
                    if (int_timerOneStop <= 1) {
                        startnewTimer();
                        Constants.clickcount = 0;
                        SharedPrefrenceUtil.setPrefrence(activity, Constants.clickcount_store, String.valueOf(Constants.clickcount));
                    }

                    // The second mute icon is synced only once the key has been saved; before
                    // that, the checkbox keeps the icon set from the layout.
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
                    if (sp.contains("CHECKBOX")) {
                        isMuted = sp.getBoolean("CHECKBOX", true);
                        if (!isMuted) {
                            cb_mutesound2.setButtonDrawable(R.drawable.ic_sound);
                        } else {
                            cb_mutesound2.setButtonDrawable(R.drawable.ic_sound_ban);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Shows the word at countPositionSize, which onCreate set to 0, clears the previous round's
     * answers and resets both flags so an untouched word still gets scored. The round length is
     * saved in seconds, so "60" gives 60000 ms. An empty or non-numeric value makes parseInt throw
     * before the timer is created.
     */
    private void startnewTimer() {
        Constants.currentWord = Activity_DeshBord.listWordVo.get(countPositionSize).getWord_word();

        rel_quiz_back.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.question_bg));
        img_quiz_back_sub.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.question_bg_2));
        txt_lb_quetion.setText(Constants.currentWord);
        lb_massage.setVisibility(View.GONE);
        Constants.selectedwordList.clear();
        isDefaultFirst = true;
        isDefault = false;
        String str_Time_of_Round = SharedPrefrenceUtil.getPrefrence(activity, "str_Time_of_Round", "");
        Log.e("str_Time_of_Round", "=>" + str_Time_of_Round);
        totalTimeCountInMilliseconds = Integer.parseInt(str_Time_of_Round) * 1000;
        Log.e("GAME TIME", "==>" + totalTimeCountInMilliseconds);

        // Opens the round's log with the first word and the full round length.
        QueSubTitle queSubTitle = new QueSubTitle();
        queSubTitle.time = totalTimeCountInMilliseconds;
        queSubTitle.question = Constants.currentWord;
        arrayListQueSub.add(queSubTitle);

        // Ticks every 500 ms, so rounding the remaining time to whole seconds does not skip a
        // second.
        long_timer = new CountDownTimer(totalTimeCountInMilliseconds, 500) {
            public void onTick(long leftTimeInMilliseconds) {
                isTimer = true;
                seconds = leftTimeInMilliseconds / 1000;
                mainleftTimeInMilliseconds = leftTimeInMilliseconds;

                // Rounds rather than truncates: 9600 ms becomes 10, so the first warning sound
                // plays at about ten seconds. Seconds 10 down to 2 play the count sound, and 1
                // plays the game-over sound.
                if (Math.round((leftTimeInMilliseconds / 1000f)) != secondsLeft) {
                    secondsLeft = Math.round((leftTimeInMilliseconds / 1000f));
                    if (secondsLeft == 10) {
                        sound.counterOneBackgroundSound();
                    } else if (secondsLeft == 9) {
                        sound.counterOneBackgroundSound();
                    } else if (secondsLeft == 8) {
                        sound.counterOneBackgroundSound();
                    } else if (secondsLeft == 7) {
                        sound.counterOneBackgroundSound();
                    } else if (secondsLeft == 6) {
                        sound.counterOneBackgroundSound();
                    } else if (secondsLeft == 5) {
                        sound.counterOneBackgroundSound();
                    } else if (secondsLeft == 4) {
                        sound.counterOneBackgroundSound();
                    } else if (secondsLeft == 3) {
                        sound.counterOneBackgroundSound();
                    } else if (secondsLeft == 2) {
                        sound.counterOneBackgroundSound();
                    } else if (secondsLeft == 1) {
                        sound.gameoverBackgoundSound();
                    }
                }

                // seconds is truncated, so 75400 ms shows "01:15".
                txt_lb_min.setText(String.format("%02d", seconds / 60)
                        + ":" + String.format("%02d", seconds % 60));

            }

            // Stops recording without the true flag used by the exit paths, which leads to
            // onSuccess and the stored video path. The word on screen is added with answer 0 only
            // if it is fresh (isDefault) or no tilt happened at all (isDefaultFirst). Right after
            // a pass or correct, both flags are false, so nothing is added. The sensor is
            // unregistered before Activity_Result opens.
            public void onFinish() {
                long_timer.cancel();
                if (mRecorder != null) {
                    mRecorder.stopRecording(false);
                }
                if (isDefault) {
                    resultVo = new ResultVo();
                    resultVo.setWord(Constants.currentWord);
                    resultVo.setAnswer(0);
                    Constants.selectedwordList.add(resultVo);
                } else if (isDefaultFirst) {
                    resultVo = new ResultVo();
                    resultVo.setWord(Constants.currentWord);
                    resultVo.setAnswer(0);
                    Constants.selectedwordList.add(resultVo);
                }
                mSensorManager.unregisterListener(activity);
                countDownTimer.cancel();
                Intent mainIntent = new Intent(activity, Activity_Result.class);
                // CLEAR_TOP with SINGLE_TOP reuses an Activity_Result already in the back stack
                // and removes the activities above it.
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(mainIntent);
                finish();

            }
        }.start();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        if (isTimer) {

            // Before the first answer, isNew is false, so every event forces the neutral, allowed
            // state and any tilt counts. The CALL_FLIP methods set isNew to true, and nothing here
            // clears it during the round, so from then on the state machine below runs.
            if (!isNew) {
                flipState = 0;
                isFlipAllowed = true;
            }
            // Phone tilted one way past z > 7 m/s² counts as a pass, the other way past z < -6 as
            // correct. Both need the neutral state 0 and the isFlipAllowed gate, so one tilt scores once.
            if (flipState == 0 && z > 7 && isFlipAllowed) {
                isFlipAllowed = false;
                isDefault = false;
                isDefaultFirst = false;
                flipState = 3;
                CALL_FLIP_PASS();
            } else if (flipState == 0 && z < -6 && isFlipAllowed) {
                Log.e("CALL_FLIP_CORRECT", "" + z);

                isFlipAllowed = false;
                isDefaultFirst = false;
                isDefault = false;
                flipState = 1;
                CALL_FLIP_CORRECT();
            } else if ((flipState == 1 || flipState == 3) && z < 6 && z > -5 && isFlipAllowed && isNew) {
                flipState = 0;
                Log.e("CALL_DEFALT", "" + z);
                isFlipAllowed = false;
                isDefault = true;
                isDefaultFirst = false;
                CALL_DEFALT();
            }
        }
    }

    /**
     * Switches the screen to the pass colours, plays the pass sound unless muted, and records the
     * word with answer 0. The question text then becomes "Pass" until levelling the phone brings
     * the next word.
     */
    private void CALL_FLIP_PASS() {
        txt_lb_quetion.setVisibility(View.VISIBLE);
        if ((txt_lb_quetion.getText().toString() != "" && txt_lb_quetion.getText().toString() != "Pass" && txt_lb_quetion.getText().toString() != "Correct")) {
            rel_quiz_back.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.pass_bg));
            img_quiz_back_sub.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.pass_bg_2));
            ll_timer_back_main.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.ic_pass_timer_btn));
            rl_timer_back_sub.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.ic_pass_timer_btn_bg));
            if (!sound.isSoundMuted()) {
                // A new player is created for each sound and released when it completes, so
                // repeated passes do not keep players open.
                final MediaPlayer mediaPlayer = MediaPlayer.create(activity, R.raw.pass);
                mediaPlayer.start();
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
            }

            resultVo = new ResultVo();
            resultVo.setWord(Constants.currentWord);
            resultVo.setAnswer(0);
            Constants.selectedwordList.add(resultVo);

            txt_lb_quetion.setText("Pass");

            QueSubTitle queSubTitle = new QueSubTitle();
            queSubTitle.time = mainleftTimeInMilliseconds;
            queSubTitle.question = "Pass";
            arrayListQueSub.add(queSubTitle);

            lb_massage.setVisibility(View.VISIBLE);
            // Turns on the neutral-return step in onSensorChanged.
            isNew = true;
            isFlipAllowed = true;

        }
    }

    /**
     * Same flow as a pass but with the correct colours and sound, and answer 1. It also increments
     * Constants.clickcount, which startnewTimer's caller reset to 0, and stores the count in
     * preferences as a string.
     */
    private void CALL_FLIP_CORRECT() {
        txt_lb_quetion.setVisibility(View.VISIBLE);
        if ((txt_lb_quetion.getText().toString() != "" && txt_lb_quetion.getText().toString() != "Pass") && txt_lb_quetion.getText().toString() != "Correct") {
            rel_quiz_back.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.correct_bg));
            img_quiz_back_sub.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.correct_bg_2));
            ll_timer_back_main.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.ic_correct_timer_btn));
            rl_timer_back_sub.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.ic_correct_timer_btn_bg));
            if (!sound.isSoundMuted()) {
                final MediaPlayer mediaPlayer = MediaPlayer.create(activity, R.raw.correct);
                mediaPlayer.start();
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
            }

            resultVo = new ResultVo();
            resultVo.setWord(Constants.currentWord);
            resultVo.setAnswer(1);
            Constants.selectedwordList.add(resultVo);
            isNew = true;
            txt_lb_quetion.setText("Correct");

            QueSubTitle queSubTitle = new QueSubTitle();
            queSubTitle.time = mainleftTimeInMilliseconds;
            queSubTitle.question = "Correct";
            arrayListQueSub.add(queSubTitle);

            lb_massage.setVisibility(View.VISIBLE);
            Constants.clickcount = Constants.clickcount + 1;
            SharedPrefrenceUtil.setPrefrence(activity, Constants.clickcount_store, String.valueOf(Constants.clickcount));
            isFlipAllowed = true;
        }
    }

    /**
     * Restores the question colours and advances to the next word. The word's id and category id
     * are passed to the database helper. With 3 words, indexes 1 and 2 are shown directly. At
     * index 3 the bounds check fails, so the else branch appends the category's words and index 3
     * becomes the first reloaded word.
     */
    private void CALL_DEFALT() {
        Log.e("timing", "" + seconds);
        rel_quiz_back.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.question_bg));
        img_quiz_back_sub.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.question_bg_2));
        ll_timer_back_main.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.ic_question_timer_btn));
        rl_timer_back_sub.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.ic_question_timer_btn_bg));


        countPositionSize++;
        // The index is reset to 0 only when it has gone past the list size. Reaching exactly the
        // size leads to the reload instead.
        if (countPositionSize > Activity_DeshBord.listWordVo.size()) {
            countPositionSize = 0;
        }
        if (Activity_DeshBord.listWordVo != null && Activity_DeshBord.listWordVo.size() > 0 && countPositionSize < Activity_DeshBord.listWordVo.size()) {
            Constants.currentWord = Activity_DeshBord.listWordVo.get(countPositionSize).getWord_word();
            txt_lb_quetion.setText(Constants.currentWord);
            lb_massage.setVisibility(View.GONE);
            isFlipAllowed = true;
            databaseHelper.updateWordTRendomDisp(Activity_DeshBord.listWordVo.get(countPositionSize).getWord_wordid(), Activity_DeshBord.listWordVo.get(countPositionSize).getWord_catid());

        } else {
            // Out of words: reload the category's words and continue with them
            Activity_DeshBord.listWordVo.addAll(databaseHelper.getWordVoQuiz(Constants.catid));
            // If the reload adds nothing, the previous text stays and isFlipAllowed keeps the
            // false value set in onSensorChanged.
            if (Activity_DeshBord.listWordVo != null && Activity_DeshBord.listWordVo.size() > 0 && countPositionSize < Activity_DeshBord.listWordVo.size()) {
                Constants.currentWord = Activity_DeshBord.listWordVo.get(countPositionSize).getWord_word();
                txt_lb_quetion.setText(Constants.currentWord);
                lb_massage.setVisibility(View.GONE);
                isFlipAllowed = true;
                databaseHelper.updateWordTRendomDisp(Activity_DeshBord.listWordVo.get(countPositionSize).getWord_wordid(), Activity_DeshBord.listWordVo.get(countPositionSize).getWord_catid());

            }
        }

        // Logged even when no new word was found, in which case the previous word is repeated.
        QueSubTitle queSubTitle = new QueSubTitle();
        queSubTitle.time = mainleftTimeInMilliseconds;
        queSubTitle.question = Constants.currentWord;
        arrayListQueSub.add(queSubTitle);

        subTitles = "" + Constants.currentWord;
    }

    /**
     * Releases any previous recorder and binds a new one to the current camera. The recorder's
     * callbacks post their UI work with runOnUiThread.
     */
    private void initRecorder() {
        if (mRecorder != null) {
            mRecorder.release();
        }
        mRecorder = new DefaultVideoRecorder();
        mRecorder.bindCamera(mCameraPair);
        mRecorder.setOnRecordingListener(new BaseRecorder.OnRecordingListener() {

            @Override
            public void onPrepared() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        btStartStop.setVisibility(View.GONE);
                        btStartStop.setClickable(true);
                        setUIState(false);
                    }
                });
            }

            @Override
            public void onStart() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        setUIState(true);
                    }
                });
            }

            @Override
            public void onError(final String errorCode) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            // onFailure and onCancel pass null: no toast, but the UI is reset as
                            // for any other code.
                            if (errorCode != null && Integer.valueOf(errorCode) == DefaultVideoRecorder.ERROR_STOP_FAILED) {
                                Toast.makeText(getApplicationContext(), "stop_recording_video_err", Toast.LENGTH_SHORT).show();
                            }
                            setUIState(false);
                        } catch (NumberFormatException e) {
                        }
                    }
                });
            }

            @Override
            public void onFailure() {
                onError(null);
            }

            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        setUIState(false);
                        if (mRecorder != null) {
                            boolean isVideoOff = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getBoolean("CHECKBOXVID", false);
                            Log.e("VIDEO ON/OFF", "==>" + isVideoOff);
                            if (isVideoOff == false) {
                                try {
                                    if (!mRecorder.getOutputFile().getAbsolutePath().equalsIgnoreCase("")) {
                                        showPreviewPage(mRecorder.getOutputFile().getAbsolutePath());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void onCancel() {
                onFailure();
            }
        });
    }

    /**
     * Prepares the recorder on a new thread and keeps the button unclickable until onPrepared sets
     * it clickable again.
     */
    private void prepareRecorder() {
        btStartStop.setClickable(false);
        new Thread() {
            @Override
            public void run() {
                mRecorder.prepare();
            }
        }.start();
    }

    /**
     * Resets seconds to 0 and starts or stops the once-a-second duration runnable. seconds is
     * shared with the round timer, which overwrites it on every tick.
     */
    private void setUIState(boolean isStart) {
        if (!isStart) {
            // recorder prepared
            btStartStop.setImageResource(R.drawable.video_record);
            btStartStop.setTag("start");
            seconds = 0;
            mUIHandler.removeCallbacks(mUIRunnable);
            tvDuration.setVisibility(View.GONE);
            ivSwitchCamera.setVisibility(View.VISIBLE);
            ivSwitchCamera.setVisibility(View.GONE);
        } else {
            // start recording
            btStartStop.setImageResource(R.drawable.video_stop);
            btStartStop.setTag("stop");
            seconds = 0;
            mUIHandler.postDelayed(mUIRunnable, 0);
            tvDuration.setVisibility(View.VISIBLE);
            tvDuration.setVisibility(View.GONE);
            ivSwitchCamera.setVisibility(View.GONE);
        }
    }

    public static void SaveVideo() {
    }

    /**
     * The tag set by setUIState picks the action. "stop" only stops while the recorder reports it
     * is recording.
     */
    public View.OnClickListener onClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.bt_start_stop) {
                String tag = (String) v.getTag();
                if (mRecorder.isRecording()
                        && tag.equals("stop")) {
                    mRecorder.stopRecording(false);
                } else if (tag.equals("start")) {
                    mRecorder.startRecording();
                }
            } else if (v.getId() == R.id.switch_camera) {
                switchCamera();
            }

        }
    };

    /**
     * Publishes the path through Constants.videopath; an empty path stores "".
     */
    private void showPreviewPage(String path) {
        if (!path.equalsIgnoreCase("")) {
            Constants.videopath = path;
            Log.e("PASS VIDEO PATH=>", "" + path);
        } else {
            Constants.videopath = "";
            Log.e("PASS VIDEO PATH=>", "" + path);
        }
    }

    /**
     * Releases the current camera and reopens the front one, or the other facing as a fallback,
     * then rebuilds the recorder and restarts the preview.
     */
    private void switchCamera() {
        Camera mCamera = mCameraPair.getCamera();
        mCamera.lock();
        mCamera.stopPreview();
        mCamera.release();
        int camId = mCameraPair.getCameraInfo().facing;
        if (getCameraObject(false, Camera.CameraInfo.CAMERA_FACING_FRONT)) {
            initRecorder();
            startCameraPreview();
        }
    }

    /**
     * Created with the activity on the main thread, so mUIRunnable updates views safely.
     */
    private Handler mUIHandler = new Handler();
    /**
     * Advances the duration once a second. It stops recording and stores the path once seconds
     * reaches the recorder's maximum and the recorder reports that maximum as reached; otherwise
     * it schedules itself again.
     */
    private Runnable mUIRunnable = new Runnable() {

        @Override
        public void run() {
            tvDuration.setText(Util.formatDuration(seconds++));
            if (mRecorder != null
                    && seconds >= mRecorder.getMaxDurationInSeconds()
                    && mRecorder.reachRecorderMaxDuration()) {
                mRecorder.stopRecording(false);
                try {
                    if (!mRecorder.getOutputFile().getAbsolutePath().equalsIgnoreCase("")) {
                        showPreviewPage(mRecorder.getOutputFile().getAbsolutePath());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                mUIHandler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Adds the surface callback on each start, so surfaceCreated can start the preview once the
     * surface exists.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mSurfaceHolder.addCallback(this);
    }

    /**
     * onStop released the camera, so this reopens the same facing (back if there was none),
     * rebuilds the recorder and starts the preview at once only when the surface is already shown.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        int camId;
        if (mCameraPair != null) {
            camId = mCameraPair.getCameraInfo().facing;
        } else {
            camId = Camera.CameraInfo.CAMERA_FACING_BACK;
        }
        if (!getCameraObject(false, camId)) {
            Toast.makeText(getBaseContext(), "not_support_camera", Toast.LENGTH_LONG).show();
            finish();
            return;
        } else {
            initRecorder();
            if (mSurfaceView.isShown()) {
                startCameraPreview();
            }
        }
    }

    /**
     * Sets the manager to null after unregistering, so a second call does nothing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(activity);
            mSensorManager = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        Log.e("CALL onDestroy =========>", "");

    }

    /**
     * Locks the camera back from the recorder before releasing it, and does this before
     * super.onStop. onRestart reopens it.
     */
    @Override
    protected void onStop() {
        Log.e("CALL onStop ============>", "");
        if (mCameraPair != null) {
            mCameraPair.getCamera().lock();
            mCameraPair.release();
        }
        super.onStop();
    }

    /**
     * When not recording, super finishes the activity first. In every case it then stops recording
     * with true, cancels both timers and opens the dashboard.
     */
    @Override
    public void onBackPressed() {
        Log.e("CALL onBackPressed ======>", "");
        if (!mRecorder.isRecording()) {
            super.onBackPressed();
        }
        try {
            mRecorder.stopRecording(true);
            countDownTimer.cancel();
            if (long_timer != null) {
                long_timer.cancel();
            }
            Intent mainIntent = new Intent(activity, Activity_DeshBord.class);
            startActivity(mainIntent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            finish();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * Keeps the screen on while the preview is visible; the preview and recorder preparation start
     * here.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        holder.setKeepScreenOn(true);
        startCameraPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * Returns true once a camera of the requested facing, or of the other facing when the device
     * has more than one camera, is open and configured. For example, asking for the front camera
     * on a two-camera device whose front camera fails opens the back one.
     */
    private boolean getCameraObject(boolean isInit, int cameraType) {
        boolean isCameraStarted = false;
        if (!isInit || CameraHelper.isCameraSupported(this)) {
            mCameraPair = CameraHelper.getCamera(cameraType);
            if (mCameraPair == null && Camera.getNumberOfCameras() > 1) {
                switch (cameraType) {
                    case Camera.CameraInfo.CAMERA_FACING_BACK:
                        cameraType = Camera.CameraInfo.CAMERA_FACING_FRONT;
                        break;
                    default:
                        cameraType = Camera.CameraInfo.CAMERA_FACING_BACK;
                        break;
                }
                mCameraPair = CameraHelper.getCamera(cameraType);
            }
            if (mCameraPair != null) {
                CameraHelper.addCameraAttributes(this, mCameraPair);
                isCameraStarted = true;
            }
        }
        return isCameraStarted;
    }

    /**
     * Locks the camera back from any recorder before showing the preview. prepareRecorder runs
     * even when setting the preview display throws.
     */
    private void startCameraPreview() {
        Camera mCamera = mCameraPair.getCamera();
        if (mCamera != null) {
            mCamera.lock();
            try {
                mCamera.setPreviewDisplay(mSurfaceHolder);
                mCamera.startPreview();
            } catch (IOException e) {
                e.printStackTrace();
            }
            prepareRecorder();
        }
    }

    /**
     * A missing key reads as true, so on first run the box starts checked.
     */
    private void loadSavedPreferences(CheckBox checkBoxMute) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);

        boolean mute = sharedPreferences.getBoolean("CHECKBOX", true);

        checkBoxMute.setChecked(mute);
    }

    /**
     * commit writes synchronously, so the value is saved before the next read.
     */
    private void savePreferences(String key, boolean value) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }
}

/*
 * Plays back the round video just recorded, from the path stored under the "videopath" preference,
 * on a TextureView, and overlays the round's subtitles in step with a countdown. The surface
 * callback creates the MediaPlayer; its prepared and completion listeners start playback, apply a
 * 270-degree transform and restart callTimer, so the clip replays with subtitles for as long as
 * the screen is open. Each tick of the timer picks the subtitle entry whose time is closest to the
 * time left and shows it as a question or as a Correct or Pass result. Every exit path (next,
 * final score, back, destroy) cancels the timer and releases the player before leaving, and the
 * round and team counters in Constants decide which screen comes next.
 */
package com.norlaro.desicharades.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.norlaro.desicharades.R;
import com.norlaro.desicharades.application.DesiCharadesApplication;
import com.norlaro.desicharades.database.DatabaseHelper;
import com.norlaro.desicharades.utils.Constants;
import com.norlaro.desicharades.utils.SharedPrefrenceUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class VideoPreviewPlay extends Activity implements TextureView.SurfaceTextureListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener {

    /**
     * Kept so that anonymous listeners can use this activity as a Context.
     */
    private VideoPreviewPlay activity;
    DesiCharadesApplication application;
    private DatabaseHelper databaseHelper;


    /**
     * Created anew for each available surface and set back to null after release, so a null check
     * tells whether a player is live.
     */
    private MediaPlayer mMediaPlayer;
    private TextureView textureView;

    private TextView txt_lb_back, txt_next, txt_finalscore, textView_heade_txt, text_subtitle, text_subtitle_result, txt_save_video, txt_share_video;
    private String videopathpref;
    TextView txt_video_view;
    /**
     * Holds the running subtitle countdown; it is replaced on every replay and cancelled on every
     * exit path.
     */
    CountDownTimer long_timer;
    /**
     * Whole seconds left in the countdown, truncated from milliseconds on each tick.
     */
    long seconds_total = 0;
    /**
     * Static, so its value is shared by all instances of this activity; each tick sets it to true.
     */
    private static boolean isTimer = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_new_video_view);
        activity = this;
        application = (DesiCharadesApplication) getApplicationContext();
        databaseHelper = new DatabaseHelper(activity);
        textureView = (TextureView) findViewById(R.id.textureView);
        txt_lb_back = (TextView) findViewById(R.id.txt_lb_back);
        txt_next = (TextView) findViewById(R.id.txt_lb_next);
        txt_finalscore = (TextView) findViewById(R.id.txt_lb_final);
        textView_heade_txt = (TextView) findViewById(R.id.textView_heade_txt);
        text_subtitle = (TextView) findViewById(R.id.text_subtitle);
        text_subtitle_result = (TextView) findViewById(R.id.text_subtitle_result);
        txt_save_video = (TextView) findViewById(R.id.txt_save_video);
        txt_share_video = (TextView) findViewById(R.id.txt_share_video);
        txt_video_view = (TextView) findViewById(R.id.txt_video_view);
        application.setTypeCarter_one_regular(textView_heade_txt);
        application.setTypeCarter_one_regular(txt_share_video);
        application.setTypeCarter_one_regular(txt_save_video);
        application.setTypeCarter_one_regular(text_subtitle);
        application.setTypeCarter_one_regular(text_subtitle_result);
        // The stored video path serves as the player's data source and as the file to share.
        videopathpref = SharedPrefrenceUtil.getPrefrence(VideoPreviewPlay.this, "videopath", "");
        Log.e("videopath pref", "--" + videopathpref);

        txt_share_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before the chooser opens, so it is already set when this
                // activity resumes after sharing.
                Constants.isSaveVideo = true;
                File f = new File(videopathpref);
                Uri uriShare = Uri.parse("file://" + f.getAbsolutePath());
                Log.e("uriShare", "" + uriShare);
                Intent share = new Intent(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_STREAM, uriShare);
                share.setType("video/*");
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(share, "Share video"));
                application.SendInfoFirebaseAnalytics(activity, getString(R.string.kACategoryAction), getString(R.string.kAActionShareVideo), null);
            }
        });

        txt_save_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only records the analytics event and shows a confirmation dialog that closes on
                // OK or by cancelling.
                application.SendInfoFirebaseAnalytics(activity, getString(R.string.kACategoryAction), getString(R.string.kAActionSaveVideo), null);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage("Video saved");
                builder.setCancelable(true);
                builder.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });
        txt_lb_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // With 0 or 1 rounds left only the final-score button shows; otherwise only the next
        // button shows, so passHome is reached only when calculateTotalRounds is not 0 or 1.
        if (Constants.calculateTotalRounds == 1 || Constants.calculateTotalRounds == 0) {
            txt_next.setVisibility(View.GONE);
            txt_finalscore.setVisibility(View.VISIBLE);
        } else {
            txt_next.setVisibility(View.VISIBLE);
            txt_finalscore.setVisibility(View.GONE);
        }

        txt_finalscore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback and the countdown are stopped before the screen changes, so neither
                // keeps running after finish.
                if (mMediaPlayer != null) {
                    if (mMediaPlayer.isPlaying()) {
                        mMediaPlayer.stop();
                    }
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                }
                if (long_timer != null) {
                    long_timer.cancel();
                }
                // In quick play the scores are cleared and play goes back to the dashboard;
                // otherwise the scores are kept for the final-score screen.
                if (Constants.is_quick_play) {
                    Log.e("finalScoreVo DATA PASS NEXT VIEW", "-->" + Constants.finalScoreVo);
                    if (Constants.finalScoreVo != null) {
                        Constants.finalScoreVo.clear();
                        Log.e("finalScoreVon CLEAR IF QUICK PLAY", "-->" + Constants.finalScoreVo);
                    }
                    Intent mainIntent = new Intent(activity, Activity_DeshBord.class);
                    startActivity(mainIntent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                    finish();

                } else {
                    Log.e("finalScoreVo DATA PASS NEXT VIEW", "-->" + Constants.finalScoreVo);
                    Intent mainIntent = new Intent(activity, Activity_FinalScore_New.class);
                    startActivity(mainIntent);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    finish();
                }
            }
        });
        txt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passHome();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the overlay to the first subtitle; arrayListQueSub must hold at least one entry
        // or get(0) throws.
        text_subtitle_result.setVisibility(View.GONE);
        text_subtitle.setVisibility(View.VISIBLE);
        text_subtitle.setText(Activity_Cam_Quation_Play.arrayListQueSub.get(0).question);
        // Registering here lets a freshly created surface start playback through
        // onSurfaceTextureAvailable.
        textureView.setSurfaceTextureListener(this);
        if (long_timer != null) {
            long_timer.cancel();
        }
        // Any earlier player is released first, so the replay below never runs next to an older
        // one.
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        // Back from the share chooser the surface is still there and announces itself no more,
        // so the replay starts again here.
        if (textureView.isAvailable()) {
            onSurfaceTextureAvailable(textureView.getSurfaceTexture(), textureView.getWidth(), textureView.getHeight());
        }
    }


    /**
     * Builds a timestamp name such as 20240115093005 from the current time; "hh" is the 12-hour
     * clock, so morning and afternoon times give the same digits.
     */
    protected static String genFileName() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddhhmmss");
        return format.format(new Date());
    }

    /**
     * Moves to the next turn: it counts a round down, then either passes to the next team or opens
     * a new round.
     */
    private void passHome() {
        if (long_timer != null) {
            long_timer.cancel();
        }
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        Intent mainIntent = new Intent();
        // Example: TeamsValue 2, RoundValue 3, tmpTeamsValue 0, tmpRoundValue 3; the else branch
        // sets tmpRoundValue to 2 and tmpTeamsValue to 1, so int_rounds is 3 - 2 = 1 and the
        // scores are cleared.
        if (Constants.calculateTotalRounds > 1) {
            Constants.calculateTotalRounds--;
            // While teams remain in this round the next team plays in Activity_Play with a fresh
            // word list for the current category.
            if (Constants.tmpTeamsValue != 0) {
                Constants.tmpTeamsValue--;
                mainIntent = new Intent(activity, Activity_Play.class);
                Activity_DeshBord.listWordVo = databaseHelper.getWordVoQuiz(Constants.catid);
            } else {
                Constants.tmpRoundValue--;
                // A new round restarts the team counter at TeamsValue - 1.
                Constants.tmpTeamsValue = Constants.TeamsValue - 1;
                int int_rounds = Constants.RoundValue - Constants.tmpRoundValue;
                Log.e("Activity_Result int_rounds", "-" + int_rounds);
                // scores are kept from the second round on and cleared before that
                if (int_rounds >= 2) {
                    Log.e("passHome", "finalScoreVo -->" + Constants.finalScoreVo);
                } else {
                    if (Constants.finalScoreVo != null) {
                        Constants.finalScoreVo.clear();
                        Log.e("passHome", "finalScoreVo CLEAR-->" + Constants.finalScoreVo);
                    }
                }
                mainIntent = new Intent(activity, Activity_DeshBord.class);
            }
        }
        startActivity(mainIntent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        finish();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Locks the screen to portrait, which the fixed 270-degree transform in setupMatrix is set
        // up for.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    @Override
    public void onPrepared(MediaPlayer mp) {

    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {

        // Wraps the view's SurfaceTexture so the MediaPlayer can draw straight into the
        // TextureView.
        Surface playerSurface = new Surface(surface);

        try {
            Uri myUri = Uri.parse(videopathpref);
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource(videopathpref);
            mMediaPlayer.setSurface(playerSurface);
            // prepare() blocks until the local file is ready; start is left to the prepared
            // listener below.
            mMediaPlayer.prepare();
            mMediaPlayer.setOnBufferingUpdateListener(this);
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnVideoSizeChangedListener(this);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setLooping(false);
            // This listener replaces the one set a few lines above, so playback, the transform and
            // the timer begin here.
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                    setupMatrix(textureView.getWidth(), textureView.getHeight(), 270, true);
                    callTimer();
                }
            });
            // With looping off, completion restarts the clip and the subtitle countdown together,
            // which keeps them in step on every replay.
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                    setupMatrix(textureView.getWidth(), textureView.getHeight(), 270, true);
                    callTimer();
                }
            });

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the SurfaceTexture; the player is released
        // before the view goes.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * Builds the TextureView transform that rotates the frame by the given degrees and stretches
     * it so the turned image fills the view.
     */
    private void setupMatrix(int width, int height, int degrees, boolean isHorizontal) {
        String TAG = "VideoView";
        Log.d(TAG, "setupMatrix for " + degrees + " degrees");
        Matrix matrix = new Matrix();
        RectF src, screen, dst;
        if (isHorizontal) {
            src = new RectF(0, 0, textureView.getWidth(), textureView.getHeight());
        } else {
            src = new RectF(0, 0, textureView.getWidth(), textureView.getHeight());
        }
        // The callers pass the view's own size, so src, dst and screen all start as the full view
        // rectangle.
        dst = new RectF(0, 0, width, height);
        screen = new RectF(dst);

        Log.d(TAG, "Matrix: " + width + "x" + height);
        Log.d(TAG, "Matrix: " + textureView.getWidth() + "x" + textureView.getHeight());

        // Example for a 1080x1920 view at 270 degrees: turning about (540, 960) maps dst to (-420,
        // 420, 1500, 1500), a 1920x1080 box sharing the same centre.
        matrix.postRotate(degrees, screen.centerX(), screen.centerY());
        matrix.mapRect(dst);
        matrix.setRectToRect(src, dst, Matrix.ScaleToFit.FILL);
        // After this, src holds that turned box; the next step scales the view into it (x by
        // 1920/1080, y by 1080/1920) and the final rotation turns it upright.
        matrix.mapRect(src);
        matrix.setRectToRect(screen, src, Matrix.ScaleToFit.FILL);
        matrix.postRotate(degrees, screen.centerX(), screen.centerY());
        textureView.setTransform(matrix);
    }


    // runs the round countdown and shows the subtitle closest to the time left
    private void callTimer() {
        // The stored round time is in seconds; 60 gives a 60000 ms countdown.
        String str_Time_of_Round = SharedPrefrenceUtil.getPrefrence(VideoPreviewPlay.this, "str_Time_of_Round", "");
        Log.e("str_Time_of_Round", "=>" + str_Time_of_Round);
        int totalTimeCountInMilliseconds = Integer.parseInt(str_Time_of_Round) * 1000;
        // A replay's new timer replaces the one before it.
        if (long_timer != null) {
            long_timer.cancel();
        }
        // A tick every 400 ms keeps the subtitle shown within less than half a second of the
        // recorded timing.
        long_timer = new CountDownTimer(totalTimeCountInMilliseconds, 400) {
            @Override
            public void onTick(long leftTimeInMilliseconds) {
                isTimer = true;
                seconds_total = leftTimeInMilliseconds / 1000;

                // Finds the entry whose time is closest to the time left. Example: entries at
                // 30000, 20000 and 10000 ms with 18000 left give distances 12000, 2000 and 8000,
                // so index 1 is chosen; on a tie the strict < keeps the earlier entry.
                if (Activity_Cam_Quation_Play.arrayListQueSub.size() > 0) {
                    int idx = 0;
                    long distance = Math.abs(Activity_Cam_Quation_Play.arrayListQueSub.get(idx).time - leftTimeInMilliseconds);
                    for (int i = 0; i < Activity_Cam_Quation_Play.arrayListQueSub.size(); i++) {
                        long entryDistance = Activity_Cam_Quation_Play.arrayListQueSub.get(i).time - leftTimeInMilliseconds;
                        if (entryDistance < 0) {
                            entryDistance = -entryDistance;
                        }
                        if (entryDistance < distance) {
                            idx = i;
                            distance = entryDistance;
                        }
                    }

                    // "Correct" and "Pass" entries (any case) go to the result view, with the
                    // overlay coloured question_transferent for Correct and trnsparet for Pass;
                    // any other text is a question for the subtitle view.
                    if (Activity_Cam_Quation_Play.arrayListQueSub.get(idx).question.equalsIgnoreCase("Correct")) {
                        text_subtitle.setVisibility(View.GONE);
                        text_subtitle_result.setVisibility(View.VISIBLE);
                        text_subtitle_result.setText(Activity_Cam_Quation_Play.arrayListQueSub.get(idx).question);
                        txt_video_view.setVisibility(View.VISIBLE);
                        txt_video_view.setBackgroundColor(getResources().getColor(R.color.question_transferent));
                    } else if (Activity_Cam_Quation_Play.arrayListQueSub.get(idx).question.equalsIgnoreCase("Pass")) {
                        text_subtitle.setVisibility(View.GONE);
                        text_subtitle_result.setVisibility(View.VISIBLE);
                        text_subtitle_result.setText(Activity_Cam_Quation_Play.arrayListQueSub.get(idx).question);
                        txt_video_view.setVisibility(View.VISIBLE);
                        txt_video_view.setBackgroundColor(getResources().getColor(R.color.trnsparet));
                    } else {
                        text_subtitle_result.setVisibility(View.GONE);
                        text_subtitle.setVisibility(View.VISIBLE);
                        text_subtitle.setText(Activity_Cam_Quation_Play.arrayListQueSub.get(idx).question);
                        txt_video_view.setVisibility(View.VISIBLE);
                        txt_video_view.setBackgroundColor(getResources().getColor(R.color.trnsparet));
                    }
                }

            }

            @Override
            public void onFinish() {
                // The timer is not restarted here; a new countdown begins only when the clip
                // completes and replays.
                long_timer.cancel();
            }
        }.start();
    }

    @Override
    public void onBackPressed() {
        // Stops playback and the timer, then opens Activity_Result with isRecorded set before the
        // default back handling finishes this screen.
        if (long_timer != null) {
            long_timer.cancel();
        }
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        Intent mainIntent = new Intent(activity, Activity_Result.class);
        mainIntent.putExtra("isRecorded", true);
        startActivity(mainIntent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases the player and cancels the countdown when the activity goes.
        if (long_timer != null) {
            long_timer.cancel();
        }
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        super.onDestroy();
    }
}

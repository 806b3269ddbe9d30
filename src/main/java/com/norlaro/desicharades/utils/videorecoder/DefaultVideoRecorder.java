package com.norlaro.desicharades.utils.videorecoder;

import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;

/**
 * Records a turn from the bound camera and the microphone with a MediaRecorder, into a new MP4
 * file for each turn in the app's external movies folder. prepare() may run off the UI thread, so
 * the recorder's state changes are synchronized.
 */
public class DefaultVideoRecorder extends BaseRecorder {
    private static final String TAG = "DefaultVideoRecorder";
    /**
     * Cap of one recording; a turn is the round plus its 5 s countdown.
     */
    private static final int MAX_DURATION_MS = 10 * 60 * 1000;
    /**
     * The status of a failed stop() (no usable data was recorded), passed to onError.
     */
    public static final int ERROR_STOP_FAILED = -1007;

    private CameraWrapper mCameraWrapper;
    private MediaRecorder mMediaRecorder;
    private File mOutputFile;
    private boolean mRecording;
    private boolean mMaxDurationReached;

    public void bindCamera(CameraWrapper cameraWrapper) {
        mCameraWrapper = cameraWrapper;
    }

    /**
     * Sets up a recorder on the bound camera for a new file. Reports onPrepared, or onFailure.
     * Does nothing while a recorder is already prepared or recording.
     */
    public synchronized void prepare() {
        if (mMediaRecorder != null) {
            return;
        }
        mOutputFile = new File(mCameraWrapper.moviesFolder, "VID_" + System.currentTimeMillis() + ".mp4");
        mMaxDurationReached = false;
        try {
            Camera camera = mCameraWrapper.getCamera();
            camera.unlock();
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setCamera(camera);
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            // The camera's 480p profile, else its lowest; without profiles, the plain encoders
            int id = mCameraWrapper.getCameraId();
            int quality = CamcorderProfile.hasProfile(id, CamcorderProfile.QUALITY_480P)
                    ? CamcorderProfile.QUALITY_480P : CamcorderProfile.QUALITY_LOW;
            if (CamcorderProfile.hasProfile(id, quality)) {
                mMediaRecorder.setProfile(CamcorderProfile.get(id, quality));
            } else {
                mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
                mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            }
            // Upright in portrait for either facing
            mMediaRecorder.setOrientationHint(mCameraWrapper.getCameraInfo().orientation);
            mMediaRecorder.setOutputFile(mOutputFile.getAbsolutePath());
            mMediaRecorder.setMaxDuration(MAX_DURATION_MS);
            mMediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                        mMaxDurationReached = true;
                    }
                }
            });
            mMediaRecorder.prepare();
        } catch (Exception e) {
            Log.e(TAG, "prepare failed", e);
            releaseRecorder();
            mOnRecordingListener.onFailure();
            return;
        }
        mOnRecordingListener.onPrepared();
    }

    /**
     * Starts the prepared recorder once and reports onStart; later calls do nothing.
     */
    public synchronized void startRecording() {
        if (mMediaRecorder == null || mRecording) {
            return;
        }
        try {
            mMediaRecorder.start();
        } catch (RuntimeException e) {
            Log.e(TAG, "start failed", e);
            releaseRecorder();
            mOnRecordingListener.onFailure();
            return;
        }
        mRecording = true;
        mOnRecordingListener.onStart();
    }

    public boolean isRecording() {
        return mRecording;
    }

    /**
     * Stops the recording: cancel drops the file and reports onCancel, else onSuccess with
     * getOutputFile() the file. Does nothing when not recording.
     */
    public synchronized void stopRecording(boolean cancel) {
        if (!mRecording) {
            return;
        }
        mRecording = false;
        boolean stopped = true;
        try {
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            Log.e(TAG, "stop failed", e);
            // after its maximum duration the recorder had already stopped and kept the file
            stopped = mMaxDurationReached;
        }
        releaseRecorder();
        if (cancel) {
            mOutputFile.delete();
            mOnRecordingListener.onCancel();
        } else if (stopped) {
            mOnRecordingListener.onSuccess();
        } else {
            mOutputFile.delete();
            mOnRecordingListener.onError(String.valueOf(ERROR_STOP_FAILED));
        }
    }

    public synchronized void release() {
        mRecording = false;
        releaseRecorder();
    }

    private void releaseRecorder() {
        if (mMediaRecorder != null) {
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    public File getOutputFile() {
        return mOutputFile;
    }

    public int getMaxDurationInSeconds() {
        return MAX_DURATION_MS / 1000;
    }

    public boolean reachRecorderMaxDuration() {
        return mMaxDurationReached;
    }
}

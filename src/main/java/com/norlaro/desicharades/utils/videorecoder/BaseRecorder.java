package com.norlaro.desicharades.utils.videorecoder;

/**
 * Base of the recorders: holds the listener that hears how a recording goes.
 */
public abstract class BaseRecorder {

    /**
     * Recording events. onPrepared and onFailure of prepare may come off the UI thread.
     */
    public interface OnRecordingListener {
        void onPrepared();

        void onStart();

        void onError(String errorCode);

        void onFailure();

        void onSuccess();

        void onCancel();
    }

    protected OnRecordingListener mOnRecordingListener;

    public void setOnRecordingListener(OnRecordingListener onRecordingListener) {
        mOnRecordingListener = onRecordingListener;
    }
}

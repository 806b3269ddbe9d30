package com.norlaro.desicharades.utils.videorecoder;

import android.hardware.Camera;

import java.io.File;

/**
 * An open camera with its CameraInfo and id, as CameraHelper.getCamera opened it.
 */
public class CameraWrapper {
    private final Camera mCamera;
    private final Camera.CameraInfo mCameraInfo;
    private final int mCameraId;
    /**
     * Where the recorder writes: the app's own external movies folder, set by
     * CameraHelper.addCameraAttributes.
     */
    File moviesFolder;

    CameraWrapper(Camera camera, Camera.CameraInfo cameraInfo, int cameraId) {
        mCamera = camera;
        mCameraInfo = cameraInfo;
        mCameraId = cameraId;
    }

    public Camera getCamera() {
        return mCamera;
    }

    public Camera.CameraInfo getCameraInfo() {
        return mCameraInfo;
    }

    int getCameraId() {
        return mCameraId;
    }

    /**
     * Frees the camera for other users.
     */
    public void release() {
        mCamera.release();
    }
}

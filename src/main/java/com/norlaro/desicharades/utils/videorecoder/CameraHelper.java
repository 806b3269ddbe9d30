package com.norlaro.desicharades.utils.videorecoder;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Environment;
import android.util.Log;
import android.view.WindowManager;

/**
 * Finds, opens and orients the camera that records the round.
 */
public class CameraHelper {

    public static boolean isCameraSupported(Context context) {
        PackageManager pm = context.getPackageManager();
        return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
                || pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    /**
     * Opens the first camera with the given facing, or returns null when none opens.
     */
    public static CameraWrapper getCamera(int facing) {
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                try {
                    return new CameraWrapper(Camera.open(i), info, i);
                } catch (RuntimeException e) {
                    Log.e("CameraHelper", "Camera " + i + " did not open", e);
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Turns the preview upright for the screen's rotation (the round screen is portrait), and
     * gives the recorder the app's own movies folder, which needs no storage permission.
     */
    public static void addCameraAttributes(Context context, CameraWrapper cameraWrapper) {
        cameraWrapper.moviesFolder = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        // Surface.ROTATION_0..270 are 0..3
        int degrees = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getRotation() * 90;
        Camera.CameraInfo info = cameraWrapper.getCameraInfo();
        int orientation;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // the front preview is mirrored
            orientation = (360 - (info.orientation + degrees) % 360) % 360;
        } else {
            orientation = (info.orientation - degrees + 360) % 360;
        }
        cameraWrapper.getCamera().setDisplayOrientation(orientation);
    }
}

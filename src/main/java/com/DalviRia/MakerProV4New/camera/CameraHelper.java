/*
 * The class wraps the static android.hardware.Camera calls. The Context is needed only for the
 * system feature check. getDisplayOrientation combines the screen's current rotation with the
 * mounting orientation and facing that getCameraInfo copies into a CameraInfoHolder, and returns
 * the degrees to turn the preview.
 */
package com.DalviRia.MakerProV4New.camera;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.Surface;

/**
 * The device's cameras through android.hardware.Camera: which exist, opening one, its facing and
 * the display orientation its preview needs.
 */
public class CameraHelper {

    private final Context context;

    public CameraHelper(Context context) {
        this.context = context;
    }

    public int getNumberOfCameras() {
        return Camera.getNumberOfCameras();
    }

    public Camera getCamera(int id) {
        // Camera.open throws a RuntimeException when the camera cannot be opened, for example
        // while another client holds it. The caller owns the returned Camera and must release it.
        return Camera.open(id);
    }

    public boolean hasCamera() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    public boolean hasFrontCamera() {
        return hasCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    /**
     * Ids run from 0 to the camera count minus 1. One holder is reused for each id, and the scan
     * stops at the first camera with the wanted facing.
     */
    private boolean hasCameraFacing(int facing) {
        CameraInfoHolder info = new CameraInfoHolder();
        for (int id = 0; id < getNumberOfCameras(); id++) {
            getCameraInfo(id, info);
            if (info.facing == facing) {
                return true;
            }
        }
        return false;
    }

    public void getCameraInfo(int cameraId, CameraInfoHolder holder) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        holder.facing = info.facing;
        holder.orientation = info.orientation;
    }

    /**
     * For a back camera mounted at 90 with the screen rotated 90, the result is (90 - 90 + 360) %
     * 360 = 0. For a front camera mounted at 270 with no rotation, it is (360 - 270) % 360 = 90.
     * Here the outer modulo turns 360 into 0 when the sum is a multiple of 360, and the
     * subtraction makes up for the front preview being mirrored.
     */
    public int getDisplayOrientation(Activity activity, int cameraId) {
        int degrees = 0;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90: degrees = 90; break;
            case Surface.ROTATION_180: degrees = 180; break;
            case Surface.ROTATION_270: degrees = 270; break;
        }
        CameraInfoHolder info = new CameraInfoHolder();
        getCameraInfo(cameraId, info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    public static class CameraInfoHolder {
        public int facing;
        public int orientation;
    }
}

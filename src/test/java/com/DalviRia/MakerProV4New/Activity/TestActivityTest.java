package com.DalviRia.MakerProV4New.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.DalviRia.MakerProV4New.AppData;
import com.DalviRia.MakerProV4New.R;
import com.DalviRia.MakerProV4New.filter.FilterScreens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TestActivityTest {

    private TestActivity activity;

    @Before
    public void setUp() {
        Application app = FilterScreens.start();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        // the camera is opened 100 ms after resume
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private Camera openCamera() throws Exception {
        Field controller = TestActivity.class.getDeclaredField("cameraController");
        controller.setAccessible(true);
        return ((TestActivity.CameraController) controller.get(activity)).camera;
    }

    @Test
    public void opensTheBackCameraAndSwitchesToTheFrontOne() {
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        View switchCamera = activity.findViewById(R.id.img_switch_camera);
        assertEquals(View.VISIBLE, switchCamera.getVisibility());
        switchCamera.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    public void flashCyclesOnOffAuto() {
        ImageView flash = activity.findViewById(R.id.flash);
        flash.performClick();
        assertEquals(R.drawable.btn_camera_flash_on, shadowOf(flash.getDrawable()).getCreatedFromResId());
        flash.performClick();
        assertEquals(R.drawable.btn_camera_flash_off, shadowOf(flash.getDrawable()).getCreatedFromResId());
        flash.performClick();
        assertEquals(R.drawable.btn_camera_flash_auto, shadowOf(flash.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void captureAfterFocusWritesThePictureFile() throws Exception {
        activity.findViewById(R.id.button_capture).performClick();
        Camera camera = openCamera();
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        assertTrue(AppData.capturedFile.getPath().contains("MyCameraApp/IMG_"));
        assertTrue(AppData.capturedFile.exists());
        // The host camera hands over no image data, so nothing decodes and the screen stays in
        // camera mode.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bar).getVisibility());
    }
}

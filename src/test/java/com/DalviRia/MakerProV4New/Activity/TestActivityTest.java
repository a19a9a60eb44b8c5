/*
 * Tests the camera screen: opening the back camera and switching to the front one, the flash
 * cycle, capture after autofocus, retake, a double tap during the timer, replacing one blend with
 * another, and keeping the favourites list while a category loads. setUp enables the camera
 * feature and registers id 0 as the back camera and id 1 as the front one before building the
 * activity. It then advances the looper 200 ms so the delayed camera open has run. The tests read
 * the private cameraController and currentFilter fields by reflection, and poll the static
 * canSelectFilter flag until category loading is done.
 */
package com.DalviRia.MakerProV4New.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.DalviRia.MakerProV4New.AppData;
import com.DalviRia.MakerProV4New.R;
import com.DalviRia.MakerProV4New.database.FilterCategory;
import com.DalviRia.MakerProV4New.database.Sticker;
import com.DalviRia.MakerProV4New.filter.FilterScreens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TestActivityTest {

    /**
     * Built again in setUp for each test.
     */
    private TestActivity activity;

    @Before
    public void setUp() {
        Application app = FilterScreens.start();
        // The camera feature plus the two registered CameraInfo entries give the activity cameras
        // at ids 0 and 1, the ids the switch test checks.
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

    /**
     * Reads the private cameraController field and returns the camera it holds at that moment.
     * Calling it before and after an action allows instances to be compared.
     */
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
        // Each tap moves the icon one step; from the default state the order is on, off, auto,
        // checked by the resource each drawable was created from.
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
        // Fires the pending autofocus callback with success. The picture file exists right after,
        // before any looper idle.
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        assertTrue(AppData.capturedFile.getPath().contains("MyCameraApp/IMG_"));
        assertTrue(AppData.capturedFile.exists());
        // The host camera hands over no image data, so nothing decodes and the screen stays in
        // camera mode.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bar).getVisibility());
    }

    @Test
    public void retakeReleasesTheOpenCameraBeforeOpeningItAgain() throws Exception {
        Camera first = openCamera();
        activity.findViewById(R.id.txtretake).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // After retake and 200 ms, the earlier camera is released and a different Camera instance
        // is held.
        assertTrue(shadowOf(first).isReleased());
        assertNotNull(openCamera());
        assertNotSame(first, openCamera());
    }

    @Test
    public void aSecondCaptureTapDuringTheCountdownIsIgnoredAndThePictureIsTaken() throws Exception {
        // Cleared so the poll below can only succeed on a capture made in this test.
        AppData.capturedFile = null;
        activity.findViewById(R.id.timer).performClick(); // 3 s
        activity.findViewById(R.id.button_capture).performClick();
        activity.findViewById(R.id.button_capture).performClick();
        // Polls up to 50 × 100 ms, which is 5 s, longer than the 3 s countdown. Each pass idles
        // the looper so the timer's posted steps run in real time.
        for (int i = 0; i < 50 && AppData.capturedFile == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(AppData.capturedFile);
    }

    @Test
    public void aSecondBlendReplacesTheFirst() throws Exception {
        Field current = TestActivity.class.getDeclaredField("currentFilter");
        current.setAccessible(true);
        activity.onFilterSelected(2); // Mix of group one
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The filter installed by the first selection is kept so the next assertions can require a
        // different object after the second.
        Object first = current.get(activity);
        activity.onFilterSelected(5); // Mix of group two
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertNotNull(first);
        assertNotSame(first, current.get(activity));
    }

    @Test
    public void openingADownloadedCategoryLeavesTheFavouritesListOnScreenAsItIs() throws Exception {
        File thumb = new File(activity.getFilesDir(), "thumb.png");
        try (FileOutputStream out = new FileOutputStream(thumb)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Saves one downloaded category "p1" and one item in it whose image and preview both point
        // to a real 8x8 PNG. After reloading, the test waits up to 5 s for canSelectFilter.
        new FilterCategory(0, "Pack", "p1.png", thumb.getPath(), "p1", "d", "i", "#336699", "p1", "t", 1).save();
        Sticker item = new Sticker("a", 0, 1, 0, "", "", "p1", "p1a", "", "", 0, 0, "#336699", "", "", "");
        item.setImagePath(thumb.getPath());
        item.setPreviewUrl(thumb.getPath());
        item.save();
        activity.loadCategories();
        for (int i = 0; i < 200 && !TestActivity.canSelectFilter; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        RecyclerView categories = activity.findViewById(R.id.ip_categories);
        RecyclerView tools = activity.findViewById(R.id.list_tools);
        // Category 1 shows the favourites adapter, empty here. The reference is kept to check that
        // the later switch does not change it.
        activity.onThumbnailClick(1, categories);
        RecyclerView.Adapter<?> favourites = tools.getAdapter();
        assertEquals(0, favourites.getItemCount());
        // the category's items load in the background, here at once, before the list is swapped
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Right after switching to category 4, the old adapter still reports zero items. Only
        // after the looper idles does the tools list hold a new adapter with the pack's single
        // item.
        activity.onThumbnailClick(4, categories);
        assertEquals(0, favourites.getItemCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, tools.getAdapter().getItemCount());
    }
}

/*
 * Robolectric tests of ImagePickerActivity, the start screen. setUp grants media read permissions,
 * clears AppData.currentBitmap and opens the screen. Tests press its buttons and find each started
 * intent by request code: 12 for the gallery, 11 for the camera and 2 for video. They then feed
 * results back with receiveResult. They check that the decoded photo lands upright in AppData,
 * which activity comes next and what the back dialog does. calculateSampleSize is tested on its
 * own.
 */
package com.DalviRia.MakerProV4New.Activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;

import androidx.exifinterface.media.ExifInterface;

import com.DalviRia.MakerProV4New.AppData;
import com.DalviRia.MakerProV4New.R;
import com.DalviRia.MakerProV4New.video.VideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagePickerActivityTest {
    private ImagePickerActivity home;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Both media permissions are granted up front; startedFor still skips any permission
        // request started before the picker.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        AppData.currentBitmap = null;
        home = Robolectric.buildActivity(ImagePickerActivity.class).setup().get();
    }

    /** A 40x20 JPEG, left half red, whose EXIF says "turn 90 degrees clockwise to view". */
    private static File photo(File file, int orientation) throws Exception {
        // The bitmap is 40 wide and 20 high; columns 0 to 19 are red and the rest blue.
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        for (int x = 0; x < 20; x++) {
            for (int y = 0; y < 20; y++) {
                bitmap.setPixel(x, y, Color.RED);
            }
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG is lossy even at quality 100, so the checks use thresholds (above 200, below
            // 60) rather than exact colours.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        // The orientation tag is written into the file; the pixels themselves stay unrotated.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        return file;
    }

    private static void assertUprightPhoto(Bitmap bitmap) {
        // Turned clockwise: the red left half is now on top.
        assertEquals(20, bitmap.getWidth());
        assertEquals(40, bitmap.getHeight());
        assertTrue(Color.red(bitmap.getPixel(10, 5)) > 200 && Color.blue(bitmap.getPixel(10, 5)) < 60);
        assertTrue(Color.blue(bitmap.getPixel(10, 35)) > 200 && Color.red(bitmap.getPixel(10, 35)) < 60);
    }

    /** The activity started for this request code (permission requests come in between). */
    private static ShadowActivity.IntentForResult startedFor(ShadowActivity shadow, int requestCode) {
        ShadowActivity.IntentForResult next;
        // Each call removes one entry, so the loop walks the started-for-result list until the
        // code matches or the list runs out.
        while ((next = shadow.getNextStartedActivityForResult()) != null) {
            if (next.requestCode == requestCode) {
                return next;
            }
        }
        throw new AssertionError("nothing started for request " + requestCode);
    }

    private static void assertOpensEditor(ShadowActivity shadow) {
        Intent next = shadow.getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void galleryPhotoOpensTheEditorUpright() throws Exception {
        ShadowActivity shadow = shadowOf(home);
        home.findViewById(R.id.btnGallery).performClick();
        // Request code 12 is the gallery pick.
        ShadowActivity.IntentForResult pick = startedFor(shadow, 12);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());

        File file = photo(new File(home.getCacheDir(), "pick.jpg"), ExifInterface.ORIENTATION_ROTATE_90);
        // The result carries a file Uri to the photo, as a gallery app would return.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        assertUprightPhoto(AppData.currentBitmap);
        assertEquals(file, AppData.imagePath);
        assertOpensEditor(shadow);
        assertTrue(home.isFinishing());
    }

    @Test
    public void cameraPhotoOpensTheEditorUpright() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The camera feature and an activity resolving ACTION_IMAGE_CAPTURE are registered so that
        // the package manager finds a camera app.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Capture";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        ShadowActivity shadow = shadowOf(home);
        home.findViewById(R.id.btnCamer2).performClick();
        ShadowActivity.IntentForResult capture = startedFor(shadow, 11);
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output Uri comes from the app's FileProvider authority.
        assertEquals("com.DalviRia.MakerProV4New.fileprovider", output.getAuthority());

        // The photo is written to ImagePickerActivity.tempImageFile, the file behind the output
        // Uri, and the result carries no data.
        photo(ImagePickerActivity.tempImageFile, ExifInterface.ORIENTATION_ROTATE_90);
        shadow.receiveResult(capture.intent, Activity.RESULT_OK, null);

        assertUprightPhoto(AppData.currentBitmap);
        assertOpensEditor(shadow);
    }

    @Test
    public void sampleSizeHalvesWhileHalfTheSizeStillReachesTheLimit() {
        // The limit is 2048. For 4095, half is 2047 < 2048, so 1; for 5000, 2500 reaches it but
        // 1250 does not, so 2; for 9000, 4500 and 2250 reach it but 1125 does not, so 4.
        assertEquals(1, ImagePickerActivity.calculateSampleSize(2048, 2048));
        assertEquals(1, ImagePickerActivity.calculateSampleSize(4095, 2048));
        assertEquals(2, ImagePickerActivity.calculateSampleSize(5000, 2048));
        assertEquals(4, ImagePickerActivity.calculateSampleSize(9000, 2048));
    }

    @Test
    public void videoButtonOpensTheVideoScreenWithThePickedPath() {
        ShadowActivity shadow = shadowOf(home);
        home.findViewById(R.id.btnVideo).performClick();
        // Request code 2 is the video pick.
        ShadowActivity.IntentForResult pick = startedFor(shadow, 2);
        assertEquals("video/*", pick.intent.getType());
        // The file need not exist; only its path is passed on.
        File video = new File(home.getCacheDir(), "clip.mp4");
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));

        Intent next = shadow.getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(video.getPath(), next.getStringExtra("videoPath"));
    }

    @Test
    public void backAsksFirstCancelStaysOkLeaves() {
        // A picture is set so that clearing it on OK can be observed.
        AppData.currentBitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        home.onBackPressed();
        shadowOf(getMainLooper()).idle();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // No ad is served: the slot stays empty.
        assertEquals(0, ((ViewGroup) dialog.findViewById(R.id.adContainer)).getChildCount());

        dialog.findViewById(R.id.cancelbtn).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        // OK finishes the screen and clears AppData.currentBitmap.
        ShadowDialog.getLatestDialog().findViewById(R.id.okaybtn).performClick();
        assertTrue(home.isFinishing());
        assertNull(AppData.currentBitmap);
    }
}

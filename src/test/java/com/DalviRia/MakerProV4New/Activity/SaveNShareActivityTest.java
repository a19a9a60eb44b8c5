/*
 * Tests the save-and-share screen: sharing the picture as a JPEG through a FileProvider content
 * URI, the button of an app that isn't installed, and opening with no picture. open() places a
 * 30x20 bitmap in AppData.currentBitmap before building the activity. The share test swaps in a
 * 4000x3000 picture after creation, and the width check then shows the share uses the picture
 * present at tap time. A @Before step empties FileProvider's cache before every test.
 */
package com.DalviRia.MakerProV4New.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import androidx.core.content.FileProvider;

import com.DalviRia.MakerProV4New.AppData;
import com.DalviRia.MakerProV4New.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveNShareActivityTest {

    /**
     * The private field is reached by name through reflection, so a rename in FileProvider would
     * make every test here fail with NoSuchFieldException.
     */
    @Before
    public void forgetEarlierTestsFolders() throws Exception {
        // FileProvider keeps its roots in a static cache; each Robolectric test has new folders
        java.lang.reflect.Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    SaveNShareActivity open() {
        AppData.currentBitmap = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        return Robolectric.buildActivity(SaveNShareActivity.class).setup().get();
    }

    @Test
    public void shareWritesTheJpegAndSendsItsContentUri() throws Exception {
        SaveNShareActivity activity = open();
        // a photo-sized picture, all of which is in the file by the time the chooser opens
        AppData.currentBitmap = Bitmap.createBitmap(4000, 3000, Bitmap.Config.ARGB_8888);
        AppData.currentBitmap.eraseColor(Color.RED);
        activity.findViewById(R.id.btnShare).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // The authority must match the FileProvider the app declares, or the URI could not be
        // resolved.
        assertEquals("com.DalviRia.MakerProV4New.fileprovider", uri.getAuthority());

        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // The URI's last path segment is the file name inside the app's external Pictures
        // directory; decoding it there reads back what was written.
        Bitmap read = BitmapFactory.decodeFile(new File(dir, uri.getLastPathSegment()).getPath());
        assertEquals(4000, read.getWidth());
        // JPEG compression shifts colours slightly, so the bottom-right pixel is checked against
        // loose thresholds rather than an exact Color.RED.
        assertTrue(Color.red(read.getPixel(3999, 2999)) > 200 && Color.green(read.getPixel(3999, 2999)) < 60);
    }

    @Test
    public void anAppThatIsNotInstalledDisablesItsButton() {
        SaveNShareActivity activity = open();
        View facebook = activity.findViewById(R.id.btnFb);
        // No other package is registered with Robolectric's package manager here, so the tap finds
        // the target app missing.
        facebook.performClick();
        assertFalse(facebook.isEnabled());
        assertEquals("App is not installed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void noPictureSendsBackToThePicker() {
        AppData.currentBitmap = null;
        // With no picture, the activity finishes during setup and starts ImagePickerActivity.
        SaveNShareActivity activity = Robolectric.buildActivity(SaveNShareActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals(ImagePickerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}

package com.DalviRia.MakerProV4New.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.DalviRia.MakerProV4New.AppData;

import org.robolectric.RuntimeEnvironment;

/** The filter screens run under the manifest's ApplicationLoader; they open on a picture. */
public class FilterScreens {

    /** GPUImage's rendering is the host.ShadowGPUImage stand-in. */
    public static Application start() {
        Application app = RuntimeEnvironment.getApplication();
        Bitmap picture = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(200, 120, 40));
        AppData.currentBitmap = picture;
        return app;
    }

    /** "go on" wrote a new picture of the start's size to AppData and the screen finished with RESULT_OK. */
    public static void assertWroteBack(android.app.Activity screen, Bitmap before) {
        assertNotSame(before, AppData.currentBitmap);
        assertEquals(60, AppData.currentBitmap.getWidth());
        assertEquals(40, AppData.currentBitmap.getHeight());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }
}

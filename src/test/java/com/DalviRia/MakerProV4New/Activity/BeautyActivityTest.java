/*
 * Runs the whiten and smooth effects of BeautyActivity on small synthetic bitmaps. It checks
 * chosen pixels of the bitmap left in AppData.currentBitmap, which must also be the bitmap the
 * src_main image shows.
 */
package com.DalviRia.MakerProV4New.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.DalviRia.MakerProV4New.AppData;
import com.DalviRia.MakerProV4New.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BeautyActivityTest {

    /** Runs the effect behind a button and waits (bounded) for its fragment to call back. */
    private static Bitmap apply(int button, Bitmap picture) throws InterruptedException {
        AppData.currentBitmap = picture;
        BeautyActivity activity = Robolectric.buildActivity(BeautyActivity.class).setup().get();
        activity.findViewById(button).performClick();
        // Polls until the effect replaces AppData.currentBitmap, idling the main looper each round
        // so posted work runs; 200 rounds of 20 ms cap the wait near 4 seconds.
        for (int i = 0; i < 200 && AppData.currentBitmap == picture; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last idle runs work posted after the swap, before the shown image is compared.
        shadowOf(Looper.getMainLooper()).idle();
        ImageView shown = activity.findViewById(R.id.src_main);
        assertSame(AppData.currentBitmap, ((BitmapDrawable) shown.getDrawable()).getBitmap());
        return AppData.currentBitmap;
    }

    @Test
    public void whitenLightensEveryChannelAndKeepsWhite() throws Exception {
        Bitmap picture = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // Every pixel except the white one at (0, 0) starts as the same colour, so (2, 2) shows
        // the effect on an ordinary pixel.
        picture.eraseColor(Color.rgb(100, 0, 200));
        picture.setPixel(0, 0, Color.WHITE);
        Bitmap result = apply(R.id.whiten_effect, picture);
        assertEquals(Color.rgb(147, 77, 217), result.getPixel(2, 2));
        assertEquals(Color.WHITE, result.getPixel(0, 0));
    }

    @Test
    public void smoothEvensOutNoiseButKeepsEdges() throws Exception {
        Bitmap picture = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 20; x++) {
            for (int y = 0; y < 10; y++) {
                // The left half is a checkerboard of 90 and 110, which averages 100; the right
                // half is flat 250, so x = 10 is the first column past the edge.
                int grey = x < 10 ? ((x + y) % 2 == 0 ? 90 : 110) : 250;
                picture.setPixel(x, y, Color.rgb(grey, grey, grey));
            }
        }
        Bitmap result = apply(R.id.Soft_effect, picture);
        int smoothed = Color.red(result.getPixel(4, 4));
        assertTrue("noise evened out: " + smoothed, smoothed > 95 && smoothed < 105);
        assertEquals(250, Color.red(result.getPixel(10, 4)));
    }
}

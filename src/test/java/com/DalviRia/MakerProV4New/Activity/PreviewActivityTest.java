/*
 * Checks that the preview screen, given an "imagePath" extra naming a picture file, shows it in
 * the large ImageView and hides the video layout. The test writes a real 30x20 green PNG to the
 * cache directory so decoding can succeed. Because the image arrives asynchronously, it then polls
 * the main looper for up to 10 seconds.
 */
package com.DalviRia.MakerProV4New.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import com.DalviRia.MakerProV4New.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewActivityTest {

    @Test
    public void showsTheImageAtImagePath() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getCacheDir(), "IMG_1.png");
        Bitmap bitmap = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        // The try-with-resources block closes the stream, so the whole PNG is on disk before the
        // activity reads the path.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(app, PreviewActivity.class).putExtra("imagePath", file.getAbsolutePath());
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();

        ImageView image = activity.findViewById(R.id.imageBigView);
        // Glide decodes on its own threads and posts the result to the main looper
        long end = System.currentTimeMillis() + 10000;
        // Each pass sleeps 50 ms and idles the looper. The loop stops as soon as a drawable
        // appears; on timeout, the assertNotNull below fails.
        while (image.getDrawable() == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(image.getDrawable());
        assertEquals(View.GONE, activity.findViewById(R.id.videoLayout).getVisibility());
        assertEquals(View.VISIBLE, image.getVisibility());
    }
}

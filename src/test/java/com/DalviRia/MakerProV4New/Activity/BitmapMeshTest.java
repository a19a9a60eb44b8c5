/*
 * Shows BitmapMesh a 200x200 picture that is red on its left half and blue on its right, and
 * checks that a single touch-down warps what the mesh view draws.
 */
package com.DalviRia.MakerProV4New.Activity;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.DalviRia.MakerProV4New.AppData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapMeshTest {

    @Test
    public void dragWarpsThePicture() {
        Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        new Canvas(picture).drawColor(Color.RED);
        for (int x = 100; x < 200; x++) for (int y = 0; y < 200; y++) picture.setPixel(x, y, Color.BLUE);
        AppData.currentBitmap = picture;
        BitmapMesh activity = Robolectric.buildActivity(BitmapMesh.class).setup().get();
        // The first child of the content frame is the view the activity set as its content.
        View mesh = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Laying the view out by hand gives it a 300x300 size to draw into, which matches the
        // bitmap that render draws on.
        mesh.layout(0, 0, 300, 300);

        Bitmap before = render(mesh);
        long t = SystemClock.uptimeMillis();
        // Touching left of the red/blue border pulls the border's vertices towards the touch.
        mesh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 80, 110, 0));
        Bitmap after = render(mesh);

        assertEquals(Color.RED, before.getPixel(105, 110));
        // The same view point, red before the touch, is blue after it, so the border has moved
        // past it towards x = 80.
        assertEquals(Color.BLUE, after.getPixel(105, 110));
    }

    private static Bitmap render(View view) {
        Bitmap out = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(out));
        return out;
    }
}

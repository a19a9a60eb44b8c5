/*
 * Drives the crop screen under Robolectric with native graphics: each test puts a bitmap in
 * AppData.currentBitmap, starts MainCropActivity, drags over its crop view, presses Done or Cancel
 * and checks the bitmap AppData holds afterwards. The drag helper maps picture coordinates through
 * the view's matrix, so tests name pixels of the picture rather than screen positions.
 */
package com.DalviRia.MakerProV4New.crop;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;

import com.DalviRia.MakerProV4New.AppData;
import com.DalviRia.MakerProV4New.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainCropActivityTest {

    MainCropActivity open(Bitmap bitmap) {
        AppData.currentBitmap = bitmap;
        // The bitmap must be in AppData before the activity is built; idling the main looper then
        // runs posted work so the crop view has a size, as the first test checks.
        MainCropActivity activity = Robolectric.buildActivity(MainCropActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Drags over the crop view from one picture point to another. */
    static void drag(MainCropActivity.CropView view, float x1, float y1, float x2, float y2) {
        float[] p = {x1, y1, x2, y2};
        // Mapping in place turns both picture points into view coordinates at the view's current
        // scale and offset.
        view.matrix.mapPoints(p);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, p[2], p[3], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 2, MotionEvent.ACTION_UP, p[2], p[3], 0));
    }

    @Test
    public void doneCropsToTheDraggedRectangle() {
        Bitmap original = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        original.eraseColor(Color.BLUE);
        original.setPixel(20, 10, Color.RED);
        MainCropActivity activity = open(original);
        assertTrue(activity.cropView.getWidth() > 0);

        // a drag up and to the left chooses the same rectangle as one down and to the right
        drag(activity.cropView, 80, 40, 20, 10);
        activity.findViewById(R.id.btnDone).performClick();

        Bitmap cropped = AppData.currentBitmap;
        // The drag spans x 20 to 80 and y 10 to 40, so the crop is 60 by 30, and the red pixel at
        // (20, 10) becomes the crop's (0, 0).
        assertEquals(60, cropped.getWidth());
        assertEquals(30, cropped.getHeight());
        assertEquals(Color.RED, cropped.getPixel(0, 0));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertSame(original, AppData.history(activity).undo());
    }

    @Test
    public void dragPastThePictureIsClipped() {
        Bitmap original = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        MainCropActivity activity = open(original);
        drag(activity.cropView, 50, 25, 500, -300);
        activity.findViewById(R.id.btnDone).performClick();
        // Clipping the drag to the 100 by 50 picture leaves x 50 to 100 and y 0 to 25.
        assertEquals(50, AppData.currentBitmap.getWidth());
        assertEquals(25, AppData.currentBitmap.getHeight());
    }

    @Test
    public void doneWithoutARectangleAndCancelKeepThePicture() {
        Bitmap original = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        MainCropActivity activity = open(original);
        activity.findViewById(R.id.btnDone).performClick();
        assertSame(original, AppData.currentBitmap);

        activity = open(original);
        drag(activity.cropView, 10, 10, 60, 40);
        activity.findViewById(R.id.btnCancel).performClick();
        assertSame(original, AppData.currentBitmap);
        assertTrue(activity.isFinishing());
    }
}

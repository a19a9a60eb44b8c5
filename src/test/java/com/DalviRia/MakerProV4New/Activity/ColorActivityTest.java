/*
 * Paints on ColorActivity's overlay with synthetic swipes over an all-red 100x100 picture, then
 * checks the bitmap that Done leaves in AppData.currentBitmap: painted strokes must be red and
 * everything else grey. Swipe coordinates are fractions of the overlay and are expected to land at
 * the same fractions of the picture, so w / 2 is checked at x = 50.
 */
package com.DalviRia.MakerProV4New.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.DalviRia.MakerProV4New.AppData;
import com.DalviRia.MakerProV4New.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColorActivityTest {

    @Test
    public void paintedStripRegainsColourAndDoneHandsBackTheSplash() {
        ColorActivity activity = openOnARedPicture();
        View overlay = activity.findViewById(R.id.blur_image1);
        int y = overlay.getHeight() / 2;
        swipe(overlay, overlay.getWidth() / 5, y, overlay.getWidth() * 4 / 5, y);

        activity.findViewById(R.id.btnDone).performClick();

        Bitmap result = AppData.currentBitmap;
        assertEquals(100, result.getWidth());
        // The swipe runs at mid-height from a fifth to four fifths of the width, so (50, 50) lies
        // on it and (50, 5) lies far above it.
        int painted = result.getPixel(50, 50), untouched = result.getPixel(50, 5);
        assertRed("painted strip is red again", painted);
        assertGrey("the rest stays grey", untouched);
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eraserTakesTheColourAwayAgainAndUndoDropsEveryStroke() {
        ColorActivity activity = openOnARedPicture();
        View overlay = activity.findViewById(R.id.blur_image1);
        int w = overlay.getWidth(), y = overlay.getHeight() / 2;
        swipe(overlay, w / 10, y, w * 9 / 10, y);
        activity.findViewById(R.id.blur_eraser).performClick();
        // The eraser pass covers only the right part of the painted strip, from half the width
        // onward, so x = 25 keeps its colour and x = 75 loses it.
        swipe(overlay, w / 2, y, w * 9 / 10, y);
        activity.findViewById(R.id.btnDone).performClick();
        int kept = AppData.currentBitmap.getPixel(25, 50), erased = AppData.currentBitmap.getPixel(75, 50);
        assertRed("left part stays red", kept);
        assertGrey("erased part is grey", erased);

        // A fresh activity on a fresh red picture; w and y from the first overlay are reused, so
        // both overlays must have the same size.
        activity = openOnARedPicture();
        overlay = activity.findViewById(R.id.blur_image1);
        swipe(overlay, w / 10, y, w * 9 / 10, y);
        activity.findViewById(R.id.undo).performClick();
        activity.findViewById(R.id.btnDone).performClick();
        assertGrey("undo leaves it grey", AppData.currentBitmap.getPixel(50, 50));
    }

    @Test
    public void redoBringsBackTheStrokesUndoDropped() {
        ColorActivity activity = openOnARedPicture();
        View overlay = activity.findViewById(R.id.blur_image1);
        int w = overlay.getWidth(), h = overlay.getHeight();
        swipe(overlay, w / 10, h / 2, w * 9 / 10, h / 2);
        swipe(overlay, w / 2, h / 10, w / 2, h / 4);
        activity.findViewById(R.id.undo).performClick();
        activity.findViewById(R.id.redo).performClick();
        activity.findViewById(R.id.btnDone).performClick();
        assertRed("the strip is red again", AppData.currentBitmap.getPixel(25, 50));
        assertRed("so is the second stroke", AppData.currentBitmap.getPixel(50, 17));
        // At picture scale the first stroke ends at (90, 50) and the second starts at (50, 10);
        // (70, 30) is the midpoint between them, which a straight join would colour.
        assertGrey("no line joins the strokes", AppData.currentBitmap.getPixel(70, 30));
    }

    private static ColorActivity openOnARedPicture() {
        Bitmap picture = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        AppData.currentBitmap = picture;
        return Robolectric.buildActivity(ColorActivity.class).setup().get();
    }

    private static void assertRed(String message, int pixel) {
        // Thresholds rather than exact values: a pixel counts as red when its red channel is high
        // and its green low.
        assertTrue(message + ": " + Integer.toHexString(pixel), Color.red(pixel) > 200 && Color.green(pixel) < 60);
    }

    private static void assertGrey(String message, int pixel) {
        // Grey is taken as equal red and green, which the untouched red picture fails because its
        // green is 0 against red 255.
        assertEquals(message, Color.red(pixel), Color.green(pixel));
    }

    /**
     * Sends one down, ten evenly spaced moves 10 ms apart that end at the target, and an up, all
     * with the same down time so that they form one gesture.
     */
    static void swipe(View view, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 10, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, toX, toY, 0));
    }
}

/*
 * Tests the orientation screen on a 4x2 blue bitmap with one red pixel at (0,0), so the red
 * pixel's final position shows which turns and mirrors were applied. Each test puts the bitmap
 * into AppData.currentBitmap before building the activity. Buttons change only the pending state:
 * Done writes the transformed picture back and makes the original undoable, while Cancel leaves
 * the shared picture as it was.
 */
package com.DalviRia.MakerProV4New.Activity;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.DalviRia.MakerProV4New.AppData;
import com.DalviRia.MakerProV4New.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrientationActivityTest {

    /** 4x2 blue picture with one red pixel at the top left. */
    static Bitmap picture() {
        Bitmap b = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        b.setPixel(0, 0, Color.RED);
        return b;
    }

    /**
     * The shared picture is set before the activity is built so the screen opens on that bitmap.
     */
    OrientationActivity open(Bitmap bitmap) {
        AppData.currentBitmap = bitmap;
        return Robolectric.buildActivity(OrientationActivity.class).setup().get();
    }

    @Test
    public void rotateThenFlipIsKeptOnDoneAndUndoable() {
        Bitmap original = picture();
        OrientationActivity activity = open(original);
        activity.findViewById(R.id.left).performClick();
        activity.findViewById(R.id.horizontal).performClick();
        // Before Done, the shared picture is still the very same object, not a transformed copy.
        assertSame(original, AppData.currentBitmap);

        activity.findViewById(R.id.btnDone).performClick();
        Bitmap result = AppData.currentBitmap;
        // A quarter turn swaps the sides, so the 4x2 picture becomes 2x4.
        assertEquals(2, result.getWidth());
        assertEquals(4, result.getHeight());
        // clockwise quarter turn puts the red corner at (1,0); the top-bottom mirror at (1,3)
        assertEquals(Color.RED, result.getPixel(1, 3));
        assertEquals(Color.BLUE, result.getPixel(1, 0));
        assertTrue(activity.isFinishing());
        // Undo returns the exact original object, so Done pushed the pre-edit picture onto the
        // history before replacing it.
        assertSame(original, AppData.history(activity).undo());
    }

    @Test
    public void cancelKeepsThePicture() {
        Bitmap original = picture();
        OrientationActivity activity = open(original);
        activity.findViewById(R.id.vertical).performClick();
        activity.findViewById(R.id.btnCancel).performClick();
        // A pending vertical mirror is dropped on Cancel and the shared picture stays the same
        // object.
        assertSame(original, AppData.currentBitmap);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fourLeftTurnsComeBackToTheStart() {
        OrientationActivity activity = open(picture());
        for (int i = 0; i < 4; i++) activity.findViewById(R.id.left).performClick();
        // Four left turns wrap the angle back to 0, and one right turn from 0 reads 270, so the
        // two buttons step the angle in opposite directions modulo 360.
        assertEquals(0, activity.rotation);
        activity.findViewById(R.id.right).performClick();
        assertEquals(270, activity.rotation);
        activity.findViewById(R.id.btnDone).performClick();
        // With 270 applied, the red pixel from (0,0) of the 4x2 picture ends at (0,3) of the 2x4
        // result.
        assertEquals(Color.RED, AppData.currentBitmap.getPixel(0, 3));
    }
}

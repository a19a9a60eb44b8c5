/*
 * Robolectric tests of FrameActivity with native graphics. open() puts a grey 100x100 picture in
 * AppData and starts the screen with a FRAME extra, and the chosen frame view is the first child
 * of R.id.addre. Tests check that the extra picks the view class and that Done or Cancel hand the
 * picture back and return to DashboardActivity.
 */
package com.DalviRia.MakerProV4New.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.DalviRia.MakerProV4New.AppData;
import com.DalviRia.MakerProV4New.R;
import com.DalviRia.MakerProV4New.view.DrawFrameView;
import com.DalviRia.MakerProV4New.view.EditFrameView;
import com.DalviRia.MakerProV4New.view.StickerFrameView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameActivityTest {

    private static FrameActivity open(String mode) {
        Bitmap picture = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GRAY);
        AppData.currentBitmap = picture;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FrameActivity.class).putExtra("FRAME", mode);
        return Robolectric.buildActivity(FrameActivity.class, intent).setup().get();
    }

    private static View frameView(FrameActivity activity) {
        return ((FrameLayout) activity.findViewById(R.id.addre)).getChildAt(0);
    }

    private static void assertBackInTheEditor(FrameActivity activity) {
        // getNextStartedActivity consumes the intent it returns, so each check sees the next
        // activity started.
        assertEquals(DashboardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void frameExtraPicksTheView() {
        assertTrue(frameView(open("EDIT")) instanceof EditFrameView);
        assertTrue(frameView(open("DRAW")) instanceof DrawFrameView);
        assertTrue(frameView(open("STICKERS")) instanceof StickerFrameView);
    }

    @Test
    public void editDoneHandsBackTheFramedPicture() {
        FrameActivity activity = open("EDIT");
        activity.findViewById(R.id.donetextview).performClick();
        // The corner turns white from the frame while the centre keeps the grey picture.
        assertEquals(Color.WHITE, AppData.currentBitmap.getPixel(0, 0));
        assertEquals(Color.GRAY, AppData.currentBitmap.getPixel(50, 50));
        assertBackInTheEditor(activity);
    }

    @Test
    public void stickerFrameDoneDrawsTheFrameAndCancelKeepsThePicture() {
        FrameActivity activity = open("STICKERS");
        // doneTextView is static on StickerFrameView. A pixel 1 px from the left edge that is no
        // longer grey shows the frame was drawn over the picture.
        StickerFrameView.doneTextView.performClick();
        assertNotEquals(Color.GRAY, AppData.currentBitmap.getPixel(1, 50));
        assertBackInTheEditor(activity);

        // open() installs a fresh grey picture in AppData for the second screen.
        activity = open("DRAW");
        Bitmap picture = AppData.currentBitmap;
        DrawFrameView.cancelTextView.performClick();
        // Cancel must leave AppData holding the same picture it held before.
        assertEquals(picture, AppData.currentBitmap);
        assertBackInTheEditor(activity);
    }
}

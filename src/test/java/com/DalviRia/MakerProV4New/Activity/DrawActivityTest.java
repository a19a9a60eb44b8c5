/*
 * Robolectric tests of the drawing screen, run with native graphics so that drawn pixels can be
 * read back. Each test puts a picture in AppData.currentBitmap, opens DrawActivity on it, and
 * drives the DrawingView with swipes from ColorActivityTest and with clicks on the brush panel. It
 * then checks pixels of exportBitmap, or of the bitmap written back to AppData after Done. The
 * last test makes one stroke on a 1600x1200 photo through both DrawActivity and FrameActivity in
 * DRAW mode. It converts picture coordinates to screen coordinates so that the saved pixels can be
 * checked at exact rows.
 */
package com.DalviRia.MakerProV4New.Activity;

import static com.DalviRia.MakerProV4New.Activity.ColorActivityTest.swipe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.DalviRia.MakerProV4New.AppData;
import com.DalviRia.MakerProV4New.R;
import com.DalviRia.MakerProV4New.drawingview.DrawingView;
import com.DalviRia.MakerProV4New.view.DrawFrameView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * NATIVE graphics mode makes Canvas drawing produce real pixels, so getPixel reflects the strokes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawActivityTest {
    /**
     * The white picture the screen opens on, kept so that the undo entry after Done can be
     * compared with it by identity.
     */
    private Bitmap picture;
    private DrawActivity activity;
    private DrawingView drawing;

    @Before
    public void openOnAWhitePicture() {
        picture = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.WHITE);
        // This is set before buildActivity, so the screen opens on this picture.
        AppData.currentBitmap = picture;
        activity = Robolectric.buildActivity(DrawActivity.class).setup().get();
        drawing = activity.findViewById(R.id.drawing_view);
    }

    /**
     * Panel tools are looked up inside activity.brushOverlay and clicked there.
     */
    private void panelClick(int id) {
        activity.brushOverlay.findViewById(id).performClick();
    }

    @Test
    public void strokeIsMergedIntoThePictureOnDone() {
        // A horizontal stroke along row 50 from x 10 to 90; the assertions below show the default
        // brush is black.
        swipe(drawing, 10, 50, 90, 50);
        activity.findViewById(R.id.btnDone).performClick();

        Bitmap result = AppData.currentBitmap;
        // (50,50) lies on the stroke and (50,10) lies 40 px above it, so the stroke was merged in
        // place and not spread over the picture.
        assertEquals(Color.BLACK, result.getPixel(50, 50));
        assertEquals(Color.WHITE, result.getPixel(50, 10));
        assertTrue(activity.isFinishing());
        // assertSame checks identity: the editor history's undo returns the very bitmap object set
        // up before drawing.
        assertSame("the picture before drawing is kept for the editor's undo", picture, AppData.history(activity).undo());
    }

    @Test
    public void undoRedoAndClearWalkTheStrokes() {
        // Two strokes that touch different test points: the first covers (20,50) only and the
        // second, at x 50 from y 5 to 30, covers (50,15) only.
        swipe(drawing, 10, 50, 90, 50);
        swipe(drawing, 50, 5, 50, 30);
        panelClick(R.id.undo);
        // 0 is a fully transparent pixel: exportBitmap holds only the strokes, and undo removed
        // just the last one.
        assertEquals(0, drawing.exportBitmap().getPixel(50, 15));
        assertEquals(Color.BLACK, drawing.exportBitmap().getPixel(20, 50));
        panelClick(R.id.redo_tool);
        assertEquals(Color.BLACK, drawing.exportBitmap().getPixel(50, 15));
        // undo_btn is reached from the activity layout, not the panel, and it undoes the redone
        // stroke in the same way.
        activity.findViewById(R.id.undo_btn).performClick();
        assertEquals(0, drawing.exportBitmap().getPixel(50, 15));
        panelClick(R.id.clear_tool);
        // Redo right after clear restores nothing, so the first stroke's pixel stays transparent.
        panelClick(R.id.redo_tool);
        assertEquals("clear leaves nothing to redo", 0, drawing.exportBitmap().getPixel(20, 50));
    }

    @Test
    public void eraserClearsAndSizeBarSetsTheWidth() {
        SeekBar size = activity.brushOverlay.findViewById(R.id.brushsize_seekbar);
        // Progress 0 gives the thinnest brush; row 20 is painted while row 23, 3 px below, is not.
        size.setProgress(0);
        swipe(drawing, 10, 20, 90, 20);
        assertEquals("the thinnest stroke is 2 px", Color.BLACK, drawing.exportBitmap().getPixel(50, 20));
        assertEquals(0, drawing.exportBitmap().getPixel(50, 23));
        // Progress 40 gives a 41 px stroke on row 50, spanning roughly rows 30 to 70, so row 32
        // lies inside it.
        size.setProgress(40);
        swipe(drawing, 10, 50, 90, 50);
        assertEquals("a 41 px wide stroke", Color.BLACK, drawing.exportBitmap().getPixel(50, 32));
        panelClick(R.id.eraser);
        // The eraser swipe runs down the whole height at x 50. It clears (50,50) on the wide
        // stroke and leaves (10,50) black.
        swipe(drawing, 50, 0, 50, 99);
        assertEquals(0, drawing.exportBitmap().getPixel(50, 50));
        assertEquals(Color.BLACK, drawing.exportBitmap().getPixel(10, 50));
    }

    @Test
    public void onAPhotoLargerThanTheScreenDrawAndFrameDrawSaveTheStrokeWhereItWasDrawn() {
        // A photo larger than the screen is shown scaled down, so the stroke must be mapped back
        // to picture coordinates when it is saved.
        AppData.currentBitmap = grey1600x1200();
        DrawActivity draw = Robolectric.buildActivity(DrawActivity.class).setup().get();
        strokeOverRow347(draw.findViewById(R.id.imagedisplay));
        draw.findViewById(R.id.btnDone).performClick();
        assertStrokeOverRow347();

        AppData.currentBitmap = grey1600x1200();
        // The FRAME extra "DRAW" makes FrameActivity host a DrawFrameView as the first child of
        // R.id.addre. That view's child at index 1 is the area the finger is swiped over.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FrameActivity.class).putExtra("FRAME", "DRAW");
        FrameActivity frame = Robolectric.buildActivity(FrameActivity.class, intent).setup().get();
        strokeOverRow347(((DrawFrameView) ((ViewGroup) frame.findViewById(R.id.addre)).getChildAt(0)).getChildAt(1));
        // doneTextView is a static field of DrawFrameView, so it is clicked without the view
        // instance.
        DrawFrameView.doneTextView.performClick();
        assertStrokeOverRow347();
    }

    /**
     * A fresh grey photo is made for each half, so the second check cannot see the first stroke.
     */
    private static Bitmap grey1600x1200() {
        Bitmap photo = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GRAY);
        return photo;
    }

    /** A finger across picture pixels (333,347) to (1333,347), the picture shown fitted to the area, centred. */
    private static void strokeOverRow347(View area) {
        // fit is the scale that fits 1600x1200 inside the area. On a 1000x1000 area, fit =
        // min(0.625, 0.833) = 0.625, the picture shows as 1000x750 with a 125 px top margin, and
        // row 347 falls at window y = top + 125 + 216.9.
        float fit = Math.min(area.getWidth() / 1600f, area.getHeight() / 1200f);
        int[] at = new int[2];
        area.getLocationInWindow(at);
        float x = at[0] + (area.getWidth() - 1600 * fit) / 2, y = at[1] + (area.getHeight() - 1200 * fit) / 2 + 347 * fit;
        // The coordinates are in window space, matching getLocationInWindow, so the swipe goes to
        // the root view and reaches whatever view lies under the finger.
        swipe(area.getRootView(), x + 333 * fit, y, x + 1333 * fit, y);
    }

    private static void assertStrokeOverRow347() {
        Bitmap saved = AppData.currentBitmap;
        // A width of 1600 shows the picture was saved at full size, not at the scaled screen size.
        assertEquals(1600, saved.getWidth());
        // 340, 833 and 1326 lie near the start, middle and end of the stroke from 333 to 1333.
        for (int x : new int[] {340, 833, 1326}) {
            assertNotEquals("stroke at " + x, Color.GRAY, saved.getPixel(x, 347));
        }
        // Points 30 px above and below the row, and 33 px beyond each end, stay grey, which bounds
        // the stroke's width and length.
        for (int[] p : new int[][] {{833, 317}, {833, 377}, {300, 347}, {1366, 347}}) {
            assertEquals(Color.GRAY, saved.getPixel(p[0], p[1]));
        }
    }
}

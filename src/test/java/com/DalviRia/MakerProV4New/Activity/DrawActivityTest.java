package com.DalviRia.MakerProV4New.Activity;

import static com.DalviRia.MakerProV4New.Activity.ColorActivityTest.swipe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.SeekBar;

import com.DalviRia.MakerProV4New.AppData;
import com.DalviRia.MakerProV4New.R;
import com.DalviRia.MakerProV4New.drawingview.DrawingView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawActivityTest {
    private Bitmap picture;
    private DrawActivity activity;
    private DrawingView drawing;

    @Before
    public void openOnAWhitePicture() {
        picture = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.WHITE);
        AppData.currentBitmap = picture;
        activity = Robolectric.buildActivity(DrawActivity.class).setup().get();
        drawing = activity.findViewById(R.id.drawing_view);
    }

    private void panelClick(int id) {
        activity.brushOverlay.findViewById(id).performClick();
    }

    @Test
    public void strokeIsMergedIntoThePictureOnDone() {
        swipe(drawing, 10, 50, 90, 50);
        activity.findViewById(R.id.btnDone).performClick();

        Bitmap result = AppData.currentBitmap;
        assertEquals(Color.BLACK, result.getPixel(50, 50));
        assertEquals(Color.WHITE, result.getPixel(50, 10));
        assertTrue(activity.isFinishing());
        assertSame("the picture before drawing is kept for the editor's undo", picture, AppData.history(activity).undo());
    }

    @Test
    public void undoRedoAndClearWalkTheStrokes() {
        swipe(drawing, 10, 50, 90, 50);
        swipe(drawing, 50, 5, 50, 30);
        panelClick(R.id.undo);
        assertEquals(0, drawing.exportBitmap().getPixel(50, 15));
        assertEquals(Color.BLACK, drawing.exportBitmap().getPixel(20, 50));
        panelClick(R.id.redo_tool);
        assertEquals(Color.BLACK, drawing.exportBitmap().getPixel(50, 15));
        activity.findViewById(R.id.undo_btn).performClick();
        assertEquals(0, drawing.exportBitmap().getPixel(50, 15));
        panelClick(R.id.clear_tool);
        panelClick(R.id.redo_tool);
        assertEquals("clear leaves nothing to redo", 0, drawing.exportBitmap().getPixel(20, 50));
    }

    @Test
    public void eraserClearsAndSizeBarSetsTheWidth() {
        SeekBar size = activity.brushOverlay.findViewById(R.id.brushsize_seekbar);
        size.setProgress(0);
        swipe(drawing, 10, 20, 90, 20);
        assertEquals("the thinnest stroke is 2 px", Color.BLACK, drawing.exportBitmap().getPixel(50, 20));
        assertEquals(0, drawing.exportBitmap().getPixel(50, 23));
        size.setProgress(40);
        swipe(drawing, 10, 50, 90, 50);
        assertEquals("a 41 px wide stroke", Color.BLACK, drawing.exportBitmap().getPixel(50, 32));
        panelClick(R.id.eraser);
        swipe(drawing, 50, 0, 50, 99);
        assertEquals(0, drawing.exportBitmap().getPixel(50, 50));
        assertEquals(Color.BLACK, drawing.exportBitmap().getPixel(10, 50));
    }
}

/*
 * Drives a 400x400 StickerView with touch events and checks sticker placement, selection, moving,
 * icon actions and pinch scaling. Each sticker is a 100x50 bitmap, and its four corners are read
 * in view coordinates by mapping them through the sticker's matrix. The view's listener writes
 * each callback into the events list, in order, so tests can check which callbacks fired and in
 * what sequence.
 */
package com.DalviRia.MakerProV4New.stickerlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

import com.DalviRia.MakerProV4New.sticker.BitmapSticker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StickerViewTest {
    private StickerView view;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        view = new StickerView(app);
        // The view is measured and laid out at 400x400 so that stickers have a size to be fitted
        // and centred in.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 400);
        view.setStickerViewListener(new StickerView.StickerViewListener() {
            @Override public void onStickerClicked(StickerItem s) { events.add("clicked"); }
            @Override public void onStickerDeleted(StickerItem s) { events.add("deleted"); }
            @Override public void onStickerDragFinished(StickerItem s) { events.add("dragged"); }
            @Override public void onStickerFlipped(StickerItem s) { events.add("flipped"); }
        });
    }

    private BitmapSticker sticker() {
        // All stickers share the same 100x50 bitmap size, which gives the corner numbers the tests
        // expect.
        return new BitmapSticker(view.getContext(), view.getResources(), Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888), null);
    }

    private void touch(int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /**
     * getCorners gives the unscaled corners, and mapPoints moves them into view coordinates:
     * top-left, top-right, bottom-left, bottom-right, as x,y pairs.
     */
    private float[] corners(StickerItem s) {
        float[] c = new float[8], m = new float[8];
        s.getCorners(c);
        s.mapPoints(m, c);
        return m;
    }

    @Test
    public void addMoveSelectAndDeleteThroughIcons() {
        BitmapSticker a = sticker(), b = sticker();
        view.addSticker(a);
        view.addSticker(b);
        // Centred at half the view's fit: 100x50 scaled 2 sits at (100,150)-(300,250).
        assertTrue(Arrays.equals(new float[]{100, 150, 300, 150, 100, 250, 300, 250}, corners(a)));
        // The sticker added last becomes the current one.
        assertSame(b, view.getCurrentSticker());

        touch(MotionEvent.ACTION_DOWN, 200, 200);
        touch(MotionEvent.ACTION_MOVE, 250, 300);
        touch(MotionEvent.ACTION_UP, 250, 300);
        assertEquals(150, corners(b)[0], 0.01f);
        // The drag from (200,200) to (250,300) moves b by (+50,+100), so its top-left goes from
        // (100,150) to (150,250).
        assertEquals(250, corners(b)[1], 0.01f);

        StickerIcon delete = new StickerIcon(null, 0);
        delete.setIconEvent(new DeleteIconEvent());
        view.setIcons(Arrays.asList(delete));
        // Icon position 0 sits on the top-left corner; (120,160) lies inside a but outside b,
        // which now starts at (150,250), so the tap selects a.
        tap(120, 160);
        assertSame(a, view.getCurrentSticker());
        // The tap lands on a's top-left corner, where the delete icon is, so a is removed and
        // "deleted" is recorded.
        tap(100, 150);
        assertEquals(Arrays.asList(b), view.getStickerList());
        assertEquals(Arrays.asList("dragged", "clicked", "deleted"), events);

        tap(10, 10);
        // A tap that hits no sticker and no icon clears the selection.
        assertEquals(null, view.getCurrentSticker());
    }

    @Test
    public void resizeIconScalesAndRotatesAboutCentreAndFlipKeepsCorners() {
        BitmapSticker s = sticker();
        view.addSticker(s);
        StickerIcon resize = new BitmapStickerIcon(null, 3);
        resize.setIconEvent(new DefaultStickerActionHandler());
        StickerIcon flip = new StickerIcon(null, 1);
        flip.setIconEvent(new FlipIconEvent());
        view.setIcons(Arrays.asList(resize, flip));
        float[] point = {200, 390};
        assertFalse(s.containsPoint(point));

        // Corner (300,250) dragged to (100,400): twice as far from the centre, a quarter turn on.
        touch(MotionEvent.ACTION_DOWN, 300, 250);
        touch(MotionEvent.ACTION_MOVE, 100, 400);
        touch(MotionEvent.ACTION_UP, 100, 400);
        assertEquals(90, s.getRotation(), 0.01f);
        // Scaled 2 and turned 90°, the sticker covers x 100..300 and y 0..400, so (200,390) is now
        // inside and (350,200) is outside.
        assertTrue(s.containsPoint(point));
        assertFalse(s.containsPoint(new float[]{350, 200}));

        float[] before = corners(s);
        // The flip icon sits at the top-right corner (position 1), so tapping that mapped corner
        // flips the sticker.
        tap(before[2], before[3]);
        assertTrue(s.isFlippedHorizontally());
        float[] after = corners(s);
        for (int i = 0; i < 8; i++) {
            assertEquals(before[i], after[i], 0.01f);
        }
        float[] v = new float[9];
        s.getMatrix().getValues(v);
        // A negative determinant means the matrix now mirrors the image, even though the corners
        // stayed where they were.
        assertTrue(v[Matrix.MSCALE_X] * v[Matrix.MSCALE_Y] - v[Matrix.MSKEW_X] * v[Matrix.MSKEW_Y] < 0);
        // Only the flip is recorded; the resize gesture before it added no event.
        assertEquals(Arrays.asList("flipped"), events);
    }

    @Test
    public void pinchScalesButNotBelowAnIconsWidth() {
        BitmapSticker s = sticker();
        view.addSticker(s);
        // Pointer index 1 goes down at x 150 while pointer 0 is at x 250, a spread of 100.
        pinch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 150, 250);
        pinch(MotionEvent.ACTION_MOVE, 100, 300);
        // Spreading the fingers to 200 apart doubles the scale, so the width goes from 200 to 400.
        assertEquals(400, corners(s)[2] - corners(s)[0], 0.01f);
        pinch(MotionEvent.ACTION_MOVE, 199, 201);
        // A spread of 2 would shrink the sticker to a few pixels wide, so that step is refused and
        // the width stays 400.
        assertEquals(400, corners(s)[2] - corners(s)[0], 0.01f);
    }

    private void pinch(int action, float x0, float x1) {
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = x0;
        coords[0].y = 200;
        coords[1].x = x1;
        coords[1].y = 200;
        // Both pointers are on y 200 with ids 0 and 1; the event goes straight to onTouchEvent
        // rather than through dispatch.
        view.onTouchEvent(MotionEvent.obtain(0, 0, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }
}

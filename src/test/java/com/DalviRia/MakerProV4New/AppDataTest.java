/*
 * Checks AppData.history as an undo and redo stack reached through a context. Undo returns the
 * last pushed bitmap, or null when nothing is left, and redo returns what undo stepped past. A
 * push after an undo clears the redo side.
 */
package com.DalviRia.MakerProV4New;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppDataTest {

    private static Bitmap bitmap() {
        return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    }

    /** What the editor's undo and redo buttons do with the history. */
    @Test
    public void undoAndRedoWalkTheHistoryAndStopAtItsEnds() {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap first = bitmap(), second = bitmap(), third = bitmap();
        // The history is shared with earlier tests in the same run, so it is drained until undo
        // returns null; the empty body is intended.
        while (AppData.history(context).undo() != null) {
            // earlier tests' edits
        }
        AppData.currentBitmap = first;
        AppData.history(context).push(AppData.currentBitmap);
        AppData.currentBitmap = second;
        AppData.history(context).push(AppData.currentBitmap);
        AppData.currentBitmap = third;

        // The trace runs as follows: first and second are pushed while third is current. Undo
        // gives second, then first, then null at the bottom; redo brings back second.
        assertSame(second, AppData.currentBitmap = AppData.history(context).undo());
        assertSame(first, AppData.currentBitmap = AppData.history(context).undo());
        assertNull(AppData.history(context).undo());
        assertSame(second, AppData.currentBitmap = AppData.history(context).redo());

        // A new edit after an undo drops what redo would have brought back.
        AppData.history(context).push(AppData.currentBitmap);
        AppData.currentBitmap = bitmap();
        // Pushing second again and moving on to a new bitmap leaves redo empty, and undo returns
        // the just-pushed second.
        assertNull(AppData.history(context).redo());
        assertSame(second, AppData.history(context).undo());
    }
}

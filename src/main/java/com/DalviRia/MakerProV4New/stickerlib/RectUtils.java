package com.DalviRia.MakerProV4New.stickerlib;

import android.graphics.RectF;

class RectUtils {

    // Sets the rect to the bounds of the given x, y pairs, each rounded to one decimal.
    public static void setBoundsFromPoints(RectF rect, float[] points) {
        // Inverted infinities let the first pair set all four edges. With an empty array, sort()
        // swaps them into an unbounded rect.
        rect.set(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY);
        int i = 1;
        while (i < points.length) {
            // Example: 12.34 becomes 123.4, rounds to 123, then becomes 12.3. A trailing unpaired
            // value is ignored.
            float x = ((float) Math.round(points[i - 1] * 10.0f)) / 10.0f;
            float y = ((float) Math.round(points[i] * 10.0f)) / 10.0f;
            rect.left = x < rect.left ? x : rect.left;
            rect.top = y < rect.top ? y : rect.top;
            rect.right = x > rect.right ? x : rect.right;
            rect.bottom = y > rect.bottom ? y : rect.bottom;
            i += 2;
        }
        rect.sort();
    }
}

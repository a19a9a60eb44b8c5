package com.DalviRia.MakerProV4New.stickerlib;

import android.graphics.RectF;

class RectUtils {

    // Sets the rect to the bounds of the given x, y pairs, each rounded to one decimal.
    public static void setBoundsFromPoints(RectF rectF, float[] fArr) {
        // Inverted infinities let the first pair set all four edges. With an empty array, sort()
        // swaps them into an unbounded rect.
        rectF.set(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY);
        int i = 1;
        while (i < fArr.length) {
            // Example: 12.34 becomes 123.4, rounds to 123, then becomes 12.3. A trailing unpaired
            // value is ignored.
            float round = ((float) Math.round(fArr[i - 1] * 10.0f)) / 10.0f;
            float round2 = ((float) Math.round(fArr[i] * 10.0f)) / 10.0f;
            rectF.left = round < rectF.left ? round : rectF.left;
            rectF.top = round2 < rectF.top ? round2 : rectF.top;
            rectF.right = round > rectF.right ? round : rectF.right;
            rectF.bottom = round2 > rectF.bottom ? round2 : rectF.bottom;
            i += 2;
        }
        rectF.sort();
    }
}

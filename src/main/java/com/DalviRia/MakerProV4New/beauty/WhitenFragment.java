package com.DalviRia.MakerProV4New.beauty;

import android.graphics.Bitmap;

/** Whitens the picture (see BeautyFragment). */
public class WhitenFragment extends BeautyFragment {
    /** Share of the distance to white that every channel moves. */
    private static final float AMOUNT = 0.3f;

    public WhitenFragment(FinishListener finishListener) {
        super(finishListener);
    }

    @Override
    Bitmap apply(Bitmap source) {
        return whiten(source);
    }

    /** Moves each channel AMOUNT of the way to 255: dark pixels brighten most, white stays white. */
    static Bitmap whiten(Bitmap source) {
        int w = source.getWidth(), h = source.getHeight();
        int[] px = new int[w * h];
        source.getPixels(px, 0, w, 0, 0, w, h);
        for (int i = 0; i < px.length; i++) {
            int p = px[i], r = (p >> 16) & 0xFF, g = (p >> 8) & 0xFF, b = p & 0xFF;
            r += Math.round((255 - r) * AMOUNT);
            g += Math.round((255 - g) * AMOUNT);
            b += Math.round((255 - b) * AMOUNT);
            px[i] = (p & 0xFF000000) | r << 16 | g << 8 | b;
        }
        return Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
    }
}

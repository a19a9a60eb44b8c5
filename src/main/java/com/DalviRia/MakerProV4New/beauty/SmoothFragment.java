package com.DalviRia.MakerProV4New.beauty;

import android.graphics.Bitmap;

/** Smooths the picture (see BeautyFragment). */
public class SmoothFragment extends BeautyFragment {
    /** Half the side of the averaged square, and the largest channel difference still smoothed. */
    private static final int RADIUS = 3;
    private static final int THRESHOLD = 40;

    public SmoothFragment(FinishListener finishListener) {
        super(finishListener);
    }

    @Override
    Bitmap apply(Bitmap source) {
        return smooth(source);
    }

    /**
     * Surface blur: each channel takes the mean of the square around the pixel, counting only the
     * neighbours within THRESHOLD of it, so fine texture evens out while edges stay sharp.
     */
    static Bitmap smooth(Bitmap source) {
        int w = source.getWidth(), h = source.getHeight();
        int[] in = new int[w * h], out = new int[w * h];
        source.getPixels(in, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = in[y * w + x];
                int[] sum = new int[3], count = new int[3];
                for (int dy = Math.max(0, y - RADIUS); dy <= Math.min(h - 1, y + RADIUS); dy++) {
                    for (int dx = Math.max(0, x - RADIUS); dx <= Math.min(w - 1, x + RADIUS); dx++) {
                        int q = in[dy * w + dx];
                        for (int c = 0, shift = 16; c < 3; c++, shift -= 8) {
                            int qc = (q >> shift) & 0xFF;
                            if (Math.abs(qc - ((p >> shift) & 0xFF)) <= THRESHOLD) {
                                sum[c] += qc;
                                count[c]++;
                            }
                        }
                    }
                }
                out[y * w + x] = (p & 0xFF000000) | (sum[0] / count[0]) << 16 | (sum[1] / count[1]) << 8 | sum[2] / count[2];
            }
        }
        return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
    }
}

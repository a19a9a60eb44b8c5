package com.DalviRia.MakerProV4New.beauty;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.DalviRia.MakerProV4New.AppData;

/**
 * Whitens AppData.currentBitmap off the main thread while a progress wheel shows, stores the
 * result there and calls the listener back on the main thread.
 */
public class WhitenFragment extends Fragment {
    /** Share of the distance to white that every channel moves. */
    private static final float AMOUNT = 0.3f;

    private final FinishListener finishListener;

    public WhitenFragment(FinishListener finishListener) {
        this.finishListener = finishListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Bitmap source = AppData.currentBitmap;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap result = whiten(source);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        AppData.currentBitmap = result;
                        finishListener.onFinish();
                    }
                });
            }
        }).start();
        return new ProgressBar(inflater.getContext());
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

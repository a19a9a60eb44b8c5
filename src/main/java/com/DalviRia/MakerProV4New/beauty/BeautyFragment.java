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
 * Runs a beauty step over AppData.currentBitmap off the main thread while a progress wheel shows,
 * stores the result there and calls the listener back on the main thread.
 */
abstract class BeautyFragment extends Fragment {
    private final FinishListener finishListener;

    BeautyFragment(FinishListener finishListener) {
        this.finishListener = finishListener;
    }

    abstract Bitmap apply(Bitmap source);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Bitmap source = AppData.currentBitmap;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap result = apply(source);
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
}

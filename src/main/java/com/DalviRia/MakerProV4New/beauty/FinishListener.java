package com.DalviRia.MakerProV4New.beauty;

/** Told when a beauty effect has stored its result in AppData.currentBitmap. */
public interface FinishListener {
    void onFinish();
}

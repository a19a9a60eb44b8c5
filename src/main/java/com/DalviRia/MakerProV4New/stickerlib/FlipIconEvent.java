package com.DalviRia.MakerProV4New.stickerlib;

import android.view.MotionEvent;

/**
 * A tap on the handle mirrors the current sticker left to right.
 */
public class FlipIconEvent implements StickerActionHandler {
    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionClick(StickerView stickerView, MotionEvent event) {
        stickerView.flipSticker(stickerView.getCurrentSticker());
    }
}

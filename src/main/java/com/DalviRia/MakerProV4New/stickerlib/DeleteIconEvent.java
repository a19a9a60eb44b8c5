/*
 * Only the click callback of this handle does anything: it removes whatever sticker is current.
 */
package com.DalviRia.MakerProV4New.stickerlib;

import android.view.MotionEvent;

/**
 * A tap on the handle removes the current sticker.
 */
public class DeleteIconEvent implements StickerActionHandler {
    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionClick(StickerView stickerView, MotionEvent event) {
        // StickerView calls this only when the finger stayed within the touch slop. removeSticker
        // ignores a sticker that is not in its list.
        stickerView.removeSticker(stickerView.getCurrentSticker());
    }
}

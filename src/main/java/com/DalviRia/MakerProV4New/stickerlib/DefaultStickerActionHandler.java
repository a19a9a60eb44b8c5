/*
 * Default gesture behavior for a StickerView: releasing a touch hands the event to the view's
 * current-sticker gesture handling, pressing does nothing, and a click reports the current sticker
 * to the view's operation listener when one is set.
 */
package com.DalviRia.MakerProV4New.stickerlib;

import android.view.MotionEvent;

public class DefaultStickerActionHandler implements StickerActionHandler {
    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.handleCurrentStickerGesture(event);
    }

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {

    }

    @Override
    public void onActionClick(StickerView stickerView, MotionEvent event) {
        if (stickerView.getOnStickerOperationListener() != null) {
            stickerView.getOnStickerOperationListener()
                    .onStickerOperation(stickerView.getCurrentSticker());
        }
    }
}

/*
 * Hooks for handling release, press and click touch events on a StickerView.
 */
package com.DalviRia.MakerProV4New.stickerlib;

import android.view.MotionEvent;

public interface StickerActionHandler {

    void onActionUp(StickerView stickerView, MotionEvent event);

    void onActionDown(StickerView stickerView, MotionEvent event);

    void onActionClick(StickerView stickerView, MotionEvent event);
}

package com.DalviRia.MakerProV4New.stickerlib;

import android.graphics.drawable.Drawable;

/**
 * The name StickerActivity gives its corner handles; it is a StickerIcon.
 */
public class BitmapStickerIcon extends StickerIcon {
    public BitmapStickerIcon(Drawable drawable, int position) {
        super(drawable, position);
    }
}

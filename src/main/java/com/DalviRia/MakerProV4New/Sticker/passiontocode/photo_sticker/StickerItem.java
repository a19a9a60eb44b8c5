/*
 * Holds one sticker as a bitmap or a file path, together with an order number.
 */
package com.DalviRia.MakerProV4New.Sticker.passiontocode.photo_sticker;

import android.graphics.Bitmap;

public class StickerItem {
    /**
     * No setter; the one-argument constructor sets it.
     */
    Bitmap bitmap;
    String path;
    /**
     * Stays 0 unless setOrder is called.
     */
    int order;


    public StickerItem() {
    }

    public StickerItem(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getPath() {
        return path;
    }

    public int getOrder() {
        return order;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}

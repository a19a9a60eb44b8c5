package com.DalviRia.MakerProV4New.bitmap.loader;

import android.content.Context;
import android.graphics.Bitmap;

/** Hands out a mutable ARGB_8888 copy of a picture, scaled down to fit a given width. */
public class BitmapLoader {
    private final Context context;

    public BitmapLoader(Context context) {
        this.context = context;
    }

    /** null for a null or recycled picture; pictures no wider than maxWidth keep their size. */
    public Bitmap loadBitmap(Bitmap bitmap, int maxWidth) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        if (bitmap.getWidth() <= maxWidth) {
            return bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        int height = Math.max(1, Math.round(bitmap.getHeight() * (float) maxWidth / bitmap.getWidth()));
        return Bitmap.createScaledBitmap(bitmap, maxWidth, height, true).copy(Bitmap.Config.ARGB_8888, true);
    }
}

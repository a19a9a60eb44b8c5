/*
 * Wraps a bitmap in a BitmapDrawable and draws it through the matrix StickerView sets, with one
 * Paint carrying both alpha and blend mode. Width and height are the bitmap's pixel size before
 * any scaling. StickerView uses them to fit new stickers and to keep a minimum size.
 */
package com.DalviRia.MakerProV4New.sticker;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.DalviRia.MakerProV4New.stickerlib.StickerItem;

/**
 * A picture sticker: the bitmap drawn through the sticker matrix with its alpha (0-255) and an
 * optional blend mode (null draws it plainly over what is below).
 */
public class BitmapSticker extends StickerItem {
    private final BitmapDrawable drawable;
    /**
     * FILTER_BITMAP_FLAG smooths the bitmap when the matrix scales or rotates it.
     */
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private PorterDuff.Mode blendMode;

    public BitmapSticker(Context context, Resources resources, Bitmap bitmap, String name) {
        drawable = new BitmapDrawable(resources, bitmap);
    }

    @Override
    public void draw(Canvas canvas) {
        // The mode is read on every draw, so setBlendMode takes effect at the next redraw; null
        // removes the xfermode.
        paint.setXfermode(blendMode == null ? null : new PorterDuffXfermode(blendMode));
        canvas.drawBitmap(drawable.getBitmap(), getMatrix(), paint);
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public int getHeight() {
        return drawable.getBitmap().getHeight();
    }

    @Override
    public int getWidth() {
        return drawable.getBitmap().getWidth();
    }

    public int getAlpha() {
        // Alpha is kept in the paint and starts at 255, fully opaque.
        return paint.getAlpha();
    }

    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    public PorterDuff.Mode getBlendMode() {
        return blendMode;
    }

    public void setBlendMode(PorterDuff.Mode blendMode) {
        this.blendMode = blendMode;
    }
}

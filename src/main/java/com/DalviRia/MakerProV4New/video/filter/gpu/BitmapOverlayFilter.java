/*
 * Draws the bitmap given to the constructor onto the canvas passed to draw, at its top-left corner
 * with no paint, and skips drawing when that bitmap is null or recycled.
 */
package com.DalviRia.MakerProV4New.video.filter.gpu;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class BitmapOverlayFilter extends OverlayFilter
{
    private Bitmap bitmap;

    public BitmapOverlayFilter(Bitmap bitmap)
    {
        this.bitmap = bitmap;
    }


    @Override
    protected void draw(Canvas canvas)
    {
        if (bitmap != null && !bitmap.isRecycled())
        {
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
    }
}

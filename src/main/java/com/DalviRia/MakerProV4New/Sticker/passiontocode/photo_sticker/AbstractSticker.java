/*
 * Base layout for stickers that holds a scale factor and a rotation angle and exposes them through
 * getters.
 */
package com.DalviRia.MakerProV4New.Sticker.passiontocode.photo_sticker;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.widget.RelativeLayout;

public abstract class AbstractSticker extends RelativeLayout {
    protected AbstractSticker(Context context) {
        super(context);
    }

    /**
     * This field and rotation are package-private and stay 0 until code in this package sets them.
     */
    float scaleFactor;

    float rotation;

    /**
     * Converts dp to px with the system density, truncating: 10 dp at density 2.75 gives 27.
     */
    public static int dpToPx(float dp) {
        float px = dp * Resources.getSystem().getDisplayMetrics().density;
        return (int) px;
    }

    /**
     * Returns the stored angle, not the rotation the View itself applies.
     */
    @Override
    public float getRotation() {
        return rotation;
    }

    public float getScaleFactor() {
        return scaleFactor;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        Log.i("AbstractSticker","We are here !!!");
    }
}

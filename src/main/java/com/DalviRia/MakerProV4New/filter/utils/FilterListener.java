package com.DalviRia.MakerProV4New.filter.utils;

import android.graphics.Bitmap;

/**
 * Told by FilterManager.applyFilter when a filter starts and when its result is ready.
 */
public interface FilterListener {

    default void onFilterStarted() {
    }

    void onFilterApplied(Bitmap resultBitmap);
}

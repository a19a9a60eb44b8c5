package com.DalviRia.MakerProV4New.view;

import android.content.Context;

import com.DalviRia.MakerProV4New.DimensionUtils;

/**
 * Reads the screen density that DimensionUtils converts with.
 */
public class ViewInitializer {

    public ViewInitializer(Context context) {
        DimensionUtils.density = context.getResources().getDisplayMetrics().density;
    }
}

package com.DalviRia.MakerProV4New;

/**
 * Density-independent pixels to pixels; the density is set at start by view.ViewInitializer.
 */
public class DimensionUtils {

    public static float density = 1;

    public static int dp(float value) {
        return (int) Math.ceil(density * value);
    }
}

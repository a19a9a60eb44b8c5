package com.DalviRia.MakerProV4New.video.filter.gpu;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;

/** Turns the hue of every colour by 90 degrees. */
public class HueFilter extends GPUImageFilter {
    public HueFilter() {
        super(DEFAULT_VERTEX_SHADER, GPUImageHueFilter.HUE_FRAGMENT_SHADER);
        setFloat("hueAdjust", (float) Math.toRadians(90.0));
    }
}

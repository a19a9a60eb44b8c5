package com.DalviRia.MakerProV4New.video.filter.gpu;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageLuminanceThresholdFilter;

/** Shows white where the luminance reaches "threshold", black elsewhere. */
public class LuminanceThresholdFilter extends GPUImageFilter {
    public LuminanceThresholdFilter() {
        super(DEFAULT_VERTEX_SHADER, GPUImageLuminanceThresholdFilter.LUMINANCE_THRESHOLD_FRAGMENT_SHADER);
        setFloat("threshold", 0.5f);
    }
}

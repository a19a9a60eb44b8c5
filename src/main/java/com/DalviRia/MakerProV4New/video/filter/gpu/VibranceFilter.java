package com.DalviRia.MakerProV4New.video.filter.gpu;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageVibranceFilter;

/** Strengthens the weaker colours of each pixel by "vibrance" (0 leaves them). */
public class VibranceFilter extends GPUImageFilter {
    public VibranceFilter() {
        super(DEFAULT_VERTEX_SHADER, GPUImageVibranceFilter.VIBRANCE_FRAGMENT_SHADER);
        setVibrance(0.0f);
    }

    public void setVibrance(float vibrance) {
        setFloat("vibrance", vibrance);
    }
}

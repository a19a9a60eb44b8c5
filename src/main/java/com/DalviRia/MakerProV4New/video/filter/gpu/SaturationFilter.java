package com.DalviRia.MakerProV4New.video.filter.gpu;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;

/** Mixes between the grey picture (0) and the colours (1) by "saturation". */
public class SaturationFilter extends GPUImageFilter {
    public SaturationFilter() {
        super(DEFAULT_VERTEX_SHADER, GPUImageSaturationFilter.SATURATION_FRAGMENT_SHADER);
        setFloat("saturation", 1.0f);
    }
}

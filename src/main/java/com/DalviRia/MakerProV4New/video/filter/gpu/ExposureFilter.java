package com.DalviRia.MakerProV4New.video.filter.gpu;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;

/** Multiplies the colours by 2 to the power "exposure". */
public class ExposureFilter extends GPUImageFilter {
    public ExposureFilter() {
        super(DEFAULT_VERTEX_SHADER, GPUImageExposureFilter.EXPOSURE_FRAGMENT_SHADER);
        setFloat("exposure", 1.0f);
    }
}

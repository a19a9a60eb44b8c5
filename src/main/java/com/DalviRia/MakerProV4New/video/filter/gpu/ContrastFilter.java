package com.DalviRia.MakerProV4New.video.filter.gpu;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;

/** Stretches or flattens the colours around mid grey by "contrast" (1 leaves them). */
public class ContrastFilter extends GPUImageFilter {
    public ContrastFilter() {
        super(DEFAULT_VERTEX_SHADER, GPUImageContrastFilter.CONTRAST_FRAGMENT_SHADER);
        setContrast(1.2f);
    }

    public void setContrast(float contrast) {
        setFloat("contrast", contrast);
    }
}

package com.DalviRia.MakerProV4New.video.filter.gpu;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageCrosshatchFilter;

/** Draws the picture as black hatching on white, denser where it is darker. */
public class CrossHatchFilter extends GPUImageFilter {
    public CrossHatchFilter() {
        super(DEFAULT_VERTEX_SHADER, GPUImageCrosshatchFilter.CROSSHATCH_FRAGMENT_SHADER);
        setFloat("crossHatchSpacing", 0.03f);
        setFloat("lineWidth", 0.003f);
    }
}

package com.DalviRia.MakerProV4New.video.filter.gpu;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageHalftoneFilter;

/** Draws the picture as black dots on white, bigger where it is darker, each a 1/100 of the width. */
public class HalftoneFilter extends GPUImageFilter {
    public HalftoneFilter() {
        super(DEFAULT_VERTEX_SHADER, GPUImageHalftoneFilter.HALFTONE_FRAGMENT_SHADER);
        setFloat("fractionalWidthOfPixel", 0.01f);
        setFloat("aspectRatio", 1.0f);
    }

    @Override
    public void setFrameSize(int width, int height) {
        setFloat("aspectRatio", (float) height / width);
    }
}

package com.DalviRia.MakerProV4New.video.filter.gpu;

import jp.co.cyberagent.android.gpuimage.filter.GPUImage3x3TextureSamplingFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWeakPixelInclusionFilter;

/** Keeps a lit pixel (white) only where enough of its 3x3 neighbourhood is lit, else black. */
public class WeakPixelFilter extends GPUImageFilter {
    public WeakPixelFilter() {
        super(GPUImage3x3TextureSamplingFilter.THREE_X_THREE_TEXTURE_SAMPLING_VERTEX_SHADER,
                GPUImageWeakPixelInclusionFilter.WEAKPIXEL_FRAGMENT_SHADER);
        setFrameSize(720, 720);
    }

    @Override
    public void setFrameSize(int width, int height) {
        setFloat("texelWidth", 1.0f / width);
        setFloat("texelHeight", 1.0f / height);
    }
}

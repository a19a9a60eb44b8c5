package com.DalviRia.MakerProV4New.video.filter.gpu;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageZoomBlurFilter;

/** Blurs outward from the centre of the frame, as a zoom does. */
public class ZoomBlurFilter extends GPUImageFilter {
    public ZoomBlurFilter() {
        super(DEFAULT_VERTEX_SHADER, GPUImageZoomBlurFilter.ZOOM_BLUR_FRAGMENT_SHADER);
        setFloat("blurCenter", 0.5f, 0.5f);
        setFloat("blurSize", 1.0f);
    }
}

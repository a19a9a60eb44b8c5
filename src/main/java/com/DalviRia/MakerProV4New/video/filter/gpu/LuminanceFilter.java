package com.DalviRia.MakerProV4New.video.filter.gpu;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageLuminanceFilter;

/** Shows the picture in grey by its luminance. */
public class LuminanceFilter extends GPUImageFilter {
    public LuminanceFilter() {
        super(DEFAULT_VERTEX_SHADER, GPUImageLuminanceFilter.LUMINANCE_FRAGMENT_SHADER);
    }
}

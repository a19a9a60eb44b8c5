/*
 * Runs the library's opacity fragment shader with the stock vertex shader; starting opacity at 1
 * leaves alpha unchanged.
 */
package com.DalviRia.MakerProV4New.video.filter.gpu;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageOpacityFilter;

/** Multiplies the alpha by "opacity". */
public class OpacityFilter extends GPUImageFilter {
    public OpacityFilter() {
        super(DEFAULT_VERTEX_SHADER, GPUImageOpacityFilter.OPACITY_FRAGMENT_SHADER);
        setFloat("opacity", 1.0f);
    }
}

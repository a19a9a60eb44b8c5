/*
 * Colour-invert filter on the shared base, using the library's invert shader and setting no
 * values.
 */
package com.DalviRia.MakerProV4New.video.filter.gpu;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;

/** Inverts every colour. */
public class InvertFilter extends GPUImageFilter {
    public InvertFilter() {
        super(DEFAULT_VERTEX_SHADER, GPUImageColorInvertFilter.COLOR_INVERT_FRAGMENT_SHADER);
    }
}

/*
 * Reuses the library's colour-matrix shader with a fixed sepia matrix. Intensity 1 shows the
 * matrix result fully rather than mixing it with the original colour.
 */
package com.DalviRia.MakerProV4New.video.filter.gpu;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;

/** Tones the picture brown through the sepia colour matrix. */
public class SepiaFilter extends GPUImageFilter {
    public SepiaFilter() {
        super(DEFAULT_VERTEX_SHADER, GPUImageColorMatrixFilter.COLOR_MATRIX_FRAGMENT_SHADER);
        setFloat("intensity", 1.0f);
        setFloat("colorMatrix",
                0.3588f, 0.7044f, 0.1368f, 0.0f,
                0.2990f, 0.5870f, 0.1140f, 0.0f,
                0.2392f, 0.4696f, 0.0912f, 0.0f,
                0.0f, 0.0f, 0.0f, 1.0f);
    }
}

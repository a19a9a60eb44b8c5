/*
 * Gamma filter on the shared base, using the library's gamma shader.
 */
package com.DalviRia.MakerProV4New.video.filter.gpu;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;

/** Raises each colour channel to the power "gamma". */
public class GammaFilter extends GPUImageFilter {
    public GammaFilter() {
        super(DEFAULT_VERTEX_SHADER, GPUImageGammaFilter.GAMMA_FRAGMENT_SHADER);
        // 0.5 raised to 1.2 gives about 0.435, so mid tones darken.
        setGamma(1.2f);
    }

    public void setGamma(float gamma) {
        setFloat("gamma", gamma);
    }
}

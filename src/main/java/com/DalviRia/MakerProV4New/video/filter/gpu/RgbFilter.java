/*
 * Runs the library's RGB shader. Each setter writes its uniform through setFloat, and starting all
 * three factors at 1 leaves the colours unchanged.
 */
package com.DalviRia.MakerProV4New.video.filter.gpu;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;

/** Multiplies each colour channel by its own factor (1 each to start). */
public class RgbFilter extends GPUImageFilter {
    public RgbFilter() {
        super(DEFAULT_VERTEX_SHADER, GPUImageRGBFilter.RGB_FRAGMENT_SHADER);
        setRed(1.0f);
        setGreen(1.0f);
        setBlue(1.0f);
    }

    public void setRed(float red) {
        setFloat("red", red);
    }

    public void setGreen(float green) {
        setFloat("green", green);
    }

    public void setBlue(float blue) {
        setFloat("blue", blue);
    }
}

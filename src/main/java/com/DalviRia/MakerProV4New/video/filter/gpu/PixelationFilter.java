/*
 * Runs the library's pixelation shader. Block size is scaled by one over the frame's width and
 * height, so setFrameSize must receive the real frame size.
 */
package com.DalviRia.MakerProV4New.video.filter.gpu;

import jp.co.cyberagent.android.gpuimage.filter.GPUImagePixelationFilter;

/** Draws the picture in square blocks of "pixel" frame pixels. */
public class PixelationFilter extends GPUImageFilter {
    public PixelationFilter() {
        super(DEFAULT_VERTEX_SHADER, GPUImagePixelationFilter.PIXELATION_FRAGMENT_SHADER);
        setFloat("pixel", 1.0f);
        // The factors start at 1/720 until setFrameSize is called again.
        setFrameSize(720, 720);
    }

    @Override
    public void setFrameSize(int width, int height) {
        setFloat("imageWidthFactor", 1.0f / width);
        setFloat("imageHeightFactor", 1.0f / height);
    }
}

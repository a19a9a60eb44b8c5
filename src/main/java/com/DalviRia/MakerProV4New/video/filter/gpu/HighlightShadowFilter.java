package com.DalviRia.MakerProV4New.video.filter.gpu;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;

/** Lifts the shadows and lowers the highlights (0 shadows and 1 highlights leave the picture). */
public class HighlightShadowFilter extends GPUImageFilter {
    public HighlightShadowFilter() {
        super(DEFAULT_VERTEX_SHADER, GPUImageHighlightShadowFilter.HIGHLIGHT_SHADOW_FRAGMENT_SHADER);
        setFloat("shadows", 0.0f);
        setFloat("highlights", 1.0f);
    }
}

package com.DalviRia.MakerProV4New.host;

import android.content.Context;
import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for GPUImage's OpenGL ES rendering (jp.co.cyberagent.android.gpuimage 2.1.0), which
 * the host (Robolectric: no OpenGL/EGL) lacks: the GL ES 2.0 check answers yes, and the render step
 * hands back a copy of the input picture, same size, without running the filter's shader. The
 * rest of GPUImage (setFilter, setImage...) and the app's code around it run as they are.
 */
@Implements(GPUImage.class)
public class ShadowGPUImage {

    @Implementation
    protected boolean supportsOpenGLES2(Context context) {
        return true;
    }

    @Implementation
    protected Bitmap getBitmapWithFilterApplied(Bitmap bitmap, boolean recycle) {
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (recycle) {
            bitmap.recycle();
        }
        return result;
    }
}

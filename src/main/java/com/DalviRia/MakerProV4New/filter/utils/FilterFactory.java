/*
 * Builds a new GPUImage filter for each FilterType request. NORMAL gives a pass-through
 * GPUImageFilter. The screen, overlay, lookup, multiply and Lighten types build a two-input filter
 * whose second input is the caller's bitmap. SOFTLIGHT_EFFECT loads its own texture from assets
 * through EncryptedBitmapLoader. Nothing is cached, so every call returns a fresh filter.
 */
package com.DalviRia.MakerProV4New.filter.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.DalviRia.MakerProV4New.EncryptedBitmapLoader;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLightenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMultiplyBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSoftLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;

public class FilterFactory {



    /**
     * filterType must not be null, because a switch on a null enum throws NullPointerException.
     * filterBmp is not read for NORMAL or SOFTLIGHT_EFFECT.
     */
    public static GPUImageFilter createFilter(Context context, FilterType filterType, float strength, Bitmap filterBmp) {
        GPUImageSoftLightBlendFilter filter = new GPUImageSoftLightBlendFilter();
        switch (filterType) {
            case NORMAL:
                return new GPUImageFilter();
            case SCREEN_EFFECT:
                GPUImageTwoInputFilter screenFilter = new GPUImageScreenBlendFilter();
                // setBitmap makes filterBmp the second texture, which is blended with whatever
                // image the filter is later applied to.
                screenFilter.setBitmap(filterBmp);
                return screenFilter;
            case OVERLAY_EFFECT:
                GPUImageTwoInputFilter overlayFilter = new GPUImageOverlayBlendFilter();
                overlayFilter.setBitmap(filterBmp);
                return overlayFilter;
            case LOOKUP_AMATORKA:
                // A lookup filter treats filterBmp as its color lookup table rather than as a
                // layer to blend.
                GPUImageTwoInputFilter amatorkaFilter = new GPUImageLookupFilter();
                amatorkaFilter.setBitmap(filterBmp);
                return amatorkaFilter;
            case MULTIPLY_EFFECT:
                GPUImageTwoInputFilter multiplyFilter = new GPUImageMultiplyBlendFilter();
                multiplyFilter.setBitmap(filterBmp);
                return multiplyFilter;
            case SOFTLIGHT_EFFECT:
                // Always uses the bundled soft light texture, not filterBmp
                GPUImageTwoInputFilter softlightFilter = new GPUImageSoftLightBlendFilter();
                softlightFilter.setBitmap(EncryptedBitmapLoader.loadFromAssets(context,"softlight.jpg.e", "filter"));
            return softlightFilter;
            case Lighten:
                GPUImageTwoInputFilter blendFilter = new GPUImageLightenBlendFilter();
                blendFilter.setBitmap(filterBmp);
                Log.e("blendFilter", blendFilter +":");
                return blendFilter;
            // Every current enum constant has a case, so this line is reached only by a constant
            // added later without one.
            default:
                throw new IllegalStateException("No filter of that type!");
        }
    }





    public static class FilterHolder {

        public FilterHolder(GPUImageFilter filter) {
            Log.e("null", "null");

        }
    }

    /**
     * FilterManager's filterConfigs uses only OVERLAY_EFFECT, MULTIPLY_EFFECT, SCREEN_EFFECT,
     * LOOKUP_AMATORKA and SOFTLIGHT_EFFECT. NORMAL and Lighten are built only when a caller passes
     * them directly.
     */
    public enum FilterType {
        NORMAL,
        SCREEN_EFFECT,
        OVERLAY_EFFECT,
        MULTIPLY_EFFECT,
        LOOKUP_AMATORKA,
        SOFTLIGHT_EFFECT,
        Lighten


    }
}

/*
 * Lists the selectable video effects and maps each one to a newly built GPU filter through the
 * static createFilter factory. Most constants get a filter class of their own, and some of those
 * get a fixed strength set right after construction. Lookup-table constants decode a drawable
 * resource through the given Context and wrap the bitmap in a LookupTableFilter. Constants with no
 * case of their own fall through to default and get a plain GPUImageFilter, the same as DEFAULT.
 */
package com.DalviRia.MakerProV4New.video.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.DalviRia.MakerProV4New.R;
import com.DalviRia.MakerProV4New.video.filter.gpu.ContrastFilter;
import com.DalviRia.MakerProV4New.video.filter.gpu.CrossHatchFilter;
import com.DalviRia.MakerProV4New.video.filter.gpu.ExposureFilter;
import com.DalviRia.MakerProV4New.video.filter.gpu.GPUImageFilter;
import com.DalviRia.MakerProV4New.video.filter.gpu.GammaFilter;
import com.DalviRia.MakerProV4New.video.filter.gpu.HalftoneFilter;
import com.DalviRia.MakerProV4New.video.filter.gpu.HighlightShadowFilter;
import com.DalviRia.MakerProV4New.video.filter.gpu.HueFilter;
import com.DalviRia.MakerProV4New.video.filter.gpu.InvertFilter;
import com.DalviRia.MakerProV4New.video.filter.gpu.LookupTableFilter;
import com.DalviRia.MakerProV4New.video.filter.gpu.LuminanceFilter;
import com.DalviRia.MakerProV4New.video.filter.gpu.LuminanceThresholdFilter;
import com.DalviRia.MakerProV4New.video.filter.gpu.OpacityFilter;
import com.DalviRia.MakerProV4New.video.filter.gpu.PixelationFilter;
import com.DalviRia.MakerProV4New.video.filter.gpu.RgbFilter;
import com.DalviRia.MakerProV4New.video.filter.gpu.SaturationFilter;
import com.DalviRia.MakerProV4New.video.filter.gpu.SepiaFilter;
import com.DalviRia.MakerProV4New.video.filter.gpu.VibranceFilter;
import com.DalviRia.MakerProV4New.video.filter.gpu.WeakPixelFilter;
import com.DalviRia.MakerProV4New.video.filter.gpu.ZoomBlurFilter;

/**
 * Declaration order fixes each constant's ordinal() and its position in values(), so inserting or
 * reordering constants shifts those numbers for every constant after the change.
 */
public enum FilterType
{
    DEFAULT,
    BILATERAL_BLUR,
    BOX_BLUR,
    TONE_CURVE_SAMPLE,
    LOOK_UP_TABLE_SAMPLE,
    BULGE_DISTORTION,
    GAUSSIAN_FILTER,
    GRAY_SCALE,
    HAZE,
    INVERT,
    MONOCHROME,
    SEPIA,
    SHARP,
    VIGNETTE, FILTER_GROUP_SAMPLE, BITMAP_OVERLAY_SAMPLE,

    BRIGHTNESS, CONTRAST, CROSS_HATCH, EXPOSURE, GAMMA,
    HALFTONE, HIGHLIGHTSHADOW, HUE,
    LUMINANCE, LUMINANCE_THRESHHOLD,
    LUT_512, LUT, OPICITY, PIXELEATION, RGB,
    RGB_R, RGB_G, SATURATION, VIBRANCE,
    WATERMARK, WeakPixel, F1, F2, F3, F4, F5, F6, F7, F8, F9, F10, F11, F12, F13, ZOOMBLUR;

    /**
     * Every call constructs a new filter object, so two callers never share filter state. The
     * Context is dereferenced only in the lookup-table cases, so other cases never touch it. A
     * null type makes the switch throw NullPointerException.
     */
    public static GPUImageFilter createFilter(FilterType type, Context context)
    {
        switch (type)
        {
            case DEFAULT:
                return new GPUImageFilter();
            case SEPIA:
                return new SepiaFilter();
            case INVERT:
                return new InvertFilter();
            // Lookup-table filters, each backed by its own drawable
            case LOOK_UP_TABLE_SAMPLE:
                // The sample constant reads drawable f1, and each Fn constant reads the drawable
                // one number higher, so F1 uses f2 and F13 uses f14. The resource is decoded again
                // on every call. decodeResource returns null when the resource can't be decoded,
                // and that value goes to LookupTableFilter as is.
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.f1);
                return new LookupTableFilter(bitmap);
            case F1:
                // The bitmap variable declared in the LOOK_UP_TABLE_SAMPLE case stays in scope for
                // the rest of the switch body. The later cases therefore reuse it by assignment
                // instead of declaring it again.
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.f2);
                return new LookupTableFilter(bitmap);
            case F2:
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.f3);
                return new LookupTableFilter(bitmap);
            case F3:
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.f4);
                return new LookupTableFilter(bitmap);
            case F4:
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.f5);
                return new LookupTableFilter(bitmap);
            case F5:
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.f6);
                return new LookupTableFilter(bitmap);
            case F6:
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.f7);
                return new LookupTableFilter(bitmap);
            case F7:
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.f8);
                return new LookupTableFilter(bitmap);
            case F8:
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.f9);
                return new LookupTableFilter(bitmap);
            case F9:
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.f10);
                return new LookupTableFilter(bitmap);
            case F10:
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.f11);
                return new LookupTableFilter(bitmap);
            case F11:
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.f12);
                return new LookupTableFilter(bitmap);
            case F12:
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.f13);
                return new LookupTableFilter(bitmap);
            case F13:
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.f14);
                return new LookupTableFilter(bitmap);

            // Contrast, gamma and vibrance get fixed strengths of 2.5, 2.0 and 3.0, each set right
            // after construction; the other filters built here keep whatever their constructors
            // set.
            case CONTRAST:
                ContrastFilter contrastFilter = new ContrastFilter();
                contrastFilter.setContrast(2.5f);
                return contrastFilter;
            case CROSS_HATCH:
                return new CrossHatchFilter();
            case EXPOSURE:
                return new ExposureFilter();
            case GAMMA:
                GammaFilter gammaFilter = new GammaFilter();
                gammaFilter.setGamma(2.0f);
                return gammaFilter;
            case HALFTONE:
                return new HalftoneFilter();
            case HIGHLIGHTSHADOW:
                return new HighlightShadowFilter();
            case HUE:
                return new HueFilter();
            case LUMINANCE:
                return new LuminanceFilter();
            case LUMINANCE_THRESHHOLD:
                return new LuminanceThresholdFilter();
            case OPICITY:
                return new OpacityFilter();
            case PIXELEATION:
                return new PixelationFilter();
            // RGB, RGB_G and RGB_R each build their own RgbFilter and pass 0 to exactly one
            // channel setter: setRed, setGreen and setBlue in that order. The other two channels
            // are left untouched here.
            case RGB:
                RgbFilter rgbFilter = new RgbFilter();
                rgbFilter.setRed(0.0f);
                return rgbFilter;
            case RGB_G:
                rgbFilter = new RgbFilter();
                rgbFilter.setGreen(0.0f);
                return rgbFilter;
            case RGB_R:
                rgbFilter = new RgbFilter();
                rgbFilter.setBlue(0.0f);
                return rgbFilter;

            case SATURATION:
                return new SaturationFilter();
            case VIBRANCE:
                VibranceFilter vibranceFilter = new VibranceFilter();
                vibranceFilter.setVibrance(3.0f);
                return vibranceFilter;
            case WeakPixel:
                return new WeakPixelFilter();

            case ZOOMBLUR:
                return new ZoomBlurFilter();
            // Reached by BILATERAL_BLUR, BOX_BLUR, TONE_CURVE_SAMPLE, BULGE_DISTORTION,
            // GAUSSIAN_FILTER, GRAY_SCALE, HAZE, MONOCHROME, SHARP, VIGNETTE, FILTER_GROUP_SAMPLE,
            // BITMAP_OVERLAY_SAMPLE, BRIGHTNESS, LUT_512, LUT and WATERMARK, all of which yield a
            // plain GPUImageFilter.
            default: return new GPUImageFilter();
        }
    }
}

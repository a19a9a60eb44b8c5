/*
 * Checks FilterType.createFilter, which turns an enum constant and a context into a
 * GPUImageFilter. Lookup types must yield a LookupTableFilter decoded from a drawable.
 * Parameterised types must yield their own subclass with set uniform values. Types without a case
 * must yield the plain base filter with no uniforms.
 */
package com.DalviRia.MakerProV4New.video.filter.gpu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import com.DalviRia.MakerProV4New.R;
import com.DalviRia.MakerProV4New.video.model.FilterType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FilterTypeTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * assertSame on the classes demands the exact class, so a subclass of the expected filter
     * fails; the type name serves as the failure message.
     */
    private GPUImageFilter create(FilterType type, Class<?> expected) {
        GPUImageFilter filter = FilterType.createFilter(type, context);
        assertSame(type.name(), expected, filter.getClass());
        return filter;
    }

    /**
     * Reads the first float stored for the uniform; a uniform that was never set gives a
     * NullPointerException rather than an assertion failure.
     */
    private static float value(GPUImageFilter filter, String uniform) {
        return filter.uniforms.get(uniform)[0];
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY) // the decoded bitmap keeps the id of its drawable
    public void lookupTypesDecodeTheDrawableOneAheadOfTheirNumber() {
        // Index i expects drawable f(i+1): index 0 is LOOK_UP_TABLE_SAMPLE with f1, index 1 is F1
        // with f2, and index 13 is F13 with f14.
        int[] tables = {R.drawable.f1, R.drawable.f2, R.drawable.f3, R.drawable.f4, R.drawable.f5, R.drawable.f6, R.drawable.f7,
                R.drawable.f8, R.drawable.f9, R.drawable.f10, R.drawable.f11, R.drawable.f12, R.drawable.f13, R.drawable.f14};
        for (int i = 0; i < tables.length; i++) {
            // valueOf throws IllegalArgumentException if any constant from F1 to F13 is missing.
            FilterType type = i == 0 ? FilterType.LOOK_UP_TABLE_SAMPLE : FilterType.valueOf("F" + i);
            LookupTableFilter filter = (LookupTableFilter) create(type, LookupTableFilter.class);
            assertEquals(type.name(), tables[i], shadowOf(filter.bitmap).getCreatedFromResId());
        }
    }

    @Test
    public void namedTypesGetTheirFilterWithTheCallersParameters() {
        // A delta of 0 demands the exact float values.
        assertEquals(2.5f, value(create(FilterType.CONTRAST, ContrastFilter.class), "contrast"), 0f);
        assertEquals(2.0f, value(create(FilterType.GAMMA, GammaFilter.class), "gamma"), 0f);
        assertEquals(3.0f, value(create(FilterType.VIBRANCE, VibranceFilter.class), "vibrance"), 0f);
        float[] rgb = new float[3];
        FilterType[] rgbTypes = {FilterType.RGB, FilterType.RGB_G, FilterType.RGB_R};
        // Each RGB type zeroes one channel and keeps the other two at 1: RGB zeroes red, RGB_G
        // zeroes green, and RGB_R zeroes blue.
        float[][] expected = {{0, 1, 1}, {1, 0, 1}, {1, 1, 0}};
        for (int i = 0; i < rgbTypes.length; i++) {
            GPUImageFilter filter = create(rgbTypes[i], RgbFilter.class);
            rgb[0] = value(filter, "red");
            rgb[1] = value(filter, "green");
            rgb[2] = value(filter, "blue");
            assertArrayEquals(rgbTypes[i].name(), expected[i], rgb, 0f);
        }
        // The remaining types are checked only for their class, not for their parameters.
        create(FilterType.SEPIA, SepiaFilter.class);
        create(FilterType.INVERT, InvertFilter.class);
        create(FilterType.CROSS_HATCH, CrossHatchFilter.class);
        create(FilterType.EXPOSURE, ExposureFilter.class);
        create(FilterType.HALFTONE, HalftoneFilter.class);
        create(FilterType.HIGHLIGHTSHADOW, HighlightShadowFilter.class);
        create(FilterType.HUE, HueFilter.class);
        create(FilterType.LUMINANCE, LuminanceFilter.class);
        create(FilterType.LUMINANCE_THRESHHOLD, LuminanceThresholdFilter.class);
        create(FilterType.OPICITY, OpacityFilter.class);
        create(FilterType.PIXELEATION, PixelationFilter.class);
        create(FilterType.SATURATION, SaturationFilter.class);
        create(FilterType.WeakPixel, WeakPixelFilter.class);
        create(FilterType.ZOOMBLUR, ZoomBlurFilter.class);
    }

    @Test
    public void typesWithoutACaseGetThePlainFilter() {
        FilterType[] plain = {FilterType.DEFAULT, FilterType.BILATERAL_BLUR, FilterType.BRIGHTNESS, FilterType.LUT_512,
                FilterType.WATERMARK, FilterType.VIGNETTE, FilterType.BITMAP_OVERLAY_SAMPLE};
        for (FilterType type : plain) {
            GPUImageFilter filter = create(type, GPUImageFilter.class);
            // An empty uniforms map shows that the base filter sets no uniform values when it is
            // created.
            assertEquals(type.name(), 0, filter.uniforms.size());
        }
    }
}

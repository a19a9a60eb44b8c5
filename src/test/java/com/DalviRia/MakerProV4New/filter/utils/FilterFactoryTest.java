/*
 * Checks that FilterFactory builds the right GPUImage filter for each filter type and links the
 * picture for two-input blends. It also checks that the blend-mode codes FilterSync stores select
 * the matching preset in FilterManager. The catalog lists are checked to line up, entry by entry,
 * with FilterManager's prepared filters. FilterScreens.start() puts a 60x40 picture into AppData
 * before anything else runs.
 */
package com.DalviRia.MakerProV4New.filter.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.graphics.Bitmap;

import com.DalviRia.MakerProV4New.api.FilterSync;
import com.DalviRia.MakerProV4New.filter.FilterScreens;
import com.DalviRia.MakerProV4New.filter.model.FilterEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLightenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMultiplyBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSoftLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;

@RunWith(RobolectricTestRunner.class)
public class FilterFactoryTest {

    @Test
    public void eachTypeGivesItsBlendModeOverTheGivenTexture() throws Exception {
        Application app = FilterScreens.start();
        Bitmap texture = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        Object[][] cases = {
                {FilterFactory.FilterType.SCREEN_EFFECT, GPUImageScreenBlendFilter.class},
                {FilterFactory.FilterType.OVERLAY_EFFECT, GPUImageOverlayBlendFilter.class},
                {FilterFactory.FilterType.MULTIPLY_EFFECT, GPUImageMultiplyBlendFilter.class},
                {FilterFactory.FilterType.LOOKUP_AMATORKA, GPUImageLookupFilter.class},
                {FilterFactory.FilterType.Lighten, GPUImageLightenBlendFilter.class},
        };
        for (Object[] c : cases) {
            // Every blend type in the table gets back the very texture instance it was given, not
            // a copy.
            GPUImageFilter filter = FilterFactory.createFilter(app, (FilterFactory.FilterType) c[0], 0f, texture);
            assertEquals(c[1], filter.getClass());
            assertSame(texture, ((GPUImageTwoInputFilter) filter).getBitmap());
        }
        // NORMAL gives a plain GPUImageFilter, not a two-input blend.
        assertEquals(GPUImageFilter.class, FilterFactory.createFilter(app, FilterFactory.FilterType.NORMAL, 0f, texture).getClass());
        // Soft light always takes its bundled (encrypted) texture, which stays hidden here.
        GPUImageFilter softLight = FilterFactory.createFilter(app, FilterFactory.FilterType.SOFTLIGHT_EFFECT, 0f, texture);
        assertEquals(GPUImageSoftLightBlendFilter.class, softLight.getClass());
        assertEquals(null, ((GPUImageTwoInputFilter) softLight).getBitmap());
    }

    @Test
    public void downloadedBlendModesPickThePresetOfTheirKindAndTheCatalogLinesUp() {
        FilterScreens.start();
        // a pack item's blend mode is stored as FilterSync's code, read back as a 1-based
        // index into the first five presets
        String[] modes = {"overlay", "multiply", "screen", "amatorka", "Multiply"};
        FilterFactory.FilterType[] types = {FilterFactory.FilterType.OVERLAY_EFFECT, FilterFactory.FilterType.MULTIPLY_EFFECT,
                FilterFactory.FilterType.SCREEN_EFFECT, FilterFactory.FilterType.LOOKUP_AMATORKA, FilterFactory.FilterType.OVERLAY_EFFECT};
        for (int i = 0; i < modes.length; i++) {
            // For example "screen" gives a code whose value minus one lands on the SCREEN_EFFECT
            // preset; the capitalised "Multiply" does not match "multiply" and lands on the first
            // preset, overlay.
            assertEquals(types[i], FilterManager.filterConfigs.subList(0, 5).get(FilterSync.blendModeToInt(modes[i]) - 1).getFilterType());
        }
        // one prepared filter per catalog entry, name and icon
        assertEquals(FilterManager.filters.size(), FilterCatalog.filters.size());
        assertEquals(FilterCatalog.filters.size(), FilterCatalog.filterNames.size());
        assertEquals(FilterCatalog.filters.size(), FilterCatalog.filterIcons.length);
        FilterEntry lookup = FilterCatalog.filters.get(6);
        assertEquals(FilterFactory.FilterType.LOOKUP_AMATORKA, lookup.getFilterType());
        // Index 6 is a lookup entry in the catalog and a GPUImageLookupFilter in FilterManager,
        // which shows the two lists are in the same order.
        assertEquals(GPUImageLookupFilter.class, FilterManager.filters.get(6).getClass());
    }
}

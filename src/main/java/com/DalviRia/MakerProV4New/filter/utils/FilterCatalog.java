/*
 * Three parallel tables of seven items each: filter entries, display names and icon resources,
 * matched by position.
 */
package com.DalviRia.MakerProV4New.filter.utils;

import com.DalviRia.MakerProV4New.R;
import com.DalviRia.MakerProV4New.filter.model.FilterEntry;

import java.util.Arrays;
import java.util.List;

/**
 * The filters the sticker screens offer, in the order of FilterManager.filters: entry i, name i
 * and icon i belong to prepared filter i.
 */
public class FilterCatalog {

    /**
     * The filter type alone does not tell entries apart: indexes 1 and 2 share OVERLAY_EFFECT, and
     * 3 and 5 share MULTIPLY_EFFECT, so entries are told apart by index. Arrays.asList gives a
     * fixed-size list, and adding or removing throws.
     */
    public static final List<FilterEntry> filters = Arrays.asList(
            new FilterEntry("Screen", FilterFactory.FilterType.SCREEN_EFFECT, 0),
            new FilterEntry("Overlay", FilterFactory.FilterType.OVERLAY_EFFECT, 0),
            new FilterEntry("Overlay Screen", FilterFactory.FilterType.OVERLAY_EFFECT, 0),
            new FilterEntry("Multiply", FilterFactory.FilterType.MULTIPLY_EFFECT, 0),
            new FilterEntry("Soft Light", FilterFactory.FilterType.SOFTLIGHT_EFFECT, 0),
            new FilterEntry("Multiply Soft Light", FilterFactory.FilterType.MULTIPLY_EFFECT, 0),
            new FilterEntry("Lookup", FilterFactory.FilterType.LOOKUP_AMATORKA, 0));

    /**
     * Repeats each entry's first argument above in the same order. Changing one of the three
     * tables means changing the other two.
     */
    public static final List<String> filterNames = Arrays.asList(
            "Screen", "Overlay", "Overlay Screen", "Multiply", "Soft Light", "Multiply Soft Light", "Lookup");

    /**
     * Icon i goes with name i.
     */
    public static final Integer[] filterIcons = {
            R.drawable.filter_icon_screen, R.drawable.filter_icon_overlay, R.drawable.filter_icon_overlay_screen,
            R.drawable.filter_icon_multiply, R.drawable.filter_icon_softlight, R.drawable.filter_icon_multiply_softlight,
            R.drawable.filter_icon_lookup};
}

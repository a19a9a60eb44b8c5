/*
 * Holds only the FilterFactory.FilterType of one entry; FilterManager reads it to build GPUImage
 * filters.
 */
package com.DalviRia.MakerProV4New.filter.model;

import com.DalviRia.MakerProV4New.filter.utils.FilterFactory;

public class FilterEntry {
    private FilterFactory.FilterType filterType;

    public FilterEntry(String name, FilterFactory.FilterType filterType, int o) {
        this.filterType = filterType;
    }

    public FilterFactory.FilterType getFilterType() {
        return filterType;
    }
}

/*
 * Gson fills this from the server's JSON, matching each SerializedName key to its field. A field
 * whose key is absent stays null, so callers check the list they asked for before using it. Each
 * getter returns the field itself, not a copy.
 */
package com.DalviRia.MakerProV4New.network;

import com.DalviRia.MakerProV4New.api.BackgroundCategory;
import com.DalviRia.MakerProV4New.api.Category;
import com.DalviRia.MakerProV4New.api.Filter;
import com.DalviRia.MakerProV4New.api.FilterItem;
import com.DalviRia.MakerProV4New.api.FrameCategory;
import com.DalviRia.MakerProV4New.api.Go3Category;
import com.DalviRia.MakerProV4New.api.Go3Item;
import com.DalviRia.MakerProV4New.api.StickerCategory;
import com.DalviRia.MakerProV4New.api.StickerImageItem;
import com.DalviRia.MakerProV4New.api.StickerInfo;
import com.DalviRia.MakerProV4New.api.StickerItem;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One answer of the content server; each call fills the list it asks for.
 */
public class ApiResponse {
    /**
     * Gson reads the annotation's key, not the field name. Renaming a field therefore leaves
     * parsing alone, but changing a key breaks it.
     */
    @SerializedName("filters")
    private List<Filter> filters;
    @SerializedName("categories")
    private List<Go3Category> categories;
    @SerializedName("stickers")
    private List<StickerInfo> stickers;
    @SerializedName("filter_categories")
    private List<Category> filterCategories;
    @SerializedName("filter_items")
    private List<FilterItem> filterItems;
    /**
     * The go3_categories key holds BackgroundCategory objects, a different type from the
     * Go3Category objects under categories.
     */
    @SerializedName("go3_categories")
    private List<BackgroundCategory> go3Categories;
    @SerializedName("go3_items")
    private List<Go3Item> go3Items;
    @SerializedName("sticker_categories")
    private List<StickerCategory> stickerCategories;
    @SerializedName("sticker_items")
    private List<StickerItem> stickerItems;
    /**
     * effect_categories holds FrameCategory objects, and effect_items holds StickerImageItem
     * objects.
     */
    @SerializedName("effect_categories")
    private List<FrameCategory> effectCategories;
    @SerializedName("effect_items")
    private List<StickerImageItem> effectItems;

    /**
     * Returns null when the answer had no filters key; an empty JSON array gives an empty list.
     */
    public List<Filter> getFilters() {
        return filters;
    }

    public List<Go3Category> getCategories() {
        return categories;
    }

    public List<StickerInfo> getStickers() {
        return stickers;
    }

    public List<Category> getFilterCategories() {
        return filterCategories;
    }

    public List<FilterItem> getFilterItems() {
        return filterItems;
    }

    public List<BackgroundCategory> getGo3Categories() {
        return go3Categories;
    }

    public List<Go3Item> getGo3Items() {
        return go3Items;
    }

    public List<StickerCategory> getStickerCategories() {
        return stickerCategories;
    }

    public List<StickerItem> getStickerItems() {
        return stickerItems;
    }

    public List<FrameCategory> getEffectCategories() {
        return effectCategories;
    }

    public List<StickerImageItem> getEffectItems() {
        return effectItems;
    }
}

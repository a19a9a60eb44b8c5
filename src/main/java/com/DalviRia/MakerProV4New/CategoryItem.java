package com.DalviRia.MakerProV4New;

import com.DalviRia.MakerProV4New.database.FilterCategory;
import com.DalviRia.MakerProV4New.database.Sticker;

/**
 * One entry of the Filter tool's category strip. Type 1 is the plain filter, 2 one filter item
 * (sticker), 3 a downloaded category, 4 the favourites.
 */
public class CategoryItem {

    private final int type;
    private final FilterCategory category;
    private final Sticker sticker;

    public CategoryItem(int type, FilterCategory category, Sticker sticker) {
        this.type = type;
        this.category = category;
        this.sticker = sticker;
    }

    public int getType() {
        return type;
    }

    public FilterCategory getCategory() {
        return category;
    }

    public Sticker getSticker() {
        return sticker;
    }
}

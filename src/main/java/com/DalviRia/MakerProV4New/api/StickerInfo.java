package com.DalviRia.MakerProV4New.api;

import f.b.d.v.c_2;

/**
 * Same shape as Filter and Go3Category; each field stays null unless it is filled.
 */
public class StickerInfo {

    @c_2("sticker_id")
    private String id;
    @c_2("sticker")
    private String name;
    @c_2("sticker_cat_image")
    private String catImage;

    public String getCatImage() {
        return catImage;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

/*
 * Gson data holder that maps the sticker_id, sticker and sticker_cat_image JSON keys to an id, a
 * name and a category image, which are exposed only through getters.
 */
package com.DalviRia.MakerProV4New.api;

import com.google.gson.annotations.SerializedName;

public class StickerInfo {

    @SerializedName("sticker_id")
    private String id;
    @SerializedName("sticker")
    private String name;
    @SerializedName("sticker_cat_image")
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

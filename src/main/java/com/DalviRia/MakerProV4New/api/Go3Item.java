package com.DalviRia.MakerProV4New.api;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one item of a Go3 category: its image, blend mode name, size and colour, which
 * the sync stores as the item's preview picture.
 */
public class Go3Item {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("image")
    private String image;
    @SerializedName("blend_mode")
    private String blendMode;
    @SerializedName("size")
    private String size;
    @SerializedName("color")
    private String color;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getBlendMode() {
        return blendMode;
    }

    public String getSize() {
        return size;
    }

    public String getColor() {
        return color;
    }
}

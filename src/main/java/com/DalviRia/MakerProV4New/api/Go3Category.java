/*
 * Gson data holder that maps the go3_id, go3 and go3_cat_image JSON keys to an id, a name and a
 * category image, which are exposed only through getters.
 */
package com.DalviRia.MakerProV4New.api;

import com.google.gson.annotations.SerializedName;

public class Go3Category {
    @SerializedName("go3_id")
    private String id;
    @SerializedName("go3")
    private String name;
    @SerializedName("go3_cat_image")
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

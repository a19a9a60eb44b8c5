/*
 * Gson data holder for one filter category from the API: an id, a name and a category image,
 * filled from the filter_id, filter and filter_cat_image JSON keys and read only through getters.
 */
package com.DalviRia.MakerProV4New.api;

import com.google.gson.annotations.SerializedName;

public class Filter {
    @SerializedName("filter_id")
    private String id;
    @SerializedName("filter")
    private String name;
    @SerializedName("filter_cat_image")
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

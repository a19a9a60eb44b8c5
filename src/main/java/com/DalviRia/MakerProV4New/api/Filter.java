package com.DalviRia.MakerProV4New.api;

import f.b.d.v.c_2;

/**
 * There are no setters, so each getter returns null until its field is filled.
 */
public class Filter {
    @c_2("filter_id")
    private String id;
    @c_2("filter")
    private String name;
    @c_2("filter_cat_image")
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

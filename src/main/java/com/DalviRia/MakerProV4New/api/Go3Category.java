package com.DalviRia.MakerProV4New.api;

import f.b.d.v.c_2;

/**
 * There are no setters or constructor arguments, so each getter returns null until its field is
 * filled.
 */
public class Go3Category {
    @c_2("go3_id")
    private String id;
    @c_2("go3")
    private String name;
    @c_2("go3_cat_image")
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

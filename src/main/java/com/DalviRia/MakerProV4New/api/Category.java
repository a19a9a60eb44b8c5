package com.DalviRia.MakerProV4New.api;

import f.b.d.v.c_2;

/**
 * This is a filter category record, and every field is a raw string, position included.
 * getCategoryId is matched against stored CAT_KEY values and sent to request the category's
 * filters.
 */
public class Category
{
    @c_2("id")
    private String categoryId;

    @c_2("cat_name")
    private String catName;

    @c_2("cat_image")
    private String catImage;

    @c_2("color")
    private String color;

    @c_2("cat_thumb")
    private String catThumb;

    @c_2("cat_description")
    private String catDescription;

    @c_2("position")
    private String position;

    @c_2("tag")
    private String tag;

    public String getCatDescription()
    {
        return catDescription;
    }

    public String getCatImage()
    {
        return catImage;
    }

    public String getCatName()
    {
        return catName;
    }

    public String getCatThumb()
    {
        return catThumb;
    }

    public String getColor()
    {
        return color;
    }

    public String getCategoryId()
    {
        return categoryId;
    }

    public String getPosition()
    {
        return position;
    }

    public String getTag()
    {
        return tag;
    }



}

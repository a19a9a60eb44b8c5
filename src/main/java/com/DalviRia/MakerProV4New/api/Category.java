/*
 * Holds one category record as Gson reads it from server JSON, each private field filled from the
 * key named in its SerializedName annotation. FilterSync reads the values through the getters to
 * build LightenCategory rows.
 */
package com.DalviRia.MakerProV4New.api;

import com.google.gson.annotations.SerializedName;

public class Category
{
    /**
     * Gson fills this from the JSON key "id". FilterSync uses the value as the category key for
     * the stored category row and for that category's filter request.
     */
    @SerializedName("id")
    private String categoryId;

    @SerializedName("cat_name")
    private String catName;

    @SerializedName("cat_image")
    private String catImage;

    @SerializedName("color")
    private String color;

    @SerializedName("cat_thumb")
    private String catThumb;

    @SerializedName("cat_description")
    private String catDescription;

    @SerializedName("position")
    private String position;

    @SerializedName("tag")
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

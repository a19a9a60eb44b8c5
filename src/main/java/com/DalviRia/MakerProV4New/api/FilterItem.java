/*
 * Carries one filter entry from a server response, filled by Gson from the JSON keys in the
 * SerializedName annotations and read through getters. FilterSync turns each instance into a
 * SubFilterCategoryItem row. It parses twince as an int, parses image1_size and image2_size as
 * longs, and maps effect1 and effect2 through blendModeToInt.
 */
package com.DalviRia.MakerProV4New.api;

import com.google.gson.annotations.SerializedName;

public class FilterItem
{
    @SerializedName("id")
    private String filterId;

    @SerializedName("image_name")
    private String imageName;

    @SerializedName("twince")
    private String twince;

    @SerializedName("effect1")
    private String effect1;

    @SerializedName("effect2")
    private String effect2;

    @SerializedName("image1")
    private String image1;

    /**
     * FilterSync treats the value "0" here as no second image and stores a null file name for it,
     * while still saving this raw value.
     */
    @SerializedName("image2")
    private String image2;

    @SerializedName("color")
    private String color;

    @SerializedName("demo_image")
    private String demoImage;
    @SerializedName("camera_filter")
    private String cameraFilter;

    /**
     * Held as text but parsed with Long.parseLong by FilterSync, so it has to hold digits;
     * image2_size follows the same rule even when image2 is "0".
     */
    @SerializedName("image1_size")
    private String image1Size;

    @SerializedName("image2_size")
    private String image2Size;

    public String getCameraFilter()
    {
        return cameraFilter;
    }

    public String getColor()
    {
        return color;
    }
    public String getDemoImage()
    {
        return demoImage;
    }

    public String getEffect1()
    {
        return effect1;
    }

    public String getEffect2()
    {
        return effect2;
    }

    public String getFilterId()
    {
        return filterId;
    }

    public String getImage1()
    {
        return image1;
    }

    public String getImage1Size()
    {
        return image1Size;
    }

    public String getImage2()
    {
        return image2;
    }

    public String getImage2Size()
    {
        return image2Size;
    }

    public String getImageName()
    {
        return imageName;
    }

    public String getTwince()
    {
        return twince;
    }
}

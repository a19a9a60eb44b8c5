package com.DalviRia.MakerProV4New.api;

import f.b.d.v.c_2;

/**
 * This is one filter in a category, and every field is a string. twince and both sizes must hold
 * decimal numbers. image2 is "0" when there is no second image. effect1 and effect2 are blend mode
 * names mapped by FilterSync.blendModeToInt.
 */
public class FilterItem
{
    @c_2("id")
    private String filterId;

    @c_2("image_name")
    private String imageName;

    /**
     * This value is parsed with Integer.parseInt, so it must fit an int.
     */
    @c_2("twince")
    private String twince;

    @c_2("effect1")
    private String effect1;

    @c_2("effect2")
    private String effect2;

    @c_2("image1")
    private String image1;

    @c_2("image2")
    private String image2;

    @c_2("color")
    private String color;

    @c_2("demo_image")
    private String demo_image;
    @c_2("camera_filter")
    private String camera_filter;

    @c_2("image1_size")
    private String image1Size;

    @c_2("image2_size")
    private String image2Size;

    public String getCameraFilter()
    {
        return camera_filter;
    }

    public String getColor()
    {
        return color;
    }
    public String getDemoImage()
    {
        return demo_image;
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

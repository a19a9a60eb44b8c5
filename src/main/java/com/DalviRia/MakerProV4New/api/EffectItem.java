/*
 * Holds one effect entry as Gson reads it from JSON. Each annotated key maps onto a private string
 * field that only the getters expose.
 */
package com.DalviRia.MakerProV4New.api;

import com.google.gson.annotations.SerializedName;

public class EffectItem {

    private @SerializedName("id")
    String id;
    private @SerializedName("choose_effect")
    String chooseEffect;
    private @SerializedName("choose_image")
    String chooseImage;
    private @SerializedName("image_name")
    String imageName;
    /**
     * The size is kept as text, so any numeric use needs parsing by the caller; an absent key
     * leaves it null.
     */
    private @SerializedName("choose_image_size")
    String chooseImageSize;
    private @SerializedName("demo_image")
    String demoImage;


    public String getChooseEffect() {
        return chooseEffect;
    }

    public String getChooseImage() {
        return chooseImage;
    }

    public String getChooseImageSize() {
        return chooseImageSize;
    }

    public String getDemoImage() {
        return demoImage;
    }

    public String getId() {
        return id;
    }

    public String getImageName() {
        return imageName;
    }
}

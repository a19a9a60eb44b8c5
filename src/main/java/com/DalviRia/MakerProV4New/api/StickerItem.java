/*
 * Maps one sticker item from JSON through Gson. image_size stays a string, so turning it into a
 * number is left to the caller.
 */
package com.DalviRia.MakerProV4New.api;

import com.google.gson.annotations.SerializedName;

public class StickerItem {
    private @SerializedName("id")
    String id;
    private @SerializedName("demo_image")
    String demoImage;
    private @SerializedName("image_size")
    String imageSize;
    private @SerializedName("image")
    String image;

    public String getDemoImage() {
        return demoImage;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getImageSize() {
        return imageSize;
    }
}

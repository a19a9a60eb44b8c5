/*
 * Carries one frame category deserialized by Gson. The annotations tie the JSON keys id, cat_name,
 * cat_description, cat_thumb, cat_image, position and tag to these fields, which are read back
 * through getters only.
 */
package com.DalviRia.MakerProV4New.api;

import com.google.gson.annotations.SerializedName;

public class FrameCategory {

    private @SerializedName("id")
    String id;
    private @SerializedName("cat_name")
    String name;
    private @SerializedName("cat_description")
    String description;
    private @SerializedName("cat_thumb")
    String thumb;
    private @SerializedName("cat_image")
    String image;
    /**
     * Position is stored as the raw JSON string and stays null when the key is absent.
     */
    private @SerializedName("position")
    String position;
    private @SerializedName("tag")
    String tag;
    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getThumb() {
        return thumb;
    }

    public String getId() {
        return id;
    }

    public String getPosition() {
        return position;
    }

    public String getTag() {
        return tag;
    }

}

/*
 * Holds one row of the `LightenCategory` table as a DBFlow BaseModel, with the Go3Category fields
 * plus catColor. LightenCategoryAdapter builds it with the no-argument constructor, fills it
 * through the setters in loadFromCursor, and reads the getters when it binds statements. The id
 * stays 0 until the adapter sets the row id after an insert.
 */
package com.DalviRia.MakerProV4New.database;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class LightenCategory extends BaseModel{
    /**
     * Primary key. The adapter treats 0 as not stored yet and only queries for the row when the id
     * is positive.
     */
    private int id;
    private String catName;
    private String catKey;
    private String imageName;
    private String thumbUrl;
    private String thumbPath;
    /**
     * Starts at 0 for both constructors and is stored as INTEGER.
     */
    private int complete=0;
    private String catDescription;
    private String catImage;
    /**
     * Stored in the `cat_color` TEXT column. Like the other strings it may be null, and the
     * adapter then binds it as SQL NULL.
     */
    private String catColor;
    private String position;
    private String tag;
    private int editPosition=0;

    public LightenCategory() {
    }

    /**
     * The arguments run catName, imageName, thumbUrl, catKey, then description, image, color,
     * position and tag, which is not the field order. A positional mix-up therefore compiles
     * without any error. id, thumbPath, complete and editPosition keep their defaults.
     */
    public LightenCategory(String catName, String imageName, String thumbUrl, String catKey, String catDescription, String catImage, String catColor, String position, String tag) {
        this.catName = catName;
        this.imageName = imageName;
        this.thumbUrl = thumbUrl;
        this.catKey = catKey;
        this.catImage = catImage;
        this.catDescription = catDescription;
        this.catColor = catColor;
        this.position = position;
        this.tag = tag;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getCatColor() {
        return catColor;
    }

    public String getCatDescription() {
        return catDescription;
    }

    public String getCatImage() {
        return catImage;
    }

    public String getCatKey() {
        return catKey;
    }

    public String getCatName() {
        return catName;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public int getComplete() {
        return complete;
    }

    public int getEditPosition() {
        return editPosition;
    }

    public int getId() {
        return id;
    }

    public String getImageName() {
        return imageName;
    }

    public String getPosition() {
        return position;
    }

    public String getTag() {
        return tag;
    }

    public void setCatColor(String catColor) {
        this.catColor = catColor;
    }

    public void setCatDescription(String catDescription) {
        this.catDescription = catDescription;
    }

    public void setCatImage(String catImage) {
        this.catImage = catImage;
    }

    public void setCatKey(String catKey) {
        this.catKey = catKey;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setComplete(int complete) {
        this.complete = complete;
    }

    public void setEditPosition(int editPosition) {
        this.editPosition = editPosition;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

}

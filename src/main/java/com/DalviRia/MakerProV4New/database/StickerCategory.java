/*
 * Holds one sticker category as a DBFlow BaseModel whose fields mirror the columns that
 * StickerCategoryAdapter reads and writes, with a getter and setter for each.
 */
package com.DalviRia.MakerProV4New.database;

public class StickerCategory extends com.raizlabs.android.dbflow.structure.BaseModel {
    private String catDescription;
    private String catImage;
    private String catKey;
    private String catName;
    private String catThumbPath;
    private String catThumbUrl;
    /**
     * complete and editPosition start at 0, which is also what the adapter binds for a category
     * that never sets them.
     */
    private int complete = 0;
    private int editPosition = 0;
    /**
     * Stays 0 until the adapter stores a generated id, and the adapter's exists() skips its lookup
     * for 0.
     */
    private int id;
    private String imageName;
    private String position;
    private String tag;

    /**
     * Parameters come in a different order from the table columns (imageName before catKey,
     * catDescription before catImage), so callers must follow this list, not the column order. id,
     * catThumbPath, complete and editPosition are left at their defaults.
     */
    public StickerCategory(String catName, String imageName, String catThumbUrl, String catKey, String catDescription, String catImage, String position, String tag) {
        this.catName = catName;
        this.imageName = imageName;
        this.catThumbUrl = catThumbUrl;
        this.catKey = catKey;
        this.catImage = catImage;
        this.catDescription = catDescription;
        this.position = position;
        this.tag = tag;
    }

    /**
     * StickerCategoryAdapter.newInstance uses it to build an empty category before loading a row
     * into it.
     */
    public StickerCategory() {
    }

    public String getCatName() {
        return this.catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public String getImageName() {
        return this.imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getCatDescription() {
        return this.catDescription;
    }

    public void setCatDescription(String catDescription) {
        this.catDescription = catDescription;
    }

    public String getCatImage() {
        return this.catImage;
    }

    public void setCatImage(String catImage) {
        this.catImage = catImage;
    }

    public String getPosition() {
        return this.position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getCatKey() {
        return this.catKey;
    }

    public void setCatKey(String catKey) {
        this.catKey = catKey;
    }

    public String getTag() {
        return this.tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCatThumbUrl() {
        return this.catThumbUrl;
    }

    public void setCatThumbUrl(String catThumbUrl) {
        this.catThumbUrl = catThumbUrl;
    }

    public String getCatThumbPath() {
        return this.catThumbPath;
    }

    public void setCatThumbPath(String catThumbPath) {
        this.catThumbPath = catThumbPath;
    }

    public int getComplete() {
        return this.complete;
    }

    /**
     * Stores any int as given; nothing here limits complete to 0 or 1.
     */
    public void setComplete(int Complete) {
        this.complete = Complete;
    }

    public int getEditPosition() {
        return this.editPosition;
    }

    public void setEditPosition(int editPosition) {
        this.editPosition = editPosition;
    }
}

/*
 * Holds the same category fields as Go3Category, with the same types, defaults and constructor
 * argument order, as a DBFlow BaseModel. All state is set through the constructor or the setters.
 * It does not override toString, so printing one gives Object's class-name-and-hash form.
 */
package com.DalviRia.MakerProV4New.database;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class Go3CategoryItem extends BaseModel{

    /**
     * Stays 0 until setId is called, and no other member here changes it.
     */
    private int id;
    private String catName;
    private String catKey;
    private String imageName;
    private String thumbUrl;
    private String thumbPath;
    /**
     * complete and editPosition start at 0 for objects built with either constructor.
     */
    private int complete=0;
    private String catDescription;
    private String catImage;
    private String position;
    private String tag;
    private int editPosition=0;

    public Go3CategoryItem() {
    }

    /**
     * The argument order differs from the field order: imageName and thumbUrl come between catName
     * and catKey, and catDescription comes before catImage. id, thumbPath, complete and
     * editPosition keep their defaults of 0 or null.
     */
    public Go3CategoryItem(String catName, String imageName, String thumbUrl, String catKey, String catDescription, String catImage, String position, String tag) {
        this.catName = catName;
        this.imageName = imageName;
        this.thumbUrl = thumbUrl;
        this.catKey = catKey;
        this.catImage = catImage;
        this.catDescription = catDescription;
        this.position = position;
        this.tag = tag;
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

    public void setPosition(String position) {
        this.position = position;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

}

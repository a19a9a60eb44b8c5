/*
 * Holds one filter category row as a DBFlow model, whose every field FilterCategoryAdapter reads
 * and writes. The no-argument constructor is what the adapter's newInstance() uses before
 * loadFromCursor() fills the fields. The two field-setting constructors differ: the first records
 * a remote thumbnail URL and leaves the path, complete and id at their defaults. The second
 * records a local thumbnail path and a complete value and leaves the URL null.
 */
package com.DalviRia.MakerProV4New.database;

public class FilterCategory extends com.raizlabs.android.dbflow.structure.BaseModel {

    /**
     * Stays 0 until the adapter's updateAutoIncrement() stores the new row id after an insert; the
     * adapter's exists() treats 0 as a row not yet saved.
     */
    private int id;

    private String catName;

    private String catKey;

    private String imageName;

    private String catThumbUrl;

    private String catThumbPath;

    /**
     * Stored in an INTEGER column and starts at 0; the second constructor is the only constructor
     * that sets it.
     */
    private int complete = 0;

    private String catDescription;

    private String catImage;

    /**
     * Kept as text to match its TEXT column, so any ORDER BY on it compares strings and "10" sorts
     * before "9".
     */
    private String position;

    private String tag;

    private String catColor;

    /**
     * Neither constructor sets it; only setEditPosition() or a row load moves it from 0.
     */
    private int editPosition = 0;

    public FilterCategory() {
    }

    public FilterCategory(String catName, String imageName, String catThumbUrl, String catKey, String catDescription, String catImage, String catColor, String position, String tag) {
        this.catName = catName;
        this.imageName = imageName;
        this.catThumbUrl = catThumbUrl;
        this.catKey = catKey;
        this.catImage = catImage;
        this.catDescription = catDescription;
        this.catColor = catColor;
        this.position = position;
        this.tag = tag;
    }

    // the id argument is not stored; the row id is assigned by the database
    public FilterCategory(int id, String catName, String imageName, String catThumbPath, String catKey, String catDescription, String catImage, String catColor, String position, String tag, int complete) {
        this.catName = catName;
        this.imageName = imageName;
        this.catThumbPath = catThumbPath;
        this.catKey = catKey;
        this.catImage = catImage;
        this.catDescription = catDescription;
        this.catColor = catColor;
        this.position = position;
        this.tag = tag;
        this.complete = complete;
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

    public String getCatThumbPath() {
        return catThumbPath;
    }

    public String getCatThumbUrl() {
        return catThumbUrl;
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

    public void setCatThumbPath(String catThumbPath) {
        this.catThumbPath = catThumbPath;
    }

    public void setCatThumbUrl(String catThumbUrl) {
        this.catThumbUrl = catThumbUrl;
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

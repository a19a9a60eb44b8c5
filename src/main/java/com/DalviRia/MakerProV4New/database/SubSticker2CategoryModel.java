/*
 * Holds one row of the SubSticker2Category table as a mutable bean: the adapter's loadFromCursor
 * fills it through the setters, and its bind methods read it back through the getters when
 * inserting or updating. Each camelCase field maps to a snake_case column, such as catKey to
 * cat_key.
 */
package com.DalviRia.MakerProV4New.database;

public class SubSticker2CategoryModel extends com.raizlabs.android.dbflow.structure.BaseModel {
    /**
     * 0 until the adapter stores the id SQLite generated; the adapter's exists treats 0 or below
     * as having no row.
     */
    private int id;
    private String imageName;
    private String key;
    private String url1;
    private String path1;
    private String catKey;
    /**
     * Starts at 0, the value bound to the complete column when it is never set.
     */
    private int complete = 0;
    /**
     * long, stored in an INTEGER column and read back with getLongOrDefault.
     */
    private long size;
    private String thumbUrl;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }

    public String getImageName() {
        return imageName;
    }
    public void setImageName(String imageName) {
        this.imageName = imageName;
    }


    public String getKey() {
        return key;
    }
    public void setKey(String key) {
        this.key = key;
    }

    public String getUrl1() {
        return url1;
    }
    public void setUrl1(String url1) { this.url1 = url1; }

    public String getPath1() {
        return path1;
    }

    public void setPath1(String path1) {
        this.path1 = path1;
    }

    public String getCatKey() {
        return catKey;
    }

    public void setCatKey(String catKey) {
        this.catKey = catKey;
    }

    public int getComplete() {
        return complete;
    }

    public void setComplete(int complete) {
        this.complete = complete;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    /**
     * Needed by the adapter's newInstance, which creates an empty object before loadFromCursor
     * fills it.
     */
    public SubSticker2CategoryModel(){}

    /**
     * Leaves id at 0 and path1 at null. With id 0, exists() in the adapter returns false without
     * querying.
     */
    public SubSticker2CategoryModel(String imageName, String key, String url1, String catKey, long size, String thumbUrl) {
        this.imageName = imageName;
        this.key = key;
        this.url1 = url1;
        this.catKey = catKey;
        this.size = size;
        this.thumbUrl = thumbUrl;
    }
}

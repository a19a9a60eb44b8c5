/*
 * Plain data holder whose fields have the same names, in camel case, as the columns of the
 * `SubFilterCategory` table, with one getter and one setter per field and no other logic.
 * Extending BaseModel gives it DBFlow's save, update and delete calls, which act through the
 * adapter registered for the class.
 */
package com.DalviRia.MakerProV4New.database;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class SubFilterCategoryItem extends BaseModel {
    private String key;
    /**
     * No constructor sets id, so it stays 0 until setId runs.
     */
    private int id;
    private String imageName;
    /**
     * fav and complete start at 0 explicitly; neither is a constructor parameter, so they stay 0
     * until setFav or setComplete changes them.
     */
    private int fav = 0;
    private String name1;
    private String name2;
    private int twins;
    private int effect1;
    private int effect2;
    private String url1;
    private String url2;
    private String path1;
    private String path2;
    private String catKey;
    private int complete = 0;
    private long size1;
    private long size2;
    private String color;
    private String urlMain;
    private String cameraFilter;
    private String cameraFilterPath;
    private String cameraFilterName;

    public SubFilterCategoryItem() {
    }

    /**
     * Sets 16 fields; id, fav, complete, path1, path2 and cameraFilterPath keep their defaults.
     * Several String parameters sit side by side in an order unlike the field order (catKey before
     * key, urlMain before cameraFilter), so swapped arguments still compile without error.
     */
    public SubFilterCategoryItem(String imageName, int twins, int effect1, int effect2, String url1, String url2, String catKey, String key, String name1, String name2, long size1, long size2, String color, String urlMain, String cameraFilter, String cameraFilterName) {
        this.imageName = imageName;
        this.twins = twins;
        this.effect1 = effect1;
        this.effect2 = effect2;
        this.url1 = url1;
        this.url2 = url2;
        this.catKey = catKey;
        this.key = key;
        this.name1 = name1;
        this.name2 = name2;
        this.size1 = size1;
        this.size2 = size2;
        this.color = color;
        this.urlMain = urlMain;
        this.cameraFilter = cameraFilter;
        this.cameraFilterName = cameraFilterName;
    }


    /**
     * cameraFilterPath is set only through this setter, since the constructor does not take it.
     */
    public void setCameraFilterPath(String cameraFilterPath) {
        this.cameraFilterPath = cameraFilterPath;
    }

    public void setCatKey(String catKey) {
        this.catKey = catKey;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setComplete(int complete) {
        this.complete = complete;
    }

    public void setEffect1(int effect1) {
        this.effect1 = effect1;
    }

    public void setEffect2(int effect2) {
        this.effect2 = effect2;
    }

    public void setFav(int fav) {
        this.fav = fav;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setName1(String name1) {
        this.name1 = name1;
    }

    public void setName2(String name2) {
        this.name2 = name2;
    }

    /**
     * path1 and path2 are also left out of the constructor, so they stay null until these setters
     * run.
     */
    public void setPath1(String path1) {
        this.path1 = path1;
    }

    public void setPath2(String path2) {
        this.path2 = path2;
    }

    /**
     * The sizes are long while the other numbers are int, so values past the int range fit here.
     */
    public void setSize1(long size1) {
        this.size1 = size1;
    }

    public void setSize2(long size2) {
        this.size2 = size2;
    }

    public void setTwins(int twins) {
        this.twins = twins;
    }

    public void setUrl1(String url1) {
        this.url1 = url1;
    }

    public void setUrl2(String url2) {
        this.url2 = url2;
    }

    public void setUrlMain(String urlMain) {
        this.urlMain = urlMain;
    }

    public void setCameraFilter(String cameraFilter) {
        this.cameraFilter = cameraFilter;
    }

    public void setCameraFilterName(String cameraFilterName) {
        this.cameraFilterName = cameraFilterName;
    }

    public String getCameraFilter() {
        return cameraFilter;
    }

    public String getCameraFilterName() {
        return cameraFilterName;
    }

    public String getCameraFilterPath() {
        return cameraFilterPath;
    }

    public String getCatKey() {
        return catKey;
    }

    public String getColor() {
        return color;
    }

    public int getComplete() {
        return complete;
    }

    public int getEffect1() {
        return effect1;
    }

    public int getEffect2() {
        return effect2;
    }

    public int getFav() {
        return fav;
    }

    public int getId() {
        return id;
    }

    public String getImageName() {
        return imageName;
    }

    public String getKey() {
        return key;
    }

    public String getName1() {
        return name1;
    }

    public String getName2() {
        return name2;
    }

    public String getPath1() {
        return path1;
    }

    public String getPath2() {
        return path2;
    }

    public long getSize1() {
        return size1;
    }

    public long getSize2() {
        return size2;
    }

    public int getTwins() {
        return twins;
    }

    public String getUrl1() {
        return url1;
    }

    public String getUrl2() {
        return url2;
    }

    public String getUrlMain() {
        return urlMain;
    }
}

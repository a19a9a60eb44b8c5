/*
 * Plain data holder for one row of the `SubGo3Category` table, written and read by
 * SubGo3CategoryAdapter through its getters and setters. Extending BaseModel gives it DBFlow's
 * save, update and delete calls.
 */
package com.DalviRia.MakerProV4New.database;

import android.util.Log;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class SubGo3Category extends BaseModel {

    private String catKey;
    /**
     * Both default to 0; id stays 0 until setId runs, and SubGo3CategoryAdapter.exists treats an
     * id of 0 as having no row.
     */
    private int id, effect;
    private String key;
    private String imageName;
    private String name;
    private long size;
    private String urlMain;
    private String url1;
    private String path1;
    /**
     * complete starts at 0 and is not a constructor parameter.
     */
    private int complete = 0;

    public SubGo3Category() {

    }

    /**
     * Sets eight fields; id, path1 and complete keep their defaults. Adjacent String parameters
     * (key, url1, catKey) take no checks, so a swapped argument compiles unnoticed.
     */
    public SubGo3Category(String imageName, String name, int effect, String key, String url1, String catKey, long size, String urlMain) {
        this.imageName = imageName;
        this.name = name;
        this.key = key;
        this.effect = effect;
        this.url1 = url1;
        this.catKey = catKey;
        this.size = size;
        this.urlMain = urlMain;
        // Each construction writes the size to the error log under the tag "si".
        Log.e("si", size + ":");

    }

    public String getCatKey() {
        return catKey;
    }

    public int getComplete() {
        return complete;
    }

    public int getEffect() {
        return effect;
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

    public String getName() {
        return name;
    }

    public String getPath1() {
        return path1;
    }

    public long getSize() {
        return size;
    }

    public String getUrl1() {
        return url1;
    }

    public String getUrlMain() {
        return urlMain;
    }

    public void setCatKey(String catKey) {
        this.catKey = catKey;
    }


    public void setComplete(int complete) {
        this.complete = complete;
    }

    public void setEffect(int effect) {
        this.effect = effect;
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

    public void setName(String name) {
        this.name = name;
    }


    public void setPath1(String path1) {
        this.path1 = path1;
    }


    public void setSize(long size) {
        this.size = size;
    }


    public void setUrl1(String url1) {
        this.url1 = url1;
    }


    public void setUrlMain(String urlMain) {
        this.urlMain = urlMain;
    }

}

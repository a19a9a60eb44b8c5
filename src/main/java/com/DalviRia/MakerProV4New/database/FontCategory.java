/*
 * Holds one font category row as a DBFlow model with only the default constructor, which
 * FontCategoryAdapter.newInstance() relies on before loadFromCursor() fills every field. Each
 * field maps to a column of the same name written in snake case, except fontImage, whose column is
 * fontimage.
 */
package com.DalviRia.MakerProV4New.database;

public class FontCategory extends com.raizlabs.android.dbflow.structure.BaseModel {

    /**
     * Stays 0 until an insert stores the row id through the adapter's updateAutoIncrement(); the
     * adapter's exists() returns false for 0.
     */
    private int id;

    private String key;

    private String name;

    private String description;

    private String topImage;

    private String fontImage;

    private String font;

    /**
     * A long, bound with bindLong and read with getLongOrDefault, so unlike id and complete it
     * holds values beyond the int range.
     */
    private long size;

    private String fontFile;

    /**
     * Starts at 0; only setComplete() or a row load changes it.
     */
    private int complete = 0;

    private String filename;


    public int getComplete() {
        return complete;
    }

    public String getDescription() {
        return description;
    }

    public String getFilename() {
        return filename;
    }

    public String getFont() {
        return font;
    }

    public String getFontFile() {
        return fontFile;
    }

    public String getFontImage() {
        return fontImage;
    }

    public int getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public String getTopImage() {
        return topImage;
    }

    public void setComplete(int complete) {
        this.complete = complete;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setFont(String font) {
        this.font = font;
    }

    public void setFontFile(String fontFile) {
        this.fontFile = fontFile;
    }

    public void setFontImage(String fontImage) {
        this.fontImage = fontImage;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setTopImage(String topImage) {
        this.topImage = topImage;
    }
}

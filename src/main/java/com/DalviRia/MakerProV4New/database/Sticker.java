/*
 * Holds one sticker record as a plain data object extending DBFlow's BaseModel: dimensions, frame
 * count, several image paths and URLs, descriptive text, timestamps and ordering values. Two
 * constructors fill different subsets of the fields, and a getter and setter pair exposes each
 * field. The class does no validation or conversion of its own. Fields a constructor does not set
 * keep Java defaults, null for strings and 0 for numbers, until a setter assigns them.
 */
package com.DalviRia.MakerProV4New.database;

public class Sticker extends com.raizlabs.android.dbflow.structure.BaseModel {
    private String category;
    /**
     * Stored as a long, like updatedAt, and taken as given; nothing here keeps updatedAt at or
     * after createdAt.
     */
    private long createdAt;
    private String description;
    private int frameCount;
    private int height;
    private int id;
    private String imagePath;
    private String imageUrl;
    private String key;
    private String localPath;
    private String name;
    private String previewUrl;
    private String remotePath;
    private String shape;
    private String sourcePath;
    /**
     * Set to 0 here. Only the first constructor and setSortOrder change it, so objects built by
     * the second constructor keep 0.
     */
    private int sortOrder = 0;
    /**
     * Starts at 0 and no constructor touches it, so setStatus is the only way to give it another
     * value.
     */
    private int status = 0;
    private String tagLine;
    private String tags;
    private String thumbPath;
    private long updatedAt;
    private int width;

    /**
     * Sets every field except tags, shape, previewUrl and status, so those stay null or 0.
     * Arguments are positional and width comes before height. Swapping two ints or two of the many
     * String paths still compiles and stores the values in the wrong fields.
     */
    public Sticker(int id, String name, int width, int height, int frameCount, String imagePath, String thumbPath, String imageUrl, String key, String description, String category, long createdAt, long updatedAt, String tagLine, String sourcePath, String localPath, String remotePath, int sortOrder) {
        this.id = id;
        this.name = name;
        this.width = width;
        this.height = height;
        this.frameCount = frameCount;
        this.imagePath = imagePath;
        this.thumbPath = thumbPath;
        this.imageUrl = imageUrl;
        this.key = key;
        this.description = description;
        this.category = category;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.tagLine = tagLine;
        this.sourcePath = sourcePath;
        this.localPath = localPath;
        this.remotePath = remotePath;
        this.sortOrder = sortOrder;
    }

    /**
     * Takes no id, imagePath, thumbPath or sortOrder, so id stays 0 and sortOrder keeps its
     * initial 0. It does set tags and shape, which the other constructor lacks. It shares the
     * name, width, height, frameCount lead of the first constructor but continues with tags and
     * shape instead of paths.
     */
    public Sticker(String name, int width, int height, int frameCount, String tags, String shape, String imageUrl, String key, String description, String category, long createdAt, long updatedAt, String tagLine, String sourcePath, String localPath, String remotePath) {
        this.name = name;
        this.width = width;
        this.height = height;
        this.frameCount = frameCount;
        this.tags = tags;
        this.shape = shape;
        this.imageUrl = imageUrl;
        this.key = key;
        this.description = description;
        this.category = category;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.tagLine = tagLine;
        this.sourcePath = sourcePath;
        this.localPath = localPath;
        this.remotePath = remotePath;
    }

    /**
     * Leaves every field at its default, so strings read null and numbers 0 until setters fill
     * them.
     */
    public Sticker() {
    }

    /**
     * previewUrl has no constructor parameter; this getter and setter pair is its only access.
     */
    public String getPreviewUrl() {
        return this.previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTagLine() {
        return this.tagLine;
    }

    public void setTagLine(String tagLine) {
        this.tagLine = tagLine;
    }

    public int getSortOrder() {
        return this.sortOrder;
    }

    public void setSortOrder(int value) {
        this.sortOrder = value;
    }

    public int getHeight() {
        return this.height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getFrameCount() {
        return this.frameCount;
    }

    public void setFrameCount(int frameCount) {
        this.frameCount = frameCount;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCategory() {
        return this.category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getImagePath() {
        return this.imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getThumbPath() {
        return this.thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public long getCreatedAt() {
        return this.createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getUpdatedAt() {
        return this.updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public int getWidth() {
        return this.width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getTags() {
        return this.tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getShape() {
        return this.shape;
    }

    public void setShape(String shape) {
        this.shape = shape;
    }

    public String getSourcePath() {
        return this.sourcePath;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public String getLocalPath() {
        return this.localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getRemotePath() {
        return this.remotePath;
    }

    public void setRemotePath(String remotePath) {
        this.remotePath = remotePath;
    }
}

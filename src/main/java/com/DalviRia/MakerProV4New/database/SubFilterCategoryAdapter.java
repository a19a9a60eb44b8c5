/*
 * Maps Sticker models to rows of the `SubFilterCategory` table for DBFlow, holding the SQL text,
 * the column Property objects and the code that moves values between a Sticker and a statement or
 * cursor. A save takes one of the query strings and fills its placeholders through a bind method:
 * bindToStatement for the insert that names id, bindToInsertStatement for the insert that leaves
 * id to SQLite, and bindToUpdateStatement for an update keyed on id. Reading goes the other way:
 * loadFromCursor fills a Sticker made by newInstance from one result row, looking each column up
 * by name. The Sticker accessors do not carry the column names, so which getter fills which column
 * is fixed only by the order of the bind calls and the matching setter calls.
 */
package com.DalviRia.MakerProV4New.database;

import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * Maps Sticker objects onto the `SubFilterCategory` table. The table name in getTableName() and the column
 * lists in getCreationQuery(), getCompiledStatementQuery(), getUpdateStatementQuery() and getInsertStatementQuery() are written out separately. A column change must be made in each
 * of them, in ALL_COLUMNS, and in the bind and read methods.
 */
public final class SubFilterCategoryAdapter extends ModelAdapter<Sticker> {
    /**
     * Each Property ties a column name to Sticker.class for DBFlow query building; ID is the one
     * getPrimaryConditionClause uses to match a row.
     */
    public static final Property<Integer> ID = new Property<>(Sticker.class, "id");
    public static final Property<String> IMAGE_NAME = new Property<>(Sticker.class, "image_name");
    public static final Property<String> KEY = new Property<>(Sticker.class, "key");
    public static final Property<String> NAME1 = new Property<>(Sticker.class, "name1");
    public static final Property<String> NAME2 = new Property<>(Sticker.class, "name2");
    public static final Property<Integer> TWINS = new Property<>(Sticker.class, "twins");
    public static final Property<Integer> EFFECT1 = new Property<>(Sticker.class, "effect1");
    public static final Property<Integer> EFFECT2 = new Property<>(Sticker.class, "effect2");
    public static final Property<String> URL1 = new Property<>(Sticker.class, "url1");
    public static final Property<String> URL2 = new Property<>(Sticker.class, "url2");
    public static final Property<String> PATH1 = new Property<>(Sticker.class, "path1");
    public static final Property<String> PATH2 = new Property<>(Sticker.class, "path2");
    public static final Property<String> CAT_KEY = new Property<>(Sticker.class, "cat_key");
    public static final Property<Integer> COMPLETE = new Property<>(Sticker.class, "complete");
    /**
     * SIZE1 and SIZE2 are typed Long, in line with the bindLong and getLongOrDefault calls for
     * size1 and size2; the other numeric columns are read back with getIntOrDefault.
     */
    public static final Property<Long> SIZE1 = new Property<>(Sticker.class, "size1");
    public static final Property<Long> SIZE2 = new Property<>(Sticker.class, "size2");
    public static final Property<String> COLOR = new Property<>(Sticker.class, "color");
    public static final Property<String> URL_MAIN = new Property<>(Sticker.class, "url_main");
    public static final Property<Integer> FAV = new Property<>(Sticker.class, "fav");
    public static final Property<String> CAMERA_FILTER = new Property<>(Sticker.class, "camera_filter");
    public static final Property<String> CAMERA_FILTER_PATH = new Property<>(Sticker.class, "camera_filter_path");
    public static final Property<String> CAMERA_FILTER_NAME = new Property<>(Sticker.class, "camera_filter_name");
    /**
     * Kept in the same order as the columns in getCreationQuery() and getCompiledStatementQuery().
     */
    public static final IProperty[] ALL_COLUMNS = {ID, IMAGE_NAME, KEY, NAME1, NAME2, TWINS, EFFECT1, EFFECT2, URL1, URL2, PATH1, PATH2, CAT_KEY, COMPLETE, SIZE1, SIZE2, COLOR, URL_MAIN, FAV, CAMERA_FILTER, CAMERA_FILTER_PATH, CAMERA_FILTER_NAME};

    /**
     * The DatabaseDefinition goes straight to ModelAdapter, which ties this adapter to that
     * database.
     */
    public SubFilterCategoryAdapter(com.raizlabs.android.dbflow.config.DatabaseDefinition config) {
        super(config);
    }

    // Binds every column except id, starting after the given offset.
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, Sticker sticker, int i) {
        // Position i + k is the k-th column of getInsertStatementQuery(). With i = 0, image_name goes to 1; with i = 1
        // (as s uses), it goes to 2, after id.
        statement.bindStringOrNull(i + 1, sticker.getName());
        statement.bindStringOrNull(i + 2, sticker.getKey());
        statement.bindStringOrNull(i + 3, sticker.getDescription());
        statement.bindStringOrNull(i + 4, sticker.getCategory());
        // Int getters are widened to long by bindLong; here the twins, effect1 and effect2 columns
        // receive the width, height and frame count.
        statement.bindLong(i + 5, sticker.getWidth());
        statement.bindLong(i + 6, sticker.getHeight());
        statement.bindLong(i + 7, sticker.getFrameCount());
        statement.bindStringOrNull(i + 8, sticker.getTags());
        statement.bindStringOrNull(i + 9, sticker.getShape());
        statement.bindStringOrNull(i + 10, sticker.getImagePath());
        statement.bindStringOrNull(i + 11, sticker.getThumbPath());
        statement.bindStringOrNull(i + 12, sticker.getImageUrl());
        statement.bindLong(i + 13, sticker.getSortOrder());
        statement.bindLong(i + 14, sticker.getCreatedAt());
        statement.bindLong(i + 15, sticker.getUpdatedAt());
        statement.bindStringOrNull(i + 16, sticker.getTagLine());
        statement.bindStringOrNull(i + 17, sticker.getSourcePath());
        statement.bindLong(i + 18, sticker.getStatus());
        statement.bindStringOrNull(i + 19, sticker.getLocalPath());
        statement.bindStringOrNull(i + 20, sticker.getPreviewUrl());
        statement.bindStringOrNull(i + 21, sticker.getRemotePath());
    }

    /**
     * Insert with an explicit id: id takes placeholder 1 of getCompiledStatementQuery(), and the other 21 columns shift to
     * 2 through 22.
     */
    @Override
    public final void bindToStatement(DatabaseStatement statement, Sticker sticker) {
        // Binding id first and then calling the shared binder with offset 1 lets both insert forms
        // use one column order: image_name lands at 2 and camera_filter_name at 22.
        statement.bindLong(1, sticker.getId());
        bindToInsertStatement(statement, sticker, 1);
    }

    // Binds all columns for the update; the id is bound again for the WHERE clause.
    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, Sticker sticker) {
        // Positions 1 to 22 follow the SET list of getUpdateStatementQuery(); position 23 is the WHERE value.
        statement.bindLong(1, sticker.getId());
        statement.bindStringOrNull(2, sticker.getName());
        statement.bindStringOrNull(3, sticker.getKey());
        statement.bindStringOrNull(4, sticker.getDescription());
        statement.bindStringOrNull(5, sticker.getCategory());
        statement.bindLong(6, sticker.getWidth());
        statement.bindLong(7, sticker.getHeight());
        statement.bindLong(8, sticker.getFrameCount());
        statement.bindStringOrNull(9, sticker.getTags());
        statement.bindStringOrNull(10, sticker.getShape());
        statement.bindStringOrNull(11, sticker.getImagePath());
        statement.bindStringOrNull(12, sticker.getThumbPath());
        statement.bindStringOrNull(13, sticker.getImageUrl());
        statement.bindLong(14, sticker.getSortOrder());
        statement.bindLong(15, sticker.getCreatedAt());
        statement.bindLong(16, sticker.getUpdatedAt());
        statement.bindStringOrNull(17, sticker.getTagLine());
        statement.bindStringOrNull(18, sticker.getSourcePath());
        statement.bindLong(19, sticker.getStatus());
        statement.bindStringOrNull(20, sticker.getLocalPath());
        statement.bindStringOrNull(21, sticker.getPreviewUrl());
        statement.bindStringOrNull(22, sticker.getRemotePath());
        statement.bindLong(23, sticker.getId());
    }

    // Only a model with a positive id can already have a row.
    @Override
    public final boolean exists(Sticker sticker, DatabaseWrapper wrapper) {
        // The id test short-circuits, so a new Sticker with id 0 returns false without any query;
        // otherwise a count of rows with that id decides.
        return sticker.getId() > 0 && SQLite.selectCountOf().from(Sticker.class).where(getPrimaryConditionClause(sticker)).hasData(wrapper);
    }

    /**
     * Hands the saver the current id; after an insert, the key the database assigned comes back
     * through updateAutoIncrement.
     */
    @Override
    public final Number getAutoIncrementingId(Sticker sticker) {
        return sticker.getId();
    }

    /**
     * Builds the single condition `id` = sticker id, which exists uses to find the row.
     */
    @Override
    public final OperatorGroup getPrimaryConditionClause(Sticker sticker) {
        OperatorGroup conditionGroup = OperatorGroup.clause();
        conditionGroup.and(ID.eq(sticker.getId()));
        return conditionGroup;
    }

    /**
     * A missing or NULL column leaves the cursor's default, 0 for numbers and null for text, so a
     * row without some columns still yields a Sticker.
     */
    @Override
    public final void loadFromCursor(FlowCursor cursor, Sticker sticker) {
        // Columns are read by name, so this order need not follow the table, but each name must
        // match a column in getCreationQuery().
        sticker.setId(cursor.getIntOrDefault("id"));
        sticker.setName(cursor.getStringOrDefault("image_name"));
        sticker.setKey(cursor.getStringOrDefault("key"));
        sticker.setDescription(cursor.getStringOrDefault("name1"));
        sticker.setCategory(cursor.getStringOrDefault("name2"));
        sticker.setWidth(cursor.getIntOrDefault("twins"));
        sticker.setHeight(cursor.getIntOrDefault("effect1"));
        sticker.setFrameCount(cursor.getIntOrDefault("effect2"));
        sticker.setTags(cursor.getStringOrDefault("url1"));
        sticker.setShape(cursor.getStringOrDefault("url2"));
        sticker.setImagePath(cursor.getStringOrDefault("path1"));
        sticker.setThumbPath(cursor.getStringOrDefault("path2"));
        sticker.setImageUrl(cursor.getStringOrDefault("cat_key"));
        // complete is read into sort order and fav into status; each pair must match the bind
        // methods, where the same getters write the same columns.
        sticker.setSortOrder(cursor.getIntOrDefault("complete"));
        sticker.setCreatedAt(cursor.getLongOrDefault("size1"));
        sticker.setUpdatedAt(cursor.getLongOrDefault("size2"));
        sticker.setTagLine(cursor.getStringOrDefault("color"));
        sticker.setSourcePath(cursor.getStringOrDefault("url_main"));
        sticker.setStatus(cursor.getIntOrDefault("fav"));
        sticker.setLocalPath(cursor.getStringOrDefault("camera_filter"));
        sticker.setPreviewUrl(cursor.getStringOrDefault("camera_filter_path"));
        sticker.setRemotePath(cursor.getStringOrDefault("camera_filter_name"));
    }

    /**
     * Empty Sticker that loadFromCursor then fills.
     */
    @Override
    public final Sticker newInstance() {
        return new Sticker();
    }

    /**
     * The name is backquoted for use in SQL and must equal the table name written into the query
     * strings below.
     */
    @Override
    public final String getTableName() {
        return "`SubFilterCategory`";
    }

    @Override
    public final Class<Sticker> getModelClass() {
        return Sticker.class;
    }

    /**
     * AutoIncrementModelSaver runs the insert and passes the assigned key to updateAutoIncrement,
     * so a saved Sticker carries its new id.
     */
    @Override
    public final com.raizlabs.android.dbflow.sql.saveable.ModelSaver<Sticker> createSingleModelSaver() {
        return new com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver<>();
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Sets id explicitly, unlike getInsertStatementQuery(), which leaves id to the autoincrement.
        return "INSERT INTO `SubFilterCategory`(`id`,`image_name`,`key`,`name1`,`name2`,`twins`,`effect1`,`effect2`,`url1`,`url2`,`path1`,`path2`,`cat_key`,`complete`,`size1`,`size2`,`color`,`url_main`,`fav`,`camera_filter`,`camera_filter_path`,`camera_filter_name`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * IF NOT EXISTS makes this a no-op when the table is already there, so a column added here
     * does not reach a table that already exists.
     */
    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `SubFilterCategory`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `image_name` TEXT, `key` TEXT, `name1` TEXT, `name2` TEXT, `twins` INTEGER, `effect1` INTEGER, `effect2` INTEGER, `url1` TEXT, `url2` TEXT, `path1` TEXT, `path2` TEXT, `cat_key` TEXT, `complete` INTEGER, `size1` INTEGER, `size2` INTEGER, `color` TEXT, `url_main` TEXT, `fav` INTEGER, `camera_filter` TEXT, `camera_filter_path` TEXT, `camera_filter_name` TEXT)";
    }

    /**
     * id appears in SET and in WHERE with the same value, so the key is rewritten unchanged; 22
     * SET placeholders plus one WHERE placeholder give the 23 that bindToUpdateStatement fills.
     */
    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `SubFilterCategory` SET `id`=?,`image_name`=?,`key`=?,`name1`=?,`name2`=?,`twins`=?,`effect1`=?,`effect2`=?,`url1`=?,`url2`=?,`path1`=?,`path2`=?,`cat_key`=?,`complete`=?,`size1`=?,`size2`=?,`color`=?,`url_main`=?,`fav`=?,`camera_filter`=?,`camera_filter_path`=?,`camera_filter_name`=? WHERE `id`=?";
    }

    /**
     * Leaves id out so SQLite's AUTOINCREMENT assigns it; the 21 placeholders match
     * bindToInsertStatement called with offset 0.
     */
    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `SubFilterCategory`(`image_name`,`key`,`name1`,`name2`,`twins`,`effect1`,`effect2`,`url1`,`url2`,`path1`,`path2`,`cat_key`,`complete`,`size1`,`size2`,`color`,`url_main`,`fav`,`camera_filter`,`camera_filter_path`,`camera_filter_name`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * intValue narrows the row id to int, so an id above Integer.MAX_VALUE would not keep its
     * value.
     */
    @Override
    public final void updateAutoIncrement(Sticker sticker, Number id) {
        sticker.setId(id.intValue());
    }
}

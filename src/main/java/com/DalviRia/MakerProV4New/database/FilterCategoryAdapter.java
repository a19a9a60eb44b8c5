/*
 * Turns FilterCategory objects into SQLite rows and back through DBFlow's ModelAdapter hooks. The
 * SQL strings define four statements on one table: create, insert without id, insert with id, and
 * update by id. Each bind method fills the placeholders of one of them in column order. A fresh
 * model is inserted with its id left to SQLite's AUTOINCREMENT, and the saver then writes the new
 * row id back through updateAutoIncrement(); later updates and existence checks key on that id.
 */
package com.DalviRia.MakerProV4New.database;

/**
 * maps FilterCategory to its table. Column names must match across the property constants, every
 * SQL string and loadFromCursor().
 */
public final class FilterCategoryAdapter extends com.raizlabs.android.dbflow.structure.ModelAdapter<FilterCategory> {
    /**
     * Typed column handles for building queries; within this class only ID is used, in
     * getPrimaryConditionClause().
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Integer> ID = new com.raizlabs.android.dbflow.sql.language.property.Property<>(FilterCategory.class, "id");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> CAT_NAME = new com.raizlabs.android.dbflow.sql.language.property.Property<>(FilterCategory.class, "cat_name");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> CAT_KEY = new com.raizlabs.android.dbflow.sql.language.property.Property<>(FilterCategory.class, "cat_key");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> IMAGE_NAME = new com.raizlabs.android.dbflow.sql.language.property.Property<>(FilterCategory.class, "image_name");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> CAT_THUMB_URL = new com.raizlabs.android.dbflow.sql.language.property.Property<>(FilterCategory.class, "cat_thumb_url");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> CAT_THUMB_PATH = new com.raizlabs.android.dbflow.sql.language.property.Property<>(FilterCategory.class, "cat_thumb_path");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Integer> COMPLETE = new com.raizlabs.android.dbflow.sql.language.property.Property<>(FilterCategory.class, "complete");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> CAT_DESCRIPTION = new com.raizlabs.android.dbflow.sql.language.property.Property<>(FilterCategory.class, "cat_description");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> CAT_IMAGE = new com.raizlabs.android.dbflow.sql.language.property.Property<>(FilterCategory.class, "cat_image");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> CAT_COLOR = new com.raizlabs.android.dbflow.sql.language.property.Property<>(FilterCategory.class, "cat_color");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> POSITION = new com.raizlabs.android.dbflow.sql.language.property.Property<>(FilterCategory.class, "position");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> TAG = new com.raizlabs.android.dbflow.sql.language.property.Property<>(FilterCategory.class, "tag");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Integer> EDIT_POSITION = new com.raizlabs.android.dbflow.sql.language.property.Property<>(FilterCategory.class, "edit_position");

    /**
     * same order as the columns in getCreationQuery() and getCompiledStatementQuery().
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.IProperty[] ALL_COLUMN_PROPERTIES = new com.raizlabs.android.dbflow.sql.language.property.IProperty[]{ID, CAT_NAME, CAT_KEY, IMAGE_NAME, CAT_THUMB_URL, CAT_THUMB_PATH, COMPLETE, CAT_DESCRIPTION, CAT_IMAGE, CAT_COLOR, POSITION, TAG, EDIT_POSITION};

    public FilterCategoryAdapter(com.raizlabs.android.dbflow.config.DatabaseDefinition holder) {
        super(holder);
    }

    /**
     * Leaves out id so that SQLite assigns the next AUTOINCREMENT value; bindToInsertStatement()
     * with start 0 fills its 12 placeholders.
     */
    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `FilterCategory`(`cat_name`,`cat_key`,`image_name`,`cat_thumb_url`,`cat_thumb_path`,`complete`,`cat_description`,`cat_image`,`cat_color`,`position`,`tag`,`edit_position`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // 13 SET placeholders plus the WHERE id, 14 in all, bound in that order by bindToUpdateStatement().
        return "UPDATE `FilterCategory` SET `id`=?,`cat_name`=?,`cat_key`=?,`image_name`=?,`cat_thumb_url`=?,`cat_thumb_path`=?,`complete`=?,`cat_description`=?,`cat_image`=?,`cat_color`=?,`position`=?,`tag`=?,`edit_position`=? WHERE `id`=?";
    }

    /**
     * Writes the 12 non-id fields at start+1 through start+12. With start 0, for the plain insert,
     * cat_name lands at 1 and edit_position at 12; with start 1, from bindToStatement, they land
     * at 2 and 13. Null strings become SQL NULL, and the int fields widen to long.
     */
    @Override
    public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement wrapper, FilterCategory model, int start) {
        wrapper.bindStringOrNull(start + 1, model.getCatName());
        wrapper.bindStringOrNull(start + 2, model.getCatKey());
        wrapper.bindStringOrNull(start + 3, model.getImageName());
        wrapper.bindStringOrNull(start + 4, model.getCatThumbUrl());
        wrapper.bindStringOrNull(start + 5, model.getCatThumbPath());
        wrapper.bindLong(start + 6, model.getComplete());
        wrapper.bindStringOrNull(start + 7, model.getCatDescription());
        wrapper.bindStringOrNull(start + 8, model.getCatImage());
        wrapper.bindStringOrNull(start + 9, model.getCatColor());
        wrapper.bindStringOrNull(start + 10, model.getPosition());
        wrapper.bindStringOrNull(start + 11, model.getTag());
        wrapper.bindLong(start + 12, model.getEditPosition());
    }

    @Override
    public final void bindToStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement wrapper, FilterCategory model) {
        // id goes to index 1 and the rest shift to 2..13 through start 1, filling the 13
        // placeholders of getCompiledStatementQuery().
        wrapper.bindLong(1, model.getId());
        bindToInsertStatement(wrapper, model, 1);
    }

    /**
     * Index 1 feeds SET id and index 14 feeds the WHERE clause, both from the same getId(), so the
     * row keeps its id. With id 5 the statement rewrites row 5, and it changes nothing if no row 5
     * exists.
     */
    @Override
    public final void bindToUpdateStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement wrapper, FilterCategory model) {
        wrapper.bindLong(1, model.getId());
        wrapper.bindStringOrNull(2, model.getCatName());
        wrapper.bindStringOrNull(3, model.getCatKey());
        wrapper.bindStringOrNull(4, model.getImageName());
        wrapper.bindStringOrNull(5, model.getCatThumbUrl());
        wrapper.bindStringOrNull(6, model.getCatThumbPath());
        wrapper.bindLong(7, model.getComplete());
        wrapper.bindStringOrNull(8, model.getCatDescription());
        wrapper.bindStringOrNull(9, model.getCatImage());
        wrapper.bindStringOrNull(10, model.getCatColor());
        wrapper.bindStringOrNull(11, model.getPosition());
        wrapper.bindStringOrNull(12, model.getTag());
        wrapper.bindLong(13, model.getEditPosition());
        wrapper.bindLong(14, model.getId());
    }

    @Override
    public final boolean exists(FilterCategory model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
        // an id of 0 or below returns false without querying the table; otherwise a lookup by the
        // getPrimaryConditionClause() where clause decides.
        return model.getId() > 0 && com.raizlabs.android.dbflow.sql.language.SQLite.selectCountOf().from(FilterCategory.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    /**
     * Reports the current id as the model's autoincrement key; it is 0 for a model that has never
     * been saved or loaded.
     */
    @Override
    public final Number getAutoIncrementingId(FilterCategory model) {
        return model.getId();
    }

    /**
     * Builds the single condition id = model id, for example id = 7 for a model whose id is 7;
     * exists() queries with it.
     */
    @Override
    public final com.raizlabs.android.dbflow.sql.language.OperatorGroup getPrimaryConditionClause(FilterCategory model) {
        com.raizlabs.android.dbflow.sql.language.OperatorGroup clause = com.raizlabs.android.dbflow.sql.language.OperatorGroup.clause();
        clause.and(ID.eq(model.getId()));
        return clause;
    }

    /**
     * Reads each column by name, so the cursor's column order does not matter. A column that is
     * missing or NULL leaves the OrDefault fallback: 0 for the int fields and null for the
     * strings.
     */
    @Override
    public final void loadFromCursor(com.raizlabs.android.dbflow.structure.database.FlowCursor cursor, FilterCategory model) {
        model.setId(cursor.getIntOrDefault("id"));
        model.setCatName(cursor.getStringOrDefault("cat_name"));
        model.setCatKey(cursor.getStringOrDefault("cat_key"));
        model.setImageName(cursor.getStringOrDefault("image_name"));
        model.setCatThumbUrl(cursor.getStringOrDefault("cat_thumb_url"));
        model.setCatThumbPath(cursor.getStringOrDefault("cat_thumb_path"));
        model.setComplete(cursor.getIntOrDefault("complete"));
        model.setCatDescription(cursor.getStringOrDefault("cat_description"));
        model.setCatImage(cursor.getStringOrDefault("cat_image"));
        model.setCatColor(cursor.getStringOrDefault("cat_color"));
        model.setPosition(cursor.getStringOrDefault("position"));
        model.setTag(cursor.getStringOrDefault("tag"));
        model.setEditPosition(cursor.getIntOrDefault("edit_position"));
    }

    /**
     * Supplies the empty model that loadFromCursor() then fills.
     */
    @Override
    public final FilterCategory newInstance() {
        return new FilterCategory();
    }

    /**
     * Copies the row id that SQLite assigned on insert into the model, narrowing it from long to
     * int.
     */
    @Override
    public final void updateAutoIncrement(FilterCategory model, Number newRowId) {
        model.setId(newRowId.intValue());
    }

    /**
     * Returned with backticks, the same quoting the SQL strings use for the table name.
     */
    @Override
    public final String getTableName() {
        return "`FilterCategory`";
    }

    @Override
    public final Class<FilterCategory> getModelClass() {
        return FilterCategory.class;
    }

    /**
     * An autoincrement saver, so an insert through it leaves the model holding the new row id via
     * updateAutoIncrement().
     */
    @Override
    public final com.raizlabs.android.dbflow.sql.saveable.ModelSaver<FilterCategory> createSingleModelSaver() {
        return new com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver<>();
    }

    /**
     * Unlike getInsertStatementQuery(), it lists id explicitly, so a row written with it takes the
     * model's current id instead of a new AUTOINCREMENT value.
     */
    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `FilterCategory`(`id`,`cat_name`,`cat_key`,`image_name`,`cat_thumb_url`,`cat_thumb_path`,`complete`,`cat_description`,`cat_image`,`cat_color`,`position`,`tag`,`edit_position`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * IF NOT EXISTS lets the call run against an existing table without error, and AUTOINCREMENT
     * keeps SQLite from reusing the ids of deleted rows. No column is NOT NULL, so every null
     * field binds without error.
     */
    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `FilterCategory`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `cat_name` TEXT, `cat_key` TEXT, `image_name` TEXT, `cat_thumb_url` TEXT, `cat_thumb_path` TEXT, `complete` INTEGER, `cat_description` TEXT, `cat_image` TEXT, `cat_color` TEXT, `position` TEXT, `tag` TEXT, `edit_position` INTEGER)";
    }
}

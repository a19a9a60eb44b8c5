/*
 * Lets DBFlow store StickerCategory objects in the SQLite table StickerCategory. Static Property
 * objects name the columns, the SQL strings define the table and statements, and the bind and load
 * methods copy each field to a placeholder or from a named cursor column. On save, a category
 * without an id is inserted without the id column and then receives the generated row id; update
 * and exists locate the row by id alone. The placeholder numbers in the three bind methods and the
 * column lists in the three SQL strings must be edited together, since nothing checks that they
 * agree.
 */
package com.DalviRia.MakerProV4New.database;

public final class StickerCategoryAdapter extends com.raizlabs.android.dbflow.structure.ModelAdapter<StickerCategory> {
    /**
     * getPrimaryConditionClause uses ID to match a row; the other properties are for callers
     * building typed queries.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Integer> ID = new com.raizlabs.android.dbflow.sql.language.property.Property(StickerCategory.class, "id");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> CAT_NAME = new com.raizlabs.android.dbflow.sql.language.property.Property(StickerCategory.class, "cat_name");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> CAT_KEY = new com.raizlabs.android.dbflow.sql.language.property.Property(StickerCategory.class, "cat_key");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> IMAGE_NAME = new com.raizlabs.android.dbflow.sql.language.property.Property(StickerCategory.class, "image_name");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> CAT_THUMB_URL = new com.raizlabs.android.dbflow.sql.language.property.Property(StickerCategory.class, "cat_thumb_url");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> CAT_THUMB_PATH = new com.raizlabs.android.dbflow.sql.language.property.Property(StickerCategory.class, "cat_thumb_path");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Integer> COMPLETE = new com.raizlabs.android.dbflow.sql.language.property.Property(StickerCategory.class, "complete");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> CAT_DESCRIPTION = new com.raizlabs.android.dbflow.sql.language.property.Property(StickerCategory.class, "cat_description");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> CAT_IMAGE = new com.raizlabs.android.dbflow.sql.language.property.Property(StickerCategory.class, "cat_image");
    /**
     * Declared as String because the column is TEXT, so ordering by it compares text and places
     * "10" before "9".
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> POSITION = new com.raizlabs.android.dbflow.sql.language.property.Property(StickerCategory.class, "position");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> TAG = new com.raizlabs.android.dbflow.sql.language.property.Property(StickerCategory.class, "tag");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Integer> EDIT_POSITION = new com.raizlabs.android.dbflow.sql.language.property.Property(StickerCategory.class, "edit_position");
    /**
     * Same order as the table definition in getCreationQuery().
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.IProperty[] ALL_COLUMNS = {ID, CAT_NAME, CAT_KEY, IMAGE_NAME, CAT_THUMB_URL, CAT_THUMB_PATH, COMPLETE, CAT_DESCRIPTION, CAT_IMAGE, POSITION, TAG, EDIT_POSITION};

    /**
     * Only forwards the database definition; all SQL and mappings here are fixed constants.
     */
    public StickerCategoryAdapter(com.raizlabs.android.dbflow.config.DatabaseDefinition database) {
        super(database);
    }

    @Override
    public final Class<StickerCategory> getModelClass() {
        return StickerCategory.class;
    }

    /**
     * Returns a category with every field at its default, ready for loadFromCursor.
     */
    @Override
    public final StickerCategory newInstance() {
        return new StickerCategory();
    }

    /**
     * The backticks are part of the returned name, matching how the SQL strings quote the table.
     */
    @Override
    public final String getTableName() {
        return "`StickerCategory`";
    }

    // Condition matching the row with this category's id.
    @Override
    public final com.raizlabs.android.dbflow.sql.language.OperatorGroup getPrimaryConditionClause(StickerCategory stickerCategory) {
        com.raizlabs.android.dbflow.sql.language.OperatorGroup condition = com.raizlabs.android.dbflow.sql.language.OperatorGroup.clause();
        // eq on the int builds `id`=value, and no other column takes part, so the id alone
        // identifies a row for exists().
        condition.and(ID.eq(stickerCategory.getId()));
        return condition;
    }

    /**
     * Each value is fetched by column name, so a query that selects only some columns still loads.
     * Absent or NULL ints are set to 0 and absent or NULL strings to null.
     */
    @Override
    public final void loadFromCursor(com.raizlabs.android.dbflow.structure.database.FlowCursor cursor, StickerCategory stickerCategory) {
        // Overwrites any id the category already held with the row's id.
        stickerCategory.setId(cursor.getIntOrDefault("id"));
        stickerCategory.setCatName(cursor.getStringOrDefault("cat_name"));
        stickerCategory.setCatKey(cursor.getStringOrDefault("cat_key"));
        stickerCategory.setImageName(cursor.getStringOrDefault("image_name"));
        stickerCategory.setCatThumbUrl(cursor.getStringOrDefault("cat_thumb_url"));
        stickerCategory.setCatThumbPath(cursor.getStringOrDefault("cat_thumb_path"));
        stickerCategory.setComplete(cursor.getIntOrDefault("complete"));
        stickerCategory.setCatDescription(cursor.getStringOrDefault("cat_description"));
        stickerCategory.setCatImage(cursor.getStringOrDefault("cat_image"));
        stickerCategory.setPosition(cursor.getStringOrDefault("position"));
        stickerCategory.setTag(cursor.getStringOrDefault("tag"));
        stickerCategory.setEditPosition(cursor.getIntOrDefault("edit_position"));
    }

    // Binds every column except id, starting after the given offset.
    @Override
    public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, StickerCategory stickerCategory, int i) {
        // Offset 0 fills placeholders 1 to 11 for getInsertStatementQuery(). Offset 1, as passed by bindToStatement(), fills 2 to 12
        // behind the id of getCompiledStatementQuery().
        statement.bindStringOrNull(i + 1, stickerCategory.getCatName());
        statement.bindStringOrNull(i + 2, stickerCategory.getCatKey());
        statement.bindStringOrNull(i + 3, stickerCategory.getImageName());
        statement.bindStringOrNull(i + 4, stickerCategory.getCatThumbUrl());
        statement.bindStringOrNull(i + 5, stickerCategory.getCatThumbPath());
        // bindLong widens the int fields; the matching INTEGER columns come back through
        // getIntOrDefault.
        statement.bindLong(i + 6, stickerCategory.getComplete());
        statement.bindStringOrNull(i + 7, stickerCategory.getCatDescription());
        statement.bindStringOrNull(i + 8, stickerCategory.getCatImage());
        statement.bindStringOrNull(i + 9, stickerCategory.getPosition());
        statement.bindStringOrNull(i + 10, stickerCategory.getTag());
        statement.bindLong(i + 11, stickerCategory.getEditPosition());
    }

    // Binds the id first, then the remaining columns.
    @Override
    public final void bindToStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, StickerCategory stickerCategory) {
        // If the category carries id 5, the row is inserted as id 5 rather than being given a new
        // one.
        statement.bindLong(1, stickerCategory.getId());
        bindToInsertStatement(statement, stickerCategory, 1);
    }

    // Binds all columns for the update, then the id again for its WHERE clause.
    @Override
    public final void bindToUpdateStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, StickerCategory stickerCategory) {
        // Twelve SET values follow getUpdateStatementQuery()'s column order, then position 13 fills the WHERE clause.
        statement.bindLong(1, stickerCategory.getId());
        statement.bindStringOrNull(2, stickerCategory.getCatName());
        statement.bindStringOrNull(3, stickerCategory.getCatKey());
        statement.bindStringOrNull(4, stickerCategory.getImageName());
        statement.bindStringOrNull(5, stickerCategory.getCatThumbUrl());
        statement.bindStringOrNull(6, stickerCategory.getCatThumbPath());
        statement.bindLong(7, stickerCategory.getComplete());
        statement.bindStringOrNull(8, stickerCategory.getCatDescription());
        statement.bindStringOrNull(9, stickerCategory.getCatImage());
        statement.bindStringOrNull(10, stickerCategory.getPosition());
        statement.bindStringOrNull(11, stickerCategory.getTag());
        statement.bindLong(12, stickerCategory.getEditPosition());
        // This is the same getId() as position 1, so SET id=? writes back the value the WHERE
        // matched and a row's id never changes through this update.
        statement.bindLong(13, stickerCategory.getId());
    }

    // Insert including the id column.
    @Override
    public final String getCompiledStatementQuery() {
        // Column order matches ALL_COLUMNS and the creation query, giving twelve placeholders.
        return "INSERT INTO `StickerCategory`(`id`,`cat_name`,`cat_key`,`image_name`,`cat_thumb_url`,`cat_thumb_path`,`complete`,`cat_description`,`cat_image`,`position`,`tag`,`edit_position`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // All twelve columns are written, so any null String field replaces the stored text with
        // NULL.
        return "UPDATE `StickerCategory` SET `id`=?,`cat_name`=?,`cat_key`=?,`image_name`=?,`cat_thumb_url`=?,`cat_thumb_path`=?,`complete`=?,`cat_description`=?,`cat_image`=?,`position`=?,`tag`=?,`edit_position`=? WHERE `id`=?";
    }

    // Insert without the auto-increment id column.
    @Override
    public final String getInsertStatementQuery() {
        // Eleven placeholders. SQLite then assigns the next AUTOINCREMENT id, which is larger than
        // any id the table has used.
        return "INSERT INTO `StickerCategory`(`cat_name`,`cat_key`,`image_name`,`cat_thumb_url`,`cat_thumb_path`,`complete`,`cat_description`,`cat_image`,`position`,`tag`,`edit_position`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // AUTOINCREMENT ids begin at 1, leaving 0 to mean "not saved" for exists(). IF NOT EXISTS keeps
        // an installed table as it is, so edits to this column list do not alter it.
        return "CREATE TABLE IF NOT EXISTS `StickerCategory`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `cat_name` TEXT, `cat_key` TEXT, `image_name` TEXT, `cat_thumb_url` TEXT, `cat_thumb_path` TEXT, `complete` INTEGER, `cat_description` TEXT, `cat_image` TEXT, `position` TEXT, `tag` TEXT, `edit_position` INTEGER)";
    }

    // Stores the generated id on the category.
    @Override
    public final void updateAutoIncrement(StickerCategory stickerCategory, Number number) {
        // intValue() narrows the generated long row id; a row id of 12 becomes id 12.
        stickerCategory.setId(number.intValue());
    }

    /**
     * Boxes the int id, so the result is never null and a category not yet saved reports 0.
     */
    @Override
    public final Number getAutoIncrementingId(StickerCategory stickerCategory) {
        return stickerCategory.getId();
    }

    /**
     * A new AutoIncrementModelSaver is returned on each call. It uses the compiled insert when
     * getAutoIncrementingId is above 0 and the insert without an id otherwise, then calls
     * updateAutoIncrement with the new row id.
     */
    @Override
    public final com.raizlabs.android.dbflow.sql.saveable.ModelSaver<StickerCategory> createSingleModelSaver() {
        return new com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver<>();
    }

    // Only categories with a positive id are looked up in the table.
    @Override
    public final boolean exists(StickerCategory stickerCategory, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
        // For example, id 0 returns false without a query, while id 3 counts the rows with id 3
        // and returns whether any were found.
        return stickerCategory.getId() > 0 && com.raizlabs.android.dbflow.sql.language.SQLite.selectCountOf().from(StickerCategory.class).where(getPrimaryConditionClause(stickerCategory)).hasData(wrapper);
    }
}

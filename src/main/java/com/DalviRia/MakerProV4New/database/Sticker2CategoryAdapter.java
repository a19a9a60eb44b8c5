/*
 * Maps Go3CategoryItem objects to and from the SQLite table Sticker2Category for DBFlow. It
 * declares the column properties, the CREATE, INSERT and UPDATE SQL, and how the item's getters
 * and setters line up with statement placeholders and cursor columns. Reads copy each cursor
 * column, by name, into a setter; writes go through the bind methods, whose placeholder numbers
 * must stay in step with the matching SQL strings. The id is an AUTOINCREMENT key whose generated
 * value is written back through updateAutoIncrement. The table has the same column set that
 * StickerCategoryAdapter uses for its own table.
 */
package com.DalviRia.MakerProV4New.database;

public final class Sticker2CategoryAdapter extends com.raizlabs.android.dbflow.structure.ModelAdapter<Go3CategoryItem> {
    /**
     * Typed column handles for building queries against this table; ID is the one
     * getPrimaryConditionClause and exists() rely on.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Integer> ID = new com.raizlabs.android.dbflow.sql.language.property.Property(Go3CategoryItem.class, "id");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> CAT_NAME = new com.raizlabs.android.dbflow.sql.language.property.Property(Go3CategoryItem.class, "cat_name");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> CAT_KEY = new com.raizlabs.android.dbflow.sql.language.property.Property(Go3CategoryItem.class, "cat_key");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> IMAGE_NAME = new com.raizlabs.android.dbflow.sql.language.property.Property(Go3CategoryItem.class, "image_name");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> CAT_THUMB_URL = new com.raizlabs.android.dbflow.sql.language.property.Property(Go3CategoryItem.class, "cat_thumb_url");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> CAT_THUMB_PATH = new com.raizlabs.android.dbflow.sql.language.property.Property(Go3CategoryItem.class, "cat_thumb_path");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Integer> COMPLETE = new com.raizlabs.android.dbflow.sql.language.property.Property(Go3CategoryItem.class, "complete");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> CAT_DESCRIPTION = new com.raizlabs.android.dbflow.sql.language.property.Property(Go3CategoryItem.class, "cat_description");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> CAT_IMAGE = new com.raizlabs.android.dbflow.sql.language.property.Property(Go3CategoryItem.class, "cat_image");
    /**
     * position is declared as a String column and stored as TEXT, while edit_position below is an
     * Integer; values are not converted between the two.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> POSITION = new com.raizlabs.android.dbflow.sql.language.property.Property(Go3CategoryItem.class, "position");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> TAG = new com.raizlabs.android.dbflow.sql.language.property.Property(Go3CategoryItem.class, "tag");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Integer> EDIT_POSITION = new com.raizlabs.android.dbflow.sql.language.property.Property(Go3CategoryItem.class, "edit_position");
    /**
     * Lists the twelve columns in the same order as the CREATE TABLE statement and the compiled
     * insert.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.IProperty[] ALL_COLUMNS = {ID, CAT_NAME, CAT_KEY, IMAGE_NAME, CAT_THUMB_URL, CAT_THUMB_PATH, COMPLETE, CAT_DESCRIPTION, CAT_IMAGE, POSITION, TAG, EDIT_POSITION};

    /**
     * Passed straight to the ModelAdapter superclass; this adapter holds no state beyond its
     * static properties.
     */
    public Sticker2CategoryAdapter(com.raizlabs.android.dbflow.config.DatabaseDefinition database) {
        super(database);
    }

    @Override
    public final Class<Go3CategoryItem> getModelClass() {
        return Go3CategoryItem.class;
    }

    /**
     * Creates the empty item that loadFromCursor then fills.
     */
    @Override
    public final Go3CategoryItem newInstance() {
        return new Go3CategoryItem();
    }

    /**
     * Returned already wrapped in backticks, matching the quoting used inside the SQL strings
     * below.
     */
    @Override
    public final String getTableName() {
        return "`Sticker2Category`";
    }

    // Condition matching the row with this item's id.
    @Override
    public final com.raizlabs.android.dbflow.sql.language.OperatorGroup getPrimaryConditionClause(Go3CategoryItem go3CategoryItem) {
        com.raizlabs.android.dbflow.sql.language.OperatorGroup condition = com.raizlabs.android.dbflow.sql.language.OperatorGroup.clause();
        // Only the id is used, so two items with equal ids match the same row whatever their other
        // fields hold.
        condition.and(ID.eq(go3CategoryItem.getId()));
        return condition;
    }

    /**
     * Reads columns by name rather than by index, so the cursor's column order does not matter. A
     * NULL or absent column yields 0 for the int setters and null for the string setters, so an
     * empty complete or edit_position reads back as 0.
     */
    @Override
    public final void loadFromCursor(com.raizlabs.android.dbflow.structure.database.FlowCursor cursor, Go3CategoryItem go3CategoryItem) {
        go3CategoryItem.setId(cursor.getIntOrDefault("id"));
        go3CategoryItem.setCatName(cursor.getStringOrDefault("cat_name"));
        go3CategoryItem.setCatKey(cursor.getStringOrDefault("cat_key"));
        go3CategoryItem.setImageName(cursor.getStringOrDefault("image_name"));
        // The cat_thumb_url and cat_thumb_path columns map to setThumbUrl and setThumbPath,
        // without the cat prefix that the column names carry.
        go3CategoryItem.setThumbUrl(cursor.getStringOrDefault("cat_thumb_url"));
        go3CategoryItem.setThumbPath(cursor.getStringOrDefault("cat_thumb_path"));
        go3CategoryItem.setComplete(cursor.getIntOrDefault("complete"));
        go3CategoryItem.setCatDescription(cursor.getStringOrDefault("cat_description"));
        go3CategoryItem.setCatImage(cursor.getStringOrDefault("cat_image"));
        go3CategoryItem.setPosition(cursor.getStringOrDefault("position"));
        go3CategoryItem.setTag(cursor.getStringOrDefault("tag"));
        go3CategoryItem.setEditPosition(cursor.getIntOrDefault("edit_position"));
    }

    // Binds every column except id, starting after the given offset.
    @Override
    public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, Go3CategoryItem go3CategoryItem, int i) {
        // With offset 0 these land on placeholders 1 to 11, the ones in getInsertStatementQuery(). With offset 1 they
        // land on 2 to 12, after the id in getCompiledStatementQuery().
        statement.bindStringOrNull(i + 1, go3CategoryItem.getCatName());
        statement.bindStringOrNull(i + 2, go3CategoryItem.getCatKey());
        statement.bindStringOrNull(i + 3, go3CategoryItem.getImageName());
        statement.bindStringOrNull(i + 4, go3CategoryItem.getThumbUrl());
        statement.bindStringOrNull(i + 5, go3CategoryItem.getThumbPath());
        // complete and edit_position come from int getters and are bound with bindLong, which
        // widens them; getIntOrDefault narrows them back to int on load.
        statement.bindLong(i + 6, go3CategoryItem.getComplete());
        statement.bindStringOrNull(i + 7, go3CategoryItem.getCatDescription());
        statement.bindStringOrNull(i + 8, go3CategoryItem.getCatImage());
        statement.bindStringOrNull(i + 9, go3CategoryItem.getPosition());
        statement.bindStringOrNull(i + 10, go3CategoryItem.getTag());
        statement.bindLong(i + 11, go3CategoryItem.getEditPosition());
    }

    // Binds the id first, then the remaining columns.
    @Override
    public final void bindToStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, Go3CategoryItem go3CategoryItem) {
        // Position 1 carries the id, so an item inserted this way keeps the id it already holds
        // rather than receiving a new one.
        statement.bindLong(1, go3CategoryItem.getId());
        bindToInsertStatement(statement, go3CategoryItem, 1);
    }

    // Binds all columns for the update, then the id again for its WHERE clause.
    @Override
    public final void bindToUpdateStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, Go3CategoryItem go3CategoryItem) {
        // Positions 1 to 12 follow the SET list of getUpdateStatementQuery(), and 13 is its WHERE placeholder, 13 in
        // all.
        statement.bindLong(1, go3CategoryItem.getId());
        statement.bindStringOrNull(2, go3CategoryItem.getCatName());
        statement.bindStringOrNull(3, go3CategoryItem.getCatKey());
        statement.bindStringOrNull(4, go3CategoryItem.getImageName());
        statement.bindStringOrNull(5, go3CategoryItem.getThumbUrl());
        statement.bindStringOrNull(6, go3CategoryItem.getThumbPath());
        statement.bindLong(7, go3CategoryItem.getComplete());
        statement.bindStringOrNull(8, go3CategoryItem.getCatDescription());
        statement.bindStringOrNull(9, go3CategoryItem.getCatImage());
        statement.bindStringOrNull(10, go3CategoryItem.getPosition());
        statement.bindStringOrNull(11, go3CategoryItem.getTag());
        statement.bindLong(12, go3CategoryItem.getEditPosition());
        // Positions 1 and 13 both come from getId(), so the SET writes id back to the value the
        // WHERE matched, and an update never moves a row to a different id.
        statement.bindLong(13, go3CategoryItem.getId());
    }

    // Insert including the id column.
    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `Sticker2Category`(`id`,`cat_name`,`cat_key`,`image_name`,`cat_thumb_url`,`cat_thumb_path`,`complete`,`cat_description`,`cat_image`,`position`,`tag`,`edit_position`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Every column is rewritten on update, so a null String field in the item overwrites the
        // stored value with NULL.
        return "UPDATE `Sticker2Category` SET `id`=?,`cat_name`=?,`cat_key`=?,`image_name`=?,`cat_thumb_url`=?,`cat_thumb_path`=?,`complete`=?,`cat_description`=?,`cat_image`=?,`position`=?,`tag`=?,`edit_position`=? WHERE `id`=?";
    }

    // Insert without the auto-increment id column.
    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `Sticker2Category`(`cat_name`,`cat_key`,`image_name`,`cat_thumb_url`,`cat_thumb_path`,`complete`,`cat_description`,`cat_image`,`position`,`tag`,`edit_position`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS makes the call harmless on an existing table, but an installed table keeps
        // its old columns if this definition changes. position is TEXT, while complete and
        // edit_position are INTEGER.
        return "CREATE TABLE IF NOT EXISTS `Sticker2Category`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `cat_name` TEXT, `cat_key` TEXT, `image_name` TEXT, `cat_thumb_url` TEXT, `cat_thumb_path` TEXT, `complete` INTEGER, `cat_description` TEXT, `cat_image` TEXT, `position` TEXT, `tag` TEXT, `edit_position` INTEGER)";
    }

    // Stores the generated id on the item.
    @Override
    public final void updateAutoIncrement(Go3CategoryItem go3CategoryItem, Number number) {
        // intValue() narrows the generated long row id to int; for example, a row id of 7 sets id
        // 7.
        go3CategoryItem.setId(number.intValue());
    }

    /**
     * Returns the id boxed as an Integer, so it is never null, and an item that was never saved
     * reports 0.
     */
    @Override
    public final Number getAutoIncrementingId(Go3CategoryItem go3CategoryItem) {
        return go3CategoryItem.getId();
    }

    /**
     * AutoIncrementModelSaver chooses between the two insert forms. An item whose id is 0 goes
     * through getInsertStatementQuery; an item with a positive id goes through
     * getCompiledStatementQuery with that id bound. The new row id is then passed to
     * updateAutoIncrement.
     */
    @Override
    public final com.raizlabs.android.dbflow.sql.saveable.ModelSaver<Go3CategoryItem> createSingleModelSaver() {
        return new com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver<>();
    }

    // Only items with a positive id are looked up in the table.
    @Override
    public final boolean exists(Go3CategoryItem go3CategoryItem, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
        // The && stops before any query when the id is 0, so a fresh item returns false at once.
        // With id 5 it returns true only if a count query finds a row with id 5.
        return go3CategoryItem.getId() > 0 && com.raizlabs.android.dbflow.sql.language.SQLite.selectCountOf().from(Go3CategoryItem.class).where(getPrimaryConditionClause(go3CategoryItem)).hasData(wrapper);
    }
}

/*
 * Turns FontCategory objects into rows of the FontCategory table and back through DBFlow's
 * ModelAdapter hooks. It follows the same scheme as the filter category adapter, with 11 columns
 * instead of 13. Inserts leave the id to AUTOINCREMENT, and the saver writes the new row id back
 * through updateAutoIncrement(); updates and existence checks then key on that id. size is the one
 * long column, bound with bindLong and read with getLongOrDefault.
 */
package com.DalviRia.MakerProV4New.database;

/**
 * maps FontCategory to its table. Column names must match across the property constants, every SQL
 * string and loadFromCursor().
 */
public final class FontCategoryAdapter extends com.raizlabs.android.dbflow.structure.ModelAdapter<FontCategory> {
    /**
     * Typed column handles for building queries; this class itself uses only ID, in
     * getPrimaryConditionClause().
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Integer> ID = new com.raizlabs.android.dbflow.sql.language.property.Property<>(FontCategory.class, "id");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> KEY = new com.raizlabs.android.dbflow.sql.language.property.Property<>(FontCategory.class, "key");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> DESCRIPTION = new com.raizlabs.android.dbflow.sql.language.property.Property<>(FontCategory.class, "description");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> FONT = new com.raizlabs.android.dbflow.sql.language.property.Property<>(FontCategory.class, "font");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> FONT_FILE = new com.raizlabs.android.dbflow.sql.language.property.Property<>(FontCategory.class, "font_file");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> FILENAME = new com.raizlabs.android.dbflow.sql.language.property.Property<>(FontCategory.class, "filename");

    /**
     * the column is fontimage with no underscore, unlike font_file and top_image; the SQL strings
     * and loadFromCursor() use the same spelling.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> FONTIMAGE = new com.raizlabs.android.dbflow.sql.language.property.Property<>(FontCategory.class, "fontimage");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> NAME = new com.raizlabs.android.dbflow.sql.language.property.Property<>(FontCategory.class, "name");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> TOP_IMAGE = new com.raizlabs.android.dbflow.sql.language.property.Property<>(FontCategory.class, "top_image");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Long> SIZE = new com.raizlabs.android.dbflow.sql.language.property.Property<>(FontCategory.class, "size");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Integer> COMPLETE = new com.raizlabs.android.dbflow.sql.language.property.Property<>(FontCategory.class, "complete");

    /**
     * Listed in the same order as the columns of getCreationQuery() and
     * getCompiledStatementQuery().
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.IProperty[] ALL_COLUMN_PROPERTIES = new com.raizlabs.android.dbflow.sql.language.property.IProperty[]{ID, KEY, DESCRIPTION, FONT, FONT_FILE, FILENAME, FONTIMAGE, NAME, TOP_IMAGE, SIZE, COMPLETE};

    public FontCategoryAdapter(com.raizlabs.android.dbflow.config.DatabaseDefinition holder) {
        super(holder);
    }

    /**
     * Omits id, so bindToInsertStatement() with start 0 fills its 10 placeholders: key at 1
     * through complete at 10.
     */
    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `FontCategory`(`key`,`description`,`font`,`font_file`,`filename`,`fontimage`,`name`,`top_image`,`size`,`complete`) VALUES (?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * Has 12 placeholders: the 11 SET values with id first, then id again for the WHERE clause.
     * bindToUpdateStatement() fills them in that order.
     */
    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `FontCategory` SET `id`=?,`key`=?,`description`=?,`font`=?,`font_file`=?,`filename`=?,`fontimage`=?,`name`=?,`top_image`=?,`size`=?,`complete`=? WHERE `id`=?";
    }

    /**
     * Binds the 10 non-id fields at start+1 through start+10. Start 0 serves the plain insert, and
     * start 1 shifts them to 2..11 behind the id for the compiled insert. fontImage goes to the
     * fontimage column at start+6.
     */
    @Override
    public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement wrapper, FontCategory model, int start) {
        wrapper.bindStringOrNull(start + 1, model.getKey());
        wrapper.bindStringOrNull(start + 2, model.getDescription());
        wrapper.bindStringOrNull(start + 3, model.getFont());
        wrapper.bindStringOrNull(start + 4, model.getFontFile());
        wrapper.bindStringOrNull(start + 5, model.getFilename());
        wrapper.bindStringOrNull(start + 6, model.getFontImage());
        wrapper.bindStringOrNull(start + 7, model.getName());
        wrapper.bindStringOrNull(start + 8, model.getTopImage());
        wrapper.bindLong(start + 9, model.getSize());
        wrapper.bindLong(start + 10, model.getComplete());
    }

    @Override
    public final void bindToStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement wrapper, FontCategory model) {
        // id at index 1 and the rest at 2..11 through start 1, filling the 11 placeholders of getCompiledStatementQuery().
        wrapper.bindLong(1, model.getId());
        bindToInsertStatement(wrapper, model, 1);
    }

    /**
     * Index 1 and index 12 both take getId(), one for SET and one for WHERE, so the row is
     * rewritten in place; for id 3, only row 3 is touched.
     */
    @Override
    public final void bindToUpdateStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement wrapper, FontCategory model) {
        wrapper.bindLong(1, model.getId());
        wrapper.bindStringOrNull(2, model.getKey());
        wrapper.bindStringOrNull(3, model.getDescription());
        wrapper.bindStringOrNull(4, model.getFont());
        wrapper.bindStringOrNull(5, model.getFontFile());
        wrapper.bindStringOrNull(6, model.getFilename());
        wrapper.bindStringOrNull(7, model.getFontImage());
        wrapper.bindStringOrNull(8, model.getName());
        wrapper.bindStringOrNull(9, model.getTopImage());
        wrapper.bindLong(10, model.getSize());
        wrapper.bindLong(11, model.getComplete());
        wrapper.bindLong(12, model.getId());
    }

    /**
     * An id of 0 or below answers false with no query; otherwise it checks for a row matching
     * getPrimaryConditionClause().
     */
    @Override
    public final boolean exists(FontCategory model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
        return model.getId() > 0 && com.raizlabs.android.dbflow.sql.language.SQLite.selectCountOf().from(FontCategory.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final Number getAutoIncrementingId(FontCategory model) {
        return model.getId();
    }

    /**
     * Builds a one-term clause, id = model id, which exists() uses.
     */
    @Override
    public final com.raizlabs.android.dbflow.sql.language.OperatorGroup getPrimaryConditionClause(FontCategory model) {
        com.raizlabs.android.dbflow.sql.language.OperatorGroup clause = com.raizlabs.android.dbflow.sql.language.OperatorGroup.clause();
        clause.and(ID.eq(model.getId()));
        return clause;
    }

    /**
     * Reads each column by name, so the cursor's column order does not matter. A missing or NULL
     * column leaves 0 for id, size and complete, and null for the strings.
     */
    @Override
    public final void loadFromCursor(com.raizlabs.android.dbflow.structure.database.FlowCursor cursor, FontCategory model) {
        model.setId(cursor.getIntOrDefault("id"));
        model.setKey(cursor.getStringOrDefault("key"));
        model.setDescription(cursor.getStringOrDefault("description"));
        model.setFont(cursor.getStringOrDefault("font"));
        model.setFontFile(cursor.getStringOrDefault("font_file"));
        model.setFilename(cursor.getStringOrDefault("filename"));
        model.setFontImage(cursor.getStringOrDefault("fontimage"));
        model.setName(cursor.getStringOrDefault("name"));
        model.setTopImage(cursor.getStringOrDefault("top_image"));
        model.setSize(cursor.getLongOrDefault("size"));
        model.setComplete(cursor.getIntOrDefault("complete"));
    }

    @Override
    public final FontCategory newInstance() {
        return new FontCategory();
    }

    /**
     * Stores the row id that SQLite assigned on insert, narrowed from long to int.
     */
    @Override
    public final void updateAutoIncrement(FontCategory model, Number newRowId) {
        model.setId(newRowId.intValue());
    }

    /**
     * Backtick-quoted to match the table name in the SQL strings.
     */
    @Override
    public final String getTableName() {
        return "`FontCategory`";
    }

    @Override
    public final Class<FontCategory> getModelClass() {
        return FontCategory.class;
    }

    /**
     * An autoincrement saver, so a successful insert hands the new row id to
     * updateAutoIncrement().
     */
    @Override
    public final com.raizlabs.android.dbflow.sql.saveable.ModelSaver<FontCategory> createSingleModelSaver() {
        return new com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver<>();
    }

    /**
     * Lists id explicitly, so a row inserted with it keeps the model's current id rather than
     * taking a new AUTOINCREMENT value.
     */
    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `FontCategory`(`id`,`key`,`description`,`font`,`font_file`,`filename`,`fontimage`,`name`,`top_image`,`size`,`complete`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * IF NOT EXISTS lets the call run against an existing table without error, and AUTOINCREMENT
     * keeps the ids of deleted rows from being reused. The backticks keep key, name and size read
     * as column names.
     */
    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `FontCategory`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `key` TEXT, `description` TEXT, `font` TEXT, `font_file` TEXT, `filename` TEXT, `fontimage` TEXT, `name` TEXT, `top_image` TEXT, `size` INTEGER, `complete` INTEGER)";
    }
}

/*
 * Moves SubGo3Category objects to and from the `SubGo3Category` table for DBFlow. A save takes one
 * of the query strings and fills it through a bind method: bindToStatement for an insert that
 * names id, bindToInsertStatement with offset 0 for one that lets SQLite assign id, and
 * bindToUpdateStatement for an update keyed on id. loadFromCursor reads one row back by column
 * name into an object from newInstance. Each getter and setter pair here serves the column of the
 * matching name.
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
 * Maps SubGo3Category objects onto the `SubGo3Category` table. The 11 columns are listed
 * separately in getCreationQuery(), getCompiledStatementQuery(), getUpdateStatementQuery(), getInsertStatementQuery(), ALL_COLUMNS and the bind and read methods, which must change
 * together.
 */
public final class SubGo3CategoryAdapter extends ModelAdapter<SubGo3Category> {
    /**
     * Each Property ties a column name to SubGo3Category.class for DBFlow query building; ID is
     * the one getPrimaryConditionClause uses.
     */
    public static final Property<Integer> ID = new Property<>(SubGo3Category.class, "id");
    public static final Property<String> IMAGE_NAME = new Property<>(SubGo3Category.class, "image_name");
    public static final Property<String> KEY = new Property<>(SubGo3Category.class, "key");
    public static final Property<String> NAME = new Property<>(SubGo3Category.class, "name");
    public static final Property<Integer> EFFECT = new Property<>(SubGo3Category.class, "effect");
    public static final Property<String> URL1 = new Property<>(SubGo3Category.class, "url1");
    public static final Property<String> PATH1 = new Property<>(SubGo3Category.class, "path1");
    public static final Property<String> CAT_KEY = new Property<>(SubGo3Category.class, "cat_key");
    public static final Property<Integer> COMPLETE = new Property<>(SubGo3Category.class, "complete");
    /**
     * SIZE is typed Long, in line with bindLong and getLongOrDefault for the size column.
     */
    public static final Property<Long> SIZE = new Property<>(SubGo3Category.class, "size");
    public static final Property<String> URL_MAIN = new Property<>(SubGo3Category.class, "url_main");

    public static final IProperty[] ALL_COLUMNS = {ID, IMAGE_NAME, KEY, NAME, EFFECT, URL1, PATH1, CAT_KEY, COMPLETE, SIZE, URL_MAIN};

    /**
     * The DatabaseDefinition goes straight to ModelAdapter, which ties this adapter to that
     * database.
     */
    public SubGo3CategoryAdapter(com.raizlabs.android.dbflow.config.DatabaseDefinition config) {
        super(config);
    }

    // Binds every column except id, starting after the given offset.
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, SubGo3Category subFilterCategory, int i) {
        // With offset 0 these fill the 10 placeholders of getInsertStatementQuery(). With offset 1 they follow id in
        // getCompiledStatementQuery(), so image_name lands at 2.
        statement.bindStringOrNull(i + 1, subFilterCategory.getImageName());
        statement.bindStringOrNull(i + 2, subFilterCategory.getKey());
        statement.bindStringOrNull(i + 3, subFilterCategory.getName());
        // effect and complete are int and are widened to long by bindLong.
        statement.bindLong(i + 4, subFilterCategory.getEffect());
        statement.bindStringOrNull(i + 5, subFilterCategory.getUrl1());
        statement.bindStringOrNull(i + 6, subFilterCategory.getPath1());
        statement.bindStringOrNull(i + 7, subFilterCategory.getCatKey());
        statement.bindLong(i + 8, subFilterCategory.getComplete());
        statement.bindLong(i + 9, subFilterCategory.getSize());
        statement.bindStringOrNull(i + 10, subFilterCategory.getUrlMain());
    }

    /**
     * Full insert for a model that already has an id.
     */
    @Override
    public final void bindToStatement(DatabaseStatement statement, SubGo3Category subFilterCategory) {
        // id takes placeholder 1 of getCompiledStatementQuery(), before the 10 other columns.
        statement.bindLong(1, subFilterCategory.getId());
        bindToInsertStatement(statement, subFilterCategory, 1);
    }

    // Binds all columns for the update; the id is bound again for the WHERE clause.
    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, SubGo3Category subFilterCategory) {
        // Positions 1 to 11 follow the SET list of getUpdateStatementQuery(). Position 12 fills WHERE `id`=?, so the id
        // is written back unchanged.
        statement.bindLong(1, subFilterCategory.getId());
        statement.bindStringOrNull(2, subFilterCategory.getImageName());
        statement.bindStringOrNull(3, subFilterCategory.getKey());
        statement.bindStringOrNull(4, subFilterCategory.getName());
        statement.bindLong(5, subFilterCategory.getEffect());
        statement.bindStringOrNull(6, subFilterCategory.getUrl1());
        statement.bindStringOrNull(7, subFilterCategory.getPath1());
        statement.bindStringOrNull(8, subFilterCategory.getCatKey());
        statement.bindLong(9, subFilterCategory.getComplete());
        statement.bindLong(10, subFilterCategory.getSize());
        statement.bindStringOrNull(11, subFilterCategory.getUrlMain());
        statement.bindLong(12, subFilterCategory.getId());
    }

    // Only a model with a positive id can already have a row.
    @Override
    public final boolean exists(SubGo3Category subFilterCategory, DatabaseWrapper wrapper) {
        // The id test short-circuits, so a model with id 0 returns false without a query;
        // otherwise a count of rows matching the id decides.
        return subFilterCategory.getId() > 0 && SQLite.selectCountOf().from(SubGo3Category.class).where(getPrimaryConditionClause(subFilterCategory)).hasData(wrapper);
    }

    /**
     * Hands the saver the current id; the key assigned on insert comes back through
     * updateAutoIncrement.
     */
    @Override
    public final Number getAutoIncrementingId(SubGo3Category subFilterCategory) {
        return subFilterCategory.getId();
    }

    /**
     * Builds the single condition `id` = model id, which exists uses.
     */
    @Override
    public final OperatorGroup getPrimaryConditionClause(SubGo3Category subFilterCategory) {
        OperatorGroup conditionGroup = OperatorGroup.clause();
        conditionGroup.and(ID.eq(subFilterCategory.getId()));
        return conditionGroup;
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, SubGo3Category subFilterCategory) {
        // Read by column name, so each name must match a column in getCreationQuery().
        subFilterCategory.setId(cursor.getIntOrDefault("id"));
        subFilterCategory.setImageName(cursor.getStringOrDefault("image_name"));
        subFilterCategory.setKey(cursor.getStringOrDefault("key"));
        subFilterCategory.setName(cursor.getStringOrDefault("name"));
        subFilterCategory.setEffect(cursor.getIntOrDefault("effect"));
        subFilterCategory.setUrl1(cursor.getStringOrDefault("url1"));
        subFilterCategory.setPath1(cursor.getStringOrDefault("path1"));
        subFilterCategory.setCatKey(cursor.getStringOrDefault("cat_key"));
        subFilterCategory.setComplete(cursor.getIntOrDefault("complete"));
        // A missing or NULL column leaves the cursor default, 0 for numbers and null for text.
        subFilterCategory.setSize(cursor.getLongOrDefault("size"));
        subFilterCategory.setUrlMain(cursor.getStringOrDefault("url_main"));
    }

    /**
     * Empty object that loadFromCursor then fills.
     */
    @Override
    public final SubGo3Category newInstance() {
        return new SubGo3Category();
    }

    /**
     * Backquoted for use in SQL; it must equal the table name in the query strings below.
     */
    @Override
    public final String getTableName() {
        return "`SubGo3Category`";
    }

    @Override
    public final Class<SubGo3Category> getModelClass() {
        return SubGo3Category.class;
    }

    /**
     * AutoIncrementModelSaver runs the insert and passes the assigned key to updateAutoIncrement,
     * so a saved object carries its new id.
     */
    @Override
    public final com.raizlabs.android.dbflow.sql.saveable.ModelSaver<SubGo3Category> createSingleModelSaver() {
        return new com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver<>();
    }

    /**
     * Names id explicitly; the 11 placeholders follow ALL_COLUMNS order, matching bindToStatement.
     */
    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `SubGo3Category`(`id`,`image_name`,`key`,`name`,`effect`,`url1`,`path1`,`cat_key`,`complete`,`size`,`url_main`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * AUTOINCREMENT stops SQLite from reusing ids of deleted rows, and IF NOT EXISTS makes this a
     * no-op on an existing table, so a new column here does not reach that table.
     */
    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `SubGo3Category`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `image_name` TEXT, `key` TEXT, `name` TEXT, `effect` INTEGER, `url1` TEXT, `path1` TEXT, `cat_key` TEXT, `complete` INTEGER, `size` INTEGER, `url_main` TEXT)";
    }

    /**
     * 11 SET placeholders plus one WHERE placeholder give the 12 positions that
     * bindToUpdateStatement fills.
     */
    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `SubGo3Category` SET `id`=?,`image_name`=?,`key`=?,`name`=?,`effect`=?,`url1`=?,`path1`=?,`cat_key`=?,`complete`=?,`size`=?,`url_main`=? WHERE `id`=?";
    }

    /**
     * Leaves id out so SQLite assigns it; the 10 placeholders match bindToInsertStatement called
     * with offset 0.
     */
    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `SubGo3Category`(`image_name`,`key`,`name`,`effect`,`url1`,`path1`,`cat_key`,`complete`,`size`,`url_main`) VALUES (?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * intValue narrows the row id to int, so an id above Integer.MAX_VALUE would not keep its
     * value.
     */
    @Override
    public final void updateAutoIncrement(SubGo3Category subFilterCategory, Number id) {
        subFilterCategory.setId(id.intValue());
    }
}

/*
 * Maps SubSticker2CategoryModel objects to rows of the SQLite table SubSticker2Category for the
 * DBFlow ORM, with nine columns keyed by an auto-incremented integer id. The Property fields name
 * columns for queries, loadFromCursor turns a result row into a model, and the bind methods fill
 * the placeholders of the insert and update SQL returned by the query getters. Column order must
 * agree across allColumns, the SQL strings and the bind methods, so a schema change touches all of
 * them.
 */
package com.DalviRia.MakerProV4New.database;

public final class SubSticker2CategoryAdapter extends com.raizlabs.android.dbflow.structure.ModelAdapter<SubSticker2CategoryModel> {
    /**
     * Each handle pairs the model class with its SQL column name; thumbUrl, for example, maps to
     * thumb_url.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Integer> id;
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> imageName;
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> key;
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> url1;
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> path1;
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> catKey;
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Integer> complete;
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> thumbUrl;
    /**
     * size is the only Long column and is read with getLongOrDefault; complete is an int column.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Long> size;
    public static final com.raizlabs.android.dbflow.sql.language.property.IProperty[] allColumns;

    static {
        id = new com.raizlabs.android.dbflow.sql.language.property.Property<>(SubSticker2CategoryModel.class, "id");
        imageName = new com.raizlabs.android.dbflow.sql.language.property.Property<>(SubSticker2CategoryModel.class, "image_name");
        key = new com.raizlabs.android.dbflow.sql.language.property.Property<>(SubSticker2CategoryModel.class, "key");
        url1 = new com.raizlabs.android.dbflow.sql.language.property.Property<>(SubSticker2CategoryModel.class, "url1");
        path1 = new com.raizlabs.android.dbflow.sql.language.property.Property<>(SubSticker2CategoryModel.class, "path1");
        catKey = new com.raizlabs.android.dbflow.sql.language.property.Property<>(SubSticker2CategoryModel.class, "cat_key");
        complete = new com.raizlabs.android.dbflow.sql.language.property.Property<>(SubSticker2CategoryModel.class, "complete");
        thumbUrl = new com.raizlabs.android.dbflow.sql.language.property.Property<>(SubSticker2CategoryModel.class, "thumb_url");
        size = new com.raizlabs.android.dbflow.sql.language.property.Property<>(SubSticker2CategoryModel.class, "size");
        // Same order as the CREATE TABLE in getCreationQuery().
        allColumns = new com.raizlabs.android.dbflow.sql.language.property.IProperty[]{id, imageName, key, url1, path1, catKey, complete, thumbUrl, size};
    }

    public SubSticker2CategoryAdapter(com.raizlabs.android.dbflow.config.DatabaseDefinition databaseHolder) {
        // Hands the DatabaseDefinition to ModelAdapter so this adapter belongs to that database.
        super(databaseHolder);
    }

    @Override
    public final void updateAutoIncrement(SubSticker2CategoryModel model, Number id) {
        // Stores the row id SQLite generated after an insert, narrowed to int.
        model.setId(id.intValue());
    }

    @Override
    public final Class<SubSticker2CategoryModel> getModelClass() {
        return SubSticker2CategoryModel.class;
    }

    @Override
    public final String getTableName() {
        return "`SubSticker2Category`";
    }

    @Override
    public final void loadFromCursor(com.raizlabs.android.dbflow.structure.database.FlowCursor cursor, SubSticker2CategoryModel model) {
        // A NULL or absent column gives 0 for numbers and null for strings instead of an
        // exception.
        model.setId(cursor.getIntOrDefault("id"));
        model.setImageName(cursor.getStringOrDefault("image_name"));
        model.setKey(cursor.getStringOrDefault("key"));
        model.setUrl1(cursor.getStringOrDefault("url1"));
        model.setPath1(cursor.getStringOrDefault("path1"));
        model.setCatKey(cursor.getStringOrDefault("cat_key"));
        model.setComplete(cursor.getIntOrDefault("complete"));
        model.setThumbUrl(cursor.getStringOrDefault("thumb_url"));
        model.setSize(cursor.getLongOrDefault("size"));
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.language.OperatorGroup getPrimaryConditionClause(SubSticker2CategoryModel model) {
        com.raizlabs.android.dbflow.sql.language.OperatorGroup clause = com.raizlabs.android.dbflow.sql.language.OperatorGroup.clause();
        // Single-column key: the condition is id equal to the model's id.
        clause.and(id.eq(model.getId()));
        return clause;
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Nine placeholders including id; bindToStatement binds id at 1 and the other eight at 2
        // to 9.
        return "INSERT INTO `SubSticker2Category`(`id`,`image_name`,`key`,`url1`,`path1`,`cat_key`,`complete`,`thumb_url`,`size`) VALUES (?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Nine SET placeholders plus the WHERE id make 10; bindToUpdateStatement binds id at both
        // 1 and 10.
        return "UPDATE `SubSticker2Category` SET `id`=?,`image_name`=?,`key`=?,`url1`=?,`path1`=?,`cat_key`=?,`complete`=?,`thumb_url`=?,`size`=? WHERE `id`=?";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS leaves an existing table untouched, so changed columns here are not
        // applied to it; AUTOINCREMENT lets SQLite choose ids.
        return "CREATE TABLE IF NOT EXISTS `SubSticker2Category`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `image_name` TEXT, `key` TEXT, `url1` TEXT, `path1` TEXT, `cat_key` TEXT, `complete` INTEGER, `thumb_url` TEXT, `size` INTEGER)";
    }

    /**
     * The eight non-id columns land at start+1 to start+8: start 0 gives 1 to 8 for
     * getInsertStatementQuery, start 1 gives 2 to 9 for the compiled insert. Null strings become
     * SQL NULL.
     */
    @Override
    public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, SubSticker2CategoryModel model, int start) {
        statement.bindStringOrNull(start + 1, model.getImageName());
        statement.bindStringOrNull(start + 2, model.getKey());
        statement.bindStringOrNull(start + 3, model.getUrl1());
        statement.bindStringOrNull(start + 4, model.getPath1());
        statement.bindStringOrNull(start + 5, model.getCatKey());
        statement.bindLong(start + 6, model.getComplete());
        statement.bindStringOrNull(start + 7, model.getThumbUrl());
        statement.bindLong(start + 8, model.getSize());
    }

    @Override
    public final void bindToStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, SubSticker2CategoryModel model) {
        // Binding id first and passing start 1 keeps positions aligned with
        // getCompiledStatementQuery.
        statement.bindLong(1, model.getId());
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final void bindToUpdateStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, SubSticker2CategoryModel model) {
        // Positions are explicit because id is needed twice, at the start of SET and in WHERE.
        statement.bindLong(1, model.getId());
        statement.bindStringOrNull(2, model.getImageName());
        statement.bindStringOrNull(3, model.getKey());
        statement.bindStringOrNull(4, model.getUrl1());
        statement.bindStringOrNull(5, model.getPath1());
        statement.bindStringOrNull(6, model.getCatKey());
        statement.bindLong(7, model.getComplete());
        statement.bindStringOrNull(8, model.getThumbUrl());
        statement.bindLong(9, model.getSize());
        // Must equal the id bound at 1 so the update targets this row and keeps its key.
        statement.bindLong(10, model.getId());
    }

    @Override
    public final Number getAutoIncrementingId(SubSticker2CategoryModel model) {
        // Boxes the int id; 0 or below is what exists treats as having no row.
        return model.getId();
    }

    @Override
    public final SubSticker2CategoryModel newInstance() {
        // Empty instance that loadFromCursor fills when the library builds query results.
        return new SubSticker2CategoryModel();
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.saveable.ModelSaver<SubSticker2CategoryModel> createSingleModelSaver() {
        // Saver for auto-incremented keys; it reports the generated id back through
        // updateAutoIncrement.
        return new com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver<>();
    }

    @Override
    public final String getInsertStatementQuery() {
        // Leaves out id so SQLite assigns it; eight placeholders filled with start 0.
        return "INSERT INTO `SubSticker2Category`(`image_name`,`key`,`url1`,`path1`,`cat_key`,`complete`,`thumb_url`,`size`) VALUES (?,?,?,?,?,?,?,?)";
    }

    @Override
    public final boolean exists(SubSticker2CategoryModel model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
        // With id 0 this returns false without a query; with id 3 it counts rows where id = 3 and
        // returns true if one exists.
        return model.getId() >0 && com.raizlabs.android.dbflow.sql.language.SQLite.selectCountOf().from(SubSticker2CategoryModel.class)
                .where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

}

/*
 * Maps SubFilterCategoryItem objects to rows of the SQLite table SubLightenCategory for the DBFlow
 * ORM, with 22 columns keyed by an auto-incremented integer id. The static Property fields name
 * each column for typed queries, loadFromCursor copies a result row into a model, and the bind
 * methods fill the placeholders of the SQL strings returned by the query getters. Each bind method
 * must follow the column order of its matching SQL string. Adding or moving a column therefore
 * means editing the fields, allColumns, loadFromCursor, all four SQL strings and all three bind
 * methods together. exists and getPrimaryConditionClause both treat id as the only key.
 */
package com.DalviRia.MakerProV4New.database;

public final class SubLightenCategoryAdapter extends com.raizlabs.android.dbflow.structure.ModelAdapter<SubFilterCategoryItem> {
    /**
     * Column handles for building queries; each is created in the static block from the model
     * class and the SQL column name, so the Java name may differ from the column, as imageName
     * maps to image_name.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Integer> id;
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> imageName;
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> key;
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> name1;
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> name2;
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Integer> twins;
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Integer> effect1;
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Integer> effect2;
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> url1;
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> url2;
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> path1;
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> path2;
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> catKey;
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Integer> complete;
    /**
     * size1 and size2 are the only Long columns; they are read with getLongOrDefault, while the
     * other numeric columns are Integer and read as int.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Long> size1;
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Long> size2;
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> color;
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> urlMain;
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Integer> fav;
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> cameraFilter;
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> cameraFilterPath;
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> cameraFilterName;
    /**
     * Holds the columns in the same order as the CREATE TABLE in getCreationQuery().
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.IProperty[] allColumns;

    static {
        id = new com.raizlabs.android.dbflow.sql.language.property.Property<>(SubFilterCategoryItem.class, "id");
        imageName = new com.raizlabs.android.dbflow.sql.language.property.Property<>(SubFilterCategoryItem.class, "image_name");
        key = new com.raizlabs.android.dbflow.sql.language.property.Property<>(SubFilterCategoryItem.class, "key");
        name1 = new com.raizlabs.android.dbflow.sql.language.property.Property<>(SubFilterCategoryItem.class, "name1");
        name2 = new com.raizlabs.android.dbflow.sql.language.property.Property<>(SubFilterCategoryItem.class, "name2");
        twins = new com.raizlabs.android.dbflow.sql.language.property.Property<>(SubFilterCategoryItem.class, "twins");
        effect1 = new com.raizlabs.android.dbflow.sql.language.property.Property<>(SubFilterCategoryItem.class, "effect1");
        effect2 = new com.raizlabs.android.dbflow.sql.language.property.Property<>(SubFilterCategoryItem.class, "effect2");
        url1 = new com.raizlabs.android.dbflow.sql.language.property.Property<>(SubFilterCategoryItem.class, "url1");
        url2 = new com.raizlabs.android.dbflow.sql.language.property.Property<>(SubFilterCategoryItem.class, "url2");
        path1 = new com.raizlabs.android.dbflow.sql.language.property.Property<>(SubFilterCategoryItem.class, "path1");
        path2 = new com.raizlabs.android.dbflow.sql.language.property.Property<>(SubFilterCategoryItem.class, "path2");
        catKey = new com.raizlabs.android.dbflow.sql.language.property.Property<>(SubFilterCategoryItem.class, "cat_key");
        complete = new com.raizlabs.android.dbflow.sql.language.property.Property<>(SubFilterCategoryItem.class, "complete");
        size1 = new com.raizlabs.android.dbflow.sql.language.property.Property<>(SubFilterCategoryItem.class, "size1");
        size2 = new com.raizlabs.android.dbflow.sql.language.property.Property<>(SubFilterCategoryItem.class, "size2");
        color = new com.raizlabs.android.dbflow.sql.language.property.Property<>(SubFilterCategoryItem.class, "color");
        urlMain = new com.raizlabs.android.dbflow.sql.language.property.Property<>(SubFilterCategoryItem.class, "url_main");
        fav = new com.raizlabs.android.dbflow.sql.language.property.Property<>(SubFilterCategoryItem.class, "fav");
        cameraFilter = new com.raizlabs.android.dbflow.sql.language.property.Property<>(SubFilterCategoryItem.class, "camera_filter");
        cameraFilterPath = new com.raizlabs.android.dbflow.sql.language.property.Property<>(SubFilterCategoryItem.class, "camera_filter_path");
        cameraFilterName = new com.raizlabs.android.dbflow.sql.language.property.Property<>(SubFilterCategoryItem.class, "camera_filter_name");
        // Every Property created above appears here exactly once, 22 in all, starting with id.
        allColumns = new com.raizlabs.android.dbflow.sql.language.property.IProperty[]{id, imageName, key, name1, name2, twins, effect1, effect2, url1, url2, path1, path2, catKey, complete, size1, size2, color, urlMain, fav, cameraFilter, cameraFilterPath, cameraFilterName};
    }

    /**
     * The DatabaseDefinition is passed to ModelAdapter, which ties this adapter to that database.
     */
    public SubLightenCategoryAdapter(com.raizlabs.android.dbflow.config.DatabaseDefinition databaseHolder) {
        super(databaseHolder);
    }

    @Override
    public final void updateAutoIncrement(SubFilterCategoryItem model, Number id) {
        // Receives the row id SQLite generated for an insert; intValue() narrows it to int, so an
        // id above Integer.MAX_VALUE would lose its high bits.
        model.setId(id.intValue());
    }

    @Override
    public final Class<SubFilterCategoryItem> getModelClass() {
        return SubFilterCategoryItem.class;
    }

    @Override
    public final String getTableName() {
        // The backticks quote the name so it is used as written in the generated SQL.
        return "`SubLightenCategory`";
    }

    @Override
    public final void loadFromCursor(com.raizlabs.android.dbflow.structure.database.FlowCursor cursor, SubFilterCategoryItem model) {
        // The OrDefault getters yield 0 for a NULL or absent numeric column and null for a string
        // column, so a row with unset optional values still loads without throwing.
        model.setId(cursor.getIntOrDefault("id"));
        model.setImageName(cursor.getStringOrDefault("image_name"));
        model.setKey(cursor.getStringOrDefault("key"));
        model.setName1(cursor.getStringOrDefault("name1"));
        model.setName2(cursor.getStringOrDefault("name2"));
        model.setTwins(cursor.getIntOrDefault("twins"));
        model.setEffect1(cursor.getIntOrDefault("effect1"));
        model.setEffect2(cursor.getIntOrDefault("effect2"));
        model.setUrl1(cursor.getStringOrDefault("url1"));
        model.setUrl2(cursor.getStringOrDefault("url2"));
        model.setPath1(cursor.getStringOrDefault("path1"));
        model.setPath2(cursor.getStringOrDefault("path2"));
        model.setCatKey(cursor.getStringOrDefault("cat_key"));
        model.setComplete(cursor.getIntOrDefault("complete"));
        model.setSize1(cursor.getLongOrDefault("size1"));
        model.setSize2(cursor.getLongOrDefault("size2"));
        model.setColor(cursor.getStringOrDefault("color"));
        model.setUrlMain(cursor.getStringOrDefault("url_main"));
        model.setFav(cursor.getIntOrDefault("fav"));
        model.setCameraFilter(cursor.getStringOrDefault("camera_filter"));
        model.setCameraFilterPath(cursor.getStringOrDefault("camera_filter_path"));
        model.setCameraFilterName(cursor.getStringOrDefault("camera_filter_name"));
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.language.OperatorGroup getPrimaryConditionClause(SubFilterCategoryItem model) {
        // Produces the condition id = model's id; exists below uses it, as does the library
        // wherever it must locate this model's row.
        com.raizlabs.android.dbflow.sql.language.OperatorGroup clause = com.raizlabs.android.dbflow.sql.language.OperatorGroup.clause();
        clause.and(id.eq(model.getId()));
        return clause;
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Insert form that includes id, with 22 placeholders; bindToStatement fills it, putting id
        // at 1 and the remaining 21 columns at 2 to 22 through bindToInsertStatement with start 1.
        return "INSERT INTO `SubLightenCategory`(`id`,`image_name`,`key`,`name1`,`name2`,`twins`,`effect1`,`effect2`,`url1`,`url2`,`path1`,`path2`,`cat_key`,`complete`,`size1`,`size2`,`color`,`url_main`,`fav`,`camera_filter`,`camera_filter_path`,`camera_filter_name`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // 22 SET placeholders plus the WHERE id make 23, all filled by bindToUpdateStatement;
        // because the same id is bound at 1 and at 23, the SET of id leaves the key unchanged.
        return "UPDATE `SubLightenCategory` SET `id`=?,`image_name`=?,`key`=?,`name1`=?,`name2`=?,`twins`=?,`effect1`=?,`effect2`=?,`url1`=?,`url2`=?,`path1`=?,`path2`=?,`cat_key`=?,`complete`=?,`size1`=?,`size2`=?,`color`=?,`url_main`=?,`fav`=?,`camera_filter`=?,`camera_filter_path`=?,`camera_filter_name`=? WHERE `id`=?";
    }

    @Override
    public final String getCreationQuery() {
        // AUTOINCREMENT lets SQLite assign ids; int and long fields both map to INTEGER. With IF
        // NOT EXISTS this is a no-op for a table that already exists, so editing columns here does
        // not alter an existing table.
        return "CREATE TABLE IF NOT EXISTS `SubLightenCategory`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `image_name` TEXT, `key` TEXT, `name1` TEXT, `name2` TEXT, `twins` INTEGER, `effect1` INTEGER, `effect2` INTEGER, `url1` TEXT, `url2` TEXT, `path1` TEXT, `path2` TEXT, `cat_key` TEXT, `complete` INTEGER, `size1` INTEGER, `size2` INTEGER, `color` TEXT, `url_main` TEXT, `fav` INTEGER, `camera_filter` TEXT, `camera_filter_path` TEXT, `camera_filter_name` TEXT)";
    }

    /**
     * Binds the 21 non-id columns at 1-based positions shifted by start: with start 0, used for
     * getInsertStatementQuery, imageName goes to 1 and cameraFilterName to 21; with start 1, from
     * bindToStatement, they go to 2 and 22. A null string is bound as SQL NULL.
     */
    @Override
    public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, SubFilterCategoryItem model, int start) {
        statement.bindStringOrNull(start + 1, model.getImageName());
        statement.bindStringOrNull(start + 2, model.getKey());
        statement.bindStringOrNull(start + 3, model.getName1());
        statement.bindStringOrNull(start + 4, model.getName2());
        // twins, effect1, effect2, complete and fav are ints widened to long by bindLong.
        statement.bindLong(start + 5, model.getTwins());
        statement.bindLong(start + 6, model.getEffect1());
        statement.bindLong(start + 7, model.getEffect2());
        statement.bindStringOrNull(start + 8, model.getUrl1());
        statement.bindStringOrNull(start + 9, model.getUrl2());
        statement.bindStringOrNull(start + 10, model.getPath1());
        statement.bindStringOrNull(start + 11, model.getPath2());
        statement.bindStringOrNull(start + 12, model.getCatKey());
        statement.bindLong(start + 13, model.getComplete());
        statement.bindLong(start + 14, model.getSize1());
        statement.bindLong(start + 15, model.getSize2());
        statement.bindStringOrNull(start + 16, model.getColor());
        statement.bindStringOrNull(start + 17, model.getUrlMain());
        statement.bindLong(start + 18, model.getFav());
        statement.bindStringOrNull(start + 19, model.getCameraFilter());
        statement.bindStringOrNull(start + 20, model.getCameraFilterPath());
        statement.bindStringOrNull(start + 21, model.getCameraFilterName());
    }

    @Override
    public final void bindToStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, SubFilterCategoryItem model) {
        // id must take position 1 before the shared binder runs with start 1, matching the column
        // order of getCompiledStatementQuery.
        statement.bindLong(1, model.getId());
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final void bindToUpdateStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, SubFilterCategoryItem model) {
        // Positions are written out rather than reusing bindToInsertStatement because id appears
        // twice, first in SET and last in WHERE.
        statement.bindLong(1, model.getId());
        statement.bindStringOrNull(2, model.getImageName());
        statement.bindStringOrNull(3, model.getKey());
        statement.bindStringOrNull(4, model.getName1());
        statement.bindStringOrNull(5, model.getName2());
        statement.bindLong(6, model.getTwins());
        statement.bindLong(7, model.getEffect1());
        statement.bindLong(8, model.getEffect2());
        statement.bindStringOrNull(9, model.getUrl1());
        statement.bindStringOrNull(10, model.getUrl2());
        statement.bindStringOrNull(11, model.getPath1());
        statement.bindStringOrNull(12, model.getPath2());
        statement.bindStringOrNull(13, model.getCatKey());
        statement.bindLong(14, model.getComplete());
        statement.bindLong(15, model.getSize1());
        statement.bindLong(16, model.getSize2());
        statement.bindStringOrNull(17, model.getColor());
        statement.bindStringOrNull(18, model.getUrlMain());
        statement.bindLong(19, model.getFav());
        statement.bindStringOrNull(20, model.getCameraFilter());
        statement.bindStringOrNull(21, model.getCameraFilterPath());
        statement.bindStringOrNull(22, model.getCameraFilterName());
        // Binds the WHERE id; it must match the value at position 1 so the row keeps its key.
        statement.bindLong(23, model.getId());
    }

    @Override
    public final Number getAutoIncrementingId(SubFilterCategoryItem model) {
        // Boxes the int id as a Number; exists treats 0 or below as having no row.
        return model.getId();
    }

    @Override
    public final SubFilterCategoryItem newInstance() {
        // Supplies the empty object that loadFromCursor fills when building query results.
        return new SubFilterCategoryItem();
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.saveable.ModelSaver<SubFilterCategoryItem> createSingleModelSaver() {
        // DBFlow's saver for auto-incremented keys, which writes the generated id back through
        // updateAutoIncrement.
        return new com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver<>();
    }

    @Override
    public final String getInsertStatementQuery() {
        // Omits id so SQLite assigns the next one; its 21 placeholders are filled by
        // bindToInsertStatement with start 0.
        return "INSERT INTO `SubLightenCategory`(`image_name`,`key`,`name1`,`name2`,`twins`,`effect1`,`effect2`,`url1`,`url2`,`path1`,`path2`,`cat_key`,`complete`,`size1`,`size2`,`color`,`url_main`,`fav`,`camera_filter`,`camera_filter_path`,`camera_filter_name`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final boolean exists(SubFilterCategoryItem model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
        // An id of 0 or less returns false without touching the database; for id 7 it runs a count
        // of rows where id = 7 and returns true when one is found.
        return model.getId() >0 && com.raizlabs.android.dbflow.sql.language.SQLite.selectCountOf().from(SubFilterCategoryItem.class)
                .where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

}

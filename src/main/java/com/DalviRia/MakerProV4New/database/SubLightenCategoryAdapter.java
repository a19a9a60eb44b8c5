package com.DalviRia.MakerProV4New.database;

/**
 * Maps SubFilterCategoryItem to the `SubLightenCategory` table; the model class name differs from
 * the table name. Every SQL string and every binding method must list the same 22 columns in the
 * same order.
 */
public final class SubLightenCategoryAdapter extends f.d.a.a.g.f_2<SubFilterCategoryItem> {
    public static final f.d.a.a.f.e.u.b<Integer> id;
    public static final f.d.a.a.f.e.u.b<String> imageName;
    public static final f.d.a.a.f.e.u.b<String> key;
    public static final f.d.a.a.f.e.u.b<String> name1;
    public static final f.d.a.a.f.e.u.b<String> name2;
    public static final f.d.a.a.f.e.u.b<Integer> twins;
    public static final f.d.a.a.f.e.u.b<Integer> effect1;
    public static final f.d.a.a.f.e.u.b<Integer> effect2;
    public static final f.d.a.a.f.e.u.b<String> url1;
    public static final f.d.a.a.f.e.u.b<String> url2;
    public static final f.d.a.a.f.e.u.b<String> path1;
    public static final f.d.a.a.f.e.u.b<String> path2;
    public static final f.d.a.a.f.e.u.b<String> catKey;
    public static final f.d.a.a.f.e.u.b<Integer> complete;
    public static final f.d.a.a.f.e.u.b<Long> size1;
    public static final f.d.a.a.f.e.u.b<Long> size2;
    public static final f.d.a.a.f.e.u.b<String> color;
    public static final f.d.a.a.f.e.u.b<String> urlMain;
    public static final f.d.a.a.f.e.u.b<Integer> fav;
    public static final f.d.a.a.f.e.u.b<String> cameraFilter;
    public static final f.d.a.a.f.e.u.b<String> cameraFilterPath;
    public static final f.d.a.a.f.e.u.b<String> cameraFilterName;
    /**
     * Holds the columns in the same order as the CREATE TABLE in y().
     */
    public static final f.d.a.a.f.e.u.a[] allColumns;

    static {
        id = new f.d.a.a.f.e.u.b<>(SubFilterCategoryItem.class, "id");
        imageName = new f.d.a.a.f.e.u.b<>(SubFilterCategoryItem.class, "image_name");
        key = new f.d.a.a.f.e.u.b<>(SubFilterCategoryItem.class, "key");
        name1 = new f.d.a.a.f.e.u.b<>(SubFilterCategoryItem.class, "name1");
        name2 = new f.d.a.a.f.e.u.b<>(SubFilterCategoryItem.class, "name2");
        twins = new f.d.a.a.f.e.u.b<>(SubFilterCategoryItem.class, "twins");
        effect1 = new f.d.a.a.f.e.u.b<>(SubFilterCategoryItem.class, "effect1");
        effect2 = new f.d.a.a.f.e.u.b<>(SubFilterCategoryItem.class, "effect2");
        url1 = new f.d.a.a.f.e.u.b<>(SubFilterCategoryItem.class, "url1");
        url2 = new f.d.a.a.f.e.u.b<>(SubFilterCategoryItem.class, "url2");
        path1 = new f.d.a.a.f.e.u.b<>(SubFilterCategoryItem.class, "path1");
        path2 = new f.d.a.a.f.e.u.b<>(SubFilterCategoryItem.class, "path2");
        catKey = new f.d.a.a.f.e.u.b<>(SubFilterCategoryItem.class, "cat_key");
        complete = new f.d.a.a.f.e.u.b<>(SubFilterCategoryItem.class, "complete");
        size1 = new f.d.a.a.f.e.u.b<>(SubFilterCategoryItem.class, "size1");
        size2 = new f.d.a.a.f.e.u.b<>(SubFilterCategoryItem.class, "size2");
        color = new f.d.a.a.f.e.u.b<>(SubFilterCategoryItem.class, "color");
        urlMain = new f.d.a.a.f.e.u.b<>(SubFilterCategoryItem.class, "url_main");
        fav = new f.d.a.a.f.e.u.b<>(SubFilterCategoryItem.class, "fav");
        cameraFilter = new f.d.a.a.f.e.u.b<>(SubFilterCategoryItem.class, "camera_filter");
        cameraFilterPath = new f.d.a.a.f.e.u.b<>(SubFilterCategoryItem.class, "camera_filter_path");
        cameraFilterName = new f.d.a.a.f.e.u.b<>(SubFilterCategoryItem.class, "camera_filter_name");
        allColumns = new f.d.a.a.f.e.u.a[]{id, imageName, key, name1, name2, twins, effect1, effect2, url1, url2, path1, path2, catKey, complete, size1, size2, color, urlMain, fav, cameraFilter, cameraFilterPath, cameraFilterName};
    }

    public SubLightenCategoryAdapter(com.raizlabs.android.dbflow.config.DatabaseDefinition databaseHolder) {
        super(databaseHolder);
    }

    @Override
    public final void K(SubFilterCategoryItem model, Number id) {
        model.setId(id.intValue());
    }

    @Override
    public final Class<SubFilterCategoryItem> h() {
        return SubFilterCategoryItem.class;
    }

    @Override
    public final String a() {
        return "`SubLightenCategory`";
    }

    @Override
    public final void n(f.d.a.a.g.j.j_2 cursor, SubFilterCategoryItem model) {
        model.setId(cursor.c("id"));
        model.setImageName(cursor.k("image_name"));
        model.setKey(cursor.k("key"));
        model.setName1(cursor.k("name1"));
        model.setName2(cursor.k("name2"));
        model.setTwins(cursor.c("twins"));
        model.setEffect1(cursor.c("effect1"));
        model.setEffect2(cursor.c("effect2"));
        model.setUrl1(cursor.k("url1"));
        model.setUrl2(cursor.k("url2"));
        model.setPath1(cursor.k("path1"));
        model.setPath2(cursor.k("path2"));
        model.setCatKey(cursor.k("cat_key"));
        model.setComplete(cursor.c("complete"));
        model.setSize1(cursor.e("size1"));
        model.setSize2(cursor.e("size2"));
        model.setColor(cursor.k("color"));
        model.setUrlMain(cursor.k("url_main"));
        model.setFav(cursor.c("fav"));
        model.setCameraFilter(cursor.k("camera_filter"));
        model.setCameraFilterPath(cursor.k("camera_filter_path"));
        model.setCameraFilterName(cursor.k("camera_filter_name"));
    }

    @Override
    public final f.d.a.a.f.e.m_2 k(SubFilterCategoryItem model) {
        f.d.a.a.f.e.m_2 clause = f.d.a.a.f.e.m_2.D();
        clause.y(id.a(model.getId()));
        return clause;
    }

    @Override
    public final String x() {
        return "INSERT INTO `SubLightenCategory`(`id`,`image_name`,`key`,`name1`,`name2`,`twins`,`effect1`,`effect2`,`url1`,`url2`,`path1`,`path2`,`cat_key`,`complete`,`size1`,`size2`,`color`,`url_main`,`fav`,`camera_filter`,`camera_filter_path`,`camera_filter_name`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String F() {
        return "UPDATE `SubLightenCategory` SET `id`=?,`image_name`=?,`key`=?,`name1`=?,`name2`=?,`twins`=?,`effect1`=?,`effect2`=?,`url1`=?,`url2`=?,`path1`=?,`path2`=?,`cat_key`=?,`complete`=?,`size1`=?,`size2`=?,`color`=?,`url_main`=?,`fav`=?,`camera_filter`=?,`camera_filter_path`=?,`camera_filter_name`=? WHERE `id`=?";
    }

    @Override
    public final String y() {
        return "CREATE TABLE IF NOT EXISTS `SubLightenCategory`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `image_name` TEXT, `key` TEXT, `name1` TEXT, `name2` TEXT, `twins` INTEGER, `effect1` INTEGER, `effect2` INTEGER, `url1` TEXT, `url2` TEXT, `path1` TEXT, `path2` TEXT, `cat_key` TEXT, `complete` INTEGER, `size1` INTEGER, `size2` INTEGER, `color` TEXT, `url_main` TEXT, `fav` INTEGER, `camera_filter` TEXT, `camera_filter_path` TEXT, `camera_filter_name` TEXT)";
    }

    @Override
    public final void c(f.d.a.a.g.j.g_2 statement, SubFilterCategoryItem model, int start) {
        statement.c(start + 1, model.getImageName());
        statement.c(start + 2, model.getKey());
        statement.c(start + 3, model.getName1());
        statement.c(start + 4, model.getName2());
        statement.p(start + 5, model.getTwins());
        statement.p(start + 6, model.getEffect1());
        statement.p(start + 7, model.getEffect2());
        statement.c(start + 8, model.getUrl1());
        statement.c(start + 9, model.getUrl2());
        statement.c(start + 10, model.getPath1());
        statement.c(start + 11, model.getPath2());
        statement.c(start + 12, model.getCatKey());
        statement.p(start + 13, model.getComplete());
        statement.p(start + 14, model.getSize1());
        statement.p(start + 15, model.getSize2());
        statement.c(start + 16, model.getColor());
        statement.c(start + 17, model.getUrlMain());
        statement.p(start + 18, model.getFav());
        statement.c(start + 19, model.getCameraFilter());
        statement.c(start + 20, model.getCameraFilterPath());
        statement.c(start + 21, model.getCameraFilterName());
    }

    @Override
    public final void s(f.d.a.a.g.j.g_2 statement, SubFilterCategoryItem model) {
        statement.p(1, model.getId());
        c(statement, model, 1);
    }

    @Override
    public final void b(f.d.a.a.g.j.g_2 statement, SubFilterCategoryItem model) {
        statement.p(1, model.getId());
        statement.c(2, model.getImageName());
        statement.c(3, model.getKey());
        statement.c(4, model.getName1());
        statement.c(5, model.getName2());
        statement.p(6, model.getTwins());
        statement.p(7, model.getEffect1());
        statement.p(8, model.getEffect2());
        statement.c(9, model.getUrl1());
        statement.c(10, model.getUrl2());
        statement.c(11, model.getPath1());
        statement.c(12, model.getPath2());
        statement.c(13, model.getCatKey());
        statement.p(14, model.getComplete());
        statement.p(15, model.getSize1());
        statement.p(16, model.getSize2());
        statement.c(17, model.getColor());
        statement.c(18, model.getUrlMain());
        statement.p(19, model.getFav());
        statement.c(20, model.getCameraFilter());
        statement.c(21, model.getCameraFilterPath());
        statement.c(22, model.getCameraFilterName());
        statement.p(23, model.getId());
    }

    @Override
    public final Number v(SubFilterCategoryItem model) {
        return model.getId();
    }

    @Override
    public final SubFilterCategoryItem q() {
        return new SubFilterCategoryItem();
    }

    @Override
    public final f.d.a.a.f.h.b<SubFilterCategoryItem> t() {
        return new f.d.a.a.f.h.a<>();
    }

    @Override
    public final String B() {
        return "INSERT INTO `SubLightenCategory`(`image_name`,`key`,`name1`,`name2`,`twins`,`effect1`,`effect2`,`url1`,`url2`,`path1`,`path2`,`cat_key`,`complete`,`size1`,`size2`,`color`,`url_main`,`fav`,`camera_filter`,`camera_filter_path`,`camera_filter_name`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final boolean f(SubFilterCategoryItem model, f.d.a.a.g.j.i_2 wrapper) {
        return model.getId() >0 && f.d.a.a.f.e.o_2.d().a(SubFilterCategoryItem.class)
                .t(k(model)).g(wrapper);
    }

}

package com.DalviRia.MakerProV4New.database;

/**
 * maps FontCategory to its table. Column names must match across the property constants, every SQL
 * string and n().
 */
public final class FontCategoryAdapter extends f.d.a.a.g.f_2<FontCategory> {
    public static final f.d.a.a.f.e.u.b<Integer> ID = new f.d.a.a.f.e.u.b<>(FontCategory.class, "id");

    public static final f.d.a.a.f.e.u.b<String> KEY = new f.d.a.a.f.e.u.b<>(FontCategory.class, "key");

    public static final f.d.a.a.f.e.u.b<String> DESCRIPTION = new f.d.a.a.f.e.u.b<>(FontCategory.class, "description");

    public static final f.d.a.a.f.e.u.b<String> FONT = new f.d.a.a.f.e.u.b<>(FontCategory.class, "font");

    public static final f.d.a.a.f.e.u.b<String> FONT_FILE = new f.d.a.a.f.e.u.b<>(FontCategory.class, "font_file");

    public static final f.d.a.a.f.e.u.b<String> FILENAME = new f.d.a.a.f.e.u.b<>(FontCategory.class, "filename");

    /**
     * the column is fontimage with no underscore, unlike font_file and top_image; the SQL strings
     * and n() use the same spelling.
     */
    public static final f.d.a.a.f.e.u.b<String> FONTIMAGE = new f.d.a.a.f.e.u.b<>(FontCategory.class, "fontimage");

    public static final f.d.a.a.f.e.u.b<String> NAME = new f.d.a.a.f.e.u.b<>(FontCategory.class, "name");

    public static final f.d.a.a.f.e.u.b<String> TOP_IMAGE = new f.d.a.a.f.e.u.b<>(FontCategory.class, "top_image");

    public static final f.d.a.a.f.e.u.b<Long> SIZE = new f.d.a.a.f.e.u.b<>(FontCategory.class, "size");

    public static final f.d.a.a.f.e.u.b<Integer> COMPLETE = new f.d.a.a.f.e.u.b<>(FontCategory.class, "complete");

    public static final f.d.a.a.f.e.u.a[] ALL_COLUMN_PROPERTIES = new f.d.a.a.f.e.u.a[]{ID, KEY, DESCRIPTION, FONT, FONT_FILE, FILENAME, FONTIMAGE, NAME, TOP_IMAGE, SIZE, COMPLETE};

    public FontCategoryAdapter(com.raizlabs.android.dbflow.config.DatabaseDefinition holder) {
        super(holder);
    }

    @Override
    public final String B() {
        // omits id so the AUTOINCREMENT key assigns it; ten placeholders for the ten other
        // columns.
        return "INSERT INTO `FontCategory`(`key`,`description`,`font`,`font_file`,`filename`,`fontimage`,`name`,`top_image`,`size`,`complete`) VALUES (?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String F() {
        return "UPDATE `FontCategory` SET `id`=?,`key`=?,`description`=?,`font`=?,`font_file`=?,`filename`=?,`fontimage`=?,`name`=?,`top_image`=?,`size`=?,`complete`=? WHERE `id`=?";
    }

    @Override
    public final void c(f.d.a.a.g.j.g_2 wrapper, FontCategory model, int start) {
        wrapper.c(start + 1, model.getKey());
        wrapper.c(start + 2, model.getDescription());
        wrapper.c(start + 3, model.getFont());
        wrapper.c(start + 4, model.getFontFile());
        wrapper.c(start + 5, model.getFilename());
        wrapper.c(start + 6, model.getFontImage());
        wrapper.c(start + 7, model.getName());
        wrapper.c(start + 8, model.getTopImage());
        wrapper.p(start + 9, model.getSize());
        wrapper.p(start + 10, model.getComplete());
    }

    @Override
    public final void s(f.d.a.a.g.j.g_2 wrapper, FontCategory model) {
        // id at index 1 and the rest at 2..11 through start 1, filling the 11 placeholders of x().
        wrapper.p(1, model.getId());
        c(wrapper, model, 1);
    }

    @Override
    public final void b(f.d.a.a.g.j.g_2 wrapper, FontCategory model) {
        wrapper.p(1, model.getId());
        wrapper.c(2, model.getKey());
        wrapper.c(3, model.getDescription());
        wrapper.c(4, model.getFont());
        wrapper.c(5, model.getFontFile());
        wrapper.c(6, model.getFilename());
        wrapper.c(7, model.getFontImage());
        wrapper.c(8, model.getName());
        wrapper.c(9, model.getTopImage());
        wrapper.p(10, model.getSize());
        wrapper.p(11, model.getComplete());
        // index 12 is the WHERE id after the 11 SET values.
        wrapper.p(12, model.getId());
    }

    @Override
    public final boolean f(FontCategory model, f.d.a.a.g.j.i_2 wrapper) {
        // an id of 0 or below returns false without querying the table.
        return model.getId() > 0 && f.d.a.a.f.e.o_2.d().a(FontCategory.class).t(k(model)).g(wrapper);
    }

    @Override
    public final Number v(FontCategory model) {
        return model.getId();
    }

    @Override
    public final f.d.a.a.f.e.m_2 k(FontCategory model) {
        f.d.a.a.f.e.m_2 clause = f.d.a.a.f.e.m_2.D();
        clause.y(ID.a(model.getId()));
        return clause;
    }

    @Override
    public final void n(f.d.a.a.g.j.j_2 cursor, FontCategory model) {
        model.setId(cursor.c("id"));
        model.setKey(cursor.k("key"));
        model.setDescription(cursor.k("description"));
        model.setFont(cursor.k("font"));
        model.setFontFile(cursor.k("font_file"));
        model.setFilename(cursor.k("filename"));
        model.setFontImage(cursor.k("fontimage"));
        model.setName(cursor.k("name"));
        model.setTopImage(cursor.k("top_image"));
        model.setSize(cursor.e("size"));
        model.setComplete(cursor.c("complete"));
    }

    @Override
    public final FontCategory q() {
        return new FontCategory();
    }

    @Override
    public final void K(FontCategory model, Number newRowId) {
        // the row id is narrowed to int; above 2147483647 it would wrap to a negative id.
        model.setId(newRowId.intValue());
    }

    @Override
    public final String a() {
        return "`FontCategory`";
    }

    @Override
    public final Class<FontCategory> h() {
        return FontCategory.class;
    }

    @Override
    public final f.d.a.a.f.h.b<FontCategory> t() {
        return new f.d.a.a.f.h.a<>();
    }

    @Override
    public final String x() {
        return "INSERT INTO `FontCategory`(`id`,`key`,`description`,`font`,`font_file`,`filename`,`fontimage`,`name`,`top_image`,`size`,`complete`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String y() {
        // `key` is backquoted in every statement because KEY is an SQL keyword. If the table
        // already exists, this statement changes nothing.
        return "CREATE TABLE IF NOT EXISTS `FontCategory`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `key` TEXT, `description` TEXT, `font` TEXT, `font_file` TEXT, `filename` TEXT, `fontimage` TEXT, `name` TEXT, `top_image` TEXT, `size` INTEGER, `complete` INTEGER)";
    }
}

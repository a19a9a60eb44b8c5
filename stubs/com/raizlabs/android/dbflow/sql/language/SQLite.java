package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

/**
 * Stand-in for DBFlow's SQLite entry points: delete(), delete(table), select(columns),
 * selectCountOf(columns) and update(table).
 */
public final class SQLite {
    private SQLite() {
    }

    public static Delete delete() {
        return new Delete();
    }

    public static <T> From<T> delete(Class<T> table) {
        return new Delete().from(table);
    }

    public static Select select(IProperty... columns) {
        return new Select(false, columns);
    }

    public static Select selectCountOf(IProperty... columns) {
        return new Select(true, columns);
    }

    public static <T> Update<T> update(Class<T> table) {
        return new Update<>(table);
    }
}

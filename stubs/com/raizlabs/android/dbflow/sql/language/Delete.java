package com.raizlabs.android.dbflow.sql.language;

/** Stand-in for DBFlow's Delete: {@code from(table)} names the table. */
public final class Delete {
    public <T> From<T> from(Class<T> table) {
        return new From<>("DELETE", table, false);
    }
}

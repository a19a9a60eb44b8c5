package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

/** Stand-in for DBFlow's Select: the selected columns (all when none, or the row count); {@code from(table)} names the table. */
public final class Select {
    private final String head;
    private final boolean count;

    Select(boolean count, IProperty... columns) {
        this.count = count;
        StringBuilder head = new StringBuilder("SELECT ");
        if (count) {
            head.append("COUNT(*)");
        } else if (columns.length == 0) {
            head.append('*');
        } else {
            for (int i = 0; i < columns.length; i++) {
                head.append(i > 0 ? "," : "").append(columns[i].getQuery());
            }
        }
        this.head = head.toString();
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>(head, table, count);
    }
}

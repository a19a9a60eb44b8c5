package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/** Stand-in for DBFlow's Set: UPDATE table SET the given columns; {@code where(conditions)} adds the conditions. */
public final class Set<T> extends BaseModelQueriable<T> {
    private final SQLOperator[] values;

    Set(Class<T> table, SQLOperator... values) {
        super(table);
        this.values = values;
    }

    public Where<T> where(SQLOperator... conditions) {
        return new Where<>(this, conditions);
    }

    @Override
    void appendTo(StringBuilder sql, List<Object> args) {
        sql.append("UPDATE ").append(tableName()).append(" SET ");
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                sql.append(',');
            }
            values[i].appendTo(sql, args);
        }
    }
}

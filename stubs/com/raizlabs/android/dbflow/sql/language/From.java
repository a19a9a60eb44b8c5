package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/**
 * Stand-in for DBFlow's From: SELECT (columns, or COUNT(*)) or DELETE over a model's table;
 * {@code where(conditions)} adds the conditions.
 */
public final class From<T> extends BaseModelQueriable<T> {
    private final String head;
    private final boolean count;

    From(String head, Class<T> table, boolean count) {
        super(table);
        this.head = head;
        this.count = count;
    }

    public Where<T> where(SQLOperator... conditions) {
        return new Where<>(this, conditions);
    }

    @Override
    boolean isCount() {
        return count;
    }

    @Override
    void appendTo(StringBuilder sql, List<Object> args) {
        sql.append(head).append(" FROM ").append(tableName());
    }
}

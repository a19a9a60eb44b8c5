package f.d.a.a.f.e;

import java.util.List;

/**
 * Stand-in for DBFlow's From: SELECT (columns, or COUNT(*)) or DELETE over a model's table;
 * {@code t(conditions)} is where().
 */
public final class e_2<T> extends b<T> {
    private final String head;
    private final boolean count;

    e_2(String head, Class<T> table, boolean count) {
        super(table);
        this.head = head;
        this.count = count;
    }

    public Where<T> t(SQLOperator... conditions) {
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

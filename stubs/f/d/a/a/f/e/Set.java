package f.d.a.a.f.e;

import java.util.List;

/** Stand-in for DBFlow's Set: UPDATE table SET the given columns; {@code t(conditions)} is where(). */
public final class Set<T> extends b<T> {
    private final SQLOperator[] values;

    Set(Class<T> table, SQLOperator... values) {
        super(table);
        this.values = values;
    }

    public Where<T> t(SQLOperator... conditions) {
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

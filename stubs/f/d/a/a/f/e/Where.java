package f.d.a.a.f.e;

import java.util.List;

/** Stand-in for DBFlow's Where: its statement followed by WHERE and the AND-joined conditions. */
public final class Where<T> extends b<T> {
    private final b<T> statement;
    private final m_2 conditions = m_2.D();

    Where(b<T> statement, SQLOperator... conditions) {
        super(statement.table);
        this.statement = statement;
        for (SQLOperator condition : conditions) {
            this.conditions.y(condition);
        }
    }

    @Override
    boolean isCount() {
        return statement.isCount();
    }

    @Override
    void appendTo(StringBuilder sql, List<Object> args) {
        statement.appendTo(sql, args);
        if (!conditions.isEmpty()) {
            sql.append(" WHERE ");
            conditions.appendTo(sql, args);
        }
    }
}

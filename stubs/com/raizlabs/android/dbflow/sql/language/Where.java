package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/** Stand-in for DBFlow's Where: its statement followed by WHERE and the AND-joined conditions. */
public final class Where<T> extends BaseModelQueriable<T> {
    private final BaseModelQueriable<T> statement;
    private final OperatorGroup conditions = OperatorGroup.clause();

    Where(BaseModelQueriable<T> statement, SQLOperator... conditions) {
        super(statement.table);
        this.statement = statement;
        for (SQLOperator condition : conditions) {
            this.conditions.and(condition);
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

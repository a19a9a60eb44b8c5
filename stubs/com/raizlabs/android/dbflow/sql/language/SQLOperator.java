package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/** Stand-in for DBFlow's SQLOperator: a piece of a WHERE or SET clause, its values as parameters. */
public interface SQLOperator {
    void appendTo(StringBuilder sql, List<Object> args);
}

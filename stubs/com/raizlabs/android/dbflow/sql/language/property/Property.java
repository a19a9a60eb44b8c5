package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.Operator;

/**
 * Stand-in for DBFlow's Property: a typed column of a model's table. {@code eq(value)} and
 * {@code is(value)} both compare the column with a value bound as a parameter.
 */
public class Property<T> implements IProperty {
    private final String name;

    public Property(Class<?> table, String name) {
        this.name = name;
    }

    @Override
    public String getQuery() {
        return "`" + name + "`";
    }

    public Operator eq(T value) {
        return new Operator(getQuery(), value);
    }

    public Operator is(T value) {
        return new Operator(getQuery(), value);
    }
}

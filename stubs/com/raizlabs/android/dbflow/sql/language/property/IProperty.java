package com.raizlabs.android.dbflow.sql.language.property;

/** Stand-in for DBFlow's IProperty: a column of a table, named in SQL by {@link #getQuery()}. */
public interface IProperty {
    String getQuery();
}

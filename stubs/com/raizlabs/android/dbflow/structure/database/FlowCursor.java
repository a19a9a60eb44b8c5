package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;

/**
 * Stand-in for DBFlow's FlowCursor: reads a column by name, answering the default (0 or null)
 * when the query did not select that column or it holds null.
 */
public final class FlowCursor {
    private final Cursor cursor;

    public FlowCursor(Cursor cursor) {
        this.cursor = cursor;
    }

    private int index(String column) {
        int index = cursor.getColumnIndex(column);
        return index != -1 && !cursor.isNull(index) ? index : -1;
    }

    public int getIntOrDefault(String column) {
        int index = index(column);
        return index == -1 ? 0 : cursor.getInt(index);
    }

    public long getLongOrDefault(String column) {
        int index = index(column);
        return index == -1 ? 0L : cursor.getLong(index);
    }

    public String getStringOrDefault(String column) {
        int index = index(column);
        return index == -1 ? null : cursor.getString(index);
    }
}

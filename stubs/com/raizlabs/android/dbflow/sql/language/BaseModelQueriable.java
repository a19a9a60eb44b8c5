/*
 * Only hasData runs on the wrapper it is given; queryList, querySingle and execute use
 * FlowManager's one database, unlike DBFlow, which uses the database the table belongs to.
 */
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.queriable.AsyncQuery;

import java.util.ArrayList;
import java.util.List;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * Stand-in for DBFlow's BaseModelQueriable: a statement on one model's table, run on the app's
 * android.database.sqlite database with its values bound as parameters: queryList, querySingle,
 * execute, hasData(wrapper) and async.
 */
public abstract class BaseModelQueriable<T> {
    final Class<T> table;

    BaseModelQueriable(Class<T> table) {
        this.table = table;
    }

    abstract void appendTo(StringBuilder sql, List<Object> args);

    boolean isCount() {
        return false;
    }

    final String tableName() {
        return FlowManager.getModelAdapter(table).getTableName();
    }

    private Cursor query(SQLiteDatabase database) {
        StringBuilder sql = new StringBuilder();
        List<Object> args = new ArrayList<>();
        appendTo(sql, args);
        String[] values = new String[args.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = String.valueOf(args.get(i));
        }
        return database.rawQuery(sql.toString(), values);
    }

    public List<T> queryList() {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        List<T> models = new ArrayList<>();
        Cursor cursor = query(FlowManager.getDatabase());
        try {
            FlowCursor row = new FlowCursor(cursor);
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(row, model);
                models.add(model);
            }
        } finally {
            cursor.close();
        }
        return models;
    }

    public T querySingle() {
        List<T> models = queryList();
        return models.isEmpty() ? null : models.get(0);
    }

    public void execute() {
        StringBuilder sql = new StringBuilder();
        List<Object> args = new ArrayList<>();
        appendTo(sql, args);
        FlowManager.getDatabase().execSQL(sql.toString(), args.toArray());
    }

    public boolean hasData(DatabaseWrapper wrapper) {
        Cursor cursor = query(wrapper.database);
        try {
            return cursor.moveToFirst() && (!isCount() || cursor.getLong(0) > 0);
        } finally {
            cursor.close();
        }
    }

    public AsyncQuery async() {
        return new AsyncQuery(this);
    }
}

package com.raizlabs.android.dbflow.sql.saveable;

import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Stand-in for DBFlow's ModelSaver: save updates the row when the adapter says it exists, else
 * inserts it, binding values through the adapter's statements.
 */
public class ModelSaver<T> {
    public ModelAdapter<T> adapter;

    public boolean save(T model, DatabaseWrapper wrapper) {
        if (adapter.exists(model, wrapper)) {
            return update(model, wrapper);
        }
        return insert(model, wrapper) > -1;
    }

    public boolean update(T model, DatabaseWrapper wrapper) {
        SQLiteStatement statement = wrapper.database.compileStatement(adapter.getUpdateStatementQuery());
        try {
            adapter.bindToUpdateStatement(new DatabaseStatement(statement), model);
            return statement.executeUpdateDelete() != 0;
        } finally {
            statement.close();
        }
    }

    public long insert(T model, DatabaseWrapper wrapper) {
        SQLiteStatement statement = wrapper.database.compileStatement(adapter.getCompiledStatementQuery());
        try {
            adapter.bindToStatement(new DatabaseStatement(statement), model);
            long id = statement.executeInsert();
            if (id > -1) {
                adapter.updateAutoIncrement(model, id);
            }
            return id;
        } finally {
            statement.close();
        }
    }
}

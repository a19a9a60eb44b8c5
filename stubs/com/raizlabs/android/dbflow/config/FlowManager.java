/*
 * Holds a single database and a single adapter map for the whole process, both set by init; DBFlow
 * itself can hold several databases and looks them up by class.
 */
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * Stand-in for DBFlow's FlowManager. {@code init(config)} loads the app's database
 * definition, {@code <package>.database.AppDatabase} (the class DBFlow would generate), opens it
 * with android.database.sqlite and creates each adapter's table from its CREATE statement.
 */
public final class FlowManager {
    private static SQLiteDatabase database;
    private static final Map<Class<?>, ModelAdapter<?>> adapters = new HashMap<>();

    private FlowManager() {
    }

    public static synchronized void init(FlowConfig config) {
        final DatabaseDefinition definition;
        try {
            definition = (DatabaseDefinition) Class.forName(config.context.getPackageName() + ".database.AppDatabase")
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no database definition", e);
        }
        if (database != null) {
            database.close();
        }
        adapters.clear();
        for (ModelAdapter<?> adapter : definition.adapters) {
            adapters.put(adapter.getModelClass(), adapter);
        }
        database = new SQLiteOpenHelper(config.context, definition.getDatabaseName(), null, definition.getDatabaseVersion()) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (ModelAdapter<?> adapter : definition.adapters) {
                    db.execSQL(adapter.getCreationQuery());
                }
            }

            // Upgrades do nothing here, so tables never change after creation; DBFlow's helper
            // runs its migrations on upgrade.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    /** The open database; FlowManager must have been initialised. */
    public static synchronized SQLiteDatabase getDatabase() {
        if (database == null) {
            throw new IllegalStateException("FlowManager not initialised");
        }
        return database;
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        ModelAdapter<T> adapter = (ModelAdapter<T>) adapters.get(table);
        if (adapter == null) {
            throw new IllegalArgumentException("no model adapter for " + table.getName());
        }
        return adapter;
    }
}

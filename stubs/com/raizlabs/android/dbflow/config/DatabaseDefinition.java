package com.raizlabs.android.dbflow.config;

import java.util.ArrayList;
import java.util.List;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * Stand-in for DBFlow's DatabaseDefinition: a database's name, version and the model adapters
 * registered with it. The app's own subclass (which DBFlow would generate) registers its adapters.
 */
public abstract class DatabaseDefinition {
    final List<ModelAdapter<?>> adapters = new ArrayList<>();

    protected void addModelAdapter(ModelAdapter<?> adapter) {
        adapters.add(adapter);
    }

    public abstract String getDatabaseName();

    public abstract int getDatabaseVersion();
}

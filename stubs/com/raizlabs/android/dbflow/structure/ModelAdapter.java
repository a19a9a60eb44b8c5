package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * Stand-in for DBFlow's ModelAdapter: the app's generated adapters in database/ fill in the SQL
 * strings and the bind/load methods; {@code save} runs them through the adapter's model saver.
 */
public abstract class ModelAdapter<T> {
    private com.raizlabs.android.dbflow.sql.saveable.ModelSaver<T> saver;

    public ModelAdapter(com.raizlabs.android.dbflow.config.DatabaseDefinition databaseDefinition) {
    }

    /** INSERT without the auto-increment id. */
    public abstract String getInsertStatementQuery();

    /** UPDATE ... WHERE id. */
    public abstract String getUpdateStatementQuery();

    /** Binds every column but the id, from index start + 1. */
    public abstract void bindToInsertStatement(DatabaseStatement statement, T model, int start);

    /** Binds the id and every column for getCompiledStatementQuery(). */
    public abstract void bindToStatement(DatabaseStatement statement, T model);

    /** Binds the columns and the WHERE id for getUpdateStatementQuery(). */
    public abstract void bindToUpdateStatement(DatabaseStatement statement, T model);

    /** Whether the model's row exists. */
    public abstract boolean exists(T model, DatabaseWrapper wrapper);

    /** The auto-increment id. */
    public abstract Number getAutoIncrementingId(T model);

    /** The primary key condition. */
    public abstract OperatorGroup getPrimaryConditionClause(T model);

    /** Loads a row into the model. */
    public abstract void loadFromCursor(FlowCursor cursor, T model);

    public abstract T newInstance();

    /** Sets the id the database assigned. */
    public abstract void updateAutoIncrement(T model, Number id);

    /** The quoted table name. */
    public abstract String getTableName();

    public abstract Class<T> getModelClass();

    public abstract com.raizlabs.android.dbflow.sql.saveable.ModelSaver<T> createSingleModelSaver();

    /** INSERT naming every column, the id too. */
    public abstract String getCompiledStatementQuery();

    /** CREATE TABLE. */
    public abstract String getCreationQuery();

    public boolean save(T model) {
        if (saver == null) {
            saver = createSingleModelSaver();
            saver.adapter = this;
        }
        return saver.save(model, new DatabaseWrapper(FlowManager.getDatabase()));
    }
}

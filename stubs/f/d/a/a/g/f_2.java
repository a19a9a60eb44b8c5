package f.d.a.a.g;

import com.raizlabs.android.dbflow.config.FlowManager;

import f.d.a.a.f.e.m_2;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * Stand-in for DBFlow's ModelAdapter: the app's generated adapters in database/ fill in the SQL
 * strings and the bind/load methods; {@code save} runs them through the adapter's model saver.
 */
public abstract class f_2<T> {
    private f.d.a.a.f.h.b<T> saver;

    public f_2(com.raizlabs.android.dbflow.config.DatabaseDefinition databaseDefinition) {
    }

    /** INSERT without the auto-increment id. */
    public abstract String B();

    /** UPDATE ... WHERE id. */
    public abstract String F();

    /** Binds every column but the id, from index start + 1. */
    public abstract void c(DatabaseStatement statement, T model, int start);

    /** Binds the id and every column for x(). */
    public abstract void s(DatabaseStatement statement, T model);

    /** Binds the columns and the WHERE id for F(). */
    public abstract void b(DatabaseStatement statement, T model);

    /** Whether the model's row exists. */
    public abstract boolean f(T model, DatabaseWrapper wrapper);

    /** The auto-increment id. */
    public abstract Number v(T model);

    /** The primary key condition. */
    public abstract m_2 k(T model);

    /** Loads a row into the model. */
    public abstract void n(FlowCursor cursor, T model);

    public abstract T q();

    /** Sets the id the database assigned. */
    public abstract void K(T model, Number id);

    /** The quoted table name. */
    public abstract String a();

    public abstract Class<T> h();

    public abstract f.d.a.a.f.h.b<T> t();

    /** INSERT naming every column, the id too. */
    public abstract String x();

    /** CREATE TABLE. */
    public abstract String y();

    public boolean save(T model) {
        if (saver == null) {
            saver = t();
            saver.adapter = this;
        }
        return saver.save(model, new DatabaseWrapper(FlowManager.getDatabase()));
    }
}

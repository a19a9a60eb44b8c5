package f.d.a.a.f.h;

import android.database.sqlite.SQLiteStatement;

import f.d.a.a.g.f_2;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Stand-in for DBFlow's ModelSaver: save updates the row when the adapter says it exists, else
 * inserts it, binding values through the adapter's statements.
 */
public class b<T> {
    public f_2<T> adapter;

    public boolean save(T model, DatabaseWrapper wrapper) {
        if (adapter.f(model, wrapper)) {
            return update(model, wrapper);
        }
        return insert(model, wrapper) > -1;
    }

    public boolean update(T model, DatabaseWrapper wrapper) {
        SQLiteStatement statement = wrapper.database.compileStatement(adapter.F());
        try {
            adapter.b(new DatabaseStatement(statement), model);
            return statement.executeUpdateDelete() != 0;
        } finally {
            statement.close();
        }
    }

    public long insert(T model, DatabaseWrapper wrapper) {
        SQLiteStatement statement = wrapper.database.compileStatement(adapter.x());
        try {
            adapter.s(new DatabaseStatement(statement), model);
            long id = statement.executeInsert();
            if (id > -1) {
                adapter.K(model, id);
            }
            return id;
        } finally {
            statement.close();
        }
    }
}

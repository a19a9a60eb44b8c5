package f.d.a.a.f.h;

import android.database.sqlite.SQLiteStatement;

import f.d.a.a.g.f_2;
import f.d.a.a.g.j.g_2;
import f.d.a.a.g.j.i_2;

/**
 * Stand-in for DBFlow's ModelSaver: save updates the row when the adapter says it exists, else
 * inserts it, binding values through the adapter's statements.
 */
public class b<T> {
    public f_2<T> adapter;

    public boolean save(T model, i_2 wrapper) {
        if (adapter.f(model, wrapper)) {
            return update(model, wrapper);
        }
        return insert(model, wrapper) > -1;
    }

    public boolean update(T model, i_2 wrapper) {
        SQLiteStatement statement = wrapper.database.compileStatement(adapter.F());
        try {
            adapter.b(new g_2(statement), model);
            return statement.executeUpdateDelete() != 0;
        } finally {
            statement.close();
        }
    }

    public long insert(T model, i_2 wrapper) {
        SQLiteStatement statement = wrapper.database.compileStatement(adapter.x());
        try {
            adapter.s(new g_2(statement), model);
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

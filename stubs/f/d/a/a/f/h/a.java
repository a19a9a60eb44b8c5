package f.d.a.a.f.h;

import android.database.sqlite.SQLiteStatement;

import f.d.a.a.g.j.g_2;
import f.d.a.a.g.j.i_2;

/**
 * Stand-in for DBFlow's AutoIncrementModelSaver: a model whose id is still 0 is inserted without
 * the id column, so the database assigns one.
 */
public class a<T> extends b<T> {

    @Override
    public long insert(T model, i_2 wrapper) {
        Number id = adapter.v(model);
        if (id != null && id.longValue() > 0) {
            return super.insert(model, wrapper);
        }
        SQLiteStatement statement = wrapper.database.compileStatement(adapter.B());
        try {
            adapter.c(new g_2(statement), model, 0);
            long rowId = statement.executeInsert();
            if (rowId > -1) {
                adapter.K(model, rowId);
            }
            return rowId;
        } finally {
            statement.close();
        }
    }
}

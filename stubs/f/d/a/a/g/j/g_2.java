package f.d.a.a.g.j;

import android.database.sqlite.SQLiteStatement;

/**
 * Stand-in for DBFlow's DatabaseStatement over a compiled SQLiteStatement: {@code c} binds a
 * string or null, {@code p} a long.
 */
public final class g_2 {
    final SQLiteStatement statement;

    public g_2(SQLiteStatement statement) {
        this.statement = statement;
    }

    public void c(int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    public void p(int index, long value) {
        statement.bindLong(index, value);
    }
}

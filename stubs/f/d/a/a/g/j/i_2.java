package f.d.a.a.g.j;

import android.database.sqlite.SQLiteDatabase;

/** Stand-in for DBFlow's DatabaseWrapper: the android.database.sqlite database a query runs on. */
public final class i_2 {
    public final SQLiteDatabase database;

    public i_2(SQLiteDatabase database) {
        this.database = database;
    }
}

package f.d.a.a.f.e;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

/**
 * Stand-in for DBFlow's SQLite entry points: {@code a()} delete(), {@code b(table)} delete(table),
 * {@code c(columns)} select(columns), {@code d(columns)} selectCountOf(columns),
 * {@code e(table)} update(table).
 */
public final class o_2 {
    private o_2() {
    }

    public static Delete a() {
        return new Delete();
    }

    public static <T> e_2<T> b(Class<T> table) {
        return new Delete().a(table);
    }

    public static Select c(IProperty... columns) {
        return new Select(false, columns);
    }

    public static Select d(IProperty... columns) {
        return new Select(true, columns);
    }

    public static <T> r<T> e(Class<T> table) {
        return new r<>(table);
    }
}

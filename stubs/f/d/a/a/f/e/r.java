package f.d.a.a.f.e;

/** Stand-in for DBFlow's Update: {@code a(values)} is set(). */
public final class r<T> {
    private final Class<T> table;

    r(Class<T> table) {
        this.table = table;
    }

    public Set<T> a(SQLOperator... values) {
        return new Set<>(table, values);
    }
}

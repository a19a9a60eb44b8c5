package f.d.a.a.f.e;

/** Stand-in for DBFlow's Delete: {@code a(table)} is from(). */
public final class Delete {
    public <T> e_2<T> a(Class<T> table) {
        return new e_2<>("DELETE", table, false);
    }
}

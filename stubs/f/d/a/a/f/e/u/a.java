package f.d.a.a.f.e.u;

/** Stand-in for DBFlow's IProperty: a column of a table, named in SQL by {@link #getQuery()}. */
public interface a {
    String getQuery();
}

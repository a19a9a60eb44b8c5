package f.d.a.a.f.e.u;

import f.d.a.a.f.e.Operator;

/**
 * Stand-in for DBFlow's Property: a typed column of a model's table. {@code a(value)} (eq) and
 * {@code d(value)} (is) both compare the column with a value bound as a parameter.
 */
public class b<T> implements a {
    private final String name;

    public b(Class<?> table, String name) {
        this.name = name;
    }

    @Override
    public String getQuery() {
        return "`" + name + "`";
    }

    public Operator a(T value) {
        return new Operator(getQuery(), value);
    }

    public Operator d(T value) {
        return new Operator(getQuery(), value);
    }
}

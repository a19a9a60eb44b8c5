package f.d.a.a.f.e;

/**
 * Stand-in for DBFlow's AsyncQuery: {@code h()} (execute) runs the statement; this stand-in runs
 * it at once on the calling thread.
 */
public final class AsyncQuery {
    private final b<?> queriable;

    AsyncQuery(b<?> queriable) {
        this.queriable = queriable;
    }

    public void h() {
        queriable.d();
    }
}

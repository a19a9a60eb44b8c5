package com.raizlabs.android.dbflow.sql.queriable;

import com.raizlabs.android.dbflow.sql.language.BaseModelQueriable;

/**
 * Stand-in for DBFlow's AsyncQuery: {@code execute()} runs the statement; this stand-in runs
 * it at once on the calling thread.
 */
public final class AsyncQuery {
    private final BaseModelQueriable<?> queriable;

    public AsyncQuery(BaseModelQueriable<?> queriable) {
        this.queriable = queriable;
    }

    public void execute() {
        queriable.execute();
    }
}

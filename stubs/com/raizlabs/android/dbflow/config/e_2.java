package com.raizlabs.android.dbflow.config;

import android.content.Context;

/**
 * Stand-in for DBFlow's FlowConfig (with its Builder as {@code e_2.a}): carries the application
 * context that FlowManager opens the database with.
 */
public final class e_2 {
    final Context context;

    e_2(Context context) {
        this.context = context;
    }

    /** Stand-in for FlowConfig.Builder: {@code new e_2.a(context).a()} builds the config. */
    public static final class a {
        private final Context context;

        public a(Context context) {
            this.context = context;
        }

        public e_2 a() {
            return new e_2(context);
        }
    }
}

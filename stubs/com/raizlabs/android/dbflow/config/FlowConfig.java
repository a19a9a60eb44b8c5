package com.raizlabs.android.dbflow.config;

import android.content.Context;

/**
 * Stand-in for DBFlow's FlowConfig (with its Builder): carries the application
 * context that FlowManager opens the database with.
 */
public final class FlowConfig {
    final Context context;

    FlowConfig(Context context) {
        this.context = context;
    }

    /** Stand-in for FlowConfig.Builder: {@code new FlowConfig.Builder(context).build()} builds the config. */
    public static final class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public FlowConfig build() {
            return new FlowConfig(context);
        }
    }
}

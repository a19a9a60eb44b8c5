/*
 * Wraps one private SharedPreferences file as a process-wide singleton. init must run before
 * getInstance, which returns null until then.
 */
package com.DalviRia.MakerProV4New.drawingview;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The drawing tools' settings, kept in the app's shared preferences.
 */
public class ToolPreferences {

    private static ToolPreferences instance;
    private final SharedPreferences preferences;

    private ToolPreferences(Context context) {
        preferences = context.getSharedPreferences("tool_preferences", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // Keeps the application context rather than the caller's, so the singleton does not hold
        // on to an activity.
        instance = new ToolPreferences(context.getApplicationContext());
    }

    public static ToolPreferences getInstance() {
        return instance;
    }

    public void putInt(String key, int value) {
        // apply writes to disk in the background, but the new value can be read from the
        // preferences at once.
        preferences.edit().putInt(key, value).apply();
    }
}

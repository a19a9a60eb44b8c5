package com.DalviRia.MakerProV4New.view;

import android.content.Context;

import com.DalviRia.MakerProV4New.ApplicationLoader;

/**
 * Looks a string up by its name among the app's string resources (so a translated resource set
 * answers in its language); the given resource is the fallback.
 */
public class LocalizedStrings {

    public static String getString(String key, int res) {
        Context context = ApplicationLoader.applicationContext;
        int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        return context.getString(id != 0 ? id : res);
    }
}

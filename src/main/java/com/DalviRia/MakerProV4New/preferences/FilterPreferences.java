package com.DalviRia.MakerProV4New.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

/**
 * Lists of preset indexes (the favourite filters) kept in shared preferences under a key, as a
 * comma-separated string, so they survive restarts.
 */
public class FilterPreferences {

    private final SharedPreferences preferences;

    public FilterPreferences(Context context) {
        preferences = context.getSharedPreferences("FilterPreferences", Context.MODE_PRIVATE);
    }

    public ArrayList<Integer> getIntegerList(String key) {
        ArrayList<Integer> list = new ArrayList<>();
        for (String item : preferences.getString(key, "").split(",")) {
            if (!item.isEmpty()) {
                list.add(Integer.parseInt(item));
            }
        }
        return list;
    }

    public void saveIntegerList(String key, ArrayList<Integer> list) {
        StringBuilder value = new StringBuilder();
        for (Integer item : list) {
            value.append(value.length() == 0 ? "" : ",").append(item);
        }
        preferences.edit().putString(key, value.toString()).apply();
    }
}

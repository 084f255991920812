package com.telrania.firephotoeffectsEditor.vfx.artlab.utils;

import android.content.Context;

/**
 * Small string values kept across screens and restarts in the app's shared preferences.
 */
public class Utils {
    private static final String PREFS = "app_data";

    public static void saveData(Context context, String key, String value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /** The value saved under key, or null when none was saved. */
    public static String loadData(Context context, String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, null);
    }
}

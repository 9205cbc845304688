/*
 * Stores string and boolean settings in one private preferences file, looked up through Globals.
 * Each save or remove commits at once and reports whether the write succeeded.
 */
package com.peltaria.basecompat.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values kept in the app's preferences, so they survive a restart.
 */
public class ConfigUtil {

    private static final String PREFS_NAME = "peltaria_config";

    /**
     * Looked up on every call, so Globals must hold the Application before any read or write.
     */
    private static SharedPreferences prefs() {
        return Globals.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String get(String key, String defaultValue) {
        // Returns defaultValue when the key is absent. A key saved as a boolean makes this getter
        // throw ClassCastException, and the reverse holds for the boolean getter.
        return prefs().getString(key, defaultValue);
    }

    public static boolean get(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public static boolean save(String key, String value) {
        // commit writes to disk on the calling thread and returns false if the write failed.
        return prefs().edit().putString(key, value).commit();
    }

    public static boolean save(String key, boolean value) {
        return prefs().edit().putBoolean(key, value).commit();
    }

    public static boolean remove(String key) {
        // Removing a key that is absent still commits and returns the write result.
        return prefs().edit().remove(key).commit();
    }
}

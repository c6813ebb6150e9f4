/*
 * Wraps the app's default SharedPreferences in typed store and read helpers keyed by string. Each
 * store opens an editor, puts one value and calls apply(), which updates the in-memory map at once
 * and writes to disk in the background, so a read right after a store already sees the new value.
 * Reads return the caller's default when the key is absent, and reading a key stored under another
 * type throws ClassCastException.
 */
package com.gm.zwyx.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;

/**
 * Accès aux SharedPreferences par défaut de l'application.
 */
public class PreferencesHelper {

    private static SharedPreferences getPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void storeBooleanInPrefs(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBooleanFromPrefs(Context context, String key, boolean defaultValue) {
        return getPrefs(context).getBoolean(key, defaultValue);
    }

    public static void storeStringInPrefs(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).apply();
    }

    @Nullable
    public static String getStringFromPrefs(Context context, String key, @Nullable String defaultValue) {
        return getPrefs(context).getString(key, defaultValue);
    }

    public static void storeIntInPrefs(Context context, String key, int value) {
        getPrefs(context).edit().putInt(key, value).apply();
    }

    public static int getIntFromPrefs(Context context, String key, int defaultValue) {
        return getPrefs(context).getInt(key, defaultValue);
    }

    public static void storeLongInPrefs(Context context, String key, long value) {
        getPrefs(context).edit().putLong(key, value).apply();
    }

    public static long getLongFromPrefs(Context context, String key, long defaultValue) {
        return getPrefs(context).getLong(key, defaultValue);
    }

    /**
     * Removing a key that is absent does nothing, and later reads of that key fall back to their
     * default.
     */
    public static void removeKey(Context context, String key) {
        getPrefs(context).edit().remove(key).apply();
    }
}

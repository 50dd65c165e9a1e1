/*
 * Reads and writes strings in one private SharedPreferences file; DeviceUtil keeps its per-install
 * id there.
 */
package com.bridetra.platform.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The platform's own SharedPreferences file.
 */
public class PreferenceUtil {
    private static final String FILE = "bridetra_platform";

    private final SharedPreferences preferences;

    private PreferenceUtil(Context context) {
        preferences = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * Each call builds a new wrapper, but every wrapper opens the same file named by FILE, so they
     * all see the same data.
     */
    public static PreferenceUtil getInstance(Context context) {
        return new PreferenceUtil(context);
    }

    /**
     * null when nothing is saved under the key.
     */
    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public void putString(String key, String value) {
        // apply() writes to disk in the background, while getString sees the new value at once.
        preferences.edit().putString(key, value).apply();
    }
}

package com.ixtetor.boson.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes one SharedPreferences file: the app's common file, or a named one.
 */
public class PreferencesUtil {

    private static final String DEFAULT_NAME = "jnw_preferences";

    private final SharedPreferences preferences;

    private PreferencesUtil(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /** The app's common preferences. */
    public static PreferencesUtil getInstance(Context context) {
        return getInstance(context, DEFAULT_NAME);
    }

    /** The preferences file of that name. */
    public static PreferencesUtil getInstance(Context context, String name) {
        return new PreferencesUtil(context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /** The stored text, "" when none is stored. */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    /** Removes every value of this file. */
    public void clearData() {
        preferences.edit().clear().apply();
    }
}

package com.ixtetor.booknovel;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixtetor.App;

/**
 * Reader settings kept in the app's shared preferences: day or night mode and the text size.
 */
public class Config {
    private static final String PREFS = "novel_reader_config";
    private static final String KEY_DAY = "dayOrNight";
    private static final String KEY_FONT_SIZE = "fontSize";

    private static Config sInstance;
    private final SharedPreferences mPreferences;

    private Config(Context context) {
        mPreferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized Config getInstance() {
        if (sInstance == null) {
            sInstance = new Config(App.context);
        }
        return sInstance;
    }

    /**
     * True for day mode (the default), false for night mode.
     */
    public boolean getDayOrNight() {
        return mPreferences.getBoolean(KEY_DAY, true);
    }

    public void setDayOrNight(Boolean day) {
        mPreferences.edit().putBoolean(KEY_DAY, day).apply();
    }

    /**
     * The saved text size in pixels, or 0 when none was saved.
     */
    float getFontSize() {
        return mPreferences.getFloat(KEY_FONT_SIZE, 0);
    }

    void setFontSize(float fontSize) {
        mPreferences.edit().putFloat(KEY_FONT_SIZE, fontSize).apply();
    }
}

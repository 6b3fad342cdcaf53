package com.jalnono.tabirlari;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, all in the one preferences file named by R.string.pref_name.
 */
public class SharedPref {
    /**
     * These keys share one file with whatever keys callers pass to read and write.
     */
    private static final String LANGUAGE = "language";
    private static final String HOUR = "hour";
    private static final String MIN = "min";
    private final SharedPreferences preferences;

    public SharedPref(Context context) {
        preferences = context.getSharedPreferences(context.getString(R.string.pref_name), Context.MODE_PRIVATE);
    }

    /**
     * Returns null when the key was never written.
     */
    public String read(String key) {
        return preferences.getString(key, null);
    }

    public void write(String key, String value) {
        // apply writes to disk in the background, but reads through this object see the new value
        // at once.
        preferences.edit().putString(key, value).apply();
    }

    public boolean readBoolean(String key) {
        // Returns false when the key was never written.
        return preferences.getBoolean(key, false);
    }

    public void write(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * "ru", the first of MainActivity's languages, until another is chosen.
     */
    public String getCurrentLanguage() {
        return preferences.getString(LANGUAGE, "ru");
    }

    public void writeSelectedLanguage(String lang) {
        preferences.edit().putString(LANGUAGE, lang).apply();
    }

    /**
     * The daily word's time; midnight until the settings screen writes another.
     */
    public int readHour() {
        return preferences.getInt(HOUR, 0);
    }

    public int readMin() {
        return preferences.getInt(MIN, 0);
    }

    public void writeTime(int hour, int min) {
        // Hour and minute go in one edit, so they are always stored together.
        preferences.edit().putInt(HOUR, hour).putInt(MIN, min).apply();
    }
}

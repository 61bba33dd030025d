/*
 * Wraps a private shared-preferences file: missing keys read as an empty string or 0, and writes
 * use apply(), so the disk write happens in the background.
 */
package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class Savedata {

    private static final String PREF_NAME = "doubt_savedata";
    private final SharedPreferences preferences;

    private Savedata(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Each call builds a new wrapper over the same file, using the application context so no
     * activity is held.
     */
    public static Savedata getInstance(Context context) {
        return new Savedata(context.getApplicationContext());
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void setString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public int getInteger(String key) {
        return preferences.getInt(key, 0);
    }

    public void setInteger(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}

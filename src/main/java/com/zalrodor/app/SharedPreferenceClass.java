/*
 * Every call opens the same private preferences file and either writes one typed value or reads
 * one back with a typed default. Instances hold no state, so creating a new one at each use, as
 * callers do, costs nothing beyond the lookup.
 */
package com.zalrodor.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the app's settings in one preferences file. A key that was never stored reads as "", 0 or
 * false.
 */
public class SharedPreferenceClass {

    private static final String PREFS_NAME = "zalrodor_prefs";

    private SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void storeKey(Context context, String key, String value) {
        // apply returns before the value reaches disk, but a read through the same preferences
        // file right after already sees it, which the tests rely on when they store and then
        // launch.
        preferences(context).edit().putString(key, value).apply();
    }

    public void storeKey(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).apply();
    }

    public void storeKey(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public String getStoredKey(Context context, String key) {
        return preferences(context).getString(key, "");
    }

    /**
     * A key stored under another type makes the typed getter throw ClassCastException, so each key
     * keeps one type; timeToAlarm is always an int.
     */
    public int getintStoredKey(Context context, String key) {
        return preferences(context).getInt(key, 0);
    }

    public boolean getbooleanStoredKey(Context context, String key) {
        return preferences(context).getBoolean(key, false);
    }
}

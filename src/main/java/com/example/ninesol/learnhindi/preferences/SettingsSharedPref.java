/*
 * Keeps a database version number and a user counter in a separate "learnIslam" preferences file,
 * plus a purchase flag held only in memory. The Context is a static field set by the constructor,
 * so the static setDbVersion and chkDbVersion work only after an instance has been created. Each
 * accessor reopens the preferences and writes with commit, which blocks until the write finishes.
 */
package com.example.ninesol.learnhindi.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsSharedPref {

    public static final String PREFS_NAME = "learnIslam";
    public static final String PREFS_KEY = "DBVersion";
    public static final String USER_COUNTER = "user_counter";
    /**
     * Static, so every instance and the static methods share the context from the most recent
     * construction.
     */
    private static Context context;
    /**
     * Held only on this instance; it is not saved to preferences.
     */
    private boolean Purchased;

    public SettingsSharedPref(Context _context){
        this.context = _context;
    }
    public static void setDbVersion(int dbVersion) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(PREFS_KEY, dbVersion);
        // commit writes synchronously; its boolean result is not used.
        editor.commit();
    }

    public static int chkDbVersion() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Returns 0 when no version has been saved yet.
        int dbVersionNumber = sharedPreferences.getInt(PREFS_KEY, 0);

        return dbVersionNumber;
    }

    public boolean isPurchased() {
        return Purchased;
    }

    public void setPurchased(boolean purchased) {
        Purchased = purchased;
    }

    public void setUserCounter(int number){
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(USER_COUNTER, number);
        editor.commit();
    }

    public int getUserCounter() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Returns 1 when no counter has been saved yet.
        int number = sharedPreferences.getInt(USER_COUNTER, 1);

        return number;
    }
}

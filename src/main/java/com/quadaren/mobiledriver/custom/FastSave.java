/*
 * Process-wide wrapper over one private SharedPreferences file, with typed save and get calls for
 * strings, booleans and ints, and a save call for floats. Every save writes with apply, and every
 * get returns a fixed default when the key is missing.
 */
package com.quadaren.mobiledriver.custom;

import android.content.Context;
import android.content.SharedPreferences;

import com.quadaren.mobiledriver.utills.VApp;

/**
 * Key/value store of the app over one SharedPreferences file.
 */
public class FastSave {

    /**
     * Built lazily by the first getInstance call, which uses VApp.getInstance() as its Context.
     */
    private static FastSave instance;
    private final SharedPreferences preferences;

    private FastSave(Context context) {
        preferences = context.getSharedPreferences("com.quadaren.mobiledriver.fastsave", Context.MODE_PRIVATE);
    }

    public static FastSave getInstance() {
        if (instance == null) {
            instance = new FastSave(VApp.getInstance());
        }
        return instance;
    }

    public void saveString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following get already sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        // Missing keys give null here, false from getBoolean and 0 from getInt, so a stored false
        // or 0 cannot be told apart from no value.
        return preferences.getString(key, null);
    }

    public void saveBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void saveInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    /** Removes every stored value. */
    public void clear() {
        preferences.edit().clear().apply();
    }

    public void saveFloat(String key, float value) {
        preferences.edit().putFloat(key, value).apply();
    }
}

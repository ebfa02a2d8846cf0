/*
 * Opens the private file that Android names for default shared preferences: the package name plus
 * "_preferences".
 */
package com.quadaren.mobiledriver.utills;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's default preferences file.
 */
public class VPreferences {

    public final SharedPreferences preferences;

    public VPreferences(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }
}

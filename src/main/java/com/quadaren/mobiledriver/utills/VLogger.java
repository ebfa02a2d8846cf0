/*
 * Writes info messages to logcat under one fixed tag.
 */
package com.quadaren.mobiledriver.utills;

import android.util.Log;

public class VLogger {

    public static void infoLog(String message) {
        Log.i("MobileDriver", message);
    }
}

package com.quadaren.mobiledriver.services;

import android.content.Intent;
import android.content.SharedPreferences;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;

/**
 * Receives the device's push registration token: stores it as "regId" in the "handyman_firebase"
 * preferences and tells the sign-in screen with the local broadcast "registrationComplete".
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // Mode 0 is MODE_PRIVATE. apply() updates the in-memory value at once and writes to disk
        // later, so a receiver of the broadcast below already reads the new token.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("handyman_firebase", 0);
        pref.edit().putString("regId", token).apply();
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("registrationComplete"));
    }
}

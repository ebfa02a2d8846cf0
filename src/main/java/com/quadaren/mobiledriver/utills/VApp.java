/*
 * Sets up the app process by recording the Application for getInstance and registering one
 * connectivity receiver for CONNECTIVITY_ACTION. setConnectivityListener puts the screen to notify
 * in the receiver's static field, so only the screen set last hears changes.
 */
package com.quadaren.mobiledriver.utills;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.quadaren.mobiledriver.services.ConnectivityChangeReceiver;

/**
 * The Application: keeps the running instance and listens for network changes for the whole app.
 */
public class VApp extends Application {

    private static VApp mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        registerReceiver(new ConnectivityChangeReceiver(),
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static synchronized VApp getInstance() {
        return mInstance;
    }

    public void setConnectivityListener(ConnectivityChangeReceiver.ConnectivityReceiverListener listener) {
        ConnectivityChangeReceiver.connectivityReceiverListener = listener;
    }
}

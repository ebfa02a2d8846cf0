/*
 * Broadcast receiver that, on each broadcast it gets, asks Utility.checkInternetConnection for the
 * current state and passes the answer to the one listener in its static field, and does nothing
 * while that field is null.
 */
package com.quadaren.mobiledriver.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quadaren.mobiledriver.utills.Utility;

/**
 * Tells the registered listener whether the device is connected each time connectivity changes.
 */
public class ConnectivityChangeReceiver extends BroadcastReceiver {

    /**
     * Static and shared by all receiver instances, so it holds at most one listener, and setting a
     * new one replaces the old.
     */
    public static ConnectivityReceiverListener connectivityReceiverListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (connectivityReceiverListener != null) {
            connectivityReceiverListener.onNetworkConnectionChanged(Utility.checkInternetConnection(context));
        }
    }

    public interface ConnectivityReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }
}

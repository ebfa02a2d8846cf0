// Stand-in for the push service's base class for the app's own service, which no registry here serves.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the push service's base class (not served by any registry here): the service that
 * the push service finds by its com.google.firebase.MESSAGING_EVENT intent filter and tells of each
 * new registration token. Nothing binds to it.
 */
public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Called with the device's registration token when the push service issues a new one. */
    public void onNewToken(String token) {
    }
}

/*
 * Checks two reactions of the app. It toasts when the network drops and when it returns. A new
 * push token subscribes to "global" and reaches the backend through sign-in.
 */
package com.quadaren.mobiledriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.firebase.messaging.FirebaseMessaging;
import com.quadaren.mobiledriver.activity.LoginActivity_;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ConnectivityAndPushTest extends AppTest {

    @Test
    public void lostAndRegainedConnectionAreToasted() {
        LoginActivity_ login = launch(LoginActivity_.class);
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the connection can be restored; a null active network is what the app's check
        // reads as offline.
        NetworkInfo connected = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        // The receiver reacts only to the broadcast, so one is sent after each change.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleUntilToast(login.getString(R.string.internet_not_avialable));
        shadowOf(manager).setActiveNetworkInfo(connected);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleUntilToast(login.getString(R.string.internet_avialable));
    }

    @Test
    public void aNewPushTokenIsSubscribedAndSentBySignIn() {
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // This notification must be gone once the sign-in screen has launched.
        notifications.notify(1, new Notification());
        launch(LoginActivity_.class);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        // Emptied so that "global" can only come from the new token.
        FirebaseMessaging.getInstance().topics.clear();
        newPushToken("token-42");
        idleUntil(() -> FirebaseMessaging.getInstance().topics.contains("global"));
        signIn("9876543210", "secret123");
        // Sign-in sends the stored token, so the backend's record for this phone carries it as
        // device_token.
        assertEquals("token-42", backend.driverByPhone("9876543210").get("device_token").getAsString());
    }
}

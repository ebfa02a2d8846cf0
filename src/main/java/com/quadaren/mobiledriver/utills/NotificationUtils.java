/*
 * Clears the app's notifications through the system notification service; the context only
 * supplies that service.
 */
package com.quadaren.mobiledriver.utills;

import android.app.NotificationManager;
import android.content.Context;

public class NotificationUtils {

    /** Removes every notification that the app shows. */
    public static void clearNotifications(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
    }
}

// Stand-in for the push service's client, which no registry here serves.
package com.google.firebase.messaging;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the push service's client (not served by any registry here): it only records the
 * topics the app subscribes to. No message is ever received.
 */
public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    /** The topics subscribed to so far. */
    public final Set<String> topics = new LinkedHashSet<>();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /**
     * Unlike the real client, this returns no Task and only records the topic.
     */
    public void subscribeToTopic(String topic) {
        topics.add(topic);
    }
}

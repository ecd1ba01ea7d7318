// Stand-in for Firebase's com.google.firebase.messaging.FirebaseMessaging, written for this project
// (not the SDK's code); Firebase is not served to this build. No message ever arrives.
package com.google.firebase.messaging;

import java.util.LinkedHashSet;
import java.util.Set;

public final class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private final Set<String> topics = new LinkedHashSet<>();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /** Keeps the topic among this install's subscriptions (the real call returns a Task). */
    public synchronized void subscribeToTopic(String topic) {
        topics.add(topic);
    }
}

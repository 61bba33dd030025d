// Stand-in for com.google.firebase.messaging.FirebaseMessaging (Firebase Cloud Messaging): keeps
// the topics this install is subscribed to in a set; getSubscribedTopics() lets the host read it.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Pattern;

public class FirebaseMessaging {

    private static final Pattern TOPIC_NAME = Pattern.compile("[a-zA-Z0-9-_.~%]{1,900}");
    private static final Set<String> topics = Collections.synchronizedSet(new LinkedHashSet<String>());
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /** The live set of subscribed topic names (the host may read or clear it). */
    public static Set<String> getSubscribedTopics() {
        return topics;
    }

    public void setAutoInitEnabled(boolean enable) {
        // The token is made when FirebaseInstanceId is asked for it, so there is nothing to start.
    }

    public Task<Void> subscribeToTopic(String topic) {
        // A "/topics/" prefix fails here; Firebase strips it and subscribes.
        if (topic == null || !TOPIC_NAME.matcher(topic).matches()) {
            return Tasks.forException(new IllegalArgumentException("Invalid topic name: " + topic));
        }
        topics.add(topic);
        return Tasks.forResult(null);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        if (topic == null || !TOPIC_NAME.matcher(topic).matches()) {
            return Tasks.forException(new IllegalArgumentException("Invalid topic name: " + topic));
        }
        topics.remove(topic);
        return Tasks.forResult(null);
    }
}

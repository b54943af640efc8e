// Stand-in for Firebase Cloud Messaging's client (com.google.firebase.messaging.FirebaseMessaging):
// a push service that can't run here. It gives this install a token and keeps the topics the app
// subscribes to (getSubscribedTopics lets a test read them); no push arrives by itself.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import standin.AppScope;

public class FirebaseMessaging {

    /** The registration of this install: its token and topics. */
    static final class Registration {
        final String token = UUID.randomUUID().toString().replace("-", "") + ":stand-in";
        final Set<String> topics = new LinkedHashSet<>();
    }

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        return new FirebaseMessaging();
    }

    public Task<String> getToken() {
        return Tasks.forResult(registration().token);
    }

    public Task<Void> subscribeToTopic(String topic) {
        Registration registration = registration();
        synchronized (registration) {
            registration.topics.add(topic);
        }
        return Tasks.forResult(null);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        Registration registration = registration();
        synchronized (registration) {
            registration.topics.remove(topic);
        }
        return Tasks.forResult(null);
    }

    /** Stand-in only: the topics this install is subscribed to. */
    public Set<String> getSubscribedTopics() {
        Registration registration = registration();
        synchronized (registration) {
            return Collections.unmodifiableSet(new LinkedHashSet<>(registration.topics));
        }
    }

    private static Registration registration() {
        return AppScope.get(Registration.class, Registration::new);
    }
}

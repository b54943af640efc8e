// Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics): an analytics
// service that can't run here. It records the events the app logs (getLoggedEvents), nothing more.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import standin.AppScope;

public final class FirebaseAnalytics {

    public static class Event {
        public static final String LOGIN = "login";
        public static final String SIGN_UP = "sign_up";

        protected Event() {
        }
    }

    public static class Param {
        public static final String METHOD = "method";

        protected Param() {
        }
    }

    /** The events logged on this install, oldest first. */
    static final class EventLog {
        final List<Pair<String, Bundle>> events = new ArrayList<>();
    }

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return new FirebaseAnalytics();
    }

    public void logEvent(String name, Bundle params) {
        Log.d("FirebaseAnalytics", "event " + name + " " + params);
        EventLog log = events();
        synchronized (log) {
            log.events.add(Pair.create(name, params == null ? new Bundle() : new Bundle(params)));
        }
    }

    /** Stand-in only: the events logged on this install, oldest first (name, params). */
    public List<Pair<String, Bundle>> getLoggedEvents() {
        EventLog log = events();
        synchronized (log) {
            return new ArrayList<>(log.events);
        }
    }

    private static EventLog events() {
        return AppScope.get(EventLog.class, EventLog::new);
    }
}

// Stand-in for the AdBrix ad-tracking SDK (com.igaworks.v2.core.AdBrixRm): an ad service, not rebuilt.
// It records the events the app sends (getEvents), nothing more.
package com.igaworks.v2.core;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import standin.AppScope;

public class AdBrixRm {

    /** The events sent on this install, oldest first. */
    static final class Events {
        final List<String> names = new ArrayList<>();
    }

    private AdBrixRm() {
    }

    public static void event(String eventName) {
        Log.d("AdBrixRm", "event " + eventName);
        Events events = events();
        synchronized (events) {
            events.names.add(eventName);
        }
    }

    /** Stand-in only: the events sent on this install, oldest first. */
    public static List<String> getEvents() {
        Events events = events();
        synchronized (events) {
            return new ArrayList<>(events.names);
        }
    }

    private static Events events() {
        return AppScope.get(Events.class, Events::new);
    }
}

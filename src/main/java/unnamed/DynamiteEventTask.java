/*
 * Wraps one measurement call in a Runnable: the constructor stores an event, callback and name,
 * and run() passes them to B on the object returned by service.a.J(), on whichever thread runs the
 * task.
 */
package unnamed;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

import java.util.Objects;

public final class DynamiteEventTask implements Runnable {

    public final com.google.android.gms.measurement.internal.AppMeasurementDynamiteService service;
    public final EventData event;
    public final String name;
    public final MeasurementCallback callback;

    public DynamiteEventTask(AppMeasurementDynamiteService service, EventData event, MeasurementCallback callback, String name) {

        this.event = event;
        this.callback = callback;
        this.name = name;

        // A null service throws NullPointerException here, after the other three fields have
        // already been assigned.
        Objects.requireNonNull(service);

        this.service = service;
    }

    @Override
    public final void run() {

        this.service.a.J().B(event, callback, name);
    }
}

package unnamed;

import java.util.Observable;

/**
 * In-process broadcast to the open call screens. The call screens observe it and close on any
 * notification; the network receiver notifies it when the connection is lost and the push
 * service when a call is cancelled or ended remotely.
 */
public final class EventBroadcaster extends Observable {
    private static final EventBroadcaster INSTANCE = new EventBroadcaster();

    private EventBroadcaster() {
    }

    public static EventBroadcaster getInstance() {
        return INSTANCE;
    }

    /**
     * Tells every observer; arg is what caused it (the network intent, or the push data).
     */
    public void updateValue(Object arg) {
        setChanged();
        notifyObservers(arg);
    }
}

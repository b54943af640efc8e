/*
 * Store interface that returns Long values by key and takes one LongObserver.
 */
package unnamed;

public interface KeyValueStore {
    Long getLong(String key);
    void setObserver(LongObserver longObserver);
}

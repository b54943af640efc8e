/*
 * Computes a value once, on the first getValue call, by invoking the initializer, then caches it.
 * The shared sentinel UninitializedValue.INSTANCE marks the not-yet-computed state, and
 * double-checked locking on lock, or on the instance itself when none is given, keeps concurrent
 * first calls from running the initializer twice.
 */
package unnamed;

import java.io.Serializable;

public final class SynchronizedLazy implements LazyValue, Serializable {
    public ValueInitializer initializer;
    public volatile Object cachedValue;
    public final Object lock;
    
    public SynchronizedLazy(ValueInitializer initializer, Object lock) {
        this.initializer = initializer;
        this.cachedValue = UninitializedValue.INSTANCE;
        this.lock = lock == null ? this : lock;
    }

    // Bit 2 of the mask means the lock argument was left at its default.
    public SynchronizedLazy(ValueInitializer initializer, Object lock, int mask, ConstructorMarker marker) {
        this(initializer, (mask & 2) != 0 ? null : lock);
    }

    @Override
    public boolean isInitialized() {
        return this.cachedValue != UninitializedValue.INSTANCE;
    }
    
    @Override
    public Object getValue() {
        Object value = this.cachedValue;
        if(value == UninitializedValue.INSTANCE) {
            Object currentLock = this.lock;
            synchronized(currentLock) {
                // Re-read under the lock, since another thread may have stored the value after the
                // unlocked check.
                value = this.cachedValue;
                if(value == UninitializedValue.INSTANCE) {
                    ValueInitializer currentInitializer = this.initializer;
                    value = currentInitializer.invoke();
                    this.cachedValue = value;
                    // Once a value is stored, the sentinel check never reaches this point again,
                    // so the initializer reference is dropped.
                    this.initializer = null;
                }
                return value;
            }
        }

        return value;
    }
    
    @Override
    public String toString() {
        // The isInitialized check comes first, so toString never triggers the initializer itself.
        return !this.isInitialized()?"Lazy value not initialized yet.":String.valueOf(this.getValue());
    }
}

/*
 * Wraps a ready value in a Callable whose call returns that same value each time.
 */
package unnamed;

import java.util.concurrent.Callable;

public abstract class CallableUtils {
    public static Callable callableOf(Object results) {
        return () -> results;
    }
}

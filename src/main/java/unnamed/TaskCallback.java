/*
 * Reports task success, with an executor, or failure to a continuation.
 */
package unnamed;

import java.util.concurrent.Executor;

public interface TaskCallback {
    void notifySuccess(Class<?> clazz, Executor executor, ResultHandler continuation);

    void notifyFailure(Class<?> clazz, ResultHandler continuation);
}

/*
 * Task dispatcher that runs work on an Executor supplied by subclasses and can be closed; its Key
 * lets a lookup of a context element narrow the result to this type.
 */
package unnamed;

import java.io.Closeable;
import java.util.concurrent.Executor;

public abstract class ExecutorDispatcher extends TaskDispatcher implements Closeable, AutoCloseable {
    public static final Key key = new Key(null);

    public abstract Executor getExecutor();

    public static final class Key extends PolymorphicKey {
        public Key() {
            // Registers under the base interceptor key with a narrowing function, so an element
            // that is not an ExecutorDispatcher yields null rather than a cast failure.
            super(TaskDispatcher.INTERCEPTOR_KEY, element -> asExecutorDispatcher((ExecutionContext.Element) element));
        }

        public Key(ConstructorMarker marker) {
            this();
        }

        public static ExecutorDispatcher asExecutorDispatcher(ExecutionContext.Element element) {
            ExecutionContext.Element match;
            if (element instanceof ExecutorDispatcher) {
                match = element;
            } else {
                match = null;
            }

            return (ExecutorDispatcher)match;
        }
    }
}

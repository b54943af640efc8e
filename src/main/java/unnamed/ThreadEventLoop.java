/*
 * Event loop tied to one thread that subclasses supply; delayed tasks go to the shared
 * FallbackExecutor, and wakeThread unparks the loop thread.
 */
package unnamed;

import java.util.concurrent.locks.LockSupport;

public abstract class ThreadEventLoop extends EventLoopBase {
    public void scheduleDelayed(long delay, DelayedEventLoop.DelayedTask task) {
        FallbackExecutor.INSTANCE.schedule(delay, task);
    }

    public final void wakeThread() {
        Thread thread = getThread();
        // Skipping the unpark on the loop's own thread avoids leaving a permit that would make its
        // next park return at once.
        if (Thread.currentThread() != thread) {
            TimeSourceHolder.timeSource();
            LockSupport.unpark(thread);
        }
    }

    public abstract Thread getThread();
}

/*
 * Three shared Executors: one hands work to ThreadUtil.runOnMainThread, one to
 * ThreadUtil.runOnBackgroundThread, and one runs it on the caller's thread.
 */
package unnamed;

import java.util.concurrent.Executor;

public abstract class DirectExecutors {
    public static final Executor MAIN_EXECUTOR = new Executor() {
        @Override
        public final void execute(Runnable runnable) {
            ThreadUtil.runOnMainThread(runnable);
        }
    };
    public static final Executor BACKGROUND_EXECUTOR = new Executor() {
        @Override
        public final void execute(Runnable runnable) {
            ThreadUtil.runOnBackgroundThread(runnable);
        }
    };
    public static final Executor DIRECT_EXECUTOR = new Executor() {
        @Override
        public final void execute(Runnable runnable) {
            // The runnable finishes before execute returns, so any exception it throws reaches the
            // caller of execute.
            runnable.run();
        }
    };

    public static Executor directExecutor() {
        return DIRECT_EXECUTOR;
    }

    public static Executor mainExecutor() {
        return MAIN_EXECUTOR;
    }
}

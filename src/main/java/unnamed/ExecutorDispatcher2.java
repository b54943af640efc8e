/*
 * Adapts a plain Executor to the dispatcher API. dispatch runs tasks on it. Delayed work uses it
 * only when it is a ScheduledExecutorService, and close shuts it down only when it is an
 * ExecutorService. A rejected task is reported through ExceptionHandlers with its context, then
 * handed to DispatcherProvider.fallback() or DispatcherHolder.DEFAULT so the work still runs.
 * Equality and hashing both use the identity of the wrapped executor.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ExecutorDispatcher2 extends ExecutorDispatcher {

    public final Executor executor;

    public ExecutorDispatcher2(Executor executor) {  this.executor = executor;

        // With remove-on-cancel set, a cancelled delayed task leaves the pool's work queue at once
        // instead of staying there until its delay expires.
        if(getExecutor() instanceof ScheduledThreadPoolExecutor) {

            ((ScheduledThreadPoolExecutor) getExecutor()).setRemoveOnCancelPolicy(true);
        }
    }

    /**
     * Wraps the rejection in a new exception with a fixed message and reports it against the
     * context of the task that failed.
     */
    public final void reportRejection(TaskContext context, RejectedExecutionException exception) {

        ExceptionHandlers.handleException(context, ExceptionFactory
                .create("The task was rejected", exception));
    }

    /**
     * Returns null instead of throwing when the service rejects the task; both delayed-scheduling
     * methods treat null as the signal to use the default dispatcher.
     */
    public final ScheduledFuture scheduleOn(ScheduledExecutorService service, Runnable runnable, TaskContext context, long delayMillis) {

        try {

            return service.schedule(runnable, delayMillis, TimeUnit.MILLISECONDS);
        } catch (RejectedExecutionException e) {

            reportRejection(context, e);
        }
        return null;
    }

    @Override
    public void close() {
        Executor executor = getExecutor();
        ExecutorService service;
        // Executors that are not ExecutorService have no lifecycle here, so close does nothing for
        // them.
        if ((executor instanceof ExecutorService)) {

            service = (ExecutorService) executor;
        } else {

            service = null;
        }
        if (service != null) {

            service.shutdown();
        }
    }

    @Override
    public void dispatch(TaskContext context, Runnable runnable) {

        try {

            Executor executor = getExecutor();

            Tracer.mark();

            executor.execute(runnable);

            return;
        } catch (RejectedExecutionException e) {

            Tracer.mark();

            // The rejection is reported first, and the same runnable is then re-dispatched on the
            // fallback dispatcher so it is not dropped.
            reportRejection(context, e);

            DispatcherProvider.fallback().dispatch(context, runnable);
        }
    }

    @Override
    public boolean equals(Object other) {
        boolean result = true;
        if (this != other) {

            // Compares executors by reference, which matches the identityHashCode used in
            // hashCode.
            if (!(other instanceof ExecutorDispatcher2) || ((ExecutorDispatcher2) other).getExecutor() != getExecutor()) {

                result = false;
            }
        }
        return result;
    }

    @Override
    public Executor getExecutor() {

        return this.executor;
    }

    @Override
    public int hashCode() {

        return System.identityHashCode(getExecutor());
    }

    @Override
    public void resumeDelayed(long delayMillis, Continuation continuation) {
        Executor executor = getExecutor();
        ScheduledExecutorService scheduledService;

        if ((executor instanceof ScheduledExecutorService)) {

            scheduledService = (ScheduledExecutorService) executor;
        } else {

            scheduledService = null;
        }
        ScheduledFuture future = null;
        if (scheduledService != null) {

            // The continuation's context goes to scheduleOn so that a rejection is reported
            // against that continuation.
            future = scheduleOn(scheduledService, new ResumeRunnable(this, continuation), continuation.getContext(), delayMillis);
        }
        // future is null either because the executor cannot schedule or because scheduling was
        // rejected; both cases delegate the whole delay to DispatcherHolder.DEFAULT.
        if (future != null) {

            ContinuationUtil.attachHandle(continuation, new FutureHandle(future));
        } else {

            DispatcherHolder.DEFAULT.resumeDelayed(delayMillis, continuation);
        }
    }

    @Override
    public TaskHandle scheduleDelayed(long delayMillis, Runnable runnable, TaskContext context) {
        Executor executor = getExecutor();
        ScheduledExecutorService scheduledService;
        if ((executor instanceof ScheduledExecutorService)) {

            scheduledService = (ScheduledExecutorService) executor;
        } else {

            scheduledService = null;
        }
        ScheduledFuture future = null;
        if (scheduledService != null) {

            future = scheduleOn(scheduledService, runnable, context, delayMillis);
        }
        if (future != null) {

          // Only a successfully scheduled future is wrapped; otherwise the default dispatcher
          // supplies the handle.
          return new ScheduledFutureHandle(future);
        }
        return DispatcherHolder.DEFAULT.scheduleDelayed(delayMillis, runnable, context);
    }

    @Override
    public String toString() {

        // Delegates so that the dispatcher prints as its executor.
        return getExecutor().toString();
    }
}

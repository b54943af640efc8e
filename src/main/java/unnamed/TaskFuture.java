/*
 * Future that waits for a set of input futures, then runs one task on a given executor and
 * completes with that task's outcome. The task is either a plain callable, whose return value
 * becomes the result, or an async supplier, whose returned future the output follows. The delegate
 * field links the output and the task. It is cleared when the task reports success or failure, or
 * when the output future finishes, so later callbacks and interrupts find nothing to act on. Input
 * values are not collected; only the inputs' completion matters.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public final class TaskFuture extends CombinedFutureBase {
    /**
     * Null once the task has finished or the output is done; readers copy it to a local first
     * because another path may clear it.
     */
    public CombinedTask delegate;

    @Override
    public void onInterrupt() {
        // Interrupts the running task if there is still one; after the delegate is cleared this
        // does nothing.
        CancellableTask task = this.delegate;
        if (task != null) {
            task.interrupt();
        }
    }

    public TaskFuture(FutureCollection futures, boolean allMustSucceed, Executor executor, AsyncSupplier supplier) {
        super(futures, allMustSucceed, false);
        this.delegate = new AsyncCallableTask(supplier, executor);
        init();
    }

    public TaskFuture(FutureCollection futures, boolean allMustSucceed, Executor executor, Callable callable) {
        super(futures, allMustSucceed, false);
        this.delegate = new CallableTask(callable, executor);
        init();
    }

    /**
     * Input values are ignored because the task computes the result on its own.
     */
    @Override
    public void collectValue(int index, Object value) {
    }

    @Override
    public void onAllInputsDone() {
        // Runs the task once all inputs are done; if the delegate was already cleared, nothing
        // runs.
        CombinedTask task = this.delegate;
        if (task != null) {
            task.executeTask();
        }
    }

    @Override
    public void release(CombinedFutureBase.ReleaseReason reason) {
        super.release(reason);
        // Only the output finishing drops the delegate; other release reasons keep it.
        if (reason == CombinedFutureBase.ReleaseReason.OUTPUT_FUTURE_DONE) {
            this.delegate = null;
        }
    }

    public abstract class CombinedTask extends CancellableTask {
        public final Executor executor;

        public CombinedTask(Executor executor) {
            this.executor = ArgChecks.notNull(executor);
        }

        @Override
        public final boolean isFinished() {
            // The task counts as finished as soon as the output future is done, for example after
            // cancellation.
            return TaskFuture.this.isDone();
        }

        @Override
        public final void onSuccess(Object result) {
            // Clearing the delegate first stops a later interrupt or run from reaching a task that
            // has already reported.
            TaskFuture.this.delegate = null;
            setResult(result);
        }

        @Override
        public final void onFailure(Throwable th) {
            TaskFuture.this.delegate = null;
            // Unwraps ExecutionException so the output fails with the real cause; a cancellation
            // cancels the output without interrupting it.
            if (th instanceof ExecutionException) {
                TaskFuture.this.completeExceptionally(((ExecutionException) th).getCause());
            } else if (th instanceof CancellationException) {
                TaskFuture.this.cancel(false);
            } else {
                TaskFuture.this.completeExceptionally(th);
            }
        }

        public abstract void setResult(Object result);

        public final void executeTask() {
            try {
                this.executor.execute(this);
            } catch (RejectedExecutionException e) {
                TaskFuture.this.completeExceptionally(e);
            }
        }
    }

    public final class CallableTask extends CombinedTask {
        public final Callable callable;

        public CallableTask(Callable callable, Executor executor) {
            super(executor);
            this.callable = ArgChecks.notNull(callable);
        }

        @Override
        public String describe() {
            return this.callable.toString();
        }

        @Override
        public void setResult(Object r) {
            TaskFuture.this.complete(r);
        }

        @Override
        public Object compute() throws Exception {
            return this.callable.call();
        }
    }

    public final class AsyncCallableTask extends CombinedTask {
        public final AsyncSupplier asyncCallable;

        public AsyncCallableTask(AsyncSupplier supplier, Executor executor) {
            super(executor);
            this.asyncCallable = ArgChecks.notNull(supplier);
        }

        @Override
        public String describe() {
            return this.asyncCallable.toString();
        }

        @Override
        public void setResult(Object result) {
            setFuture((ListenableFuture) result);
        }

        @Override
        public ListenableFuture compute() throws Exception {
            // A null return from the supplier is rejected with the message below, which names the
            // supplier.
            return (ListenableFuture) ArgChecks.notNullOrThrow(this.asyncCallable.call(),
                    "AsyncCallable.call returned null instead of a Future. Did you mean to return immediateFuture(null)? %s",
                    this.asyncCallable);
        }

        public void setFuture(ListenableFuture future) {
            // The output completes with whatever the supplier's future produces.
            TaskFuture.this.completeFrom(future);
        }
    }
}

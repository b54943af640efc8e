/*
 * Runnable that hands the first pending task of its owner's state to the callback, and does
 * nothing when that list is empty.
 */
package unnamed;

import java.util.Objects;

public final class PendingTaskRunner implements Runnable {
    public final TaskCallback callback;
    public final TaskOwner owner;

    public PendingTaskRunner(TaskOwner taskOwner, TaskCallback taskCallback) {
        this.callback = taskCallback;
        Objects.requireNonNull(taskOwner);
        this.owner = taskOwner;
    }

    @Override
    public final void run() {
        // Holding the list's lock makes the emptiness check and get(0) one step for other code
        // that locks the same list, and the callback also runs under it.
        synchronized (owner.state.pendingTasks) {
            if (!this.owner.state.pendingTasks.isEmpty()) {
                this.callback.onTask(owner.state.pendingTasks.get(0));
            }
        }

    }
}

/*
 * Task tied to a non-null owner; each execute starts a fresh thread that runs process on the
 * worker from the owner's tag.
 */
package unnamed;

import java.util.Objects;

public final class ThreadStarterTask extends BaseTask {
    public final TaskOwner owner;

    public ThreadStarterTask(TaskOwner owner, TaskScheduler parent) {
        super(parent);
        Objects.requireNonNull(owner);
        this.owner = owner;
    }

    @Override
    public final void execute() {
        new Thread(owner.tag.getWorker()::process).start();
    }
}

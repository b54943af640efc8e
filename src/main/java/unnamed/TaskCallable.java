/*
 * Callable that runs the captured request on its runner and then returns null, so the work can be
 * submitted to an executor.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class TaskCallable implements Callable {
   public final TaskRunner runner;
   public final TaskRequest request;

   public TaskCallable(TaskRunner runner, TaskRequest request) {
      super();
      this.runner = runner;
      this.request = request;
   }

   @Override
   public final Object call() {
      this.runner.execute(this.request);
      return null;
   }
}

/*
 * Linked-list node that pairs a task with its executor; only next can change after construction,
 * and the shared EMPTY node holds neither.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ExecutionNode {
  public static final ExecutionNode EMPTY = new ExecutionNode();

  public final Runnable runnable;
  public final Executor executor;
  public ExecutionNode next;

  public ExecutionNode() {
    this.runnable = null;
    this.executor = null;
  }

  public ExecutionNode(Runnable runnable, Executor executor) {
    this.runnable = runnable;
    this.executor = executor;
  }
}

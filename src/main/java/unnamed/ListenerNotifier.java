/*
 * Event observer that calls its reporter once per event when at least one registered listener
 * matches the event's kind; errors are ignored.
 */
package unnamed;

import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ListenerNotifier implements EventObserver {
   public final ListenerRegistry registry;
   public final EventReporter reporter;

   public ListenerNotifier(ListenerRegistry registry, EventReporter reporter) {
      super();
      Objects.requireNonNull(registry);
      this.registry = registry;
      this.reporter = reporter;
   }

   @Override
   public final void onEvent(ObservedEvent event) {
      // Stays false until a match, so two matching listeners still produce a single report call.
      boolean notifiedOnce = false;

      // report at most once, on the first matching listener
      for (EventMatcher listener : (CopyOnWriteArrayList<EventMatcher>)this.registry.getListeners()) {
         // Iterating a CopyOnWriteArrayList walks a snapshot, so listeners added or removed during
         // this pass do not affect it.
         if (listener.matches(event.getKind()) && !notifiedOnce) {
            this.reporter.report();
            notifiedOnce = true;
         }
      }
   }

   @Override
   public final void onError(Throwable error) {
   }
}

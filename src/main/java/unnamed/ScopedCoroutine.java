/*
 * Coroutine wrapper that keeps a per-thread pair of a context and its saved thread state, so it
 * can put thread-context elements back when it resumes its delegate. The constructor makes sure
 * the context carries DispatchMarker. When the continuation's interceptor is not a Dispatcher, it
 * captures the state, restores it at once and saves the pair. afterResume applies and drops any
 * saved pair, updates the thread context for the delegate, resumes it, and then restores the old
 * value unless an undispatched wrapper reports otherwise.
 */
package unnamed;

public final class ScopedCoroutine extends ScopedCoroutineBase {
   public final ThreadLocal threadLocal = new ThreadLocal();
   private volatile boolean threadLocalIsSet;

   public ScopedCoroutine(ExecutionContext context, Resumable continuation) {
      // Adds DispatchMarker only when it is missing, so an existing marker is kept as is.
      super(context.get(DispatchMarker.INSTANCE) == null ? context.plus(DispatchMarker.INSTANCE) : context, continuation);
      if (!(continuation.getContext().get(ContextKeys.INTERCEPTOR) instanceof Dispatcher)) {
         // Updating and then restoring at once yields the state to save without leaving the thread
         // changed.
         Object state = ThreadContextUtils.update(context, null);
         ThreadContextUtils.restore(context, state);
         this.saveThreadLocal(context, state);
      }

   }

   /**
    * Returns false only when a pair was saved and has already been taken (flag set but slot
    * empty); in every case the slot is removed.
    */
   public final boolean clearThreadLocal() {
      boolean cleared;
      if (this.threadLocalIsSet && this.threadLocal.get() == null) {
         cleared = true;
      } else {
         cleared = false;
      }

      this.threadLocal.remove();
      return cleared ^ true;
   }

   public final void saveThreadLocal(ExecutionContext context, Object state) {
      this.threadLocalIsSet = true;
      this.threadLocal.set(Pairs.of(context, state));
   }

   @Override
   public void afterResume(Object state) {
      // The saved pair is applied before the delegate resumes, and the slot is cleared so the pair
      // is used only once.
      if (this.threadLocalIsSet) {
         ValuePair saved = (ValuePair)this.threadLocal.get();
         if (saved != null) {
            ThreadContextUtils.restore((ExecutionContext)saved.first(), saved.second());
         }

         this.threadLocal.remove();
      }

      Object result = ResultStates.toResult(state, this.delegate);
      Resumable delegate = this.delegate;
      ExecutionContext context = delegate.getContext();
      Object oldValue = ThreadContextUtils.update(context, null);
      ScopedCoroutine undispatched = null;
      // NO_ELEMENTS means the update changed nothing, so no undispatched wrapper is looked up.
      if (oldValue != ThreadContextUtils.NO_ELEMENTS) {
         undispatched = CoroutineContexts.markUndispatched(delegate, context, oldValue);
      }

      try {
         this.delegate.resumeWith(result);
         UnitValue unit = UnitValue.INSTANCE;
      } finally {
         // Restores the old value when there is no wrapper or its clearThreadLocal returns true,
         // meaning it did not hold an already-taken saved pair.
         if (undispatched == null || undispatched.clearThreadLocal()) {
            ThreadContextUtils.restore(context, oldValue);
         }

      }

   }
}

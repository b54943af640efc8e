/*
 * Holds the Throwable that made a future fail; FAILURE is one shared instance.
 */
package unnamed;

public final class FutureFailure {
   /**
    * Returning itself from fillInStackTrace skips stack capture, so this shared cause carries no
    * trace.
    */
   public static final FutureFailure FAILURE = new FutureFailure(new Throwable("Failure occurred while trying to finish a future.") {
      @Override
      public final Throwable fillInStackTrace() {
         return this;
      }
   });
   public final Throwable cause;

   public FutureFailure(Throwable cause) {
      super();
      // null check
      cause.getClass();
      this.cause = cause;
   }
}

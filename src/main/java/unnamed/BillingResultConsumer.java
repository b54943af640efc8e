/*
 * Forwards a delivered result to a BillingResponseHandler, together with the payload of the
 * pending call captured at construction.
 */
package unnamed;

public final class BillingResultConsumer implements ResultConsumer {
   public final BillingResponseHandler handler;
   public final PendingBillingCall call;

   public BillingResultConsumer(BillingResponseHandler handler, PendingBillingCall call) {
      super();
      this.handler = handler;
      this.call = call;
   }

   @Override
   public final void accept(Object result) {
      BillingResponseHandler handler = this.handler;
      PendingBillingCall call = this.call;
      // The payload is read when the result arrives, not when the consumer is built, and a result
      // of another type fails the cast.
      handler.onResponse((com.android.billingclient.api.d)result, call.getPayload());
   }
}

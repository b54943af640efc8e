/*
 * Bridges callback-style credential requests into suspending calls. Implementations supply the
 * three requestAsync methods. The default request methods send the f30 and h11 variants through
 * awaitRequest. awaitRequest wraps the caller's completion object and registers a handler that
 * cancels an Android CancellationSignal. It then hands requestAsync a callback that resumes with
 * either the result or the error. Instances come from the shared Factory, which builds an a40
 * around the given Context.
 */
package unnamed;

import android.content.Context;
import android.os.CancellationSignal;

import java.util.concurrent.Executor;

public interface CredentialProvider {

    /**
     * Shared alias for Factory.INSTANCE, so create(context) always goes through this single
     * Factory.
     */
    Factory FACTORY = Factory.INSTANCE;

    static CredentialProvider create(Context context) {
        return FACTORY.create(context);
    }

    // Suspends until the callback-based request completes or is cancelled
    static Object awaitRequest(CredentialProvider provider, Context context, f30 request, xy completion) {
        rn continuationImpl = new rn(re1.c(completion), 1);
        pn continuation = continuationImpl;
        continuationImpl.E();
        CancellationSignal cancellationSignal = new CancellationSignal();
        // Cancels the pending request when the coroutine is cancelled
        final class CancelHandler extends hj1 implements cz0 {
            public CancelHandler() {
                super(1);
            }

            public final void onCancel(Throwable cause) {
                cancellationSignal.cancel();
            }

            @Override
            public Object invoke(Object o) {
                onCancel((Throwable) o);
                return xj3.a;
            }
        }
        // The handler is attached before requestAsync is called, so the CancellationSignal given
        // to the request is the same one this handler cancels.
        continuationImpl.f(new CancelHandler());
        y30 callback = new y30() {
            @Override
            public void a(Object o) {
                handleError((b30) o);
            }

            public void handleError(b30 error) {
                // A callback that arrives once continuation is no longer active is dropped instead
                // of resuming it.
                if (continuation.isActive()) {
                    continuation.resumeWith(gp2.b(ip2.a(error)));
                }
            }

            public void handleResult(g30 result) {
                if (continuation.isActive()) {
                    continuation.resumeWith(gp2.b(result));
                }
            }

            @Override
            public void onResult(Object o) {
                handleResult((g30) o);
            }
        };
        // Passing Runnable::run as the Executor runs the callback inline, on whatever thread
        // requestAsync invokes it from, with no thread switch.
        provider.requestAsync(context, request, cancellationSignal, Runnable::run, callback);
        Object result = continuationImpl.y();
        if (result == se1.e()) {
            y80.c(completion);
        }
        return result;
    }

    // Suspends until the callback-based request completes or is cancelled
    static Object awaitRequest(CredentialProvider provider, Context context, h11 request, xy completion) {
        rn continuationImpl = new rn(re1.c(completion), 1);
        pn continuation = continuationImpl;
        continuationImpl.E();
        CancellationSignal cancellationSignal = new CancellationSignal();
        // Cancels the pending request when the coroutine is cancelled
        final class CancelHandler extends hj1 implements cz0 {
            public CancelHandler() {
                super(1);
            }

            public final void onCancel(Throwable cause) {
                cancellationSignal.cancel();
            }

            @Override
            public Object invoke(Object o) {
                onCancel((Throwable) o);
                return xj3.a;
            }
        }
        continuationImpl.f(new CancelHandler());
        y30 callback = new y30() {
            @Override
            public void a(Object o) {
                handleError((e11) o);
            }

            public void handleError(e11 error) {
                if (continuation.isActive()) {
                    continuation.resumeWith(gp2.b(ip2.a(error)));
                }
            }

            public void handleResult(i11 result) {
                if (continuation.isActive()) {
                    continuation.resumeWith(gp2.b(result));
                }
            }

            @Override
            public void onResult(Object o) {
                handleResult((i11) o);
            }
        };
        provider.requestAsync(context, request, cancellationSignal, Runnable::run, callback);
        Object result = continuationImpl.y();
        if (result == se1.e()) {
            y80.c(completion);
        }
        return result;
    }

    /**
     * Both default request methods forward with this as the provider, so an implementation only
     * has to supply requestAsync.
     */
    default Object request(Context context, h11 request, xy completion) {
        return awaitRequest(this, context, request, completion);
    }

    default Object request(Context context, f30 request, xy completion) {
        return awaitRequest(this, context, request, completion);
    }

    void requestAsync(Context context, h11 request, CancellationSignal cancellationSignal, Executor executor, y30 callback);

    /**
     * Takes no Context and is not reached by either awaitRequest overload.
     */
    void requestAsync(ir request, CancellationSignal cancellationSignal, Executor executor, y30 callback);

    void requestAsync(Context context, f30 request, CancellationSignal cancellationSignal, Executor executor, y30 callback);

    final class Factory {
        public static final Factory INSTANCE = new Factory();

        /**
         * Builds a new a40 on every call; nothing is cached.
         */
        public final CredentialProvider create(Context context) {
            return new a40(context);
        }
    }

}

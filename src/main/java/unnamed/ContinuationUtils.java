/*
 * Starts or resumes a coroutine continuation. The continuation is wrapped by
 * IntrinsicsUtil.intercepted and resumed cancellably with the unit value, and any throwable raised
 * while doing so goes to resumeWithException.
 */
package unnamed;

public abstract class ContinuationUtils {
    public static final void resumeIntercepted(Continuation continuation, Continuation completion) {
        try {
            Continuation intercepted = IntrinsicsUtil.intercepted(continuation);
            ResultWrapper.Companion companion = ResultWrapper.COMPANION;
            ContinuationResumer.resumeCancellable(intercepted, ResultWrapper.of(UnitValue.INSTANCE));
        } catch (Throwable error) {
            resumeWithException(completion, error);
        }
    }

    public static final void startCoroutine(Function2 block,
                                            Object receiver, Continuation completion) {
        try {
            // createUnintercepted builds a continuation that runs block with receiver and reports
            // to completion; resuming it with unit starts the block.
            Continuation intercepted = IntrinsicsUtil.intercepted(
                    IntrinsicsUtil.createUnintercepted(block, receiver, completion));
            ResultWrapper.Companion companion = ResultWrapper.COMPANION;
            ContinuationResumer.resumeCancellable(intercepted,
                    ResultWrapper.of(UnitValue.INSTANCE));
        } catch (Throwable error) {
            resumeWithException(completion, error);
        }
    }

    public static final void resumeWithException(Continuation continuation, Throwable th) {
        ResultWrapper.Companion companion = ResultWrapper.COMPANION;
        // The completion receives the failure, and the throwable is then rethrown as well, so
        // callers of both helpers also see it.
        continuation.resumeWith(ResultWrapper.of(
                ResultFailure.create(th)));
        throw sneakyThrow(th);
    }

    // Rethrows a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

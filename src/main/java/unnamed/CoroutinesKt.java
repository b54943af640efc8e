/*
 * Runs a two-argument suspendable block and delivers its outcome, either by resuming a
 * continuation or through a scope task that is completed once. Each entry point invokes the block
 * the same way: a block that is not a BaseContinuation goes through IntrinsicsUtil.wrapAndInvoke,
 * while a BaseContinuation is checked for arity 2 and called directly. A returned suspended marker
 * means there is no result yet. The scope variants pass the result to makeCompletingOnce and turn
 * the resulting state into a return value, the marker, or a thrown cause.
 */
package unnamed;

public abstract class CoroutinesKt {
    // Runs the block on the current thread and resumes the completion unless the block suspended.
    public static final void startCoroutine(Function2 block, Object receiver, Continuation continuation) {
        Continuation probed = CoroutineProbes.probeCreated(continuation);
        Object result;
        try {
            ExecutionContext context = probed.getContext();
            // The old state goes back through restoreThreadContext in the finally below, so the
            // restore runs even when the block throws.
            Object oldState = ThreadContextUtil.updateThreadContext(context, null);
            try {
                CoroutineProbes.probeResumed(probed);
                if (!(block instanceof BaseContinuation)) {
                    result = IntrinsicsUtil.wrapAndInvoke(block, receiver, probed);
                } else {
                    result = ((Function2)TypeChecks.beforeCheckcastToArity(block, 2)).invoke(receiver, probed);
                }
            } finally {
                ThreadContextUtil.restoreThreadContext(context, oldState);
            }
        } catch (Throwable e) {
            ResultWrapper.Companion companion = ResultWrapper.COMPANION;
            probed.resumeWith(ResultWrapper.of(ResultFailure.create(e)));
            return;
        }
        // The marker means no result exists yet, so nothing is resumed here.
        if (result != CoroutineIntrinsics.suspendedMarker()) {
            probed.resumeWith(ResultWrapper.of(result));
        }
    }

    /**
     * Returns the suspended marker when the block suspends or the scope is still waiting for
     * children, throws the cause when the completed state is a failure, and otherwise returns the
     * unboxed final state.
     */
    public static final Object runAndComplete(ScopeTask scope, Object receiver, Function2 block) {
        try {
            Object result;
            try {
                if (!(block instanceof BaseContinuation)) {
                    result = IntrinsicsUtil.wrapAndInvoke(block, receiver, scope);
                } else {
                    result = ((Function2)TypeChecks.beforeCheckcastToArity(block, 2)).invoke(receiver, scope);
                }
            } catch (Throwable e) {
                // Wrapping the exception hands it to makeCompletingOnce as a failure, so the
                // scope's final state decides what is thrown.
                result = new FailedCompletion(e, false, 2, null);
            }

            Object outcome;
            if (result == CoroutineIntrinsics.suspendedMarker()) {
                outcome = CoroutineIntrinsics.suspendedMarker();
            } else {
                Object state = scope.makeCompletingOnce(result);
                if (state == JobStates.COMPLETING_WAITING_CHILDREN) {
                    outcome = CoroutineIntrinsics.suspendedMarker();
                } else if (state instanceof FailedCompletion) {
                    throw ((FailedCompletion)state).cause;
                } else {
                    outcome = JobStates.unboxState(state);
                }
            }

            return outcome;
        } catch (Throwable e) {
            // rethrow never returns normally; the throw keyword only satisfies Java's flow rules.
            throw rethrow(e);
        }
    }

    // Like runAndComplete, but a timeout raised by this scope itself does not propagate.
    public static final Object runAndCompleteSafe(ScopeTask scope, Object receiver, Function2 block) {
        try {
            Object result;
            try {
                if (!(block instanceof BaseContinuation)) {
                    result = IntrinsicsUtil.wrapAndInvoke(block, receiver, scope);
                } else {
                    result = ((Function2)TypeChecks.beforeCheckcastToArity(block, 2)).invoke(receiver, scope);
                }
            } catch (Throwable e) {
                result = new FailedCompletion(e, false, 2, null);
            }

            if (result == CoroutineIntrinsics.suspendedMarker()) {
                result = CoroutineIntrinsics.suspendedMarker();
            } else {
                Object state = scope.makeCompletingOnce(result);
                if (state == JobStates.COMPLETING_WAITING_CHILDREN) {
                    result = CoroutineIntrinsics.suspendedMarker();
                } else {
                    if (!(state instanceof FailedCompletion)) {
                        return JobStates.unboxState(state);
                    }
                    Throwable cause = ((FailedCompletion)state).cause;
                    // Only a timeout whose owner is this very scope is absorbed; a timeout from
                    // another scope, or any other cause, is thrown in the else branch.
                    if (cause instanceof TimeoutFailure && ((TimeoutFailure)cause).owner == scope) {
                        // Under this scope's own timeout, an exception the block threw is still
                        // thrown, but a normal result is returned raw, not unboxed: a block
                        // returning 5 makes this method return 5.
                        if (result instanceof FailedCompletion) {
                            throw ((FailedCompletion)result).cause;
                        }
                    } else {
                        throw cause;
                    }
                }
            }

            return result;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    // Rethrows any throwable without having to declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the throwable leaves unchanged, and the
        // RuntimeException return type lets callers write throw rethrow(e).
        throw (T) thrown;
    }
}

/*
 * Finds the caller's stack frame by passing a new Exception and the LogTags simple name to
 * StackTraces.getStackTraceElement.
 */
package unnamed;

public final class StackTraceLocator {
    public final StackTraceElement getCallerStackTraceElement() {
        return StackTraces.getStackTraceElement(new Exception(), LogTags.class.getSimpleName());
    }
}

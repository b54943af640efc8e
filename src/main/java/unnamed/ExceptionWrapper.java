/*
 * Checked exception carrying a cause; Exception(Throwable) takes its message from
 * cause.toString(), or null for a null cause.
 */
package unnamed;

public final class ExceptionWrapper extends Exception {
    public ExceptionWrapper(final Throwable cause) {
        super(cause);
    }
}

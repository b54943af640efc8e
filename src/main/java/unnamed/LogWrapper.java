/*
 * Binds a LogSession to one level and two flags, so callers supply only a message and up to three
 * arguments; each method forwards to delegate.write and fills the unused argument slots with null.
 */
package unnamed;

import java.util.Objects;

public final class LogWrapper {
    public final LogSession delegate;
    public final int level;
    public final boolean redacted;
    public final boolean forced;

    public LogWrapper(LogSession delegate, int level, boolean redacted, boolean forced) {
        super();
        // A null delegate fails here, at construction, instead of on the first log call.
        Objects.requireNonNull(delegate);
        this.delegate = delegate;
        this.level = level;
        this.redacted = redacted;
        this.forced = forced;
    }

    public final void log(String s) {
        delegate.write(level, redacted, forced, s, null, null, null);
    }

    public final void logWithOne(String s, Object object) {
        delegate.write(level, redacted, forced, s, object, null, null);
    }

    public final void logWithTwo(String s, Object object, Object object2) {
        delegate.write(level, redacted, forced, s, object, object2, null);
    }

    public final void logWithThree(String s, Object object, Object object2, Object object3) {
        delegate.write(level, redacted, forced, s, object, object2, object3);
    }
}

package unnamed;

import java.util.Objects;

/**
 * Describes a future by the tag of its completer, if the completer is still reachable.
 */
public final class CompleterFutureDescriptor extends DescribedFuture {
    public final CompleterHolder completerHolder;

    public CompleterFutureDescriptor(CompleterHolder completerHolder) {
        this.completerHolder = Objects.requireNonNull(completerHolder);
    }

    @Override
    public final String describe() {
        // get() returns null once the referent is cleared, so describe() reports that instead of
        // throwing.
        final Completer completer = (Completer) completerHolder.completerRef.get();
        if (completer == null) {
            return "Completer object has been garbage collected, future will fail soon";
        }
        return "tag=[" + completer.tag + "]";
    }
}

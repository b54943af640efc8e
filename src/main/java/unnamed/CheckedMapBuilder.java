/*
 * Subclass of MapFieldBuilder whose freeze, on a map not yet frozen, passes an entry key to
 * TypeCheck.check first; a frozen or empty map goes straight to the parent's freeze.
 */
package unnamed;

import java.util.Map;

public final class CheckedMapBuilder extends MapFieldBuilder {
    public CheckedMapBuilder() {
        super(null);
    }

    @Override
    public final void freeze() {
        if (!isFrozen()) {
            if (arrayEntryCount() > 0) {
                TypeCheck.check(((SortedEntry) arrayEntryAt(0)).key());
                throw null;
            }
            for (Object item : overflowEntries()) {
                TypeCheck.check(((Map.Entry) item).getKey());
                throw null;
            }
        }
        super.freeze();
    }
}

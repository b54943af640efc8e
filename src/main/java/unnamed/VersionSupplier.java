/*
 * A single shared supplier whose get returns FlagValues.getValue() narrowed to int and boxed.
 */
package unnamed;

import java.util.List;

public final class VersionSupplier implements ValueSupplier {
    public static final VersionSupplier INSTANCE = new VersionSupplier();

    @Override
    public final Object get() {
        List entries = Registry.entries;
        return (int) FlagValues.getValue();
    }

}

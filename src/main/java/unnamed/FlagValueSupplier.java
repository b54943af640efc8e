/*
 * Keeps a key and a boolean and passes both to FlagReader.read on every resolve, returning its
 * result uncached.
 */
package unnamed;

public final class FlagValueSupplier implements ValueSupplier {
    public final String key;
    public final boolean enabled;

    public FlagValueSupplier(String key, boolean enabled) {
        this.key = key;
        this.enabled = enabled;
    }


    @Override
    public final Object resolve() {
        return FlagReader.read(key, enabled);
    }
}

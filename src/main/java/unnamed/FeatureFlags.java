/*
 * Eagerly created singleton whose static checks each call INSTANCE.get(), which casts what the
 * memoize-wrapped DefaultFlagValuesProvider supplies to FlagValues and reads one flag from it.
 */
package unnamed;

public final class FeatureFlags implements ValueProvider {
    public static final FeatureFlags INSTANCE;
    public final ValueProvider supplier;

    /**
     * Calls initialized on the values only for its side effect and always returns true.
     */
    public static final boolean initialize() {
        FeatureFlags.INSTANCE.get().initialized();
        return true;
    }

    public static final boolean isEnabled() {
        return FeatureFlags.INSTANCE.get().enabled();
    }

    public static final boolean isActive() {
        return FeatureFlags.INSTANCE.get().active();
    }

    public static final boolean isAllowed() {
        return FeatureFlags.INSTANCE.get().allowed();
    }

    public FeatureFlags() {
        super();
        this.supplier = ValueProviders.memoize(new DefaultFlagValuesProvider());
    }

    @Override
    public final FlagValues get() {
        return (FlagValues) supplier.get();
    }

    static {
        FeatureFlags featureFlags;
        // INSTANCE is created when the class loads, so the static checks need no setup call.
        INSTANCE = featureFlags = new FeatureFlags();
    }
}

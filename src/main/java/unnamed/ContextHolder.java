/*
 * Static holder of a lock, a Registry and a Flags.DEFAULT supplier, created once at class load;
 * requireContext runs three Diagnostics calls then throws, isAvailable runs two then returns
 * false.
 */
package unnamed;

public abstract class ContextHolder {
    public static final Object LOCK = new Object();
    public static final Registry instance = new Registry();
    public static final ValueSupplier flagsSupplier = Suppliers.from(Flags.DEFAULT);

    // No context is ever set here, so this always fails.
    public static ContextHolder requireContext() {
        Diagnostics.prepare();
        Diagnostics.verify();
        Diagnostics.sync();
        throw new IllegalStateException("Must call PhenotypeContext.setContext() first");
    }

    public static boolean isAvailable() {
        Diagnostics.sync();
        Diagnostics.probe();
        return false;
    }
}

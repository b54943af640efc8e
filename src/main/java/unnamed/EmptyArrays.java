package unnamed;

/**
 * Shared empty array, so that no new empty array has to be created each time.
 */
public abstract class EmptyArrays {
    /**
     * A zero-length array has no elements to change, so one shared instance is enough.
     */
    public static final Element[] EMPTY_ARRAY = new Element[0];
}

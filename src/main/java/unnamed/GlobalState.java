package unnamed;

/**
 * Process-wide values shared between screens that have no common owner.
 */
public final class GlobalState {
    /** Text shared across screens; a call screen clears it when its call ends. */
    public static String sharedText = "";

    private GlobalState() {
    }
}

/*
 * Returns a Textual's text, or null when the Textual itself is null instead of throwing.
 */
package unnamed;

public abstract class NullSafeText {
    public static String toStringOrNull(Textual textual) {
        return textual != null ? textual.text() : null;
    }
}

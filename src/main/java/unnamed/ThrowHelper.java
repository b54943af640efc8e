/*
 * Throws IllegalArgumentException with both arguments joined as strings, null appearing as "null".
 */
package unnamed;

public final class ThrowHelper {

    public static void throwIllegalArgument(Object first, Object second) {

        throw new IllegalArgumentException(((Object) (""
                + first + second)).toString());
    }
}

/*
 * Throws IllegalStateException whose message is prefix followed by both objects' string forms,
 * with a null written as "null".
 */
package unnamed;

public final class IllegalStateThrower {
    public static void throwIllegalState(String prefix, Object first, Object second) {
        throw new IllegalStateException((new StringBuilder(prefix)).append(first).append(second).toString());
    }
}

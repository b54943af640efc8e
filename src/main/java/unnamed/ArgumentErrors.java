/*
 * Always throws IllegalArgumentException whose message is prefix, then code in decimal, then index
 * as one char; ("x", 7, 65) gives "x7A".
 */
package unnamed;

public final class ArgumentErrors {
    public static void throwWithCharCode(String prefix, int code, int index) {
        throw new IllegalArgumentException((new StringBuilder(prefix)).append(code).append((char)index).toString());
    }
}

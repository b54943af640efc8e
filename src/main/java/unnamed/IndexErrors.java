/*
 * Joins its four arguments with no separators and throws the result as IndexOutOfBoundsException.
 */
package unnamed;

public final class IndexErrors {
    public static void throwIndexError(String string, int n, Object object, int n2) {
        String string2 = new StringBuilder(string).append(n).append(object).append(n2).toString();
        throw new IndexOutOfBoundsException(string2);
    }
}

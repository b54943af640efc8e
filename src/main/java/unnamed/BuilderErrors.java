/*
 * Appends obj to the caller's builder, which stays changed, then throws IllegalArgumentException
 * carrying the builder's full text.
 */
package unnamed;

public final class BuilderErrors {
   public static void throwWithBuilder(StringBuilder builder, Object obj) {
      builder.append(obj);
      String str = builder.toString();
      throw new IllegalArgumentException(str);
   }
}

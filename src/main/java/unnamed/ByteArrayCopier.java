/*
 * Copies a byte range into a new array of exactly the requested length.
 */
package unnamed;

public final class ByteArrayCopier implements ByteRangeCopier {
   public ByteArrayCopier() {
   }

   @Override
   public final byte[] copy(byte[] source, int offset, int length) {
      byte[] result = new byte[length];
      // Throws IndexOutOfBoundsException when offset plus length runs past the source.
      System.arraycopy(source, offset, result, 0, length);
      return result;
   }

   /**
    * Ignores the token and behaves like the no-argument constructor.
    */
   public ByteArrayCopier(CopierToken token) {
      this();
   }
}

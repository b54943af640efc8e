/*
 * Widens a signed byte to its unsigned value in 0..255 by masking, so -1 becomes 255.
 */
package unnamed;

public abstract class ByteConversions {
  public static int toUnsignedInt(byte value) {
     return value & 255;
  }
}

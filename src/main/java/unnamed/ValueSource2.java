/*
 * Supplies an untyped value for each integer index.
 */
package unnamed;

public interface ValueSource2 {
  Object valueAt(int index);
}

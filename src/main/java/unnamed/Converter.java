/*
 * A single-method mapping from one untyped object to another.
 */
package unnamed;

public interface Converter {
    Object apply(Object obj);
}

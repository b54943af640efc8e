package unnamed;

/**
 * One-method interface that hands back an untyped Object on request.
 */
public interface ValueSupplier {
  Object get();
}

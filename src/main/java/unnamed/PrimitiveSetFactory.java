/*
 * Builds a wrapped primitive set from a keyset. After checking for a valid primary, each ENABLED
 * entry is converted by the key manager and filed under its key's output prefix, and the primary
 * is converted separately. Both parts go into a PrefixedPrimitiveSet, with the same no-op usage
 * logger in both logger slots.
 */
package unnamed;

import java.security.GeneralSecurityException;

public abstract class PrimitiveSetFactory {

  public static WrappedPrimitive buildPrimitiveWrapper(KeysetView keyset, KeyConverter keyManager)
      throws GeneralSecurityException {
    if (!KeysetChecks.hasValidPrimary(keyset)) {
      Failures.raise("keyset doesn't contain a valid primary key");
      // Reached only if raise returns normally, in which case the caller gets null.
      return null;
    }
    PrefixMapBuilder builder = new PrefixMapBuilder();
    for (int i = 0; i < keyset.size(); i++) {
      KeysetEntry entry = keyset.getEntry(i);
      // Entries with any status other than ENABLED are skipped and never reach the prefix map.
      if (entry.getStatus().equals(KeyStatus.ENABLED)) {
        CryptoKey key = entry.getKey();
        OutputPrefix prefix;
        // Only the two key types that expose an output prefix are accepted; any other key class
        // aborts the whole build, with its class name and parameters in the message.
        if (key instanceof SerializedKeyHolder) {
          prefix = ((SerializedKeyHolder) key).getOutputPrefix();
        } else if (key instanceof PrefixedKey) {
          prefix = ((PrefixedKey) key).getOutputPrefix();
        } else {
          throw new GeneralSecurityException(
              "Cannot get output prefix for key of class "
                  + key.getClass().getName()
                  + " with parameters "
                  + key.getParameters());
        }
        PrimitiveEntry primitiveEntry = new PrimitiveEntry((WrappedPrimitive) keyManager.convert(entry), entry.getId());
        builder.add(prefix, primitiveEntry);
      }
    }
    keyset.resolve(KeysetAnnotations.class);
    UsageLogger logger = NoopUsageLogger.INSTANCE;
    // The primary is converted again here, apart from its own entry in the prefix map.
    return new PrefixedPrimitiveSet(
        new PrimitiveEntry((WrappedPrimitive) keyManager.convert(keyset.getPrimary()), keyset.getPrimary().getId()),
        builder.build(),
        logger,
        logger,
        null);
  }
}

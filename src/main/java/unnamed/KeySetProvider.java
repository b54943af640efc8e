/*
 * Provider contract that additionally exposes a set of keys.
 */
package unnamed;

import java.util.Set;

public interface KeySetProvider extends ProviderBase {
  Set getKeys();
}

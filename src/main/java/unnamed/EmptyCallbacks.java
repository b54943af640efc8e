/*
 * An implementation of Callbacks.Listener that adds no members of its own.
 */
package unnamed;

public final class EmptyCallbacks implements Callbacks.Listener {
}

package unnamed;

/**
 * An empty {@link EventHandler} implementation.
 *
 */
public final class NoOpHandler implements EventHandler {}

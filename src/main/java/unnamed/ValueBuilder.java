/*
 * Builds a Value; the setters also return a Value rather than the builder.
 */
package unnamed;

public interface ValueBuilder {
    Value build();

    boolean isEmpty();

    Value setAlpha(float alpha);

    Value setColors(int[] colors);

    Value setFilter(Filter filter);
}

/*
 * Wraps one removed ListItem; toString gives Removed[item], for example Removed[null] when item is
 * null.
 */
package unnamed;

public final class RemovedResult {
    public final ListItem item;

    public RemovedResult(ListItem item) {
        this.item = item;
    }

    @Override
    public final String toString() {
        return "Removed[" + item + "]";
    }
}

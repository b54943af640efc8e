/*
 * Base Comparator over raw Objects; toWrapper returns this comparator wrapped in a
 * ComparatorWrapper.
 */
package unnamed;

import java.util.Comparator;

public abstract class AbstractComparator implements Comparator {
    public AbstractComparator toWrapper() {
        return new ComparatorWrapper(this);
    }

    @Override
    public abstract int compare(Object o1, Object o2);
}

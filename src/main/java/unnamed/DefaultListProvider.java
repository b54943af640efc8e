/*
 * Stateless singleton factory whose provide call returns FixedList.empty() on every call.
 */
package unnamed;

import java.util.List;

/**
 * A {@link ObjectFactory} providing the default list.
 *
 */
public final class DefaultListProvider implements ObjectFactory {
    public static final DefaultListProvider INSTANCE = new DefaultListProvider();

    @Override
    public final Object provide() {
        List defaults = ListDefaults.EMPTY;
        return FixedList.empty();
    }
}

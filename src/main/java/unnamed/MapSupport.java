/*
 * Static map helpers: equality by entry sets, copying into a HashMap, a string form with braces
 * and commas, a function that extracts entry values, and a HashMap capacity for an expected size.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public abstract class MapSupport {

    /**
     * Functions that take a Map.Entry passed as a plain Object and return its key or its value.
     */
    public enum EntryAccessor implements ObjectFunction {
        KEY {
            @Override
            public Object apply(Object obj) {
                return getKey((Map.Entry) obj);
            }

            public Object getKey(Map.Entry entry) {
                return entry.getKey();
            }
        },
        VALUE {
            @Override
            public Object apply(Object obj) {
                return getValue((Map.Entry) obj);
            }

            public Object getValue(Map.Entry entry) {
                return entry.getValue();
            }
        }


    }

    public static boolean mapEquals(Map<?, ?> map, Object obj) {
        if (map == obj) {
            return true;
        }
        if (obj instanceof Map) {
            Map<?, ?> map2 = (Map) obj;
            // Maps are equal when their entry sets are, so two maps of different classes with the
            // same mappings match.
            return map.entrySet().equals(map2.entrySet());
        }
        return false;
    }

    public static <K, V> HashMap<K, V> newHashMap(Map<? extends K, ? extends V> map) {
        return new HashMap<>(map);
    }

    public static String mapToString(Map<?, ?> map) {
        // The builder is presized from the entry count; output looks like {a=1, b=2}, or {} for an
        // empty map.
        StringBuilder builder = StringBuilders.withCapacityFor(map.size());
        builder.append('{');
        boolean first = true;
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            if (!first) {
                builder.append(", ");
            }
            first = false;
            builder.append(entry.getKey());
            builder.append('=');
            builder.append(entry.getValue());
        }
        builder.append('}');
        return builder.toString();
    }

    public static ObjectFunction valueFunction() {
        return EntryAccessor.VALUE;
    }

    public static int computeHashCapacity(int expectedSize) {
        // Sizes 0 to 2 get one extra slot, e.g. 2 gives 3; a negative size fails the check
        // instead.
        if (expectedSize < 3) {
            CollectionChecks.checkNonNegative(expectedSize, "expectedSize");
            return expectedSize + 1;
        }
        if (expectedSize < 1073741824) {
            // Sizes the table so the count stays under a 0.75 load factor, e.g. 12 gives 12 / 0.75
            // + 1 = 17.
            return (int) ((expectedSize / 0.75f) + 1.0f);
        }
        // From 1073741824 (2^30) up, the capacity is capped at Integer.MAX_VALUE.
        return Integer.MAX_VALUE;
    }
}

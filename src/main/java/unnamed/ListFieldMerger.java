/*
 * Treats a list field, reached through MemoryAccess at a raw offset within an object, as a
 * MutableFieldList, either freezing it in place or merging the other object's list at the same
 * offset into it.
 */
package unnamed;

import java.util.List;

public final class ListFieldMerger extends ListSchemaBase {
    public ListFieldMerger() {
        super(null);
    }

    public static MutableFieldList getList(Object object, long offset) {
        return (MutableFieldList) MemoryAccess.getObject(object, offset);
    }

    @Override
    public final void freezeListAt(Object object, long offset) {
        getList(object, offset).freeze();
    }

    @Override
    public final void mergeListsAt(Object object, Object other, long offset) {
        MutableFieldList target = getList(object, offset);
        List source = getList(other, offset);
        int size = target.size();
        int otherSize = source.size();
        // Example: target size 2 and immutable, source size 3. A copy with capacity 5 takes the 3
        // elements and is written back.
        if (size > 0 && otherSize > 0) {
            if (!target.isMutable()) {
                target = target.copyWithCapacity(otherSize + size);
            }
            target.addAll(source);
        }
        // If the target was empty, the field receives the other object's list object itself, so
        // both objects then hold the same list.
        if (size > 0) {
            source = target;
        }
        MemoryAccess.putObject(object, offset, source);
    }

    public ListFieldMerger(ListSchemaAccess access) {
        this();
    }
}

/*
 * Extension schema that reports no extensions: containsExtension returns false for every message,
 * while the remaining operations run ObjectChecks.check on their argument and then execute throw
 * null, which raises a NullPointerException. clearExtension goes through findExtension, so it ends
 * the same way.
 */
package unnamed;

import java.util.Map;

public final class UnsupportedExtensionSchema extends ExtensionSchemaBase {
    @Override
    public final int computeEntrySize(Map.Entry entry) {
        Object key = entry.getKey();
        ObjectChecks.check(key);
        throw null;
    }

    @Override
    public final ExtensionFieldSet findExtension(Object obj) {
        ObjectChecks.check(obj);
        throw null;
    }

    @Override
    public final void serializeEntry(EntryWriter writer, Map.Entry entry) {
        Object key = entry.getKey();
        ObjectChecks.check(key);
        throw null;
    }

    @Override
    public final boolean containsExtension(LiteMessage message) {
        return false;
    }

    @Override
    public final ExtensionFieldSet lookupLite(Object obj) {
        ObjectChecks.check(obj);
        throw null;
    }

    @Override
    public final void clearExtension(Object obj) {
        findExtension(obj).makeImmutable();
    }
}

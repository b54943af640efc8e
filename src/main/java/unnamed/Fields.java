/*
 * Static helpers that read an int, an int or zero, or a size from a field source by name, each
 * delegating to another reader.
 */
package unnamed;

public abstract class Fields {
    public static final int readInt(FieldSource source, String str) {
        return FieldReader.readInt(source, str);
    }

    public static final int readIntOrZero(FieldSource source, String str) {
        return FieldLookup.readIntOrZero(source, str);
    }

    public static final int readSize(FieldSource source, String str) {
        return FieldLookup.readSize(source, str);
    }
}

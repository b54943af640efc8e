/*
 * Holds the lite ExtensionSupport and a full one created by reflection; loadFull runs once during
 * static initialization.
 */
package unnamed;

public abstract class ProtobufSchemas {
    public static final ExtensionSupport LITE_SCHEMA = new LiteExtensionSupport();
    public static final ExtensionSupport FULL_SCHEMA = loadFull();

    public static ExtensionSupport full() {
        ExtensionSupport schema = FULL_SCHEMA;
        // Null means the full class couldn't be created or RuntimeConfig.assumeLite was set; the
        // caller then gets null after the ErrorLogger report.
        if (schema != null) {
            return schema;
        }
        ErrorLogger.report("Protobuf runtime is not correctly loaded.");
        return null;
    }

    public static ExtensionSupport lite() {
        return LITE_SCHEMA;
    }

    public static ExtensionSupport loadFull() {
        if (RuntimeConfig.assumeLite) {
            return null;
        }
        try {
            return (ExtensionSupport) Class.forName("androidx.datastore.preferences.protobuf.ExtensionSchemaFull").getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
        } catch (Exception e) {
            return null;
        }
    }
}

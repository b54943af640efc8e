/*
 * Lite message type holding a settings message, a byte string of extras and an int value. A single
 * default instance is created and registered at class load. Builders start from that instance and
 * call copyOnWrite before each setter. invokeMethod answers the runtime's requests for a new
 * instance, a builder, message info, the default instance, the parser or a byte flag. Parsing goes
 * through the shared runtime with the default instance as the template.
 */
package unnamed;

import java.util.Objects;

final public class ImageSettings extends LiteMessage implements MessageLike {
    public static final class Builder extends LiteMessage.BaseBuilder implements MessageLike {
        public Builder() {
            super(ImageSettings.getDefaultInstance());
        }

        /**
         * Rejects null with NullPointerException before storing the bytes in the builder's
         * instance.
         */
        public final ImageSettings.Builder setExtras(Bytes value) {
            copyOnWrite();
            ImageSettings.setExtras((ImageSettings) this.instance, value);
            return this;
        }

        /**
         * Also marks settings as present in the built message, which extras never is.
         */
        public final ImageSettings.Builder setSettings(SettingsMessage value) {
            copyOnWrite();
            ImageSettings.setSettings((ImageSettings) this.instance, value);
            return this;
        }

        public Builder(BuilderMarker marker) {
            this();
        }
    }

    private static final ImageSettings DEFAULT_INSTANCE;
    private static volatile MessageParser PARSER;
    /**
     * Bit 0 records that settings was set; extras and value have no presence bit.
     */
    private int bitField;
    private SettingsMessage settings;
    /**
     * Starts as the empty byte string and setExtras rejects null, so getExtras never returns null.
     */
    private Bytes extras = Bytes.EMPTY;
    private int value;

    static {
        ImageSettings imageSettings = new ImageSettings();
        DEFAULT_INSTANCE = imageSettings;
        LiteMessage.registerDefault(ImageSettings.class, imageSettings);
    }


    public static Builder newBuilder() {
        return (Builder) getDefaultInstance().createBuilder();
    }

    @Override
    public final Object invokeMethod(int i, Object obj, Object obj2) {
        // The request code is mapped through an ordinal table, so case numbers follow that table
        // and not the raw argument.
        switch (MethodSwitch.ORDINALS[i - 1]) {
            case 1:
                return new ImageSettings();
            case 2:
                return new ImageSettings.Builder((BuilderMarker) null);
            case 3:
                Object[] objects = {"", "", "", ""};
                return LiteMessage.newMessageInfo(getDefaultInstance(), "", objects);
            case 4:
                return DEFAULT_INSTANCE;
            case 5:
                // Double-checked lazy creation: the volatile field lets other threads see a fully
                // built parser, and the lock lets only one thread create it.
                MessageParser parser = PARSER;
                if (parser == null) {
                    synchronized (ImageSettings.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new LiteMessage.DefaultParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case 6:
                return (byte) 1;
            default:
                // Any request code outside the six cases throws NullPointerException.
                throw null;
        }
    }

    public static void setExtras(ImageSettings $this, Bytes value) {
        Objects.requireNonNull(value);
        $this.extras = value;
    }

    public static void setSettings(ImageSettings $this, SettingsMessage value) {
        Objects.requireNonNull(value);
        $this.settings = value;
        // Marks settings as present; setExtras sets no bit because extras has none.
        $this.bitField |= 1;
    }

    /**
     * Throws InvalidMessageException when the bytes do not form a valid message.
     */
    public static ImageSettings parseFrom(Bytes data, ExtensionSet extensionRegistry) throws InvalidMessageException {
        return (ImageSettings) LiteMessage.parse(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static ImageSettings getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Goes through invokeMethod, so it returns the same lazily created parser as case 5.
     */
    public static MessageParser parser() {
        return (MessageParser) DEFAULT_INSTANCE.invokeMethod(LiteMessage.Methods.GET_PARSER, null, null);
    }

    public final SettingsMessage getSettings() {
        SettingsMessage current = this.settings;
        // An unset settings field reads as the settings default instance rather than null.
        if (current == null) {
            return SettingsMessage.getDefaultInstance();
        }
        return current;
    }

    public final Bytes getExtras() {
        return this.extras;
    }

    public final int getValue() {
        return this.value;
    }
}

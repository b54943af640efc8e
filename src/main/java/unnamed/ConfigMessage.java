/*
 * Message type with one shared default instance, registered with GeneratedMessageBase when the
 * class loads. The base class works with it through dynamicMethod, which picks an action by
 * number: an initialization flag, message info, new instances or builders, the default instance,
 * or one lazily built parser. The private fields hold the message data, and each starts at an
 * empty value, so the default instance is an empty message.
 */
package unnamed;

public final class ConfigMessage extends GeneratedMessageBase implements MessageOrBuilder {
    private int bitField0;
    private ConfigData config;
    private ByteData payload = ByteData.EMPTY;
    private String name = "";
    private boolean active;
    private boolean hasValue;
    private boolean enabled;
    private ItemList itemsA = GeneratedMessageBase.emptyItemList();
    private ItemList itemsB = GeneratedMessageBase.emptyItemList();
    private ExtraList extras = GeneratedMessageBase.emptyExtraList();
    private Status status;

    private static final ConfigMessage DEFAULT_INSTANCE;
    private static volatile Parser PARSER;

    static {
        // The default instance is built and registered inside the static initializer, so it is
        // available before any call to dynamicMethod.
        final ConfigMessage configMessage = new ConfigMessage();
        DEFAULT_INSTANCE = configMessage;
        GeneratedMessageBase.registerDefault(ConfigMessage.class, configMessage);
    }

    public static ConfigMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ConfigMessage defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(int i, Object arg0, Object arg1) {
        // The switch is offset by one: i = 1 returns the byte 1, i = 4 returns a new empty
        // message, i = 6 the default instance and i = 7 the parser, while i = 2 and any value
        // outside 1 to 7 end in the throw after the switch.
        switch(i - 1) {
            case 0:
                return (byte) 1;
            case 1:
                break;
            case 2:
                return GeneratedMessageBase.newMessageInfo(DEFAULT_INSTANCE, "", new Object[] {
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        Internal.defaultValue(),
                        "",
                        "",
                        "",
                        ""
                });
            case 3:
                return new ConfigMessage();
            case 4:
                return new Builder(null);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // PARSER is volatile, and the unlocked read is checked again under the class lock,
                // so threads racing here share one MessageParser built from DEFAULT_INSTANCE.
                final Parser parser = PARSER;
                if(parser == null) {
                    synchronized(ConfigMessage.class) {
                        Parser parserA = PARSER;
                        if(parserA == null) {
                            parserA = new MessageParser(DEFAULT_INSTANCE);
                            PARSER = parserA;
                        }
                        return parserA;
                    }
                }
                return parser;
        }
        throw null;
    }
}

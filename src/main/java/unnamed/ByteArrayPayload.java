package unnamed;

/**
 * Builder started from the default {@link PayloadMessage}; the given bytes are not used.
 */
public final class ByteArrayPayload extends MessageBuilderBase implements MessageSource {

    public ByteArrayPayload(final byte[] applicationKeyBytes) {
        // Every instance starts from the same default message, whatever the argument.
        super(PayloadMessage.getDefaultInstance());
    }
}

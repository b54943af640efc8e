/*
 * Reads one plain or encrypted keyset from a stream, using the global extension registry. Each
 * read closes the stream in a finally block, even when parsing fails, so an instance supports a
 * single read.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class StreamKeysetReader implements KeysetReader {
    public final InputStream stream;

    public StreamKeysetReader(InputStream stream) {
        this.stream = stream;
    }

    /**
     * Wraps the bytes in an in-memory stream, so closing it after the read releases nothing
     * external.
     */
    public static KeysetReader fromBytes(byte[] bytes) {
        return new StreamKeysetReader(new ByteArrayInputStream(bytes));
    }

    @Override
    public final Keyset readKeyset() throws IOException {
        try {
            return Keyset.parseFrom(stream, ExtensionRegistry.getGlobalInstance());
        } finally {
            stream.close();
        }
    }

    @Override
    public final EncryptedKeyset readEncryptedKeyset() throws IOException {
        try {
            return EncryptedKeyset.parseFrom(stream, ExtensionRegistry.getGlobalInstance());
        } finally {
            stream.close();
        }
    }
}

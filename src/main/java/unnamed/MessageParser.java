/*
 * Parses bytes into a message by filling a copy of the stored message with the schema registered
 * for its class, reading from the data with the given extensions, and then making it immutable.
 * Failures are normalized so callers get an InvalidMessageException where one is wrapped or an I/O
 * error occurred, while other runtime errors pass through.
 */
package unnamed;

import java.io.IOException;

public final class MessageParser extends AbstractMessageParser {
   public final LiteMessage message;

   public MessageParser(LiteMessage message) {
      this.message = message;
   }

   @Override
   public final Object parseFrom(ByteData data, ExtensionLookup extensions) throws InvalidMessageException {
      int state = LiteMessage.defaultState;
      // The parse fills this copy, not the stored message field.
      LiteMessage instance = this.message.newMutableCopy();

      Object result;
      try {
         MessageSchema schema = SchemaRegistry.getInstance().schemaFor(instance.getClass());
         schema.readFrom(instance, CodedReaderAdapter.forInput(data), extensions);
         schema.makeImmutable(instance);
         result = instance;
      } catch (InvalidMessageException e) {
         // An exception marked as wrapping an I/O error is rewrapped in a new
         // InvalidMessageException; others are rethrown as they are.
         if (e.wrapsIoException()) {
            throw new InvalidMessageException(e);
         } else {
            throw e;
         }
      } catch (MissingFieldsException e) {
         throw e.asInvalidMessageException();
      } catch (IOException e) {
         // An IOException whose cause is an InvalidMessageException is unwrapped, so the original
         // is thrown; any other becomes the cause of a new one.
         if (e.getCause() instanceof InvalidMessageException) {
            throw (InvalidMessageException)e.getCause();
         } else {
            throw new InvalidMessageException(e);
         }
      } catch (RuntimeException e) {
         // Runtime exceptions are unwrapped the same way; otherwise they propagate unchanged.
         if (e.getCause() instanceof InvalidMessageException) {
            throw (InvalidMessageException)e.getCause();
         } else {
            throw e;
         }
      }

      return result;
   }
}

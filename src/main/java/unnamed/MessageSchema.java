/*
 * Contract for handling untyped message objects through one schema: creating, comparing and
 * hashing them, merging one into another, and moving them to and from writers, readers and byte
 * arrays. Only reading through a FieldReader declares IOException.
 */
package unnamed;

import java.io.IOException;

public interface MessageSchema {
   boolean isEqual(Object p0, Object p1);

   Object newInstance();

   int hashCodeOf(Object p0);

   boolean isInitialized(Object p0);

   void makeImmutable(Object p0);

   void mergeFrom(Object p0, Object p1);

   void writeTo(Object p0, FieldWriter p1);

   int sizeOf(Object p0);

   void readFrom(Object p0, FieldReader p1, ExtensionLookup p2) throws IOException;

   void parseFrom(Object p0, byte[] p1, int p2, int p3, DecodeState p4);
}

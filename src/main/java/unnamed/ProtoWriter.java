/*
 * Message view that can also serialize itself, report its size, schema and unknown fields, and
 * merge input from a CodedSink.
 */
package unnamed;

import java.io.OutputStream;

public interface ProtoWriter extends MessageView {
   void mergeFrom(CodedSink output);

   WriterSchema getSchema();

   UnknownFieldData getUnknownFields();

   void writeTo(OutputStream stream);

   int getSerializedSize();
}

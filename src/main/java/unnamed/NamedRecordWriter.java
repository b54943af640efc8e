/*
 * Writes a value as a record named by getRecordName: the subclass fills the opened sink, which is
 * then finished and closed, and a null value writes nothing.
 */
package unnamed;

public abstract class NamedRecordWriter {
    public abstract void writeBody(RecordSink sink, Object value);

    public final void writeRecord(RecordOutput output, Object value) {
        if (value != null) {
            RecordSink sink = output.beginRecord(getRecordName());
            try {
                writeBody(sink, value);
                sink.finish();
            } catch (Throwable e) {
                try {
                    throw e;

                } finally {
                    CloseUtil.closeFinally(sink, e);
                }
            }
            CloseUtil.closeFinally(sink, null);
        }
    }

    public abstract String getRecordName();
}

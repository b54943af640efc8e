/*
 * Abstract value type for one event, built through a fluent Builder whose setters each return the
 * builder for chaining. newBuilder supplies the concrete EventRecordImpl.Builder. fromString and
 * fromBytes are shortcuts that start a builder with the name or the payload already set, leaving
 * the other fields to be set before build is called.
 */
package unnamed;

public abstract class EventRecord {
  public abstract static class Builder {
    public abstract Builder setSource(EventSource source);

    public abstract Builder setCode(Integer integer);

    public abstract Builder setFirstTimestamp(long firstTimestamp);

    public abstract Builder setLastTimestamp(long lastTimestamp);

    public abstract Builder setName(String name);

    public abstract Builder setPayload(byte[] b);

    public abstract Builder setPayloadType(PayloadType payloadType);

    public abstract Builder setExtras(EventExtras extras);

    public abstract Builder setSize(long size);

    public abstract EventRecord build();
  }

  public static Builder newBuilder() {
    return new EventRecordImpl.Builder();
  }

  /** Creates a builder from the event name. */
  public static Builder fromString(String name) {
    return newBuilder().setName(name);
  }

  /** Creates a builder from the raw bytes. */
  public static Builder fromBytes(byte[] b) {
    return newBuilder().setPayload(b);
  }

  public abstract EventSource getSource();

  /**
   * Boxed, unlike the long fields, so it can hold null.
   */
  public abstract Integer getCode();

  public abstract long getFirstTimestamp();

  public abstract long getLastTimestamp();

  public abstract String getName();

  public abstract byte[] getPayload();

  public abstract PayloadType getPayloadType();

  public abstract EventExtras getExtras();

  public abstract long getSize();
}

/*
 * Builder over an IntSeriesMessage that starts from the default instance; each add calls
 * copyOnWrite before changing instance and returns this, so calls can be chained.
 */
package unnamed;

public final class IntSeriesBuilder
    extends MessageBuilderBase
    implements MessageView {
    public IntSeriesBuilder(byte[] marker) {
        super(IntSeriesMessage.defaultInstance());
    }

    public final IntSeriesBuilder addInt(int i) {
        copyOnWrite();
        ((IntSeriesMessage) this.instance).addValue(i);
        return this;
    }

    public final IntSeriesBuilder addAll(Iterable iterable) {
        copyOnWrite();
        ((IntSeriesMessage) this.instance).addAllValues(iterable);
        return this;
    }
}

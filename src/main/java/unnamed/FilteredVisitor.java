/*
 * Filters field callbacks. Each typed on* call first asks isFieldSet with the descriptor and field
 * number, and only on true forwards the bare value to the matching abstract on*Value method.
 * Struct values go through writeMessage to Visitor.Defaults and serialized ones go to
 * onObjectValue. beginField and onClear also delegate to Visitor.Defaults.
 */
package unnamed;

public abstract class FilteredVisitor implements Visitor, FieldVisitor {
    @Override
    public abstract void onIntValue(int i);

    public abstract boolean isFieldSet(Descriptor descriptor, int i);

    @Override
    public abstract void onLongValue(long j);

    @Override
    public abstract void onObjectValue(MessageDescriptor messageDescriptor, Object obj);

    @Override
    public abstract void onStringValue(String str);

    public void writeMessage(MessageDescriptor descriptor, Object value) {
        Visitor.Defaults.writeMessage(this, descriptor, value);
    }

    /**
     * Final, so a subclass cannot skip the isFieldSet check for int, long and string values.
     */
    @Override
    public final void onInt(Descriptor ld, int fieldNr, int value) {
        if (isFieldSet(ld, fieldNr)) {
            onIntValue(value);
        }
    }

    @Override
    public final void onLong(Descriptor ld, int fieldNr, long value) {
        if (isFieldSet(ld, fieldNr)) {
            onLongValue(value);
        }
    }

    @Override
    public void onClear() {
        Visitor.Defaults.onClear(this);
    }

    @Override
    public final void onString(Descriptor ld, int fieldNr, String value) {
        if (isFieldSet(ld, fieldNr)) {
            onStringValue(value);
        }
    }

    /**
     * Unlike the int, long and string paths, this method and onSerialized can be overridden.
     */
    @Override
    public void onStruct(Descriptor ld, int fieldNr, MessageDescriptor descriptor, Object value) {
        if (isFieldSet(ld, fieldNr)) {
            writeMessage(descriptor, value);
        }
    }

    @Override
    public void onSerialized(Descriptor ld, int fieldNr, MessageDescriptor descriptor, Object value) {
        if (isFieldSet(ld, fieldNr)) {
            onObjectValue(descriptor, value);
        }
    }

    @Override
    public FieldVisitor beginField(Descriptor descriptor, int fieldNr) {
        return Visitor.Defaults.beginField(this, descriptor, fieldNr);
    }
}

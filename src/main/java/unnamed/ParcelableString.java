/*
 * Parcelable holder of one non-null String, compared and hashed by that string and written as
 * field 1 of an object block, paired with CREATOR for unparceling.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableString extends ParcelableBase {
    public static final Parcelable.Creator<ParcelableString> CREATOR = new ParcelableStringCreator();

    public final String value;

    public ParcelableString(String value) {
        // Null is rejected here so equals and hashCode can use value without checks.
        this.value = (String) NullChecks.checkNotNull(value);
    }

    @Override
    public final boolean equals(final Object obj) {
        if (!(obj instanceof ParcelableString)) {
            return false;
        }
        return this.value.equals(((ParcelableString)obj).value);
    }

    @Override
    public final int hashCode() {
        return HashUtil.hash(this.value);
    }

    @Override
    public final void writeToParcel(final Parcel parcel, final int n) {
        // The returned position is what finishObject needs to close the block.
        final int a = ParcelWriter.beginObject(parcel);

        ParcelWriter.writeString(parcel, 1, this.value, false);
        ParcelWriter.finishObject(parcel, a);
    }
}

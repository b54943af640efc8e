/*
 * Rebuilds a ListPair from a parcel by reading field headers up to the end position returned for
 * the object header. Field 1 fills the first list and field 2 the second, each through its item
 * creator, and any other field is skipped.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class ListPairCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        ArrayList list = null;
        int end = ParcelReader.validateObjectHeader(parcel);
        ArrayList list2 = null;
        // If a field id appears twice, the later list replaces the earlier one; a missing field
        // leaves its list null.
        while (parcel.dataPosition() < end) {
            int s = ParcelReader.readHeader(parcel);
            int m = ParcelReader.getFieldId(s);
            if (m == 1) {
                list2 = ParcelReader.createTypedList(parcel, s, FirstListItem.CREATOR);
            } else if (m != 2) {
                ParcelReader.skipUnknownField(parcel, s);
            } else {
                list = ParcelReader.createTypedList(parcel, s, SecondListItem.CREATOR);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new ListPair(list2, list);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ListPair[i];
    }
}

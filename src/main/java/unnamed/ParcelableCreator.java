/*
 * Rebuilds an IntFlagRecord from a parcel by reading field headers up to the object's end
 * position, keeping field 2 as the int and field 3 as the boolean and skipping every other field.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        int value = 0;
        boolean flag = false;

        while(parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            int fieldId = ParcelReader.getFieldId(header);
            // A missing field keeps its default, 0 or false, and a repeated field keeps the last
            // value read: field 2 holding 4 and then 9 gives 9.
            if (fieldId != 2) {
                if (fieldId != 3) {
                    ParcelReader.skipUnknownField(parcel, header);
                } else {
                    flag = ParcelReader.readBoolean(parcel, header);
                }
            } else {
                value = ParcelReader.readInt(parcel, header);
            }
        }

        ParcelReader.ensureAtEnd(parcel, end);
        return new IntFlagRecord(value, flag);
    }

    @Override
    public final Object[] newArray(int i) {
        // Sized as the framework asks, with every slot starting as null.
        return new IntFlagRecord[i];
    }
}

/*
 * Rebuilds a RecordEntry from a Parcel of id-tagged fields. It reads headers up to the end
 * position that readHeader returns and fills seven slots; newArray gives typed RecordEntry arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class RecordCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int validateObjectHeader = ParcelReader.readHeader(parcel);
        // Local names do not follow field ids: ids 1 to 5 fill field2 to field6, id 6 is the only
        // int and fills field1, and id 7 fills field8.
        int field1 = 0;
        String field2 = null;
        String field3 = null;
        String field4 = null;
        String field5 = null;
        String field6 = null;
        String field8 = null;
        while (parcel.dataPosition() < validateObjectHeader) {
            int fieldHeader = ParcelReader.readFieldHeader(parcel);
            switch (ParcelReader.getFieldId(fieldHeader)) {
                case 1:
                    field2 = ParcelReader.readString(parcel, fieldHeader);
                    break;
                case 2:
                    field3 = ParcelReader.readString(parcel, fieldHeader);
                    break;
                case 3:
                    field4 = ParcelReader.readString(parcel, fieldHeader);
                    break;
                case 4:
                    field5 = ParcelReader.readString(parcel, fieldHeader);
                    break;
                case 5:
                    field6 = ParcelReader.readString(parcel, fieldHeader);
                    break;
                case 6:
                    field1 = ParcelReader.readInt(parcel, fieldHeader);
                    break;
                case 7:
                    field8 = ParcelReader.readString(parcel, fieldHeader);
                    break;
                default:
                    // Any other id is skipped rather than failing the read.
                    ParcelReader.skipField(parcel, fieldHeader);
                    break;
            }
        }
        ParcelReader.finishHeader(parcel, validateObjectHeader);
        // Arguments are passed in id order 1 to 7, so the int from id 6 is the sixth argument; if
        // id 6 never appears, that argument stays 0.
        return new RecordEntry(field2, field3, field4, field5, field6, field1, field8);
    }

    @Override
    public final Object[] newArray(int size) {
        return new RecordEntry[size];
    }
}

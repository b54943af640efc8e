/*
 * Rebuilds a Content from a Parcel written as a run of id-tagged fields. The value readHeader
 * returns is the position where the object's data ends, and the loop reads field headers until it
 * reaches that position. Each header's id picks which of nine slots it fills, and the slots go to
 * the Content constructor in id order. newArray supplies typed Content arrays for the Parcelable
 * machinery.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ContentCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int validateObjectHeader = ParcelReader.readHeader(parcel);
        // A slot stays null when its id never appears, so any absent id reaches the constructor as
        // null.
        String field1 = null;
        String field2 = null;
        byte[] field3 = null;
        Image field4 = null;
        Audio field5 = null;
        Video field6 = null;
        Document field7 = null;
        String field8 = null;
        String field9 = null;
        while (parcel.dataPosition() < validateObjectHeader) {
            int fieldHeader = ParcelReader.readFieldHeader(parcel);
            // Fields may come in any order, and a repeated id overwrites the earlier value. For
            // example, a header with id 5 is read as an Audio through Audio.CREATOR.
            switch (ParcelReader.getFieldId(fieldHeader)) {
                case 1:
                    field1 = ParcelReader.readString(parcel, fieldHeader);
                    break;
                case 2:
                    field2 = ParcelReader.readString(parcel, fieldHeader);
                    break;
                case 3:
                    field3 = ParcelReader.readByteArray(parcel, fieldHeader);
                    break;
                case 4:
                    field4 = (Image) ParcelReader.readParcelable(parcel, fieldHeader, Image.CREATOR);
                    break;
                case 5:
                    field5 = (Audio) ParcelReader.readParcelable(parcel, fieldHeader, Audio.CREATOR);
                    break;
                case 6:
                    field6 = (Video) ParcelReader.readParcelable(parcel, fieldHeader, Video.CREATOR);
                    break;
                case 7:
                    field7 = (Document) ParcelReader.readParcelable(parcel, fieldHeader, Document.CREATOR);
                    break;
                case 8:
                    field8 = ParcelReader.readString(parcel, fieldHeader);
                    break;
                case 9:
                    field9 = ParcelReader.readString(parcel, fieldHeader);
                    break;
                default:
                    // Unknown ids are passed over with skipField, so the loop can go on to the
                    // next header.
                    ParcelReader.skipField(parcel, fieldHeader);
                    break;
            }
        }
        ParcelReader.finishHeader(parcel, validateObjectHeader);
        return new Content(field1, field2, field3, field4, field5, field6, field7, field8, field9);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Content[size];
    }
}

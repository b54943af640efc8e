/*
 * Reads and writes objects of class d through Parcels in a field-tagged layout. writeToParcel puts
 * the a_4 Bundle under field id 2 inside an object header. createFromParcel walks the fields up to
 * the header's end offset, keeps field 2 and skips every other id, so unknown fields are
 * tolerated.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class RemoteMessageCreator implements Parcelable.Creator<com.google.firebase.messaging.d> {

  @Override
  public com.google.firebase.messaging.d createFromParcel(Parcel parcel) {
    int end = ParcelReader.readHeader(parcel);
    Bundle bundle = null;

    while(parcel.dataPosition() < end) {
      int header = ParcelReader.readFieldHeader(parcel);

      switch(ParcelReader.getFieldId(header)) {
        case 2:
          bundle = ParcelReader.readBundle(parcel, header);
          break;

        default:
            // Skipping uses the field header, so the read position moves past the whole field
            // whatever its id.
            ParcelReader.skipField(parcel, header);
            break;
      }
    }

    ParcelReader.validateObjectHeader(parcel, end);
    // If field 2 never appears, the object is built with a null bundle.
    return new com.google.firebase.messaging.d(bundle);
  }

  @Override
  public com.google.firebase.messaging.d[] newArray(int size) {
    return new com.google.firebase.messaging.d[size];
  }

  public static void writeToParcel(com.google.firebase.messaging.d message, Parcel parcel, int flags) {

    int start = ParcelWriter.beginObjectHeader(parcel);

    ParcelWriter.writeBundle(parcel, 2, message.a_4, false);

    ParcelWriter.finishObjectHeader(parcel, start);
  }
}

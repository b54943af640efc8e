/*
 * Holds a bundle, an item array, a count and a status, and writes them into a Parcel as numbered
 * fields framed by a header.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class BundleArrayParcel extends ParcelBase {
    public Bundle extras;
    public ParcelItem[] items;
    public int count;
    public ParcelStatus status;
    public static final Parcelable.Creator<BundleArrayParcel> CREATOR = new BundleArrayParcelCreator();

    public BundleArrayParcel(Bundle extras, ParcelItem[] items, int count, ParcelStatus status) {
        this.extras = extras;
        this.items = items;
        this.count = count;
        this.status = status;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // finishHeader needs the value beginHeader returns, so every field write must stay between
        // these two calls.
        int header = ParcelWriter.beginHeader(dest);
        ParcelWriter.writeBundle(dest, 1, this.extras, false);
        // Ids 1 to 4 follow the field order, and flags reaches only the array and parcelable
        // writes.
        ParcelWriter.writeTypedArray(dest, 2, this.items, flags, false);
        ParcelWriter.writeInt(dest, 3, this.count);
        ParcelWriter.writeParcelable(dest, 4, this.status, flags, false);
        ParcelWriter.finishHeader(dest, header);
    }
}

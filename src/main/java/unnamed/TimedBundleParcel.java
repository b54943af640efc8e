/*
 * Fixed record of two times, a flag, a bundle and a tag, written into a Parcel as numbered fields
 * framed by a header.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class TimedBundleParcel extends ParcelBase {
    public static final Parcelable.Creator<TimedBundleParcel> CREATOR = new TimedBundleParcelCreator();
    public final long startTime;
    public final long endTime;
    public final boolean enabled;
    public final Bundle extras;
    public final String tag;

    public TimedBundleParcel(long time1, long time2, boolean enabled, Bundle extras, String tag) {
        this.startTime = time1;
        this.endTime = time2;
        this.enabled = enabled;
        this.extras = extras;
        this.tag = tag;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        long start = this.startTime;
        // The value from beginHeader must reach finishHeader, so every field write goes between
        // the two calls.
        int header = ParcelWriter.beginHeader(dest);
        ParcelWriter.writeLong(dest, 1, start);
        ParcelWriter.writeLong(dest, 2, this.endTime);
        ParcelWriter.writeBoolean(dest, 3, this.enabled);
        // Ids jump from 3 to 7, so ids 4 to 6 are never written by this method.
        ParcelWriter.writeBundle(dest, 7, this.extras, false);
        // Unlike the longs and boolean, the bundle and string take an extra false argument.
        ParcelWriter.writeString(dest, 8, this.tag, false);
        ParcelWriter.finishHeader(dest, header);
    }
}

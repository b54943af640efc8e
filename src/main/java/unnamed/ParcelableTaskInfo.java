/*
 * Task description that crosses process boundaries as a parcel of five numbered fields, with
 * TaskInfoCreator as its CREATOR. Type and priority pass through TaskTypeCodes and PriorityCodes
 * both when they are stored and when they are read back.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableTaskInfo extends SafeParcelBase {
    /**
     * Android looks up this static CREATOR to rebuild instances from a parcel.
     */
    public static final Parcelable.Creator<ParcelableTaskInfo> CREATOR = new TaskInfoCreator();
    public final boolean enabled;
    public final String name;
    public final int typeIndex;
    public final int priorityIndex;
    public final long timestamp;

    public ParcelableTaskInfo(boolean enabled, String name, int type, int priority, long timestamp) {
        this.enabled = enabled;
        this.name = name;
        this.typeIndex = TaskTypeCodes.toCode(type) - 1;
        this.priorityIndex = PriorityCodes.toCode(priority) - 1;
        this.timestamp = timestamp;
    }

    public final String getName() {
        return this.name;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final int getTypeIndex() {
        return TaskTypeCodes.toCode(this.typeIndex);
    }

    public final int getPriorityIndex() {
        return PriorityCodes.toCode(this.priorityIndex);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // finishObjectHeader needs the position returned here, so every field must be written
        // between the two calls; the numbers 1 to 5 are the field ids a reader matches on.
        int headerStart = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeBoolean(parcel, 1, this.enabled);
        ParcelWriter.writeString(parcel, 2, this.name, false);
        ParcelWriter.writeInt(parcel, 3, this.typeIndex);
        ParcelWriter.writeInt(parcel, 4, this.priorityIndex);
        ParcelWriter.writeLong(parcel, 5, this.timestamp);
        ParcelWriter.finishObjectHeader(parcel, headerStart);
    }

    public final boolean getEnabled() {
        return this.enabled;
    }
}

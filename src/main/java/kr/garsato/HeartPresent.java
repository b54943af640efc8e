package kr.garsato;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Getter;
import lombok.Setter;

/**
 * A heart-exchange request: who receives the gift, at which mobile number, and which item. It is
 * handed from the request form to the confirmation alert in the fragment arguments.
 */
@Getter
@Setter
public class HeartPresent implements Parcelable {

    private String name;
    private String userMobile;
    private int requestItem;

    public HeartPresent() {
    }

    protected HeartPresent(Parcel in) {
        name = in.readString();
        userMobile = in.readString();
        requestItem = in.readInt();
    }

    public static final Creator<HeartPresent> CREATOR = new Creator<HeartPresent>() {
        @Override
        public HeartPresent createFromParcel(Parcel in) {
            return new HeartPresent(in);
        }

        @Override
        public HeartPresent[] newArray(int size) {
            return new HeartPresent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(userMobile);
        dest.writeInt(requestItem);
    }
}

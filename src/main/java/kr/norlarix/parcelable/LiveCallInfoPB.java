/*
 * Holds a flat record of user, conversation and rating values and carries it across Android Parcel
 * boundaries. writeToParcel flattens all 27 fields in a fixed sequence that differs from the
 * declaration order. The Parcel constructor, reached through CREATOR, reads them back in that same
 * sequence. Lombok generates the public accessors, toString, equals and hashCode.
 */
package kr.norlarix.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Lombok equals and hashCode cover every field.
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode
public class LiveCallInfoPB implements Parcelable {

    /**
     * Fields are package-private, so code outside this package goes through the Lombok getters and
     * setters.
     */
    int user_no;
    int connect_user_no;
    String user_id;
    String user_email;
    String user_nick_name;
    int user_age;
    String user_gender;
    int conversation_no;
    String user_imgs;
    /**
     * Written to and read from the parcel, so a copy made through CREATOR keeps this field.
     */
    String default_user_imgs;
    int user_cash;
    int user_point;
    String sdate;
    String cov_content;
    String conversation;
    int like_cnt;

    int bookmark_cnt;
    int user_part_time;
    float user_star_grade;
    int user_live_average;
    String user_total_live_time;
    int my_bookmark_chk;
    int my_like_chk;
    String img_url;

    String user_newbie_time;
    /**
     * Both code fields are parceled, so both survive a parcel round trip.
     */
    String language_code;
    String country_code;

    /**
     * Leaves every int at 0, the float at 0.0 and every String at null until setters fill them.
     */
    public LiveCallInfoPB() {
    }

    /**
     * A parcel stores no field names, so each read takes whatever value sits next in the stream.
     * Inserting or reordering one read shifts every later field; for example, reading a String
     * where an int was written corrupts all the values that follow.
     */
    protected LiveCallInfoPB(Parcel in) {
        user_no = in.readInt();
        connect_user_no = in.readInt();
        user_cash = in.readInt();
        user_point = in.readInt();
        user_age = in.readInt();
        conversation_no = in.readInt();
        like_cnt = in.readInt();
        user_id = in.readString();
        user_email = in.readString();
        user_nick_name = in.readString();
        user_gender = in.readString();
        user_imgs = in.readString();
        sdate = in.readString();
        cov_content = in.readString();
        conversation = in.readString();
        bookmark_cnt = in.readInt();
        // readFloat must pair with the writeFloat for the same field, or the stream position is
        // misread.
        user_star_grade = in.readFloat();
        user_live_average = in.readInt();
        user_total_live_time = in.readString();
        my_bookmark_chk = in.readInt();
        my_like_chk = in.readInt();
        img_url = in.readString();
        user_part_time = in.readInt();
        user_newbie_time = in.readString();
        default_user_imgs = in.readString();
        language_code = in.readString();
        country_code = in.readString();

    }

    /**
     * Android looks up a public static field named CREATOR to rebuild instances, so its name and
     * modifiers must stay as they are.
     */
    public static final Creator<LiveCallInfoPB> CREATOR = new Creator<LiveCallInfoPB>() {
        @Override
        public LiveCallInfoPB createFromParcel(Parcel in) {
            return new LiveCallInfoPB(in);
        }

        @Override
        public LiveCallInfoPB[] newArray(int size) {
            // The returned array holds only nulls; the caller fills it.
            return new LiveCallInfoPB[size];
        }
    };


    @Override
    public int describeContents() {
        // Returning 0 declares that no file descriptors are among the parceled contents.
        return 0;
    }

    // Write order must match the read order of the Parcel constructor.
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The flags argument is ignored, and null Strings round-trip as null through writeString
        // and readString.
        parcel.writeInt(this.user_no);
        parcel.writeInt(this.connect_user_no);
        parcel.writeInt(this.user_cash);
        parcel.writeInt(this.user_point);
        parcel.writeInt(this.user_age);
        parcel.writeInt(this.conversation_no);
        parcel.writeInt(this.like_cnt);
        parcel.writeString(this.user_id);
        parcel.writeString(this.user_email);
        parcel.writeString(this.user_nick_name);
        parcel.writeString(this.user_gender);
        parcel.writeString(this.user_imgs);
        parcel.writeString(this.sdate);
        parcel.writeString(this.cov_content);
        parcel.writeString(this.conversation);
        parcel.writeInt(this.bookmark_cnt);
        parcel.writeFloat(this.user_star_grade);
        parcel.writeInt(this.user_live_average);
        parcel.writeString(this.user_total_live_time);
        parcel.writeInt(this.my_bookmark_chk);
        parcel.writeInt(this.my_like_chk);
        parcel.writeString(this.img_url);
        parcel.writeInt(this.user_part_time);
        parcel.writeString(this.user_newbie_time);
        parcel.writeString(this.default_user_imgs);
        parcel.writeString(this.language_code);
        parcel.writeString(this.country_code);

    }
}

/*
 * Holds one JSON response about a user account as plain public fields, each bound to a snake_case
 * JSON key through Gson annotations. Gson fills the fields by reflection during deserialization,
 * and callers then read them directly, since there are no getters, setters or checks. The only
 * behavior is toString, which renders every field as text.
 */
package kr.garsato;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson builds instances through the implicit no-argument constructor, so a field whose key is
 * absent from the JSON keeps its default, which is null for every field here because all are
 * reference types.
 */
public class UserInfoDTO {

    @SerializedName("no")
    @Expose
    public Integer no;
    @SerializedName("result")
    @Expose
    public String result;
    /**
     * Typed as Object, so Gson's default handling picks the Java type from the JSON value: a
     * string becomes String, a number becomes Double, an object a map and an array a list, and
     * callers must check the type before casting.
     */
    @SerializedName("reason")
    @Expose
    public Object reason;
    /**
     * Because this is Object, a JSON code of 200 arrives as the Double 200.0, which is not equal
     * to Integer 200 under equals.
     */
    @SerializedName("error_code")
    @Expose
    public Object errorCode;
    @SerializedName("success_code")
    @Expose
    public Object successCode;
    @SerializedName("ip")
    @Expose
    public Object ip;
    @SerializedName("user_email")
    @Expose
    public String userEmail;
    @SerializedName("user_nick_name")
    @Expose
    public String userNickName;
    @SerializedName("user_age")
    @Expose
    public Integer userAge;
    @SerializedName("user_gender")
    @Expose
    public String userGender;
    @SerializedName("conversation_no")
    @Expose
    public Integer conversationNo;
    @SerializedName("conversation_txt")
    @Expose
    public String conversationTxt;
    @SerializedName("user_thumnail")
    @Expose
    public Object userThumnail;
    @SerializedName("user_auth_token")
    @Expose
    public Object userAuthToken;
    @SerializedName("user_id")
    @Expose
    public String userId;
    @SerializedName("user_sdate")
    @Expose
    public Object userSdate;
    /**
     * String fields accept a JSON string, number or boolean; Gson stores true as "true" and 7 as
     * "7", so these flags hold text whatever JSON type is sent.
     */
    @SerializedName("user_alarm_popup")
    @Expose
    public String userAlarmPopup;
    @SerializedName("user_alarm_push")
    @Expose
    public String userAlarmPush;
    @SerializedName("user_alarm_bookmark")
    @Expose
    public String userAlarmBookmark;
    @SerializedName("user_alarm_sound")
    @Expose
    public String userAlarmSound;
    @SerializedName("user_alarm_bive")
    @Expose
    public String userAlarmBive;
    @SerializedName("user_push_key")
    @Expose
    public String userPushKey;
    /**
     * Integer fields accept a JSON integer or a numeric string such as "120"; a fractional value
     * such as 1.5 makes Gson throw JsonSyntaxException for the whole response instead of rounding.
     */
    @SerializedName("user_point")
    @Expose
    public Integer userPoint;
    @SerializedName("user_free_point")
    @Expose
    public Integer userFreePoint;
    @SerializedName("user_pay_point")
    @Expose
    public Integer userPayPoint;
    @SerializedName("user_cash")
    @Expose
    public Integer userCash;
    @SerializedName("call_type")
    @Expose
    public Integer callType;
    @SerializedName("user_heart")
    @Expose
    public Integer userHeart;
    @SerializedName("user_imgs")
    @Expose
    public String userImgs;
    @SerializedName("user_type")
    @Expose
    public Integer userType;
    @SerializedName("user_part_time")
    @Expose
    public Integer userPartTime;
    @SerializedName("agent_id")
    @Expose
    public String agentId;
    @SerializedName("email_receive_agree")
    @Expose
    public Integer emailReceiveAgree;
    @SerializedName("is_refund_visible")
    @Expose
    public Integer isRefundVisible;
    @SerializedName("os_type")
    @Expose
    public String osType;
    @SerializedName("user_start_stop_date")
    @Expose
    public String userStartStopDate;
    @SerializedName("user_end_stop_date")
    @Expose
    public String userEndStopDate;
    @SerializedName("stop_text")
    @Expose
    public String stopText;
    @SerializedName("user_identi_code")
    @Expose
    public String userIdentiCode;
    @SerializedName("user_service_type")
    @Expose
    public String userServiceType;
    @SerializedName("user_phone_number")
    @Expose
    public String userPhoneNumber;
    @SerializedName("user_newbie_time")
    @Expose
    public Object userNewbieTime;
    @SerializedName("user_country_code")
    @Expose
    public String userCountryCode;
    @SerializedName("user_language_code")
    @Expose
    public String userLanguageCode;
    @SerializedName("cash_per_second")
    @Expose
    public Integer cashPerSecond;
    @SerializedName("point_per_second")
    @Expose
    public Integer pointPerSecond;
    @SerializedName("voice_cash_per_second")
    @Expose
    public Integer voiceCashPerSecond;
    @SerializedName("voice_point_per_second")
    @Expose
    public Integer voicePointPerSecond;
    /**
     * Being Integer rather than Boolean, a JSON true or false here makes Gson fail the whole
     * parse, while 0 or 1 is read normally.
     */
    @SerializedName("is_certified")
    @Expose
    public Integer isCertified;
    /**
     * The explicit null matches the default; Gson replaces it with a new list when banner_info
     * holds an array, and it stays null when the key is missing or JSON null, so check before
     * iterating.
     */
    @SerializedName("banner_info")
    @Expose
    public List<BannerDTO> bannerInfo = null;
    @SerializedName("login_type")
    @Expose
    public String loginType;

    /**
     * Builds the text in declaration order; String fields are wrapped in single quotes, so a null
     * String shows as 'null' while a null number or Object shows as bare null, and bannerInfo is
     * printed through List.toString, which calls each BannerDTO's own toString.
     */
    @Override
    public String toString() {
        return "UserInfoDTO{" +
                "no=" + no +
                ", result='" + result + '\'' +
                ", reason=" + reason +
                ", errorCode=" + errorCode +
                ", successCode=" + successCode +
                ", ip=" + ip +
                ", userEmail='" + userEmail + '\'' +
                ", userNickName='" + userNickName + '\'' +
                ", userAge=" + userAge +
                ", userGender='" + userGender + '\'' +
                ", conversationNo=" + conversationNo +
                ", conversationTxt='" + conversationTxt + '\'' +
                ", userThumnail=" + userThumnail +
                ", userAuthToken=" + userAuthToken +
                ", userId='" + userId + '\'' +
                ", userSdate=" + userSdate +
                ", userAlarmPopup='" + userAlarmPopup + '\'' +
                ", userAlarmPush='" + userAlarmPush + '\'' +
                ", userAlarmBookmark='" + userAlarmBookmark + '\'' +
                ", userAlarmSound='" + userAlarmSound + '\'' +
                ", userAlarmBive='" + userAlarmBive + '\'' +
                ", userPushKey='" + userPushKey + '\'' +
                ", userPoint=" + userPoint +
                ", userFreePoint=" + userFreePoint +
                ", userPayPoint=" + userPayPoint +
                ", userCash=" + userCash +
                ", callType=" + callType +
                ", userHeart=" + userHeart +
                ", userImgs='" + userImgs + '\'' +
                ", userType=" + userType +
                ", userPartTime=" + userPartTime +
                ", agentId='" + agentId + '\'' +
                ", emailReceiveAgree=" + emailReceiveAgree +
                ", isRefundVisible=" + isRefundVisible +
                ", osType='" + osType + '\'' +
                ", userStartStopDate='" + userStartStopDate + '\'' +
                ", userEndStopDate='" + userEndStopDate + '\'' +
                ", stopText='" + stopText + '\'' +
                ", userIdentiCode='" + userIdentiCode + '\'' +
                ", userServiceType='" + userServiceType + '\'' +
                ", userPhoneNumber='" + userPhoneNumber + '\'' +
                ", userNewbieTime=" + userNewbieTime +
                ", userCountryCode='" + userCountryCode + '\'' +
                ", userLanguageCode='" + userLanguageCode + '\'' +
                ", cashPerSecond=" + cashPerSecond +
                ", pointPerSecond=" + pointPerSecond +
                ", voiceCashPerSecond=" + voiceCashPerSecond +
                ", voicePointPerSecond=" + voicePointPerSecond +
                ", isCertified=" + isCertified +
                ", bannerInfo=" + bannerInfo +
                ", loginType='" + loginType + '\'' +
                '}';
    }
}

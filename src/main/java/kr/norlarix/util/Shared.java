/*
 * Every method reaches the Application's one UserInfo through app() and session(), so the older
 * screens and the newer code share the same object. saveUserInfo replaces that object after
 * merging in the fields this device keeps. getUserInfo projects it into the static
 * Application.userInfo map. The update methods change one field, persist it and mirror it into
 * that map so both views agree.
 */
package kr.norlarix.util;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import kr.norlarix.Application;
import unnamed.UserInfo;

/**
 * The older screens' access to the logged-in user. It reads and writes the app's one session record
 * (Application.getSession(), saved in the "pref" preferences), and gives it to the older code as
 * the server's JSON keys (Application.userInfo).
 */
public class Shared {

    /**
     * Accepts any Context: the Application itself is used as is, and anything else is lifted to
     * its application context, which the cast expects to be the app's Application.
     */
    static Application app(Context context) {
        return (Application) (context instanceof Application ? context : context.getApplicationContext());
    }

    static UserInfo session(Context context) {
        return app(context).getSession();
    }

    /**
     * Takes the user record the server sent (login, join, certification) as the session: it keeps
     * this device's own settings (push key, login type, flags), saves it and makes it current.
     */
    public static void saveUserInfo(Context context, String userJson) {
        // The text is parsed twice: UserInfo.fromJson builds the record, and the raw JSONObject
        // supplies the rate and newbie keys below.
        try {
            JSONObject json = new JSONObject(userJson);
            UserInfo user = UserInfo.fromJson(userJson);
            // Each optInt and optString falls back to what fromJson already set, so a missing key
            // leaves that field unchanged; e.g. a record without point_per_second keeps
            // user.pointPerSecond as fromJson left it.
            user.pointPerSecond = json.optInt("point_per_second", user.pointPerSecond);
            user.voicePointPerSecond = json.optInt("voice_point_per_second", user.voicePointPerSecond);
            user.cashPerSecond = json.optInt("cash_per_second", user.cashPerSecond);
            user.voiceCashPerSecond = json.optInt("voice_cash_per_second", user.voiceCashPerSecond);
            user.minPayback = json.optInt("minimul_payback", user.minPayback);
            user.userNewbieTime = json.optString("user_newbie_time", user.userNewbieTime);

            // Settings that belong to this device, not to the server record, are carried over from
            // the previous session; with no previous session they keep fromJson's values.
            UserInfo old = session(context);
            if (old != null) {
                user.fcmKey = old.fcmKey;
                // An empty login_type from the server keeps the one the user logged in with.
                if (user.loginType.length() == 0) {
                    user.loginType = old.loginType;
                }
                user.languageCodeEnabled = old.languageCodeEnabled;
                user.notiChannelCreated = old.notiChannelCreated;
                user.mainBannerTime = old.mainBannerTime;
            }
            user.saveToPreferences(context);
            app(context).setSession(user);
        } catch (JSONException e) {
            Utils.log("Shared", "saveUserInfo: " + e);
        }
    }

    /**
     * The session user under the server's keys. It adds to Application.userInfo when that holds the
     * same user, so keys only the server sent stay.
     */
    public static JSONObject getUserInfo(Context context) {
        UserInfo user = session(context);
        JSONObject json = Application.userInfo;
        // Application.userInfo is reused only when its no matches the session user; a missing no
        // reads as -1 and starts a fresh object. When it is reused, the object is filled in place,
        // so the returned map is Application.userInfo itself.
        if (json == null || json.optInt("no", -1) != user.userNo) {
            json = new JSONObject();
        }
        try {
            json.put("no", user.userNo);
            json.put("user_id", user.userId);
            json.put("user_email", user.userEmail);
            json.put("user_nick_name", user.userNickName);
            json.put("user_age", user.userAge);
            json.put("user_gender", user.userGender);
            json.put("conversation_no", user.conversationNo);
            json.put("user_alarm_popup", user.userAlarmPopup);
            json.put("user_alarm_push", user.userAlarmPush);
            json.put("user_alarm_bookmark", user.userAlarmBookmark);
            json.put("user_alarm_sound", user.userAlarmSound);
            json.put("user_alarm_bive", user.userAlarmBive);
            json.put("user_push_key", user.userPushKey);
            json.put("user_point", user.userPoint);
            json.put("user_free_point", user.userFreePoint);
            json.put("user_pay_point", user.userPayPoint);
            json.put("user_cash", user.userCash);
            json.put("user_heart", user.userHeart);
            json.put("user_imgs", user.userImgs);
            json.put("user_type", user.userType);
            json.put("user_part_time", user.userPartTime);
            json.put("user_newbie_time", user.userNewbieTime);
            json.put("user_country_code", user.userCountryCode);
            json.put("user_language_code", user.userLanguageCode);
            json.put("point_per_second", user.pointPerSecond);
            json.put("voice_point_per_second", user.voicePointPerSecond);
            json.put("cash_per_second", user.cashPerSecond);
            json.put("voice_cash_per_second", user.voiceCashPerSecond);
            json.put("minimul_payback", user.minPayback);
            json.put("login_type", user.loginType);
        } catch (JSONException e) {
            Utils.log("Shared", "getUserInfo: " + e);
        }
        return json;
    }

    public static int getUserNo(Context context) {
        return session(context).userNo;
    }

    public static String getUserGender(Context context) {
        return session(context).userGender;
    }

    public static int getUserPoint(Context context) {
        return session(context).userPoint;
    }

    public static int getPointPerSecond(Context context) {
        return session(context).pointPerSecond;
    }

    public static int getVoicePointPerSecond(Context context) {
        return session(context).voicePointPerSecond;
    }

    public static int getMinimumPayBack(Context context) {
        return session(context).minPayback;
    }

    /**
     * The session is changed in place and saved, then the same value is written into
     * Application.userInfo so getUserInfo's map agrees.
     */
    public static void updateUserPoint(Context context, int point) {
        UserInfo user = session(context);
        user.userPoint = point;
        user.saveToPreferences(context);
        putUserInfo("user_point", point);
    }

    public static void updateUserCash(Context context, int cash) {
        UserInfo user = session(context);
        user.userCash = cash;
        user.saveToPreferences(context);
        putUserInfo("user_cash", cash);
    }

    /**
     * Does nothing before any cached map exists; getUserInfo takes the value from the session in
     * any case.
     */
    static void putUserInfo(String key, int value) {
        if (Application.userInfo != null) {
            try {
                Application.userInfo.put(key, value);
            } catch (JSONException e) {
                Utils.log("Shared", key + ": " + e);
            }
        }
    }
}

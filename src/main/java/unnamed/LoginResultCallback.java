/*
 * Finishes a login request. Status 0 copies the returned user into the session, saves it,
 * subscribes to push topics by gender and agent, and moves on to MainActivity. Any other status
 * shows an error, possibly with a formatted time, then signs out of Google Sign-In. From the
 * splash screen it returns to login. In onError, server_error_10005 sends the user to the join
 * screen with the auth data, or to login from the splash screen. Every other error is shown as a
 * toast.
 */
package unnamed;

import kr.norlarix.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Locale;
import java.util.Objects;

import kr.norlarix.JoinActivity;
import kr.norlarix.LoginActivity;
import kr.norlarix.MainActivity;
import kr.norlarix.SplashActivity;

public final class LoginResultCallback implements ApiClient.ResponseCallback {
    public final Context context;
    public final ApiClient client;
    /**
     * Copied into the session and the MainActivity intent. It is also forwarded to the join
     * screen.
     */
    public final String loginType;
    /**
     * authToken and authEmail are used only in the join hand-off in onError.
     */
    public final String authToken;
    public final String authEmail;

    public LoginResultCallback(Context context, ApiClient client, String loginType, String authToken, String authEmail) {
        this.context = context;
        this.client = client;
        this.loginType = loginType;
        this.authToken = authToken;
        this.authEmail = authEmail;
    }

    @Override
    public void onSuccess2(ApiClient.BaseResult result) {
        ApiClient.UserInfoResponse userInfoResp = (ApiClient.UserInfoResponse) result;
        Class<? extends Context> contextClazz = context.getClass();

        // Status 0 is the only success value. Every other value takes the error branch below.
        if (userInfoResp.status == 0) {
            // The session object is changed in place and then set back on the app.
            UserInfo user = ApiClient.getApp(client).getSession();

            user.userId = userInfoResp.user.userId;
            user.userNo = userInfoResp.user.userNo;
            user.userNickName = userInfoResp.user.userNickName;
            user.userImgs = userInfoResp.user.userImgs;
            user.userGender = userInfoResp.user.userGender;
            user.userAge = userInfoResp.user.userAge;
            user.userAlarmBive = userInfoResp.user.userAlarmBive;
            // The older screens (settings, more menu, new-member hours, gift request) read these through Application.userInfo.
            user.userAlarmPopup = userInfoResp.user.userAlarmPopup;
            user.userAlarmPush = userInfoResp.user.userAlarmPush;
            user.userAlarmBookmark = userInfoResp.user.userAlarmBookmark;
            user.userAlarmSound = userInfoResp.user.userAlarmSound;
            user.userNewbieTime = userInfoResp.user.userNewbieTime;
            user.userHeart = userInfoResp.user.userHeart;
            user.languageCodeEnabled = userInfoResp.user.languageCodeEnabled;
            user.cashPerSecond = userInfoResp.user.cashPerSecond;
            user.pointPerSecond = userInfoResp.user.pointPerSecond;
            user.voiceCashPerSecond = userInfoResp.user.voiceCashPerSecond;
            user.voicePointPerSecond = userInfoResp.user.voicePointPerSecond;
            user.bannerList = userInfoResp.user.bannerList;
            user.userType = userInfoResp.user.userType;
            user.userCash = userInfoResp.user.userCash;
            user.userPayCash = userInfoResp.user.userPayCash;
            user.minPayback = userInfoResp.user.minPayback;
            user.userPoint = userInfoResp.user.userPoint;
            user.userPartTime = userInfoResp.user.userPartTime;
            user.agentId = userInfoResp.user.agentId;
            // loginType comes from this callback, not from the response, so the session keeps the
            // login method used for this request.
            user.loginType = loginType;

            // The session is saved to preferences before it is reinstalled with setSession.
            user.saveToPreferences(context);

            ApiClient.getApp(client).setSession(user);

            // A gender that does not equal gender_male, including null, subscribes to the female
            // topic. The topic name is the topic_prefix string plus "_male" or "_female".
            boolean isMale = Objects.equals(
                    context.getString(R.string.gender_male),
                    userInfoResp.user.userGender
            );
            if (isMale) {
                FirebaseMessaging.getInstance()
                        .subscribeToTopic(
                                context.getString(R.string.topic_prefix)
                                        + "_"
                                        + "male"
                        )
                        .addOnCompleteListener((task) -> {
                        });
            } else {
                FirebaseMessaging.getInstance()
                        .subscribeToTopic(
                                context.getString(R.string.topic_prefix)
                                        + "_"
                                        + "female"
                        )
                        .addOnCompleteListener((task) -> {
                        });
            }

            // A female user with a non-empty agentId also joins the agent topic, so she holds two
            // topics.
            if(Objects.equals(userInfoResp.user.userGender, context.getString(R.string.gender_female)) && !TextUtils.isEmpty(user.agentId)) {
                FirebaseMessaging.getInstance()
                        .subscribeToTopic(
                                context.getString(R.string.topic_prefix)
                                        + "_"
                                        + "agent"
                        )
                        .addOnCompleteListener((task) -> {
                        });
            }

            // When the login comes from MainActivity itself, only the session and the topics are
            // updated, and no screen is opened.
            if (!Objects.equals(contextClazz, MainActivity.class)) {
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("userNo", user.userNo);
                intent.putExtra("loginType", loginType);
                intent.putExtra("isLogin", true);

                if (Objects.equals(contextClazz, SplashActivity.class)) {
                    Log.e(ApiClient.getTag(client), "SplashActivity");
                    ((SplashActivity) context).startActivity(intent);
                    ((SplashActivity) context).finish();
                } else if (Objects.equals(contextClazz, JoinActivity.class)) {
                    Log.e(ApiClient.getTag(client), "JoinActivity");

                    // Join uses its own intent that carries only newGirlJoin. It is true when the
                    // session gender is female; userNo, loginType and isLogin are not sent.
                    boolean isNewGirl = Objects.equals(
                            ApiClient.getApp(client).getSession().userGender,
                            context.getString(R.string.gender_female)
                    );
                    Intent mainIntent = new Intent(context, MainActivity.class);
                    mainIntent.putExtra("newGirlJoin", isNewGirl);
                    ((JoinActivity) context).startActivity(mainIntent);
                    ((JoinActivity) context).finish();
                } else {
                    // Any class other than Main, Splash or Join is cast to LoginActivity, so any
                    // other context throws here.
                    Log.e(ApiClient.getTag(client), "else");
                    ((LoginActivity) context).startActivity(intent);
                    ((LoginActivity) context).finish();
                }
            }
        } else {
            // statusTime is read as seconds and scaled to milliseconds. For example, "60" becomes
            // 60000. It is parsed for every non-zero status, including -1, so a non-numeric value
            // throws NumberFormatException here.
            String formattedTime = DateUtils.formatDateTime(
                    context,
                    Long.parseLong(userInfoResp.statusTime) * 1000L,
                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_ABBREV_MONTH
            );

            String errorMessage = "";
            // Status -1 shows a fixed message. Any other non-zero status inserts the formatted
            // time into loginErrorFormat.
            if (userInfoResp.status == -1) {
                errorMessage = context.getString(R.string.loginErrorMessage);
            } else {
                errorMessage = String.format(
                        context.getString(R.string.loginErrorFormat),
                        formattedTime
                );
            }

            ToastUtil.showToast(context, errorMessage);

            // Every failed status signs out the Google account, whatever loginType was used.
            GoogleSignInOptions gso = (new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN))
                    .requestEmail().build();
            GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(
                    context,
                    gso
            );
            googleSignInClient.signOut();

            // Only the splash screen moves on to login. Other screens stay open after the toast.
            if (Objects.equals(contextClazz, SplashActivity.class)) {
                Intent loginIntent = new Intent(context, LoginActivity.class);
                context.startActivity(loginIntent);
                ((SplashActivity) context).finish();
            }
        }
    }

    @Override
    public void onError(int code, String message) {
        int identifier = context.getResources().getIdentifier(
                message,
                "string",
                context.getPackageName()
        );

        // isKo is true when the default locale language is "ko", ignoring case. It is sent only to
        // the join screen.
        String localeLang = Locale.getDefault().getLanguage();
        String lower = localeLang.toLowerCase(Locale.ROOT);
        boolean isKo = Objects.equals(lower, "ko");

        // This is a substring match, so the message only has to contain the key.
        boolean isError10005 = message.contains("server_error_10005");
        if (isError10005) {
            // Outside the splash screen the user goes to JoinActivity with the auth data. From the
            // splash screen the user goes to LoginActivity without it. Both cast context to
            // Activity and finish it.
            if (!Objects.equals(context.getClass(), SplashActivity.class)) {
                Intent intent = new Intent(context, JoinActivity.class);
                intent.putExtra("isKorean", isKo);
                intent.putExtra("authToken", authToken);
                intent.putExtra("authEmail", authEmail);
                intent.putExtra("loginType", loginType);
                context.startActivity(intent);
                ((Activity) context).finish();
            } else {
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
                ((Activity) context).finish();
            }
        } else {
            // Any other error shows the string resource named by the message.
            Toast.makeText(context, context.getString(identifier), Toast.LENGTH_LONG)
                    .show();
        }
    }
}

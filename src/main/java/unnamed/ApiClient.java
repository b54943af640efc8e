/*
 * Builds every server call the app makes and turns each JSON reply into a typed result object.
 * Each public request method null-checks its arguments and URL-encodes its free-text values. It
 * then joins them with "/" into a request path and hands that path, plus an API id (a key of
 * apiNames), to sendRequest, sendGetRequest or sendPostRequest. The first two wrap the path in
 * Base64 under decodeSite/, while the third posts to a plain path. parseResponse, also reachable
 * through the static decodeResponse bridge, maps an id and a JSON object to one of the nested
 * result classes. Higher-level methods such as startCallFlow, startVoiceCall and openUserChat
 * attach callbacks that act on those results in the UI. Every send first cancels all requests
 * still pending on the shared client, and baseUrl is static, so the most recently constructed
 * client decides the server for all of them.
 */
package unnamed;

import kr.norlarix.R;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.Serializable;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;

import androidx.fragment.app.Fragment;

import kotlin.collections.IntIterator;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.ranges.RangesKt;

import kr.norlarix.Application;
import kr.norlarix.MainActivity;
import kr.norlarix.NewCallActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ApiClient {
    /**
     * Stateless holder created once per class load; it carries no fields or behaviour in this
     * code.
     */
    public static final Companion companion = new Companion(null);
    /**
     * Appended to the server address given to the constructor to form baseUrl.
     */
    public static final String API_PATH = "/index.php/Api/";
    /**
     * Static and overwritten by every constructor call, so all instances send to the server of the
     * last ApiClient built. Until one is constructed, it holds only the relative API_PATH. Every
     * request builder reads it at send time rather than caching it.
     */
    public static String baseUrl = API_PATH;
    public final String tag;
    public final Application app;
    /**
     * One client is shared by all request methods. sendRequest, sendGetRequest and sendPostRequest
     * each call cancelAllRequests(true) on it before sending, so a newer call cancels any
     * still-pending older one.
     */
    public AsyncHttpClient client;
    /**
     * Maps the numeric API id used by every request method and by the parseResponse switch to the
     * endpoint name placed in the URL. The keys run from 1 to 58, each present once. A lookup with
     * an id outside that range returns null.
     */
    public HashMap apiNames;

    /**
     * Each getClass() call on a parameter acts as a null check: a null context or serverUrl throws
     * NullPointerException before any state is set.
     */
    public ApiClient(Context context, String serverUrl) {
        context.getClass();
        serverUrl.getClass();
        this.tag = ApiClient.class.getSimpleName();
        Context applicationContext = context.getApplicationContext();
        applicationContext.getClass();
        // The application context must be the app's Application subclass, otherwise this cast
        // throws ClassCastException. Session data, the fcm token, fragment tags and mainActivity
        // are all read through it later.
        this.app = (Application) applicationContext;
        // Rewrites the shared static address. For a server address S, requests go to S followed by
        // /index.php/Api/ and then the endpoint part.
        baseUrl = serverUrl + API_PATH;
        this.client = new AsyncHttpClient();
        this.apiNames = new HashMap();
        // Ids must match the case labels in parseResponse. For example, id 26 sends
        // getBookMarkList and its reply is parsed as a CallRoomResponse; ids without a case there
        // parse to null.
        this.apiNames.put(Integer.valueOf(1), "uploadFile");
        this.apiNames.put(Integer.valueOf(2), "getPackageCheck");
        this.apiNames.put(Integer.valueOf(3), "login");
        this.apiNames.put(Integer.valueOf(4), "logOut");
        this.apiNames.put(Integer.valueOf(5), "conversationList");
        this.apiNames.put(Integer.valueOf(6), "checkNicknameUsed");
        this.apiNames.put(Integer.valueOf(7), "sendCertPhoneNumber");
        this.apiNames.put(Integer.valueOf(8), "checkCertPhoneNumber");
        this.apiNames.put(Integer.valueOf(9), "signUp");
        this.apiNames.put(Integer.valueOf(10), "updateProfile");
        this.apiNames.put(Integer.valueOf(11), "setAlarmSetting");
        this.apiNames.put(Integer.valueOf(12), "checkIn");
        this.apiNames.put(Integer.valueOf(13), "getUseList");
        this.apiNames.put(Integer.valueOf(14), "getCallHistoryList");
        this.apiNames.put(Integer.valueOf(15), "getHeartHistoryList");
        this.apiNames.put(Integer.valueOf(16), "getBoardList");
        this.apiNames.put(Integer.valueOf(17), "getEventList");
        this.apiNames.put(Integer.valueOf(18), "setUserOut");
        this.apiNames.put(Integer.valueOf(19), "getBlockUserList");
        this.apiNames.put(Integer.valueOf(20), "addQuestion");
        this.apiNames.put(Integer.valueOf(21), "getPackageInfo");
        this.apiNames.put(Integer.valueOf(22), "getUserRefunds");
        this.apiNames.put(Integer.valueOf(23), "saveRefundInfo");
        this.apiNames.put(Integer.valueOf(24), "applyPayBack");
        this.apiNames.put(Integer.valueOf(25), "getRefundList");
        this.apiNames.put(Integer.valueOf(26), "getBookMarkList");
        this.apiNames.put(Integer.valueOf(27), "setBookMark");
        this.apiNames.put(Integer.valueOf(28), "getUserInfo");
        this.apiNames.put(Integer.valueOf(29), "getUserRankList");
        this.apiNames.put(Integer.valueOf(30), "getLiveInfo");
        this.apiNames.put(Integer.valueOf(31), "voiceCallInfoChk");
        this.apiNames.put(Integer.valueOf(32), "callInfoChk");
        this.apiNames.put(Integer.valueOf(33), "callInfoChkRandomPartner");
        this.apiNames.put(Integer.valueOf(34), "getRoomStatus");
        this.apiNames.put(Integer.valueOf(35), "getWaitingMainCall");
        this.apiNames.put(Integer.valueOf(36), "sendChatV5EN");
        this.apiNames.put(Integer.valueOf(37), "getUserChat");
        this.apiNames.put(Integer.valueOf(38), "setLike");
        this.apiNames.put(Integer.valueOf(39), "setBlockUser");
        this.apiNames.put(Integer.valueOf(40), "sendReport");
        this.apiNames.put(Integer.valueOf(41), "getNewUserList");
        this.apiNames.put(Integer.valueOf(42), "getChatList");
        this.apiNames.put(Integer.valueOf(43), "getUserPoint");
        this.apiNames.put(Integer.valueOf(44), "presentPoint");
        this.apiNames.put(Integer.valueOf(45), "deleteChat");
        this.apiNames.put(Integer.valueOf(46), "callStart");
        this.apiNames.put(Integer.valueOf(47), "randomCallStart");
        this.apiNames.put(Integer.valueOf(48), "voiceCallStart");
        this.apiNames.put(Integer.valueOf(49), "callOk");
        this.apiNames.put(Integer.valueOf(50), "voiceCallOk");
        this.apiNames.put(Integer.valueOf(51), "callCancel");
        this.apiNames.put(Integer.valueOf(52), "randomCallCancel");
        this.apiNames.put(Integer.valueOf(53), "callFinishMainCall");
        this.apiNames.put(Integer.valueOf(54), "voiceCallFinish");
        this.apiNames.put(Integer.valueOf(55), "getEventInfo");
        this.apiNames.put(Integer.valueOf(56), "inAppPurchase");
        this.apiNames.put(Integer.valueOf(57), "oneStoreInAppPurchase");
        this.apiNames.put(Integer.valueOf(58), "getRecommendList");
    }

    /**
     * Default-argument bridge: each set bit in mask replaces the argument at that position with
     * its default. Bit value 4 is the third parameter, so a mask of 4 (as likeUser passes) sends a
     * null fragment.
     */
    public static void setLikeAndNotify$default(ApiClient apiClient, Context context, int userNo, Fragment fragment, int mask, Object unused) {
        apiClient.setLikeAndNotify(context, userNo, (mask & 4) != 0 ? null : fragment);
    }

    /**
     * A mask containing bit value 2 (the second parameter) forces callRoom to its default of true.
     * Otherwise the given value passes through unchanged.
     */
    public static void openBookMarks$default(ApiClient apiClient, Context context, boolean callRoom, int mask, Object unused) {
        apiClient.openBookMarks(context, (mask & 2) != 0 ? true : callRoom);
    }

    /**
     * Bit value 8 covers the fourth parameter, so mask 8 (as the three-argument checkRoomStatus
     * passes) replaces the intent with null.
     */
    public static void checkRoomStatus$default(ApiClient apiClient, Context context, int requestType, String roomId, Intent intent, int mask, Object unused) {
        apiClient.checkRoomStatus(context, requestType, roomId, (mask & 8) != 0 ? null : intent);
    }

    /**
     * Static bridges that give separate handler and callback classes access to private-feeling
     * members by taking the ApiClient explicitly. Each one simply forwards to the instance member
     * of the same meaning.
     */
    public static final void access$loadBlockUserList(ApiClient apiClient, Context context) {
        apiClient.loadBlockUserList(context);
    }

    public static final Application getApp(ApiClient apiClient) {
        return apiClient.app;
    }

    public static final String getTag(ApiClient apiClient) {
        return apiClient.tag;
    }

    public static final boolean access$isActivityRunning(ApiClient apiClient, Context context, Class cls) {
        return apiClient.isActivityRunning(context, cls);
    }

    /**
     * Static entry point into parseResponse. The id must be the same one the request was sent
     * with, or the reply is read as the wrong result type.
     */
    public static final BaseResult decodeResponse(ApiClient apiClient, int apiId, JSONObject object) throws JSONException {
        return apiClient.parseResponse(apiId, object);
    }

    /**
     * Bits 2, 4, 8 and 16 default the partner, isRandomCall, avatarUrls and userNo. startCall
     * passes 28 (4+8+16), so it keeps its UserInfo and gets isRandomCall false, avatarUrls null
     * and userNo 0.
     */
    public static void startCallFlow$default(ApiClient apiClient, Context context, UserInfo userInfo, boolean isRandomCall, ArrayList avatarUrls, int userNo, int mask, Object unused) {
        apiClient.startCallFlow(context, (mask & 2) != 0 ? new UserInfo() : userInfo, (mask & 4) != 0 ? false : isRandomCall, (mask & 8) != 0 ? null : avatarUrls,
                (mask & 0x10) != 0 ? 0 : userNo);
    }

    /**
     * Bit value 4 covers callRoom; blockUser passes mask 4, so it never reloads the block list
     * afterwards.
     */
    public static void setBlockUserWithResult$default(ApiClient apiClient, Context context, int userNo, boolean callRoom, int mask, Object unused) {
        apiClient.setBlockUserWithResult(context, userNo, (mask & 4) != 0 ? false : callRoom);
    }

    /**
     * Mask 12 (4+8), as toggleBookMark passes, gives callRoom false and a null fragment to
     * CallRoomCallback.
     */
    public static void setBookMarkWithResult$default(ApiClient apiClient, Context context, int userNo, boolean callRoom, Fragment fragment, int mask, Object unused) {
        apiClient.setBookMarkWithResult(context, userNo, (mask & 4) != 0 ? false : callRoom, (mask & 8) != 0 ? null : fragment);
    }

    public final void requestBookMarkList(Context context, int userNo, ResponseCallback callback) {
        // The user number goes into the path after sendRequest's own session-user prefix. Passing
        // the session user, as openBookMarks does, therefore puts the same number in twice.
        sendRequest(false, context, 26, String.format("%d", userNo), callback);
    }

    public final void openBookMarks(Context context, boolean callRoom) {
        context.getClass();
        // Requests the bookmark lists of the logged-in user without a progress dialog. The reply
        // is id 26, which parseResponse turns into a CallRoomResponse holding two user lists.
        requestBookMarkList(context, this.app.getSession().userNo, new ResponseCallback() {
            @Override
            public void onSuccess2(BaseResult baseResult) {
                // The cast holds because parseResponse builds a CallRoomResponse for id 26.
                CallRoomResponse callRoomResponse = (CallRoomResponse) baseResult;
                MainActivity mainActivity = ApiClient.this.app.mainActivity;
                callRoomResponse.getClass();
                // Relies on app.mainActivity being set when the reply arrives, since it receives
                // both lists directly.
                mainActivity.updateBookMarks(callRoomResponse.firstUsers, callRoomResponse.secondUsers);
            }

            @Override
            public void onError(int code, String message) {
                // The server's error message is used as the name of a string resource in this
                // package. getIdentifier turns it into an id, and the toast shows the localised
                // text with duration 1, which is Toast.LENGTH_LONG.
                int identifier = context.getResources().getIdentifier(message, "string", context.getPackageName());
                Toast.makeText(context, context.getString(identifier), 1).show();
            }
        });
    }

    public final void logOut(Context context, ResponseCallback callback) {
        context.getClass();
        // Logs out the current session user and shows the progress dialog, so the context must be
        // a BaseActivity.
        sendRequest(true, context, 4, String.format("%d", this.app.getSession().userNo), callback);
    }

    /**
     * Every string argument is null-checked up front. The login then goes through sendLoginRequest
     * with a LoginResultCallback that keeps the email, id and password for handling the result.
     */
    public final void login(Context context, String userId, String password, String nickName, String userEmail) {
        context.getClass();
        userId.getClass();
        password.getClass();
        nickName.getClass();
        userEmail.getClass();
        String fcmToken = this.app.fcmToken;
        // The stored FCM token must already be known, since a null token throws here before any
        // request is sent.
        fcmToken.getClass();
        // ANDROID_ID is the device identifier sent with the login. A null value stops the login
        // with NullPointerException.
        String deviceId = Settings.Secure.getString(context.getContentResolver(), "android_id");
        deviceId.getClass();
        sendLoginRequest(context, userId, fcmToken, password, userEmail, deviceId, nickName, "3.9.9", new LoginResultCallback(context, this, userEmail, userId, password));
    }

    public final void requestCallHistory(Context context, int userNo, ResponseCallback callback) {
        context.getClass();
        // Fetches the call history for the given user with a progress dialog. The reply is parsed
        // as a UseHistoryResponse, the same type used for ids 13 and 15.
        sendRequest(true, context, 14, String.format("%d", userNo), callback);
    }

    /**
     * Only userId, password, the device model, userEmail and nickName are URL-encoded. fcmToken,
     * deviceId and appVersionName go into the path as given.
     */
    public final void sendLoginRequest(Context context, String userId, String fcmToken, String password, String userEmail, String deviceId, String nickName, String appVersionName, ResponseCallback callback) {
        String str = Build.MODEL;
        try {
            // The "+" replacement keeps spaces as %20 in a path segment. For example, "a b+c/d"
            // encodes to "a+b%2Bc%2Fd" and becomes "a%20b%2Bc%2Fd", so a slash cannot split the
            // segment. A literal plus is already %2B and stays intact.
            userId = URLEncoder.encode(userId, "utf-8").replace("+", "%20");
            password = URLEncoder.encode(password, "utf-8").replace("+", "%20");
            // The device model is a path segment too. A model name with spaces, such as "Model X
            // 5", becomes "Model%20X%205".
            str = URLEncoder.encode(str, "utf-8").replace("+", "%20");
            userEmail = URLEncoder.encode(userEmail, "utf-8").replace("+", "%20");
            nickName = URLEncoder.encode(nickName, "utf-8").replace("+", "%20");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The login path has 14 segments in this fixed order: id, token, an empty third segment,
        // password, email, device id, market type, app code, nickname, language, country, app
        // version, SDK level and model. The server reads them by position, so the order must not
        // change. It goes through sendGetRequest, so no session user prefix is added.
        sendGetRequest(false, context, 3, String.format("%s/%s/%s/%s/%s/%s/%s/%s/%s/%s/%s/%s/%d/%s", userId, fcmToken, "", password, userEmail, deviceId, context.getString(R.string.market_type), context.getString(R.string.app_code), nickName, Locale.getDefault().getLanguage(), Locale.getDefault().getCountry(), appVersionName, Build.VERSION.SDK_INT, str), callback);
    }

    public final void getChatList(Context context, boolean showProgress, ResponseCallback callback) {
        context.getClass();
        // showProgress is left to the caller, so this list can be refreshed silently; true
        // requires a BaseActivity context.
        sendRequest(showProgress, context, 42, String.format("%d", this.app.getSession().userNo), callback);
    }

    public final void setUserOut(Context context, int userNo, ResponseCallback callback) {
        context.getClass();
        sendRequest(true, context, 18, String.format("%d", userNo), callback);
    }

    public final void getConversationList(Context context, ResponseCallback callback) {
        context.getClass();
        // Conversation starters are asked for in the device language only. For example, a Korean
        // locale sends "ko". The reply becomes a CoverListResponse of ConversationInfo items.
        sendGetRequest(false, context, 5, String.format("%s", Locale.getDefault().getLanguage()), callback);
    }

    /**
     * Registration sends every profile field as a GET path through sendGetRequest, so no session
     * user prefix is added. genderType is an int but is formatted with %s, which prints its
     * decimal value.
     */
    public final void signUp(Context context, String userId, String password, String nickName, int userAge, int genderType, String userEmail, String userGender,
            String languageCode, String loginType, int partTime, String deviceId, int agentNo, String agentId, ResponseCallback callback) {
        context.getClass();
        userId.getClass();
        password.getClass();
        nickName.getClass();
        userEmail.getClass();
        userGender.getClass();
        languageCode.getClass();
        loginType.getClass();
        deviceId.getClass();
        agentId.getClass();
        // Encoded one after another; on a failure the remaining values stay as given.
        try {
            userId = URLEncoder.encode(userId, "utf-8").replace("+", "%20");
            password = URLEncoder.encode(password, "utf-8").replace("+", "%20");
            nickName = URLEncoder.encode(nickName, "utf-8").replace("+", "%20");
            userEmail = URLEncoder.encode(userEmail, "utf-8").replace("+", "%20");
            userGender = URLEncoder.encode(userGender, "utf-8").replace("+", "%20");
            loginType = URLEncoder.encode(loginType, "utf-8").replace("+", "%20");
            languageCode = URLEncoder.encode(languageCode, "utf-8").replace("+", "%20");
            deviceId = URLEncoder.encode(deviceId, "utf-8").replace("+", "%20");
            agentId = URLEncoder.encode(agentId, "utf-8").replace("+", "%20");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // There are 18 segments, matched one to one with the 18 arguments. Here the country comes
        // before the language, the reverse of the login path. The signup_source resource and the
        // agent values close the path.
        sendGetRequest(true, context, 9,
                String.format("%s/%s/%s/%d/%s/%s/%s/%s/%s/%s/%s/%s/%s/%s/%d/%s/%d/%s",
                userId, password, nickName, userAge, genderType, userEmail, userGender,
                context.getString(R.string.market_type), languageCode, context.getString(R.string.app_code), Locale.getDefault().getCountry(),
                Locale.getDefault().getLanguage(), loginType, context.getString(R.string.signup_source), partTime, deviceId,
                agentNo, agentId), callback);
    }

    public final void requestEventInfo(Context context, int eventNo, ResponseCallback callback) {
        context.getClass();
        // Asks for one event with a progress dialog. Id 55 is parsed into
        // EventInfoResponse.eventInfo.
        sendRequest(true, context, 55, String.format("%d", eventNo), callback);
    }

    public final void updateProfile(Context context, int no, String nickName, int gender, int age, int country, ResponseCallback callback) {
        context.getClass();
        nickName.getClass();
        try {
            // Only the nickname is free text. The other four values are ints formatted with %d.
            nickName = URLEncoder.encode(nickName, "utf-8").replace("+", "%20");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The path carries the given user number, not the session user. The reply is parsed as a
        // UserResponse with nickname, age, conversation number and point.
        sendRequest(true, context, 10, String.format("%d/%s/%d/%d/%d", no, nickName, gender, age, country), callback);
    }

    public final void requestEventList(Context context, int currentPage, ResponseCallback callback) {
        context.getClass();
        // Pages through the event list. Each reply is a fresh EventListResponse, so the caller
        // must append pages itself if it wants them kept together.
        sendRequest(true, context, 17, String.format("%d", currentPage), callback);
    }

    /**
     * Unlike the other senders, this posts a multipart form to a plain URL built as baseUrl +
     * "uploadFile/" + userNo + "/" + categoryId. It does not cancel pending requests on the shared
     * client. It returns true once the post is queued; the result arrives through
     * UploadResponseHandler.
     */
    public final boolean uploadFile(Context context, int userNo, String filePath, int categoryId, ResponseCallback callback) {
        try {
            context.getClass();
            String str = baseUrl;
            StringBuilder sb = new StringBuilder();
            sb.append(str);
            sb.append(this.apiNames.get(Integer.valueOf(1)));
            sb.append("/");
            sb.append(userNo);
            sb.append("/");
            sb.append(categoryId);
            String sb2 = sb.toString();
            RequestParams requestParams = new RequestParams();
            StringBuilder sb3 = new StringBuilder();
            // The file is resolved under the app's download directory, so filePath is relative to
            // it. For example, "a.jpg" becomes downloadDir + "/a.jpg".
            sb3.append(this.app.downloadDir);
            sb3.append("/");
            sb3.append(filePath);
            // RequestParams.put with a File throws FileNotFoundException when the file does not
            // exist. That exception is caught below and rethrown unchecked, before any progress
            // dialog appears.
            requestParams.put("file", new File(sb3.toString()));
            ((BaseActivity) context).showProgress();
            AsyncHttpClient asyncHttpClient = this.client;
            asyncHttpClient.getClass();
            // The context must be a BaseActivity, because the progress dialog is shown on it just
            // before posting.
            asyncHttpClient.post(sb2, requestParams, new UploadResponseHandler(context, this, callback));
            return true;
        } catch (Throwable thrown) {
            // Passes any Throwable, checked or not, to the caller unchanged. The method therefore
            // either returns true or throws; it never returns false.
            throw rethrow(thrown);
        }
    }

    public final void requestHeartHistory(Context context, int no, ResponseCallback callback) {
        context.getClass();
        // Heart history comes back as a UseHistoryResponse, sharing the parser with use and call
        // history.
        sendRequest(true, context, 15, String.format("%d", no), callback);
    }

    public final void voiceCallFinish(Context context, String roomId, int callTime, int endType, ResponseCallback responseCallback) {
        context.getClass();
        roomId.getClass();
        try {
            roomId = URLEncoder.encode(roomId, "utf-8").replace("+", "%20");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Ends a voice call as the session user, with the room id, call time and end type in that
        // order. The reply is parsed as a UserInfoResponse (id 54).
        sendRequest(true, context, 54, String.format("%d/%s/%d/%d", this.app.getSession().userNo, roomId, callTime, endType), responseCallback);
    }

    public final void loadLiveInfo(Context context, int partnerNo, int callType) {
        context.getClass();
        // Loads the live info of the session user against partnerNo. ChatRoomCallback receives
        // callType and this client to act on the reply.
        getLiveInfo(context, this.app.getSession().userNo, partnerNo, new ChatRoomCallback(callType, context, this));
    }

    /**
     * Sends no progress dialog. The session FCM key is encoded because it is the last free-text
     * segment after the two user numbers.
     */
    public final void voiceCallInfoChk(Context context, int partnerNo, ResponseCallback responseCallback) {
        String str = this.app.getSession().fcmKey;
        try {
            str = URLEncoder.encode(str, "utf-8").replace("+", "%20");
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(false, context, 31, String.format("%d/%d/%s", this.app.getSession().userNo, partnerNo, str), responseCallback);
    }

    public final void getLiveInfo(Context context, int userNo, int partnerNo, ResponseCallback callback) {
        // Both numbers are ints, so nothing needs encoding. The reply is parsed as a
        // UserInfoResponse (id 30).
        sendRequest(false, context, 30, String.format("%d/%d", userNo, partnerNo), callback);
    }

    /**
     * Checks whether a voice call to this user is possible, then either warns about missing points
     * or opens the waiting screen with the room id from the server.
     */
    public final void startVoiceCall(Context context, UserInfo userInfo) {
        context.getClass();
        userInfo.getClass();
        voiceCallInfoChk(context, userInfo.userNo, new ResponseCallback() {
            @Override
            public void onSuccess2(BaseResult baseResult) {
                baseResult.getClass();
                RoomResponse roomResponse = (RoomResponse) baseResult;
                // Only a male session user with successCode 2 gets the point-shortage alert. Any
                // other code, and every female user, goes on to the waiting fragment.
                if (Objects.equals(ApiClient.this.app.getSession().userGender, context.getString(R.string.gender_male)) && roomResponse.successCode == 2) {
                    Application app = ApiClient.this.app;
                    context.getClass();
                    // The alert is tagged with tagAlertLack, which lets the Application identify
                    // this particular dialog.
                    app.showSimpleAlert((BaseActivity) context, ApiClient.this.app.tagAlertLack, context.getString(R.string.voice_call_point_lack));
                    return;
                }
                // The progress dialog is hidden only on the path that opens the waiting screen.
                context.getClass();
                ((BaseActivity) context).hideProgress();
                Application app = ApiClient.this.app;
                // CallWaitFragment is created for a voice call (true) with the server's room id
                // and the chosen user. It goes into R.id.fragment_container with enter and exit
                // animations, under tagFragmentPopupVoiceCall.
                app.addFragment((BaseActivity) context, new CallWaitFragment().newInstance(true, roomResponse.roomId, userInfo), ApiClient.this.app.tagFragmentPopupVoiceCall,
                        R.id.fragment_container, R.anim.enter, R.anim.exit);
            }

            @Override
            public void onError(int code, String message) {
                int identifier = context.getResources().getIdentifier(message, "string", context.getPackageName());
                Toast.makeText(context, context.getString(identifier), 1).show();
            }
        });
    }

    public final void getNewUserList(Context context, ResponseCallback callback) {
        context.getClass();
        // Lists new users of the opposite gender. A session user whose gender equals gender_male
        // asks for gender_female; any other value, including an empty one, asks for gender_male.
        String string = Objects.equals(this.app.getSession().userGender, context.getString(R.string.gender_male)) ? context.getString(R.string.gender_female) : context.getString(R.string.gender_male);
        string.getClass();
        try {
            string = URLEncoder.encode(string, "utf-8").replace("+", "%20");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The gender resource text is encoded because it may contain non-ASCII letters. The reply
        // is parsed as a BlackListResponse user list (id 41).
        sendRequest(true, context, 41, String.format("%d/%s", this.app.getSession().userNo, string), callback);
    }

    public final void voiceCallOk(Context context, String roomId, int partnerNo, ResponseCallback responseCallback) {
        context.getClass();
        roomId.getClass();
        try {
            roomId = URLEncoder.encode(roomId, "utf-8").replace("+", "%20");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Accepts a voice call for partnerNo in the given room. The partner number comes first in
        // this path, unlike voiceCallFinish, where the session user leads.
        sendRequest(false, context, 50, String.format("%d/%s", partnerNo, roomId), responseCallback);
    }

    public final void checkPackage(Context context, ResponseCallback callback) {
        context.getClass();
        // Start-up package check sent without a user prefix: market type, app version and package
        // name. The reply may also replace the static payment addresses in Application.
        sendGetRequest(false, context, 2, String.format("%s/%s/%s", context.getString(R.string.market_type), this.app.version, context.getPackageName()), callback);
    }

    public final void voiceCallStart(Context context, String roomId, ResponseCallback responseCallback) {
        context.getClass();
        roomId.getClass();
        try {
            roomId = URLEncoder.encode(roomId, "utf-8").replace("+", "%20");
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(false, context, 48, String.format("%s", roomId), responseCallback);
    }

    public final void getPackageInfo(Context context, ResponseCallback callback) {
        context.getClass();
        // Package name and version are sent as plain text. The reply is a TextResponse carrying
        // the server's "check" string.
        sendRequest(true, context, 21, String.format("%s/%s", context.getPackageName(), this.app.version), callback);
    }

    public final void getRecommendList(Context context, ResponseCallback callback) {
        context.getClass();
        // Recommendations for the session user are parsed like the other user lists (id 58 shares
        // the BlackListResponse case).
        sendRequest(true, context, 58, String.format("%d", this.app.getSession().userNo), callback);
    }

    public final void getRefundList(Context context, int userNo, ResponseCallback callback) {
        context.getClass();
        // Refund history for the given user, parsed into UseListResponse.useList of
        // RefundHistoryInfo items.
        sendRequest(true, context, 25, String.format("%d", userNo), callback);
    }

    public final void checkRoomStatus(Context context, int requestType, String roomId) {
        context.getClass();
        // Delegates with mask 8, so the intent is null.
        checkRoomStatus$default(this, context, requestType, roomId, null, 8, null);
    }

    public final void checkRoomStatus(Context context, int requestType, String roomId, Intent intent) {
        context.getClass();
        // Logs the static service request user number before the status lookup, whatever the room
        // id is.
        Log.e(this.tag, "mApp.serviceReq_user_no : " + Application.serviceReq_user_no);
        // A null room id does nothing at all: no request is sent and no callback runs.
        if (roomId != null) {
            // IncomingCallCallback receives the room id, requestType and optional intent, and
            // decides what to do with the room's status.
            getRoomStatus(context, roomId, new IncomingCallCallback(context, this, roomId, requestType, intent));
        }
    }

    /**
     * Sent without a progress dialog. The reply for id 34 is a RoomStatusResponse whose value is
     * the server's "status".
     */
    public final void getRoomStatus(Context context, String roomId, ResponseCallback callback) {
        try {
            roomId = URLEncoder.encode(roomId, "utf-8").replace("+", "%20");
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(false, context, 34, String.format("%s", roomId), callback);
    }

    public final void getUseList(Context context, int userNo, int page, ResponseCallback callback) {
        context.getClass();
        // Page numbers are passed through as given. The reply is a UseHistoryResponse.
        sendRequest(true, context, 13, String.format("%d/%d", userNo, page), callback);
    }

    /**
     * Fetches the conversation with one user. It stores the returned point balance in the session
     * and shows the messages in the open chat fragment.
     */
    public final void openUserChat(Context context, int userNo) {
        context.getClass();
        getUserChat(context, userNo, new ResponseCallback() {
            @Override
            public void onSuccess2(BaseResult baseResult) {
                ChatListResponse chatListResponse = (ChatListResponse) baseResult;
                UserInfo session = ApiClient.this.app.getSession();
                chatListResponse.getClass();
                // The point balance from the chat reply replaces the session value and is saved to
                // preferences right away, so it survives a restart even if the fragment is not
                // shown.
                session.userPoint = chatListResponse.userPoint;
                ApiClient.this.app.getSession().saveToPreferences(context);
                // The messages are shown only when a task whose root activity is MainActivity is
                // running. The context itself must then be that MainActivity, because it is cast
                // below.
                if (ApiClient.this.isActivityRunning(context, MainActivity.class)) {
                    Application app = ApiClient.this.app;
                    context.getClass();
                    // The fragment under tagFragmentChattngMsg must exist and be a ChatFragment. A
                    // missing one throws NullPointerException here.
                    Fragment fragment = app.findFragment((MainActivity) context, ApiClient.this.app.tagFragmentChattngMsg);
                    fragment.getClass();
                    ((ChatFragment) fragment).showMessages(chatListResponse.chats);
                }
            }

            @Override
            public void onError(int code, String message) {
                int identifier = context.getResources().getIdentifier(message, "string", context.getPackageName());
                ToastUtil.showToast(context, context.getString(identifier));
            }
        });
    }

    public final void getUserChat(Context context, int toNo, ResponseCallback callback) {
        // The session user and the partner make up the path. Ids 36 and 37 share one parser, so
        // this reply may carry converted gift texts.
        sendRequest(false, context, 37, String.format("%d/%d", this.app.getSession().userNo, toNo), callback);
    }

    public final void loadUserInfo(Context context) {
        context.getClass();
        // Refreshes the session user's own profile. ProfileUpdateCallback handles the
        // UserInfoResponse built for id 28.
        getUserInfo(context, this.app.getSession().userNo, new ProfileUpdateCallback(context, this));
    }

    public final void getUserInfo(Context context, int toNo, ResponseCallback callback) {
        // Looks up any user by number. It is silent, so no BaseActivity context is needed.
        sendRequest(false, context, 28, String.format("%d", toNo), callback);
    }

    public final void getUserPoint(Context context, int userNo, ResponseCallback callback) {
        context.getClass();
        // The point balance comes back as a CallResult with point, pay point, cash and gender.
        sendRequest(false, context, 43, String.format("%d", userNo), callback);
    }

    public final void getUserRefunds(Context context, int userNo, ResponseCallback callback) {
        context.getClass();
        // Returns the stored refund account details for the user as a RefundInfoResponse.
        sendRequest(true, context, 22, String.format("%d", userNo), callback);
    }

    public final void getWaitingMainCall(Context context, String first, String second, int type, ResponseCallback responseCallback) {
        context.getClass();
        first.getClass();
        second.getClass();
        // Picks the opposite gender the same way as getNewUserList, but resolves the resource id
        // first and reads the string once.
        String string = context.getString(Objects.equals(this.app.getSession().userGender, context.getString(R.string.gender_male)) ? R.string.gender_female : R.string.gender_male);
        string.getClass();
        try {
            first = URLEncoder.encode(first, "utf-8").replace("+", "%20");
            second = URLEncoder.encode(second, "utf-8").replace("+", "%20");
            string = URLEncoder.encode(string, "utf-8").replace("+", "%20");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Path order is session user, first, second, encoded opposite gender, then type. The reply
        // is a CallRoomResponse (id 35), sharing the bookmark parser.
        sendRequest(true, context, 35, String.format("%d/%s/%s/%s/%d", this.app.getSession().userNo, first, second, string, type), responseCallback);
    }

    /**
     * Reports a store purchase. The purchase data and signature travel in the POST form body,
     * while only the user number and app code form the path.
     */
    public final void inAppPurchase(Context context, int userNo, String purchaseData, String dataSignature, ResponseCallback responseCallback) {
        context.getClass();
        String string = context.getString(R.string.app_code);
        string.getClass();
        String str3 = string;
        try {
            // The form values are URL-encoded here on top of the form encoding that RequestParams
            // applies when posting, so the server receives them encoded twice.
            str3 = URLEncoder.encode(str3, "utf-8").replace("+", "%20");
            purchaseData = URLEncoder.encode(purchaseData, "utf-8").replace("+", "%20");
            dataSignature = URLEncoder.encode(dataSignature, "utf-8").replace("+", "%20");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Locale.US keeps the digits of userNo in ASCII whatever the device locale is.
        String format = String.format(Locale.US, "%d/%s", userNo, str3);
        RequestParams requestParams = new RequestParams();
        requestParams.put("PurchaseData", purchaseData);
        requestParams.put("DataSignature", dataSignature);
        // The reply for id 56 needs both user_point and purchased_point; parseResponse reads them
        // with getInt, which throws when either key is missing.
        sendPostRequest(true, context, 56, format, requestParams, responseCallback);
    }

    /**
     * On API 33 and newer, the typed getSerializableExtra overload is used. Older versions fall
     * back to the untyped call, so the caller must trust the stored type there.
     */
    public final Serializable getSerializableExtraCompat(Intent intent, String key, Class cls) {
        intent.getClass();
        key.getClass();
        cls.getClass();
        if (Build.VERSION.SDK_INT >= 33) {
            return intent.getSerializableExtra(key, cls);
        }
        return intent.getSerializableExtra(key);
    }

    /**
     * Scans running tasks and compares each task's root activity, not its top activity, with the
     * canonical name of cls, ignoring case. On current Android versions getRunningTasks only lists
     * the app's own tasks, which is all this check needs.
     */
    public final boolean isActivityRunning(Context context, Class cls) {
        Object systemService = context.getSystemService("activity");
        systemService.getClass();
        Iterator it = ((ActivityManager) systemService).getRunningTasks(Integer.MAX_VALUE).iterator();
        while (it.hasNext()) {
            String canonicalName = cls.getCanonicalName();
            ComponentName componentName = ((ActivityManager.RunningTaskInfo) it.next()).baseActivity;
            // baseActivity must be present for every task, since a null value throws
            // NullPointerException here.
            componentName.getClass();
            if (componentName.getClassName().equalsIgnoreCase(canonicalName)) {
                return true;
            }
        }
        return false;
    }

    public final void addQuestion(Context context, int no, String subject, String content, ResponseCallback callback) {
        context.getClass();
        subject.getClass();
        content.getClass();
        try {
            // Subject and content are free text, so they are encoded to keep any slash inside them
            // from splitting the path.
            subject = URLEncoder.encode(subject, "utf-8").replace("+", "%20");
            content = URLEncoder.encode(content, "utf-8").replace("+", "%20");
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(true, context, 20, String.format("%d/%s/%s", no, subject, content), callback);
    }

    /**
     * Same flow as inAppPurchase, but sent under id 57 so the server can tell the store apart. Its
     * reply is parsed the same way.
     */
    public final void oneStoreInAppPurchase(Context context, int userNo, String purchaseData, String dataSignature, ResponseCallback responseCallback) {
        context.getClass();
        String string = context.getString(R.string.app_code);
        string.getClass();
        String str3 = string;
        try {
            str3 = URLEncoder.encode(str3, "utf-8").replace("+", "%20");
            purchaseData = URLEncoder.encode(purchaseData, "utf-8").replace("+", "%20");
            dataSignature = URLEncoder.encode(dataSignature, "utf-8").replace("+", "%20");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String format = String.format(Locale.US, "%d/%s", userNo, str3);
        RequestParams requestParams = new RequestParams();
        requestParams.put("PurchaseData", purchaseData);
        requestParams.put("DataSignature", dataSignature);
        sendPostRequest(true, context, 57, format, requestParams, responseCallback);
    }

    /**
     * Applies for a payout with the refund account details and an amount. Only userName, bank,
     * coPaper and bankNum are encoded; mobile, jubun and bankCopy go into the path as given.
     */
    public final void applyPayBack(Context context, int userNo, String userName, String mobile, String jubun, String coPaper, String bank, String bankNum,
            String bankCopy, int amount, ResponseCallback callback) {
        context.getClass();
        userName.getClass();
        mobile.getClass();
        jubun.getClass();
        coPaper.getClass();
        bank.getClass();
        bankNum.getClass();
        bankCopy.getClass();
        // Encoded one after another; on a failure the remaining values stay as given.
        try {
            userName = URLEncoder.encode(userName, "utf-8").replace("+", "%20");
            bank = URLEncoder.encode(bank, "utf-8").replace("+", "%20");
            coPaper = URLEncoder.encode(coPaper, "utf-8").replace("+", "%20");
            bankNum = URLEncoder.encode(bankNum, "utf-8").replace("+", "%20");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // There are nine segments, ending with the int amount. The reply (id 24) is a
        // RoomStatusResponse whose value is the server's "check".
        sendRequest(true, context, 24,
                String.format("%d/%s/%s/%s/%s/%s/%s/%s/%d",
                userNo, userName, mobile, jubun, coPaper, bank, bankNum, bankCopy, amount),
                callback);
    }

    /**
     * Chooses the result type by API id. Missing keys read through opt* fall back to 0 or an empty
     * string, while getJSONArray, getJSONObject and getInt throw JSONException on a missing or
     * mistyped value. Ids 4, 7, 18, 20, 23, 40 and 45 to 52 have no case and return null.
     */
    public final BaseResult parseResponse(int apiId, JSONObject object) throws JSONException {
        // Shared by the single-user cases: it stays 0 unless a non-empty user_star_grade is
        // parsed. Any non-empty grade must be a number Float.parseFloat accepts.
        float starGrade = 0.0F;
        switch (apiId) {
            // Upload reply carries the stored file name and its public URL.
            case 1: {
                FileUploadResponse result = new FileUploadResponse();
                result.fileName = object.optString("file_name");
                result.fileUrl = object.optString("file_url");
                return result;
            }
            case 2: {
                PackageInfoResponse result = new PackageInfoResponse();
                result.packageName = object.optString("package_name");
                // The older web payment (PointChargeActivity) posts to the addresses the start-up check hands on.
                Application.PAY_URL_CARD = object.optString("pay_url_card", Application.PAY_URL_CARD);
                // As with the card address, a missing key keeps the current static value, so a
                // reply without these keys changes nothing.
                Application.PAY_URL_MOBILE = object.optString("pay_url_mobile", Application.PAY_URL_MOBILE);
                return result;
            }
            // Login, user info, live info and both call-finish replies all describe one user at
            // the top level of the object, so they share this parser.
            case 3:
            case 28:
            case 30:
            case 53:
            case 54: {
                UserInfoResponse result = new UserInfoResponse();
                result.status = object.optInt("status");
                result.statusTime = object.optString("status_time");
                UserInfo user = result.user;
                user.no = object.optInt("no");
                user.userNo = object.optInt("user_no");
                user.userId = object.optString("user_id");
                user.userEmail = object.optString("user_email");
                user.userNickName = object.optString("user_nick_name");
                user.userGender = object.optString("user_gender");
                user.userAge = object.optInt("user_age");
                user.userAlarmBive = object.optInt("user_alarm_bive");
                // The language code is lower-cased and trimmed before the check. For example, " KR
                // " gives isKorean true, while "ko" gives false.
                String languageCode = object.optString("user_language_code").toLowerCase(Locale.ROOT);
                user.isKorean = Objects.equals(languageCode.trim(), "kr");
                user.cashPerSecond = object.optInt("cash_per_second");
                user.pointPerSecond = object.optInt("point_per_second");
                user.voiceCashPerSecond = object.optInt("voice_cash_per_second");
                user.voicePointPerSecond = object.optInt("voice_point_per_second");
                user.loginType = object.optString("login_type");
                user.userImgs = object.optString("user_imgs");
                user.userHeart = object.optInt("user_heart");
                user.userCash = object.optInt("user_cash");
                user.userPoint = object.optInt("user_point");
                user.userPayPoint = object.optInt("user_pay_point");
                user.userPayCash = object.optInt("user_pay_cash");
                user.myLikeChk = object.optInt("my_like_chk");
                user.myBookmarkChk = object.optInt("my_bookmark_chk");
                user.userLanguageCode = object.optString("user_language_code");
                user.conversationNo = object.optInt("conversation_no");
                user.userAlarmPopup = object.optString("user_alarm_popup");
                user.userAlarmPush = object.optInt("user_alarm_push");
                user.userAlarmBookmark = object.optInt("user_alarm_bookmark");
                user.userAlarmSound = object.optInt("user_alarm_sound");
                user.userAlarmBive = object.optInt("user_alarm_bive");
                user.userPushKey = object.optString("user_push_key");
                // An absent or empty grade leaves userStarGrade at 0. "4.5" becomes 4.5f.
                if (!TextUtils.isEmpty(object.optString("user_star_grade"))) {
                    starGrade = Float.parseFloat(object.optString("user_star_grade"));
                }
                user.userStarGrade = starGrade;
                user.userLiveAverage = object.optInt("user_live_average");
                user.userNewbieTime = object.optString("user_newbie_time");
                user.userTotalLiveTime = object.optInt("user_total_live_time");
                user.conversationTxt = object.optString("conversation");
                user.likeCount = object.optInt("like_cnt");
                user.bookmarkCount = object.optInt("bookmark_cnt");
                user.userType = object.optInt("user_type");
                user.totalScore = object.optInt("total_score");
                user.userPartTime = object.optInt("user_part_time");
                user.userCountryCode = object.optString("user_country_code");
                user.userIdentiCode = object.optString("user_identi_code");
                user.userServiceType = object.optString("user_service_type");
                // The server key is spelled "minimul_payback"; it must stay as written to be read.
                user.minPayback = object.optInt("minimul_payback");
                String imgUrl;
                // Prefers user_img_url when the key exists, even if its value is empty, and
                // otherwise uses img_url. With neither key, the URL is an empty string.
                if (object.has("user_img_url")) {
                    imgUrl = object.optString("user_img_url");
                } else {
                    imgUrl = object.optString("img_url");
                }
                imgUrl.getClass();
                user.userImgUrl = imgUrl;
                user.agentId = object.optString("agent_id");
                // The banner list is optional. When the key exists it must be an array of objects,
                // and each entry is appended to the user's bannerList in array order.
                if (object.has("banner_info")) {
                    JSONArray jsonArray = object.getJSONArray("banner_info");
                    // until(0, n) iterates indices 0 to n-1, so an empty array adds nothing.
                    Iterator iterator = RangesKt.until(0, jsonArray.length()).iterator();
                    while (iterator.hasNext()) {
                        JSONObject item = jsonArray.getJSONObject(((IntIterator) iterator).nextInt());
                        BannerInfo banner = new BannerInfo();
                        banner.bannerUrl = item.optString("banner_url");
                        banner.linkUrl = item.optString("link_url");
                        banner.clickFlag = item.optInt("click_flag");
                        result.user.bannerList.add(banner);
                    }
                }
                return result;
            }
            // The conversation-starter list keeps only each entry's number and content text, in
            // the server's order.
            case 5: {
                CoverListResponse result = new CoverListResponse();
                result.covers = new ArrayList<>();
                if (object.has("list")) {
                    JSONArray jsonArray = object.getJSONArray("list");
                    Iterator iterator = RangesKt.until(0, jsonArray.length()).iterator();
                    while (iterator.hasNext()) {
                        JSONObject item = jsonArray.getJSONObject(((IntIterator) iterator).nextInt());
                        ConversationInfo cover = new ConversationInfo();
                        cover.no = item.optInt("no");
                        cover.content = item.optString("cov_content");
                        result.covers.add(cover);
                    }
                }
                return result;
            }
            // RoomStatusResponse serves as a plain single-int holder: nickname check,
            // certification check and sign-up each read a different key into value.
            case 6: {
                RoomStatusResponse result = new RoomStatusResponse();
                result.value = object.optInt("count");
                return result;
            }
            case 8: {
                RoomStatusResponse result = new RoomStatusResponse();
                result.value = object.optInt("no");
                return result;
            }
            case 9: {
                RoomStatusResponse result = new RoomStatusResponse();
                result.value = object.optInt("user_no");
                return result;
            }
            // Only four profile fields come back after a profile update. The UserInfo is created
            // fresh here, because UserResponse.user starts as null.
            case 10: {
                UserResponse result = new UserResponse();
                UserInfo user = new UserInfo();
                user.userNickName = object.optString("user_nick_name");
                user.userAge = object.optInt("user_age");
                user.conversationNo = object.optInt("conversation_no");
                user.userPoint = object.optInt("user_point");
                result.user = user;
                return result;
            }
            // Alarm setting and room status both report a single status int.
            case 11:
            case 34: {
                RoomStatusResponse result = new RoomStatusResponse();
                result.value = object.optInt("status");
                return result;
            }
            // Check-in returns the new point balance in value.
            case 12: {
                RoomStatusResponse result = new RoomStatusResponse();
                result.value = object.optInt("user_point");
                return result;
            }
            // Use, call and heart histories share one item layout. Fields a given list does not
            // send stay 0 or empty.
            case 13:
            case 14:
            case 15: {
                UseHistoryResponse result = new UseHistoryResponse();
                result.useHistory = new ArrayList<>();
                if (object.has("list")) {
                    JSONArray jsonArray = object.getJSONArray("list");
                    Iterator iterator = RangesKt.until(0, jsonArray.length()).iterator();
                    while (iterator.hasNext()) {
                        JSONObject item = jsonArray.getJSONObject(((IntIterator) iterator).nextInt());
                        UseHistoryInfo history = new UseHistoryInfo();
                        history.no = item.optInt("no");
                        history.useType = item.optInt("use_type");
                        history.useContent = item.optString("use_content");
                        history.useCnt = item.optInt("use_cnt");
                        history.userNo = item.optInt("user_no");
                        history.useEtc = item.optString("use_etc");
                        history.useEtcUserNo = item.optInt("use_etc_user_no");
                        history.userNickName = item.optString("user_nick_name");
                        history.heartCnt = item.optInt("heart_cnt");
                        history.callHistorySecond = item.optInt("call_history_second");
                        history.sdate = item.optString("sdate");
                        result.useHistory.add(history);
                    }
                }
                return result;
            }
            case 16: {
                BoardListResponse result = new BoardListResponse();
                result.boards = new ArrayList<>();
                if (object.has("list")) {
                    JSONArray jsonArray = object.getJSONArray("list");
                    Iterator iterator = RangesKt.until(0, jsonArray.length()).iterator();
                    while (iterator.hasNext()) {
                        JSONObject item = jsonArray.getJSONObject(((IntIterator) iterator).nextInt());
                        BoardInfo board = new BoardInfo();
                        board.boardSubject = item.optString("board_subject");
                        board.boardText = item.optString("board_text");
                        board.boardType = item.optString("board_type");
                        board.sdate = item.optString("sdate");
                        result.boards.add(board);
                    }
                }
                return result;
            }
            case 17: {
                EventListResponse result = new EventListResponse();
                result.events = new ArrayList<>();
                if (object.has("list")) {
                    JSONArray jsonArray = object.getJSONArray("list");
                    Iterator iterator = RangesKt.until(0, jsonArray.length()).iterator();
                    while (iterator.hasNext()) {
                        JSONObject item = jsonArray.getJSONObject(((IntIterator) iterator).nextInt());
                        EventInfo event = new EventInfo();
                        event.eventSubject = item.optString("event_subject");
                        event.eventBanner = item.optString("event_banner");
                        event.eventContentImg = item.optString("event_content_img");
                        event.clickFlag = item.optInt("click_flag");
                        event.linkUrl = item.optString("link_url");
                        event.eventTermStart = item.optString("event_term_start");
                        event.eventTermEnd = item.optString("event_term_end");
                        result.events.add(event);
                    }
                }
                return result;
            }
            // The block list, rank list, new-user list and recommendations all arrive under
            // "users" with the same per-user fields. blockUsers is assigned here because
            // BlackListResponse creates no list of its own.
            case 19:
            case 29:
            case 41:
            case 58: {
                BlackListResponse result = new BlackListResponse();
                result.blockUsers = new ArrayList<>();
                if (object.has("users")) {
                    JSONArray jsonArray = object.getJSONArray("users");
                    Iterator iterator = RangesKt.until(0, jsonArray.length()).iterator();
                    while (iterator.hasNext()) {
                        JSONObject item = jsonArray.getJSONObject(((IntIterator) iterator).nextInt());
                        UserInfo user = new UserInfo();
                        user.no = item.optInt("no");
                        user.userNo = item.optInt("user_no");
                        user.blackUserNo = item.optInt("black_user_no");
                        user.userType = item.optInt("user_type");
                        user.sdate = item.optString("sdate");
                        user.userId = item.optString("user_id");
                        user.userEmail = item.optString("user_email");
                        user.userNickName = item.optString("user_nick_name");
                        user.userAge = item.optInt("user_age");
                        user.userGender = item.optString("user_gender");
                        user.conversationNo = item.optInt("conversation_no");
                        user.userAlarmPopup = item.optString("user_alarm_popup");
                        user.userAlarmPush = item.optInt("user_alarm_push");
                        user.userAlarmBookmark = item.optInt("user_alarm_bookmark");
                        user.userAlarmSound = item.optInt("user_alarm_sound");
                        user.userAlarmBive = item.optInt("user_alarm_bive");
                        user.userCash = item.optInt("user_cash");
                        user.userPoint = item.optInt("user_point");
                        user.userPushKey = item.optString("user_push_key");
                        // Each list item parses its own grade, so a bad value in one item stops
                        // the whole parse with NumberFormatException.
                        float grade;
                        if (!TextUtils.isEmpty(item.optString("user_star_grade"))) {
                            grade = Float.parseFloat(item.optString("user_star_grade"));
                        } else {
                            grade = 0.0F;
                        }
                        user.userStarGrade = grade;
                        user.userLiveAverage = item.optInt("user_live_average");
                        user.userTotalLiveTime = item.optInt("user_total_live_time");
                        user.bookmarkCount = item.optInt("bookmark_cnt");
                        user.conversationTxt = item.optString("conversation");
                        user.likeCount = item.optInt("like_cnt");
                        user.connectUserNo = item.optInt("connect_user_no");
                        user.userImgUrl = item.optString("user_img_url");
                        user.totalScore = item.optInt("total_score");
                        user.userImgs = item.optString("user_imgs");
                        user.userNewbieTime = item.optString("user_newbie_time");
                        result.blockUsers.add(user);
                    }
                }
                return result;
            }
            case 21: {
                TextResponse result = new TextResponse();
                result.text = object.optString("check");
                return result;
            }
            // Refund account details are read from the top level of the reply into the prebuilt
            // RefundDetail.
            case 22: {
                RefundInfoResponse result = new RefundInfoResponse();
                result.refundInfo.userName = object.optString("user_name");
                result.refundInfo.userMobile = object.optString("user_mobile");
                result.refundInfo.userJubun = object.optString("user_jubun");
                result.refundInfo.userCoPaper = object.optString("user_co_paper");
                result.refundInfo.userBank = object.optString("user_bank");
                result.refundInfo.userBankNum = object.optString("user_bank_num");
                result.refundInfo.userBankPaperCopy = object.optString("user_bank_paper_copy");
                return result;
            }
            // Payout application, like and block all report one "check" int. For a block reply,
            // setBlockUserWithResult treats 1 as added and 2 as removed.
            case 24:
            case 38:
            case 39: {
                RoomStatusResponse result = new RoomStatusResponse();
                result.value = object.optInt("check");
                return result;
            }
            // Refund history items fill UseListResponse.useList in array order.
            case 25: {
                UseListResponse result = new UseListResponse();
                result.useList = new ArrayList<>();
                if (object.has("list")) {
                    JSONArray jsonArray = object.getJSONArray("list");
                    Iterator iterator = RangesKt.until(0, jsonArray.length()).iterator();
                    while (iterator.hasNext()) {
                        JSONObject item = jsonArray.getJSONObject(((IntIterator) iterator).nextInt());
                        RefundHistoryInfo refund = new RefundHistoryInfo();
                        refund.useType = item.optInt("use_type");
                        refund.userNo = item.optInt("user_no");
                        refund.useCnt = item.optInt("use_cnt");
                        refund.sdate = item.optString("sdate");
                        refund.useContent = item.optString("use_content");
                        result.useList.add(refund);
                    }
                }
                return result;
            }
            // Bookmark lists and waiting users share this parser. The first and second lists hold
            // identical user fields, and random_list fills randomPartners with image entries.
            case 26:
            case 35: {
                CallRoomResponse result = new CallRoomResponse();
                result.firstUsers = new ArrayList<>();
                result.secondUsers = new ArrayList<>();
                // count is read separately from the lists and is not checked against their
                // lengths.
                result.count = object.optInt("count");
                if (object.has("first_user_list")) {
                    JSONArray jsonArray = object.getJSONArray("first_user_list");
                    Iterator iterator = RangesKt.until(0, jsonArray.length()).iterator();
                    while (iterator.hasNext()) {
                        JSONObject item = jsonArray.getJSONObject(((IntIterator) iterator).nextInt());
                        UserInfo user = new UserInfo();
                        user.no = item.optInt("no");
                        user.userNo = item.optInt("user_no");
                        user.bookmarkUserNo = item.optInt("bookmark_user_no");
                        user.userId = item.optString("user_id");
                        user.userEmail = item.optString("user_email");
                        user.userNickName = item.optString("user_nick_name");
                        user.userAge = item.optInt("user_age");
                        user.userGender = item.optString("user_gender");
                        user.connectUserNo = item.optInt("connect_user_no");
                        user.userAlarmPopup = item.optString("user_alarm_popup");
                        user.userAlarmPush = item.optInt("user_alarm_push");
                        user.userAlarmBookmark = item.optInt("user_alarm_bookmark");
                        user.userAlarmSound = item.optInt("user_alarm_sound");
                        user.userAlarmBive = item.optInt("user_alarm_bive");
                        user.userPushKey = item.optString("user_push_key");
                        user.userPoint = item.optInt("user_point");
                        user.userCash = item.optInt("user_cash");
                        user.userPartTime = item.optInt("user_part_time");
                        user.userNewbieTime = item.optString("user_newbie_time");
                        user.sdate = item.optString("sdate");
                        user.userImgUrl = item.optString("user_img_url");
                        user.userImgs = item.optString("user_imgs");
                        user.conversationTxt = item.optString("conversation");
                        user.likeCount = item.optInt("like_cnt");
                        user.bookmarkCount = item.optInt("bookmark_cnt");
                        float grade;
                        if (!TextUtils.isEmpty(item.optString("user_star_grade"))) {
                            grade = Float.parseFloat(item.optString("user_star_grade"));
                        } else {
                            grade = 0.0F;
                        }
                        user.userStarGrade = grade;
                        user.userLiveAverage = item.optInt("user_live_average");
                        user.userTotalLiveTime = item.optInt("user_total_live_time");
                        user.userType = item.optInt("user_type");
                        result.firstUsers.add(user);
                    }
                }
                if (object.has("second_user_list")) {
                    JSONArray jsonArray = object.getJSONArray("second_user_list");
                    Iterator iterator = RangesKt.until(0, jsonArray.length()).iterator();
                    while (iterator.hasNext()) {
                        JSONObject item = jsonArray.getJSONObject(((IntIterator) iterator).nextInt());
                        UserInfo user = new UserInfo();
                        user.no = item.optInt("no");
                        user.userNo = item.optInt("user_no");
                        user.bookmarkUserNo = item.optInt("bookmark_user_no");
                        user.userId = item.optString("user_id");
                        user.userEmail = item.optString("user_email");
                        user.userNickName = item.optString("user_nick_name");
                        user.userAge = item.optInt("user_age");
                        user.userGender = item.optString("user_gender");
                        user.connectUserNo = item.optInt("connect_user_no");
                        user.userAlarmPopup = item.optString("user_alarm_popup");
                        user.userAlarmPush = item.optInt("user_alarm_push");
                        user.userAlarmBookmark = item.optInt("user_alarm_bookmark");
                        user.userAlarmSound = item.optInt("user_alarm_sound");
                        user.userAlarmBive = item.optInt("user_alarm_bive");
                        user.userPushKey = item.optString("user_push_key");
                        user.userPoint = item.optInt("user_point");
                        user.userCash = item.optInt("user_cash");
                        user.userPartTime = item.optInt("user_part_time");
                        user.userNewbieTime = item.optString("user_newbie_time");
                        user.sdate = item.optString("sdate");
                        user.userImgUrl = item.optString("user_img_url");
                        user.userImgs = item.optString("user_imgs");
                        user.conversationTxt = item.optString("conversation");
                        user.likeCount = item.optInt("like_cnt");
                        user.bookmarkCount = item.optInt("bookmark_cnt");
                        float grade;
                        if (!TextUtils.isEmpty(item.optString("user_star_grade"))) {
                            grade = Float.parseFloat(item.optString("user_star_grade"));
                        } else {
                            grade = 0.0F;
                        }
                        user.userStarGrade = grade;
                        user.userLiveAverage = item.optInt("user_live_average");
                        user.userTotalLiveTime = item.optInt("user_total_live_time");
                        user.userType = item.optInt("user_type");
                        result.secondUsers.add(user);
                    }
                }
                // Random partner images fill the list already created by CallRoomResponse's
                // initializer. The two user lists above are replaced with fresh ones instead.
                if (object.has("random_list")) {
                    JSONArray jsonArray = object.getJSONArray("random_list");
                    Iterator iterator = RangesKt.until(0, jsonArray.length()).iterator();
                    while (iterator.hasNext()) {
                        JSONObject item = jsonArray.getJSONObject(((IntIterator) iterator).nextInt());
                        RandomImageInfo image = new RandomImageInfo();
                        image.no = item.optInt("no");
                        image.imageUrl = item.optString("image_url");
                        image.imageText = item.optString("image_text");
                        image.hitCount = item.optInt("hit_count");
                        result.randomPartners.add(image);
                    }
                }
                return result;
            }
            case 27: {
                RoomStatusResponse result = new RoomStatusResponse();
                result.value = object.optInt("check");
                return result;
            }
            // The three call-availability checks share this parser. startCallFlow and
            // startVoiceCall read successCode and roomId, with successCode 2 and 3 handled
            // specially for male users.
            case 31:
            case 32:
            case 33: {
                RoomResponse result = new RoomResponse();
                // Without partner_info, partner keeps its empty default UserInfo, whose fields the
                // callbacks still read.
                if (object.has("partner_info")) {
                    JSONObject item = object.getJSONObject("partner_info");
                    UserInfo partner = result.partner;
                    partner.no = item.optInt("no");
                    partner.userNo = item.optInt("user_no");
                    partner.bookmarkUserNo = item.optInt("bookmark_user_no");
                    partner.userId = item.optString("user_id");
                    partner.userEmail = item.optString("user_email");
                    partner.userNickName = item.optString("user_nick_name");
                    partner.userAge = item.optInt("user_age");
                    partner.userGender = item.optString("user_gender");
                    partner.connectUserNo = item.optInt("connect_user_no");
                    partner.userAlarmPopup = item.optString("user_alarm_popup");
                    partner.userAlarmPush = item.optInt("user_alarm_push");
                    partner.userAlarmBookmark = item.optInt("user_alarm_bookmark");
                    partner.userAlarmSound = item.optInt("user_alarm_sound");
                    partner.userAlarmBive = item.optInt("user_alarm_bive");
                    partner.userPushKey = item.optString("user_push_key");
                    partner.userPoint = item.optInt("user_point");
                    partner.userCash = item.optInt("user_cash");
                    partner.userPartTime = item.optInt("user_part_time");
                    partner.userNewbieTime = item.optString("user_newbie_time");
                    partner.sdate = item.optString("sdate");
                    partner.userImgUrl = item.optString("user_img_url");
                    partner.userImgs = item.optString("user_imgs");
                    partner.conversationTxt = item.optString("conversation");
                    partner.likeCount = item.optInt("like_cnt");
                    partner.bookmarkCount = item.optInt("bookmark_cnt");
                    if (!TextUtils.isEmpty(item.optString("user_star_grade"))) {
                        starGrade = Float.parseFloat(item.optString("user_star_grade"));
                    }
                    partner.userStarGrade = starGrade;
                    partner.userLiveAverage = item.optInt("user_live_average");
                    partner.userTotalLiveTime = item.optInt("user_total_live_time");
                    partner.userType = item.optInt("user_type");
                }
                // success_code and room_id are read even when partner_info is missing; an absent
                // room id gives an empty string.
                result.successCode = object.optInt("success_code");
                result.roomId = object.optString("room_id");
                return result;
            }
            // Sending a chat and loading one conversation both return the full chat list plus the
            // user's type and point balance.
            case 36:
            case 37: {
                ChatListResponse result = new ChatListResponse();
                result.chats = new ArrayList<>();
                result.userType = object.optInt("user_type");
                result.userPoint = object.optInt("user_point");
                if (object.has("chat_list")) {
                    JSONArray jsonArray = object.getJSONArray("chat_list");
                    Iterator iterator = RangesKt.until(0, jsonArray.length()).iterator();
                    while (iterator.hasNext()) {
                        JSONObject item = jsonArray.getJSONObject(((IntIterator) iterator).nextInt());
                        ChatInfo chat = new ChatInfo();
                        chat.fromUserNo = item.optInt("from_user_no");
                        chat.toUserNo = item.optInt("to_user_no");
                        chat.userNickName = item.optString("user_nick_name");
                        chat.chatText = item.optString("chat_text");
                        chat.chatTextTrans = item.optString("chat_text_trans");
                        chat.fromVisible = item.optInt("from_visible");
                        chat.toVisible = item.optInt("to_visible");
                        chat.toAgree = item.optInt("to_agree");
                        chat.sdate = item.optString("sdate");
                        chat.partnerUserThumbnail = item.optString("partner_user_thumnail");
                        // The gender is stored before the conversion check, which compares it with
                        // a fixed gender value.
                        String gender = item.optString("user_gender");
                        chat.userGender = gender;
                        // Shows a gifted cash amount as the matching point amount
                        if (Objects.equals(gender, "\uc5ec\uc131") && chat.chatText.contains(
                                " \uce90\uc2dc\ub97c \uc120\ubb3c \ud558\uc600\uc2b5\ub2c8\ub2e4.")) {
                            Object[] args = new Object[1];
                            String text = chat.chatText;
                            // The amount is the text before the first occurrence of the fixed
                            // phrase. If that text is not a plain integer, parseInt throws, the
                            // exception is caught below and the message stays unchanged.
                            String amount = text.substring(0,
                                    text.indexOf(" \uce90\uc2dc\ub97c \uc120\ubb3c \ud558\uc600\uc2b5\ub2c8\ub2e4."));
                            try {
                                // The amount is divided by 0.3 and truncated. For example, 30
                                // becomes 100; division by 0.3 in double gives a value just above
                                // the exact quotient here, so truncation yields 100.
                                int converted = (int) (Integer.parseInt(amount) / 0.3);
                                String original = chat.chatText;
                                // The amount is used as a pattern over the whole message, so every
                                // occurrence of those digits is replaced, not only the leading
                                // one.
                                kotlin.text.Regex pattern = new kotlin.text.Regex(amount);
                                args[0] = converted;
                                chat.chatText = pattern.replace(original, String.format("%d", Arrays.copyOf(args, 1)));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        result.chats.add(chat);
                    }
                }
                return result;
            }
            // The chat-room list adds age and image list per entry and applies no gift conversion.
            // Its userPoint and userType stay 0.
            case 42: {
                ChatListResponse result = new ChatListResponse();
                if (object.has("chat_list")) {
                    JSONArray jsonArray = object.getJSONArray("chat_list");
                    Iterator iterator = RangesKt.until(0, jsonArray.length()).iterator();
                    while (iterator.hasNext()) {
                        JSONObject item = jsonArray.getJSONObject(((IntIterator) iterator).nextInt());
                        ChatInfo chat = new ChatInfo();
                        chat.fromUserNo = item.optInt("from_user_no");
                        chat.toUserNo = item.optInt("to_user_no");
                        chat.userNickName = item.optString("user_nick_name");
                        chat.chatText = item.optString("chat_text");
                        chat.chatTextTrans = item.optString("chat_text_trans");
                        chat.fromVisible = item.optInt("from_visible");
                        chat.toVisible = item.optInt("to_visible");
                        chat.toAgree = item.optInt("to_agree");
                        chat.sdate = item.optString("sdate");
                        chat.partnerUserThumbnail = item.optString("partner_user_thumnail");
                        chat.userGender = item.optString("user_gender");
                        chat.userAge = item.optInt("user_age");
                        chat.userImgs = item.optString("user_imgs");
                        result.chats.add(chat);
                    }
                }
                return result;
            }
            // Point lookup and gifting both return the updated balances and the user's gender.
            case 43:
            case 44: {
                CallResult result = new CallResult();
                result.point = object.optInt("user_point");
                result.payPoint = object.optInt("user_pay_point");
                result.cash = object.optInt("user_cash");
                result.gender = object.optString("user_gender");
                return result;
            }
            case 55: {
                EventInfoResponse result = new EventInfoResponse();
                result.eventInfo.eventSubject = object.optString("event_subject");
                result.eventInfo.eventBanner = object.optString("event_banner");
                result.eventInfo.eventContentImg = object.optString("event_content_img");
                result.eventInfo.clickFlag = object.optInt("click_flag");
                result.eventInfo.linkUrl = object.optString("link_url");
                result.eventInfo.eventTermStart = object.optString("event_term_start");
                result.eventInfo.eventTermEnd = object.optString("event_term_end");
                return result;
            }
            // Both purchase replies must contain these two ints; getInt throws JSONException
            // otherwise.
            case 56:
            case 57: {
                UserPointResponse result = new UserPointResponse();
                result.setUserPoint(object.getInt("user_point"));
                result.setPurchasedPoint(object.getInt("purchased_point"));
                return result;
            }
            // Ids without a parser give null, so their callbacks must not depend on the result.
            default:
                return null;
        }
    }

    /**
     * Cancels a call only when a room id is known. CallRequestCallback gets the reason so it can
     * react to that particular kind of cancellation.
     */
    public final void cancelCallAndNotify(Context context, int userNo, String roomId, int reason) {
        context.getClass();
        if (roomId != null) {
            callCancel(context, userNo, roomId, reason, new CallRequestCallback(context, reason, this));
        }
    }

    public final void presentPoint(Context context, int userNo, int toNo, String content, ResponseCallback callback) {
        context.getClass();
        content.getClass();
        try {
            content = URLEncoder.encode(content, "utf-8").replace("+", "%20");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Gift path: session user, userNo, toNo, then the encoded message. The reply is a
        // CallResult with the new balances.
        sendRequest(true, context, 44, String.format("%d/%d/%d/%s", this.app.getSession().userNo, userNo, toNo, content), callback);
    }

    /**
     * No null checks here: a null room id makes URLEncoder throw NullPointerException, which the
     * catch logs, and the word "null" is then sent as the room segment.
     */
    public final void callCancel(Context context, int userNo, String roomId, int reason, ResponseCallback responseCallback) {
        try {
            roomId = URLEncoder.encode(roomId, "utf-8").replace("+", "%20");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Path order is user, room, reason; randomCallCancel uses room, reason, user. Each order
        // must match its own endpoint.
        sendRequest(false, context, 51, String.format("%d/%s/%d", userNo, roomId, reason), responseCallback);
    }

    public final void randomCallCancel(Context context, String roomId, int reason, ResponseCallback responseCallback) {
        context.getClass();
        roomId.getClass();
        try {
            roomId = URLEncoder.encode(roomId, "utf-8").replace("+", "%20");
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(false, context, 52, String.format("%s/%d/%d", roomId, reason, this.app.getSession().userNo), responseCallback);
    }

    public final void callFinishMainCall(Context context, String roomId, int callTime, int endType, ResponseCallback responseCallback) {
        context.getClass();
        roomId.getClass();
        try {
            roomId = URLEncoder.encode(roomId, "utf-8").replace("+", "%20");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Ends a video call like voiceCallFinish, but with a progress dialog and under id 53.
        sendRequest(true, context, 53, String.format("%d/%s/%d/%d", this.app.getSession().userNo, roomId, callTime, endType), responseCallback);
    }

    /**
     * The first segment after the session user is the given text, encoded, followed by the session
     * FCM key.
     */
    public final void randomCallStart(Context context, String no, ResponseCallback callback) {
        context.getClass();
        no.getClass();
        String str = this.app.getSession().fcmKey;
        try {
            no = URLEncoder.encode(no, "utf-8").replace("+", "%20");
            str = URLEncoder.encode(str, "utf-8").replace("+", "%20");
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(true, context, 47, String.format("%d/%s/%s", this.app.getSession().userNo, no, str), callback);
    }

    public final void callInfoChk(Context context, int partnerNo, ResponseCallback responseCallback) {
        String str = this.app.getSession().fcmKey;
        try {
            str = URLEncoder.encode(str, "utf-8").replace("+", "%20");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Path order is session user, partner, key, while callInfoChkRandomPartner sends the key
        // before the partner number.
        sendRequest(true, context, 32, String.format("%d/%d/%s", this.app.getSession().userNo, partnerNo, str), responseCallback);
    }

    /**
     * Saves refund account details without an amount. Encoding and field order are the same as in
     * applyPayBack.
     */
    public final void saveRefundInfo(Context context, int userNo, String userName, String mobile, String jubun, String coPaper, String bank, String bankNum,
            String bankCopy, ResponseCallback callback) {
        context.getClass();
        userName.getClass();
        mobile.getClass();
        jubun.getClass();
        coPaper.getClass();
        bank.getClass();
        bankNum.getClass();
        bankCopy.getClass();
        // Encoded one after another; on a failure the remaining values stay as given.
        try {
            userName = URLEncoder.encode(userName, "utf-8").replace("+", "%20");
            bank = URLEncoder.encode(bank, "utf-8").replace("+", "%20");
            coPaper = URLEncoder.encode(coPaper, "utf-8").replace("+", "%20");
            bankNum = URLEncoder.encode(bankNum, "utf-8").replace("+", "%20");
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(true, context, 23,
                String.format("%d/%s/%s/%s/%s/%s/%s/%s",
                userNo, userName, mobile, jubun, coPaper, bank, bankNum, bankCopy), callback);
    }

    public final void startCall(Context context, UserInfo userInfo) {
        context.getClass();
        userInfo.getClass();
        // Mask 28 keeps the given user and defaults the rest, so this always takes the direct
        // (non-random) call path.
        startCallFlow$default(this, context, userInfo, false, null, 0, 28, null);
    }

    public final void sendCertPhoneNumber(Context context, String phoneNumber, ResponseCallback callback) {
        context.getClass();
        phoneNumber.getClass();
        // The device id is read from ToastUtil, unlike login and signUp, which take ANDROID_ID or
        // a caller value.
        String deviceId = ToastUtil.getDeviceId(context);
        try {
            phoneNumber = URLEncoder.encode(phoneNumber, "utf-8").replace("+", "%20");
            deviceId = URLEncoder.encode(deviceId, "utf-8").replace("+", "%20");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Asks the server to send a certification code to the phone number, tied to this device.
        // No progress dialog is shown.
        sendGetRequest(false, context, 7, String.format("%s/%s", phoneNumber, deviceId), callback);
    }

    /**
     * Runs a call-availability check, then opens NewCallActivity as the caller. Random calls ask
     * about userNo, while direct calls ask about partner.userNo.
     */
    public final void startCallFlow(Context context, UserInfo partner, boolean isRandomCall, ArrayList avatarUrls, int userNo) {
        context.getClass();
        partner.getClass();
        // Both branches treat the reply the same way. They differ only in which check they call,
        // in the FLAG_ACTIVITY_CLEAR_TOP flag the direct branch adds, and in the partner image
        // list only the random branch can attach.
        if (isRandomCall) {
            callInfoChkRandomPartner(context, userNo, new ResponseCallback() {
                @Override
                public void onSuccess2(BaseResult baseResult) {
                    baseResult.getClass();
                    RoomResponse roomResponse = (RoomResponse) baseResult;
                    // Points per second, taken from the session, drive the shortage message below.
                    int i = ApiClient.this.app.getSession().pointPerSecond;
                    if (Objects.equals(ApiClient.this.app.getSession().userGender, context.getString(R.string.gender_male)) && roomResponse.successCode == 2) {
                        Application app = ApiClient.this.app;
                        context.getClass();
                        BaseActivity baseActivity = (BaseActivity) context;
                        String str = ApiClient.this.app.tagAlertLack;
                        String string = context.getString(R.string.call_point_lack_format);
                        string.getClass();
                        // The shortage message gets the cost of one minute. For example, 5 points
                        // per second formats 300 into call_point_lack_format.
                        app.showSimpleAlert(baseActivity, str, String.format(string, i * 60));
                        return;
                    }
                    // successCode 3 means the call cannot be placed for a male user; a toast
                    // replaces the call screen.
                    if (Objects.equals(ApiClient.this.app.getSession().userGender, context.getString(R.string.gender_male)) && roomResponse.successCode == 3) {
                        ToastUtil.showToast(context, context.getString(R.string.call_unavailable));
                        return;
                    }
                    // The call screen gets the room id, the caller flag, and the partner's no (not
                    // userNo), image list text, nickname and age.
                    Intent intent = new Intent(context, NewCallActivity.class);
                    intent.putExtra("roomId", roomResponse.roomId);
                    intent.putExtra("isSender", true);
                    intent.putExtra("partnerNo", roomResponse.partner.no);
                    intent.putExtra("partnerImage", roomResponse.partner.userImgs);
                    intent.putExtra("partnerNickName", roomResponse.partner.userNickName);
                    intent.putExtra("userAge", roomResponse.partner.userAge);
                    intent.putExtra("isRandomCall", isRandomCall);
                    // Inside the random branch isRandomCall is always true, so the avatar list is
                    // attached whenever this path runs.
                    if (isRandomCall) {
                        intent.putExtra("partnerImageList", avatarUrls);
                    }
                    context.startActivity(intent);
                }

                @Override
                public void onError(int code, String message) {
                    int identifier = context.getResources().getIdentifier(message, "string", context.getPackageName());
                    Toast.makeText(context, context.getString(identifier), 1).show();
                }
            });
            return;
        }
        // Direct call: availability is checked against the partner's user number, with a progress
        // dialog.
        callInfoChk(context, partner.userNo, new ResponseCallback() {
            @Override
            public void onSuccess2(BaseResult baseResult) {
                baseResult.getClass();
                RoomResponse roomResponse = (RoomResponse) baseResult;
                int i = ApiClient.this.app.getSession().pointPerSecond;
                if (Objects.equals(ApiClient.this.app.getSession().userGender, context.getString(R.string.gender_male)) && roomResponse.successCode == 2) {
                    Application app = ApiClient.this.app;
                    context.getClass();
                    BaseActivity baseActivity = (BaseActivity) context;
                    String str = ApiClient.this.app.tagAlertLack;
                    String string = context.getString(R.string.call_point_lack_format);
                    string.getClass();
                    app.showSimpleAlert(baseActivity, str, String.format(string, i * 60));
                    return;
                }
                if (Objects.equals(ApiClient.this.app.getSession().userGender, context.getString(R.string.gender_male)) && roomResponse.successCode == 3) {
                    ToastUtil.showToast(context, context.getString(R.string.call_unavailable));
                    return;
                }
                String str2 = ApiClient.this.tag;
                Log.e(str2, "callInfoChk");
                Intent intent = new Intent(context, NewCallActivity.class);
                // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP, so an existing NewCallActivity in
                // the task is brought forward, with the activities above it closed, rather than
                // stacked again.
                intent.addFlags(67108864);
                intent.putExtra("roomId", roomResponse.roomId);
                intent.putExtra("isSender", true);
                intent.putExtra("partnerNo", roomResponse.partner.no);
                intent.putExtra("partnerImage", roomResponse.partner.userImgs);
                intent.putExtra("partnerNickName", roomResponse.partner.userNickName);
                intent.putExtra("userAge", roomResponse.partner.userAge);
                intent.putExtra("isRandomCall", isRandomCall);
                // In this branch isRandomCall is false, so the partner image list is never added
                // here.
                if (isRandomCall) {
                    intent.putExtra("partnerImageList", avatarUrls);
                }
                context.startActivity(intent);
            }

            @Override
            public void onError(int code, String message) {
                int identifier = context.getResources().getIdentifier(message, "string", context.getPackageName());
                Toast.makeText(context, context.getString(identifier), 1).show();
            }
        });
    }

    public final void sendChat(Context context, int userNo, String message, String toUserNickName, ResponseCallback callback) {
        context.getClass();
        message.getClass();
        toUserNickName.getClass();
        String str = this.app.getSession().fcmKey;
        try {
            message = URLEncoder.encode(message, "utf-8").replace("+", "%20");
            toUserNickName = URLEncoder.encode(toUserNickName, "utf-8").replace("+", "%20");
            str = URLEncoder.encode(str, "utf-8").replace("+", "%20");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Segments are sender, receiver, message, FCM key, a fixed 0, then the receiver's
        // nickname. The reply is a ChatListResponse (id 36) with the updated chat list.
        sendRequest(false, context, 36, String.format("%d/%d/%s/%s/0/%s", this.app.getSession().userNo, userNo, message, str, toUserNickName), callback);
    }

    public final void sendReport(Context context, int targetNo, int reportType, String content, ResponseCallback responseCallback) {
        context.getClass();
        content.getClass();
        try {
            content = URLEncoder.encode(content, "utf-8").replace("+", "%20");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Report path: session user, target, report type, encoded content. The reply is parsed as
        // null, so the callback only learns about success or failure.
        sendRequest(true, context, 40, String.format("%d/%d/%d/%s", this.app.getSession().userNo, targetNo, reportType, content), responseCallback);
    }

    public final void callInfoChkRandomPartner(Context context, int partnerNo, ResponseCallback responseCallback) {
        String str = this.app.getSession().fcmKey;
        try {
            str = URLEncoder.encode(str, "utf-8").replace("+", "%20");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Differs from callInfoChk in segment order (key before partner number) and in the id 33
        // endpoint.
        sendRequest(true, context, 33, String.format("%d/%s/%d", this.app.getSession().userNo, str, partnerNo), responseCallback);
    }

    public final void blockUser(Context context, int userNo) {
        context.getClass();
        // Mask 4 defaults callRoom to false, so only the toast follows and no list reload.
        setBlockUserWithResult$default(this, context, userNo, false, 4, null);
    }

    public final void callOk(Context context, String roomId, int partnerNo, ResponseCallback responseCallback) {
        context.getClass();
        roomId.getClass();
        try {
            roomId = URLEncoder.encode(roomId, "utf-8").replace("+", "%20");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Accepts a video call; the partner number comes before the room id, as in voiceCallOk.
        sendRequest(false, context, 49, String.format("%d/%s", partnerNo, roomId), responseCallback);
    }

    public final void setBlockUser(Context context, int userNo, ResponseCallback callback) {
        // The same call adds or removes the block; the reply's value says which one happened.
        sendRequest(true, context, 39, String.format("%d/%d", this.app.getSession().userNo, userNo), callback);
    }

    public final void callStart(Context context, String tag2, ResponseCallback callback) {
        context.getClass();
        tag2.getClass();
        try {
            tag2 = URLEncoder.encode(tag2, "utf-8").replace("+", "%20");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The given text is sent as the only segment, encoded. Its reply parses to null.
        sendRequest(true, context, 46, String.format("%s", tag2), callback);
    }

    /**
     * Toggles a block and reports the outcome with a toast. When callRoom is true, it also reloads
     * the block list through BlackListCallback.
     */
    public final void setBlockUserWithResult(Context context, int userNo, boolean callRoom) {
        context.getClass();
        setBlockUser(context, userNo, new ResponseCallback() {
            @Override
            public void onSuccess2(BaseResult baseResult) {
                baseResult.getClass();
                RoomStatusResponse response = (RoomStatusResponse) baseResult;
                Log.e(ApiClient.this.tag, "mResultInt : " + response.value);
                int value = response.value;
                // Only values 1 and 2 show a toast; any other value is logged above and otherwise
                // ignored.
                if (value == 1) {
                    ToastUtil.showToast(context, context.getString(R.string.block_added));
                } else if (value == 2) {
                    ToastUtil.showToast(context, context.getString(R.string.block_removed));
                }
                // The list reload is a second request, and it cancels nothing still needed because
                // the block reply has already arrived.
                if (callRoom) {
                    ApiClient.this.loadBlockUserList(context);
                }
            }

            @Override
            public void onError(int code, String message) {
                int identifier = context.getResources().getIdentifier(message, "string", context.getPackageName());
                ToastUtil.showToast(context, context.getString(identifier));
            }
        });
    }

    public final void checkCertPhoneNumber(Context context, String phoneNumber, String code, ResponseCallback callback) {
        context.getClass();
        phoneNumber.getClass();
        code.getClass();
        try {
            phoneNumber = URLEncoder.encode(phoneNumber, "utf-8").replace("+", "%20");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The code is sent unencoded after the encoded phone number. The reply's value carries the
        // server's "no" field.
        sendGetRequest(false, context, 8, String.format("%s/%s", phoneNumber, code), callback);
    }

    public final void checkNicknameUsed(Context context, String nickName, ResponseCallback callback) {
        context.getClass();
        nickName.getClass();
        try {
            nickName = URLEncoder.encode(nickName, "utf-8").replace("+", "%20");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The reply (id 6) carries the server's count for this nickname in value.
        sendGetRequest(false, context, 6, String.format("%s", nickName), callback);
    }

    public final void toggleBookMark(Context context, int userNo) {
        context.getClass();
        // Mask 12 gives callRoom false and no fragment.
        setBookMarkWithResult$default(this, context, userNo, false, null, 12, null);
    }

    public final void deleteChat(Context context, String chatNo, ResponseCallback callback) {
        context.getClass();
        chatNo.getClass();
        // chatNo is placed in the path as given, after the session user.
        sendRequest(true, context, 45, String.format("%d/%s", this.app.getSession().userNo, chatNo), callback);
    }

    public final void setBookMark(Context context, int userNo, int toNo, ResponseCallback callback) {
        // The same endpoint toggles the bookmark of toNo for userNo; the reply's value is the
        // server's "check".
        sendRequest(true, context, 27, String.format("%d/%d", userNo, toNo), callback);
    }

    /**
     * GET sender for calls made before or without a session: the path is the endpoint name plus
     * requestPath, with no user or app-code prefix. The result is Base64-encoded, URL-encoded and
     * appended to baseUrl + "decodeSite/". apiId must be a key of apiNames.
     */
    public final void sendGetRequest(boolean showProgress, Context context, int apiId, String requestPath, ResponseCallback callback) {
        if (this.client != null) {
            // Cancels every pending request on the shared client, including ones started by other
            // screens, before this one starts.
            this.client.cancelAllRequests(true);
        }
        if (showProgress) {
            context.getClass();
            ((BaseActivity) context).showProgress();
        }
        String base = baseUrl + "decodeSite/";
        String obj = (String) this.apiNames.get(Integer.valueOf(apiId));
        // An empty or null requestPath leaves only the endpoint name, with no trailing slash.
        if (requestPath != null && requestPath.length() != 0) {
            obj = obj + "/" + requestPath;
        }
        obj.getClass();
        byte[] bytes = obj.getBytes(StandardCharsets.UTF_8);
        bytes.getClass();
        // Flag 0 is Base64.DEFAULT, which uses "+", "/" and "=" and adds line breaks. The URL
        // encoding below turns these into %2B, %2F, %3D and %0A, so the whole token stays one path
        // segment.
        String result = Base64.encodeToString(bytes, 0);
        try {
            result = URLEncoder.encode(result, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String strS = base + result;
        // A 10000 ms (10 second) timeout is set on the shared client before each send, so it
        // applies to every later request too.
        this.client.setTimeout(10000);
        // RequestHandler receives the id and this client so the reply can be parsed with the
        // matching case.
        this.client.get(strS, new RequestHandler(showProgress, context, this, apiId, callback));
    }

    public final void setBookMarkWithResult(Context context, int userNo, boolean callRoom, Fragment fragnemt) {
        context.getClass();
        // Bookmarks are set from the session user onto userNo. CallRoomCallback uses callRoom and
        // the fragment to decide what to refresh afterwards.
        setBookMark(context, this.app.getSession().userNo, userNo, new CallRoomCallback(callRoom, this, context, fragnemt));
    }

    /**
     * POST sender: the URL is plain baseUrl + endpoint name + "/" + requestPath, without Base64 or
     * a user prefix. The form values travel in params.
     */
    public final void sendPostRequest(boolean showProgress, Context context, int apiId, String requestPath, RequestParams params, ResponseCallback callback) {
        if (this.client != null) {
            this.client.cancelAllRequests(true);
        }
        if (showProgress) {
            context.getClass();
            ((BaseActivity) context).showProgress();
        }
        StringBuilder sb = new StringBuilder();
        sb.append(baseUrl);
        sb.append(this.apiNames.get(Integer.valueOf(apiId)));
        String sb2 = sb.toString();
        // A null or empty path sends to the bare endpoint name.
        if (requestPath != null) {
            if (requestPath.length() != 0) {
                StringBuilder sb3 = new StringBuilder();
                sb3.append(sb2);
                sb3.append("/");
                sb3.append(requestPath);
                sb2 = sb3.toString();
            }
        }
        this.client.setTimeout(10000);
        // PostRequestHandler parses the reply with the same id, as the GET handlers do.
        this.client.post(sb2, params, new PostRequestHandler(showProgress, context, this, apiId, callback));
    }

    /**
     * Main GET sender for logged-in calls. For session user 15 calling setLike on user 42, the
     * plain path is "15/<app code>/setLike/15/42", which is then Base64- and URL-encoded after
     * decodeSite/.
     */
    public final void sendRequest(boolean showProgress, Context context, int apiId, String requestPath, ResponseCallback callback) {
        if (this.client != null) {
            this.client.cancelAllRequests(true);
        }
        if (showProgress) {
            context.getClass();
            ((BaseActivity) context).showProgress();
        }
        String str = baseUrl + "decodeSite/";
        StringBuilder base = new StringBuilder();
        // The session user and app code always lead the path, even when requestPath repeats the
        // user number.
        base.append(this.app.getSession().userNo);
        base.append("/");
        base.append(context.getString(R.string.app_code));
        base.append("/");
        base.append(this.apiNames.get(Integer.valueOf(apiId)));
        String str2 = base.toString();
        if (requestPath != null) {
            if (requestPath.length() != 0) {
                str2 = str2 + "/" + requestPath;
            }
        }
        byte[] bytes = str2.getBytes(StandardCharsets.UTF_8);
        bytes.getClass();
        // The same DEFAULT Base64 and URL encoding as sendGetRequest keeps the token a single
        // segment.
        String result = Base64.encodeToString(bytes, 0);
        result.getClass();
        try {
            result = URLEncoder.encode(result, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String str3 = str + result;
        this.client.setTimeout(10000);
        this.client.get(str3, new RequestResponseHandler(showProgress, context, this, apiId, callback));
    }

    public final void checkIn(Context context, int userNo, ResponseCallback callback) {
        context.getClass();
        // Check-in uses the given user number and returns the new point balance.
        sendRequest(true, context, 12, String.format("%d", userNo), callback);
    }

    public final void loadBlockUserList(Context context) {
        // Loads the session user's block list silently; BlackListCallback works with the context
        // to show it.
        getBlockUserList(context, this.app.getSession().userNo, new BlackListCallback(context));
    }

    public final void likeUser(Context context, int userNo) {
        context.getClass();
        // Mask 4 leaves the fragment null, so CallRoomNoticeCallback gets no fragment to update.
        setLikeAndNotify$default(this, context, userNo, null, 4, null);
    }

    public final void getBlockUserList(Context context, int userNo, ResponseCallback callback) {
        context.getClass();
        sendRequest(false, context, 19, String.format("%d", userNo), callback);
    }

    public final void setLikeAndNotify(Context context, int userNo, Fragment fragnemt) {
        context.getClass();
        // The like toggles on the server; CallRoomNoticeCallback handles the RoomStatusResponse
        // built for id 38.
        setLike(context, userNo, new CallRoomNoticeCallback(context, this, fragnemt));
    }

    public final void getBoardList(Context context, String boardType, String page, String searchWord, ResponseCallback callback) {
        context.getClass();
        boardType.getClass();
        page.getClass();
        searchWord.getClass();
        try {
            boardType = URLEncoder.encode(boardType, "utf-8").replace("+", "%20");
            page = URLEncoder.encode(page, "utf-8").replace("+", "%20");
            searchWord = URLEncoder.encode(searchWord, "utf-8").replace("+", "%20");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // All three values are text and are encoded, including the page, which arrives as a
        // String. An empty search word gives an empty last segment.
        sendRequest(true, context, 16, String.format("%s/%s/%s", boardType, page, searchWord), callback);
    }

    public final void setLike(Context context, int userNo, ResponseCallback callback) {
        // Like path: session user, then the liked user.
        sendRequest(true, context, 38, String.format("%d/%d", this.app.getSession().userNo, userNo), callback);
    }

    // Lets a checked exception pass through without being declared.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets any Throwable leave a method that does not declare it. The
        // return type allows callers to write "throw rethrow(t)" so the code after it is seen as
        // unreachable.
        throw (T) thrown;
    }

    /**
     * Board list; the initializer creates an empty list, which parseResponse replaces for id 16.
     */
    public static final class BoardListResponse extends BaseResult {
        public ArrayList boards;

        {
            this.boards = new ArrayList<>();
        }
    }

    /**
     * Reply to the call-availability checks; roomId starts empty and both user objects start
     * blank, so callers can read them without null checks.
     */
    public static final class RoomResponse extends BaseResult {
        public int successCode;
        public UserInfo user = new UserInfo();
        public UserInfo partner = new UserInfo();
        public String roomId = "";
    }

    /**
     * Chat reply; userPoint is stored into the session by openUserChat.
     */
    public static final class ChatListResponse extends BaseResult {
        public int userPoint;
        public int userType;
        public ArrayList chats;

        {
            this.chats = new ArrayList<>();
        }
    }

    /**
     * Holds no state; the marker constructor only forwards to the plain one.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {
        }
    }

    public static final class CoverListResponse extends BaseResult {
        public ArrayList covers;

        {
            this.covers = new ArrayList<>();
        }
    }

    /**
     * The nested EventInfo exists from construction, so parseResponse fills its fields in place.
     */
    public static final class EventInfoResponse extends BaseResult {
        public EventInfo eventInfo;

        {
            this.eventInfo = new EventInfo();
        }
    }

    public static final class EventListResponse extends BaseResult {
        public ArrayList events;

        {
            this.events = new ArrayList<>();
        }
    }

    /**
     * Both fields stay null until the upload reply is parsed.
     */
    public static final class FileUploadResponse extends BaseResult {
        public String fileName;
        public String fileUrl;
    }

    /**
     * user is null until parseResponse sets it for id 10.
     */
    public static final class UserResponse extends BaseResult {
        public UserInfo user;
    }

    /**
     * Purchase reply; both values come from getInt, so a parsed instance always holds server
     * values.
     */
    public static final class UserPointResponse extends BaseResult {
        public int userPoint;
        public int purchasedPoint;

        public final int getUserPoint() {
            return this.userPoint;
        }

        public final int getPurchasedPoint() {
            return this.purchasedPoint;
        }

        public final void setUserPoint(int v) {
            this.userPoint = v;
        }

        public final void setPurchasedPoint(int v) {
            this.purchasedPoint = v;
        }
    }

    /**
     * All three lists start empty, so callbacks such as openBookMarks can pass them on even when a
     * key is missing from the reply.
     */
    public static final class CallRoomResponse extends BaseResult {
        public int count;
        public ArrayList firstUsers;
        public ArrayList secondUsers;
        public ArrayList randomPartners;

        {
            this.firstUsers = new ArrayList<>();
            this.secondUsers = new ArrayList<>();
            this.randomPartners = new ArrayList<>();
        }
    }

    /**
     * Each request delivers its outcome through exactly one of these methods. In the callbacks
     * shown here, the error message is the name of a string resource.
     */
    public interface ResponseCallback {
        void onSuccess2(BaseResult baseResult);

        void onError(int errCode, String message);
    }

    public static final class PackageInfoResponse extends BaseResult {
        public String packageName;
    }

    public static final class CallResult extends BaseResult {
        public int point;
        public int payPoint;
        public int cash;
        public String gender = "";
    }

    public static final class RefundInfoResponse extends BaseResult {
        public RefundDetail refundInfo = new RefundDetail();
    }

    /**
     * Common parent of every parsed reply, letting one callback type carry all of them; callers
     * cast it to the type their id produces.
     */
    public abstract static class BaseResult {
    }

    /**
     * Carries a single int whose meaning depends on the id: count, status, point, user number or
     * check result.
     */
    public static final class RoomStatusResponse extends BaseResult {
        public int value;
    }

    public static final class TextResponse extends BaseResult {
        public String text;
    }

    public static final class UseHistoryResponse extends BaseResult {
        public ArrayList useHistory;

        {
            this.useHistory = new ArrayList<>();
        }
    }

    /**
     * The user object is final and always present; parseResponse fills it in place.
     */
    public static final class UserInfoResponse extends BaseResult {
        public int status;
        public String statusTime;
        public final UserInfo user = new UserInfo();
    }

    /**
     * blockUsers has no initializer and stays null until parseResponse assigns it.
     */
    public static final class BlackListResponse extends BaseResult {
        public ArrayList blockUsers;
    }

    /**
     * Refund history list; it starts empty and parseResponse replaces it for id 25.
     */
    public static final class UseListResponse extends BaseResult {
        public ArrayList useList;

        {
            this.useList = new ArrayList<>();
        }
    }
}

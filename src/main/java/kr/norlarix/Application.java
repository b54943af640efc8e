package kr.norlarix;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.RemoteException;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentTransaction;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.json.JSONObject;

import kr.garsato.HeartPresent;
import kr.norlarix.util.Shared;

import unnamed.ApiClient;
import unnamed.BaseActivity;
import unnamed.TwoButtonDialogFragment;
import unnamed.UserInfo;

/**
 * Process-wide state shared by the activities: the user session, the server endpoint delivered by
 * push setup, fragment and alert tags, the ringtone player and permission helpers.
 */
public class Application extends android.app.Application {

    // ---- The older screens' static API (asynctasks, fragments, adapters, CommonActivity screens).
    // ---- Where the instance side holds the same thing, these read or call it (see each member).

    /** "result" of a successful answer of the older API calls. */
    public static final String SUCCESS = "SUCCESS";
    /** user_imgs / img_url value of a user without photos (the instance side's noneLabel). */
    public static final String NONE = "NONE";
    /** Fade states of ViewAnimationListener / LoadingAnimationListener (as VisibilityAnimationListener2). */
    public static final int OPEN = 0;
    public static final int CLOSE = 1;

    /**
     * Paths of the older API calls, relative to getServerAddress(): the name of the ApiClient call
     * that does the same job, or, for calls only the older screens make, the constant's name in
     * lowerCamelCase.
     */
    public static final String API_TYPE_LOGIN = "login";
    public static final String API_TYPE_JOIN = "signUp";
    public static final String API_TYPE_NOT_CERTI_JOIN = "signUp";
    public static final String API_TYPE_CONVERSATION = "conversationList";
    public static final String API_TYPE_USER_PROFILE = "updateProfile";
    public static final String API_TYPE_USER_SETTING = "setAlarmSetting";
    public static final String API_TYPE_SET_ALEARM = "setAlarmSetting";
    public static final String API_TYPE_ATTENDANCE_CHK = "checkIn";
    public static final String API_TYPE_USE_LIST = "getUseList";
    public static final String API_TYPE_CALL_HISTORY_LIST = "getCallHistoryList";
    public static final String API_TYPE_HEART_HISTORY_LIST = "getHeartHistoryList";
    public static final String API_TYPE_BOARD_LIST = "getBoardList";
    public static final String API_TYPE_EVENT_LIST = "getEventList";
    public static final String API_TYPE_EVENT = "getEventInfo";
    public static final String API_TYPE_USER_OUT = "setUserOut";
    public static final String API_TYPE_BLACK_LIST = "getBlockUserList";
    public static final String API_TYPE_SET_BLACK_LIST = "setBlockUser";
    public static final String API_TYPE_SEND_COSTOMER_QUESTION = "addQuestion";
    public static final String API_TYPE_VERSION_CHK = "getPackageCheck";
    public static final String API_TYPE_PAY_BACK_GET_INFO = "getUserRefunds";
    public static final String API_TYPE_PAY_BACK_SAVE_INFO = "saveRefundInfo";
    public static final String API_TYPE_PAY_BACK_APPLY = "applyPayBack";
    public static final String API_TYPE_PAY_BACK_GET_LIST = "getRefundList";
    public static final String API_TYPE_BOOKMARK_LIST = "getBookMarkList";
    public static final String API_TYPE_IST_BOOKMARK = "setBookMark";
    public static final String API_TYPE_GET_USER_INFO = "getUserInfo";
    public static final String API_TYPE_RANKING_USER = "getUserRankList";
    public static final String API_TYPE_GET_LIVE_INFO = "getLiveInfo";
    public static final String API_TYPE_VOICE_CALL_INFO_CHK = "voiceCallInfoChk";
    public static final String API_TYPE_CALL_INFO_CHK = "callInfoChk";
    public static final String API_TYPE_CALL_INFO_CHK_Random = "callInfoChkRandomPartner";
    public static final String API_TYPE_GET_ROOM_STATUS = "getRoomStatus";
    public static final String API_TYPE_CHAT_SEND = "sendChatV5EN";
    public static final String API_TYPE_CHAT_MSG_LIST = "getUserChat";
    public static final String API_TYPE_CHAT_MAIN_LIST = "getChatList";
    public static final String API_TYPE_CHAT_DELETE = "deleteChat";
    public static final String API_TYPE_IST_LIKE = "setLike";
    public static final String API_TYPE_REPORT_SEND = "sendReport";
    public static final String API_TYPE_NEW_GIRL_LIST = "getNewUserList";
    public static final String API_TYPE_RECOMMEND_LIST = "getRecommendList";
    public static final String API_TYPE_GET_POINT = "getUserPoint";
    public static final String API_TYPE_PRESENT_POINT = "presentPoint";
    public static final String API_TYPE_RANDOM_START = "randomCallStart";
    public static final String API_TYPE_VOICE_LIVE_START = "voiceCallStart";
    public static final String API_TYPE_CALL_OK = "callOk";
    public static final String API_TYPE_VOICE_CALL_OK = "voiceCallOk";
    public static final String API_TYPE_CALL_CANCEL = "callCancel";
    public static final String API_TYPE_VOICE_CALL_CANCEL = "callCancel";
    public static final String API_TYPE_RANDOM_CANCEL = "randomCallCancel";
    public static final String API_TYPE_CALL_FINISH = "callFinishMainCall";
    public static final String API_TYPE_VOICE_CALL_FINISH = "voiceCallFinish";
    public static final String API_TYPE_IMAGE_UPLOAD = "uploadFile";
    public static final String API_CHECK_PARTNER_INSTALL = "checkPartnerInstall";
    public static final String API_TYPE_START_POINT_CHARGE = "startPointCharge";
    public static final String API_TYPE_PAY_ON_THE_ONESTORE = "payOnTheOnestore";
    public static final String API_TYPE_MOOTONGJANG_APPLY = "mootongjangApply";
    public static final String API_TYPE_HEART_EXCHANGE = "heartExchange";
    public static final String API_TYPE_LIVE_GET_CASH = "liveGetCash";
    public static final String API_TYPE_LIVE_SET_SCORE = "liveSetScore";
    public static final String API_TYPE_NEWGIRL_TIME = "newgirlTime";
    public static final String API_TYPE_SET_NEWBIE_LEVEL_UP = "setNewbieLevelUp";
    /** The ad partner's install/purchase tracker, reached on this server too. */
    public static final String API_TYPE_AD_PARTNER = "adPartner";
    public static final String API_TYPE_LOGOUT = "logOut";

    /** Base of the older API calls and of Retrofit: the base the ApiClient calls (ends in "/"). */
    public static String getServerAddress() {
        return ApiClient.baseUrl;
    }

    /**
     * The logged-in user under the server's keys: the session record (getSession()) as the older
     * code reads it, rebuilt by setSession() and brought up to date by each save of the session
     * (UserInfo.saveToPreferences); null when no one is logged in.
     */
    public static JSONObject userInfo;

    public static int getUser_no() {
        return userInfo == null ? -1 : userInfo.optInt("no", -1);
    }

    public static String getUser_id() {
        return userInfo == null ? "" : userInfo.optString("user_id");
    }

    public static String getUser_gender() {
        return userInfo == null ? "" : userInfo.optString("user_gender");
    }

    /** "male" for the server's male gender ("남성", R.string.male), else "female". */
    public static String getUser_gender_type() {
        return "남성".equals(getUser_gender()) ? "male" : "female";
    }

    public static int getUser_point() {
        return userInfo == null ? 0 : userInfo.optInt("user_point");
    }

    public static int getUser_cash() {
        return userInfo == null ? 0 : userInfo.optInt("user_cash");
    }

    public static int getUserHeart() {
        return userInfo == null ? 0 : userInfo.optInt("user_heart");
    }

    // Fragment and alert tags: the same values as the instance side's tagFragment... / tagAlert...
    public static final String TAG_FRAGMENT_ALERT = "TAG_FRAGMENT_ALERT";
    /** The instance side's tagFragmentChattngMsg, which ApiClient looks the chat up by. */
    public static final String TAG_FRAGMENT_CHATING_MSG = "TAG_FRAGMENT_CHATTNG_MSG";
    public static final String TAG_FRAGMENT_EVENT_VIEW = "TAG_FRAGMENT_EVENT_VIEW";
    public static final String TAG_FRAGMENT_MAIN_FULL_BANNER = "TAG_FRAGMENT_MAIN_FULL_BANNER";
    public static final String TAG_FRAGMENT_NEW_GIRL_BANNER = "TAG_FRAGMENT_NEW_GIRL_BANNER";
    public static final String TAG_FRAGMENT_CHANGE_NORMAL_BANNER = "TAG_FRAGMENT_CHANGE_NORMAL_BANNER";
    public static final String TAG_FRAGMENT_PAY_BACK_FORM = "TAG_FRAGMENT_PAY_BACK_FORM";
    public static final String TAG_FRAGMENT_PAY_BACK_LIST = "TAG_FRAGMENT_PAY_BACK_LIST";
    public static final String TAG_FRAGMENT_POPUP_CALL = "TAG_FRAGMENT_POPUP_CALL";
    public static final String TAG_FRAGMENT_POPUP_VOICE_CALL = "TAG_FRAGMENT_POPUP_VOICE_CALL";
    public static final String TAG_FRAGMENT_POPUP_CALL_SCORE = "TAG_FRAGMENT_POPUP_CALL_SCORE";
    public static final String TAG_FRAGMENT_POPUP_LIVE_INFO = "TAG_FRAGMENT_POPUP_LIVE_INFO";
    public static final String TAG_FRAGMENT_POPUP_MOOTONGJANG_PLUS = "TAG_FRAGMENT_POPUP_MOOTONGJANG_PLUS";
    public static final String TAG_FRAGMENT_POPUP_PICTURE_SELECT = "TAG_FRAGMENT_POPUP_PICTURE_SELECT";
    public static final String TAG_FRAGMENT_POPUP_POINT_SELECT = "TAG_FRAGMENT_POPUP_POINT_SELECT";
    public static final String TAG_FRAGMENT_POPUP_REPORT = "TAG_FRAGMENT_POPUP_REPORT";
    public static final String TAG_FRAGMENT_POPUP_SERVICE_CENTER = "TAG_FRAGMENT_POPUP_SERVICE_CENTER";
    public static final String TAG_FRAGMENT_POPUP_YAKWAN = "TAG_FRAGMENT_POPUP_YAKWAN";
    public static final String TAG_FRAGMENT_PRESENT = "TAG_FRAGMENT_PRESENT";
    public static final String TAG_FRAGMENT_USER_OUT = "TAG_FRAGMENT_USER_OUT";
    public static final String TAG_FRAGMENT_WEBVIEW = "TAG_FRAGMENT_WEBVIEW";
    public static final String TAG_FRAGMENT_CERT_WEBVIEW = "TAG_FRAGMENT_CERT_WEBVIEW";
    public static final String TAG_ALERT_VERSION = "TAG_ALERT_VERSION";
    public static final String TAG_ALERT_PAY_BACK = "TAG_ALERT_PAY_BACK";
    public static final String TAG_ALERT_LACK = "TAG_ALERT_LACK";
    public static final String TAG_ALERT_PRESENT_POINT = "TAG_ALERT_PRESENT_POINT";
    public static final String TAG_ALERT_SINGLE_MOOTONGJANG = "TAG_ALERT_SINGLE_MOOTONGJANG";
    public static final String TAG_ALERT_PROFILE_MODIFY = "TAG_ALERT_PROFILE_MODIFY";
    public static final String TAG_ALERT_CHAT_DELETE = "TAG_ALERT_CHAT_DELETE";
    public static final String TAG_ALERT_NEWBIEW_VIDEO = "TAG_ALERT_NEWBIEW_VIDEO";
    public static final String TAG_ALERT_NEWBIEW_VIDEO_DATA = "TAG_ALERT_NEWBIEW_VIDEO_DATA";
    public static final String TAG_ALERT_PRESENT_REQUEST = "TAG_ALERT_PRESENT_REQUEST";
    public static final String TAG_ALERT_NEW_GIRL_SETTING = "TAG_ALERT_NEW_GIRL_SETTING";

    /** The two bookmark lists: the users I bookmarked, and the users who bookmarked me. */
    public static final int BOOKMARK_MY = 0;
    public static final int BOOKMARK_FAN = 1;
    /** The two payback documents: the ID card copy and the bank book copy. */
    public static final int PAY_BACK_IMG_JUMIN = 1;
    public static final int PAY_BACK_IMG_BANK = 2;
    /** Where a picture comes from. */
    public static final int OPEN_CAMERA = 1;
    public static final int OPEN_ALBEM = 2;
    /** What GetMyPointAsynctask checks the balance for. The incoming-call popup's accept is a video call request. */
    public static final int VIDEO_CALL_REQUEST_ = 1;
    public static final int VIDEO_CALL_RECEIVED = 2;
    public static final int VOICE_CALL_REQUEST = 3;
    public static final int VOICE_CALL_RECEIVED = 4;
    /** Points needed to start or take a voice call. */
    public static final int VOICEPERMINPOINT = 300;

    /** The gift in progress: its recipient and its message. */
    public static int PRESENT_USER_NO = -1;
    public static String PRESENT_ETC = "";
    /** The user whose call request is on screen, -1 when none. */
    public static int live_req_user_no = -1;
    public static boolean isNotCalling = true;
    /** The call the incoming-call popup accepted: who opened it, its room, the caller. */
    public static boolean serviceOpenner = false;
    public static String serviceRoomId = "";
    public static int serviceReq_user_no = -1;
    /** This device's FCM push token (static so the older code's calls send the one the app got). */
    public static String fcmToken = "";
    /** The web payment pages the server names (VERSION_CHK). */
    public static String PAY_URL_CARD = "";
    public static String PAY_URL_MOBILE = "";
    public static String payUrl = "";

    // Fragment plumbing of the older code: the instance side's addFragment / findFragment /
    // isFragmentVisible, which are static.
    public static void replaceFragment(FragmentActivity activity, Fragment fragment, String tag, int id, int enterAnim, int exitAnim) {
        addFragment(activity, fragment, tag, id, enterAnim, exitAnim);
    }

    public static Fragment getFragment(FragmentActivity activity, String tag) {
        return findFragment(activity, tag);
    }

    public static boolean getFragmentVisible(FragmentActivity activity, String tag) {
        return isFragmentVisible(activity, tag);
    }

    /**
     * The older screens' alert (TwoButtonDialogFragment, which acts on the tag, marked "older") in
     * the activity's alertFragmentLayout, under the one alert tag the instance side's alerts use.
     */
    public static void showAlert(FragmentActivity activity, String tag, String title) {
        showAlertFragment(activity, new TwoButtonDialogFragment().newInstance(tag, title));
    }

    public static void showAlert(FragmentActivity activity, String tag, String title, String data) {
        showAlertFragment(activity, new TwoButtonDialogFragment().newInstance(tag, title, data));
    }

    public static void showAlert(FragmentActivity activity, String tag, String title, HeartPresent heartPresent) {
        TwoButtonDialogFragment alert = new TwoButtonDialogFragment().newInstance(tag, title);
        alert.getArguments().putParcelable("heartPresent", heartPresent);
        showAlertFragment(activity, alert);
    }

    /** The alert with the confirm button only. */
    public static void showAlertSingle(FragmentActivity activity, String tag, String title) {
        showAlertFragment(activity, new TwoButtonDialogFragment().newInstance(tag, title, true));
    }

    static void showAlertFragment(FragmentActivity activity, Fragment alert) {
        alert.getArguments().putBoolean("older", true);
        ((CommonActivity) activity).alertFadeInAnimation();
        addFragment(activity, alert, TAG_FRAGMENT_ALERT, R.id.alertFragmentLayout, R.anim.bottom_in_move_fade_in_view, R.anim.bottom_out_move_fade_out_view);
    }


    public String defaultValue = "NONE";
    
    // 추가 상수 값들
    public int zeroValue = 0;
    public int stepOne = 1;
    public int stepOneExtra = 1;
    public int stepTwo = 2;
    
    // Fragment 태그들
    public String tagFragmentMainMore = "TAG_FRAGMENT_MAIN_MORE";
    public String tagFragmentPopupPictureSelect = "TAG_FRAGMENT_POPUP_PICTURE_SELECT";
    /**
     * Shared by every terms popup. Because addFragment() replaces by container,
     * isFragmentVisible() and removeFragment() can find the current popup with this one tag.
     */
    public String tagFragmentPopupYakwan = "TAG_FRAGMENT_POPUP_YAKWAN";
    public String tagFragmentPopupMootongjangPlus = "TAG_FRAGMENT_POPUP_MOOTONGJANG_PLUS";
    public String tagFragmentPopupLiveInfo = "TAG_FRAGMENT_POPUP_LIVE_INFO";
    public String tagFragmentPopupSingle = "TAG_FRAGMENT_POPUP_SINGLE";
    public String tagFragmentPopupTest = "TAG_FRAGMENT_POPUP_TEST";
    public String tagFragmentPopupPointSelect = "TAG_FRAGMENT_POPUP_POINT_SELECT";
    public String tagFragmentPopupChargeItemSelect = "TAG_FRAGMENT_POPUP_CHARGE_ITEM_SELECT";
    public String tagFragmentSendImoticon = "TAG_FRAGMENT_SEND_IMOTICON";
    public String tagFragmentPopupChat = "TAG_FRAGMENT_POPUP_CHAT";
    public String tagFragmentPopupCall = "TAG_FRAGMENT_POPUP_CALL";
    public String tagFragmentPopupVoiceCall = "TAG_FRAGMENT_POPUP_VOICE_CALL";
    public String tagFragmentPopupCallScore = "TAG_FRAGMENT_POPUP_CALL_SCORE";
    public String tagFragmentPopupReport = "TAG_FRAGMENT_POPUP_REPORT";
    public String tagFragmentPopupServiceCenter = "TAG_FRAGMENT_POPUP_SERVICE_CENTER";
    public String tagFragmentWebview = "TAG_FRAGMENT_WEBVIEW";
    public String tagFragmentAlert = "TAG_FRAGMENT_ALERT";
    public String tagFragmentChattngMsg = "TAG_FRAGMENT_CHATTNG_MSG";
    public String tagFragmentUserOut = "TAG_FRAGMENT_USER_OUT";
    public String tagFragmentRequestDataRemove = "TAG_FRAGMENT_REQUEST_DATA_REMOVE";
    public String tagFragmentPayBackForm = "TAG_FRAGMENT_PAY_BACK_FORM";
    public String tagFragmentPayBackList = "TAG_FRAGMENT_PAY_BACK_LIST";
    public String tagFragmentEventView = "TAG_FRAGMENT_EVENT_VIEW";
    public String tagFragmentCall = "TAG_FRAGMENT_CALL";
    public String tagFragmentVoiceCall = "TAG_FRAGMENT_VOICE_CALL";
    public String tagFragmentMainFullBanner = "TAG_FRAGMENT_MAIN_FULL_BANNER";
    public String tagFragmentWaitingCamera = "TAG_FRAGMENT_WAITING_CAMERA";
    public String tagFragmentNewGirlBanner = "TAG_FRAGMENT_NEW_GIRL_BANNER";
    public String tagFragmentChangeNormalBanner = "TAG_FRAGMENT_CHANGE_NORMAL_BANNER";
    public String tagFragmentPresent = "TAG_FRAGMENT_PRESENT";
    
    // Alert 태그들
    public String tagAlertSingle = "TAG_ALERT_SINGLE";
    public String tagAlertClose = "TAG_ALERT_CLOSE";
    public String tagAlertPermission = "TAG_ALERT_PERMISSION";
    public String tagAlertVersion = "TAG_ALERT_VERSION";
    public String tagAlertPayBack = "TAG_ALERT_PAY_BACK";
    public String tagAlertLack = "TAG_ALERT_LACK";
    public String newbieSettingKey = "newbiewSetting";
    public String tagAlertPresentPoint = "TAG_ALERT_PRESENT_POINT";
    public String tagAlertChatStartPoint = "TAG_ALERT_CHAT_START_POINT";
    public String tagAlertSingleMootongjang = "TAG_ALERT_SINGLE_MOOTONGJANG";
    public String tagAlertProfileModify = "TAG_ALERT_PROFILE_MODIFY";
    public String tagAlertChatDelete = "TAG_ALERT_CHAT_DELETE";
    public String tagAlertChatMove = "TAG_ALERT_CHAT_MOVE";
    public String tagFragmentCertWebview = "TAG_FRAGMENT_CERT_WEBVIEW";
    
    // 기본값들
    public String defaultString = "";
    
    // Type 상수들
    public final int typeOne = 1;
    public final int typeTwo = 2;
    public final int typeThree = 3;
    public final int typeFour = 4;
    public final int typeFive = 5;

    public Application instance;

    public UserInfo session;

    // Application State Management
    public enum AppLifecycleState{
        BACKGROUNG,
        RETURNED_TO_FOREGROUND,
        FORGROUND
    }

    /**
     * The app starts in the foreground state.
     */
    public AppLifecycleState lifecycleState = AppLifecycleState.FORGROUND;
    public String className = this.getClass().getSimpleName();

    public InstallReferrerClient referrerClient;
    static public InstallReferrerClient getReferrerClient(Application application) {
        return application.referrerClient;
    }

    public UserInfo getSession() {
        return this.session;
    }

    public UserInfo pendingSession;

    public UserInfo getPendingSession() {
        return this.pendingSession;
    }

    public String serverHost = "";

    public String getServerHost() {
        return this.serverHost;
    }

    public String serverPath = "";

    public String getServerPath() {
        return this.serverPath;
    }

    /**
     * Stays -1, with empty host and path, until push setup succeeds and delivers a well-formed
     * URL.
     */
    public int serverPort = -1;

    public int getServerPort() {
        return this.serverPort;
    }

    public int sizeA = 360;
    // 권한
    public int permissionRequestCode = 1;
    public static CallActivity callActivity;

    public String cachedToken = "";
    public  CountDownTimer countDownTimer;
    /**
     * 1800 seconds is 30 minutes.
     */
    public  int timeoutSeconds = 1800;

    public String cachedUserKey = "";
    public boolean autoConnect = true;
    public boolean isSocketReady = false;
    public boolean isRefreshing = false;
    public boolean isUploading = false;
    public String lastMessage = "";
    public int lastErrorCode = -1;
    public static MainActivity mainActivity;
    public static RandomCallActivity randomCallActivity;
    public static NewCallActivity newCallActivity;
    public VoiceCallActivity voiceCallActivity;
    public IncomingCallActivity incomingCallActivity;

    public  int portA = 4455;
    public  int portB = 4466;
    public  int requestCertCode = 1010;
    public  int limitT = 2000;

    // 플래그 상수들
    public  int flagU = 0;
    public  int flagV = 0;
    
    // Request codes of the screens started for a result: video call, voice call, image crop.
    public int liveRequestCode = 8899;
    public int voiceRequestCode = 9988;
    public int requestCropCode = 888;
    
    public int stepOneAlt = 1;
    public int stepTwoCopy = 2;
    public int stepThree = 3;
    
    // 타입 상수들
    public int indexW = 1;
    public int indexX = 3;
    public int indexY = 4;
    public int indexZ = 5;
    public int indexA0 = 6;
    
    public int unsetValue = -1;
    public String emptyText = "";
    public int unsetValueD = -1;
    public int stepE = 1;
    public int stepF = 2;
    public String noneLabel = "NONE";
    public int unsetValueI = -1;

    public String appName;
    /**
     * Site root of the server (ApiClient's base, the web pages): the system property
     * norlarix.server when set, else R.string.site_url. Set in onCreate.
     */
    public String appSiteUrl;
    /** The call screens' Socket.IO address: the system property norlarix.socket when set. */
    public String apiUrl = "http://203.0.113.10:3000/";
    public String localApiUrl = "http://192.168.10.11:8080/app_server/";
    public String secureApiUrl = "https://api.example/app_server/";
    public String picturePath;
    public boolean isInitialized = false;
    public final String storeName = "google";

    public ApiClient apiClient;

    public MediaPlayer ringtonePlayer;

    public int initialState = 1;
    public int idleState = 0;

    /** Where pictures to upload are written, and where ApiClient.uploadFile reads them by name. */
    public String downloadDir;
    /** This build's versionName, sent with the package checks. */
    public String version = "";
    /** The screen in front that others must reach (the incoming-call and update screens set it). */
    public Activity currentActivity;
    /** Call types: the reason of a call cancel and the request type of a room check. */
    public final int liveCallType = 1;
    public final int voiceCallType = 2;
    /** Status messages of the call screens, by the icon they show. */
    public final int statusNotice = 1;
    public final int statusAlert = 2;
    public final int statusWarning = 3;
    /**
     * The call being connected, set by the call-wait popup and read by the room check: whether
     * this side opened it, the room, the partner's user number (callType), extra data, and
     * whether it came from random matching.
     */
    public boolean isCallReady = false;
    public String callToken = "";
    public int callType = -1;
    public String callExtra = "";
    public boolean isRandomMatch = false;
    public int partnerNo = -1;
    public String partnerNickname = "";
    /**
     * The push that opened the app, kept until MainActivity handles it (notiType -1 when none),
     * and the pending incoming call it carried.
     */
    public int pendingNotiType = -1;
    public String pendingNotiData = "";
    public boolean pendingLiveCall = false;
    public boolean pendingOpener = false;
    public String pendingRoomId = "";
    public String pendingCallType = "";
    public int pendingRequestUserNo = -1;
    /** Id of the incoming-call notification on screen, -1 when none. */
    public int notificationId = -1;
    /** A chat push is waiting for the main screen to finish loading. */
    public boolean loadingPending = false;
    /**
     * What a balance check (getUserPoint) is for: the older code's GetMyPointAsynctask view
     * types, and the least points for a voice call.
     */
    public final int pointCallCheck = VIDEO_CALL_REQUEST_;
    public final int pointLackCheck = VIDEO_CALL_RECEIVED;
    public final int videoCallCheck = VOICE_CALL_REQUEST;
    public final int cashLackCheck = VOICE_CALL_RECEIVED;
    public final int minCashPoint = VOICEPERMINPOINT;
    /** The call screen in front is paused; the voice call has started charging. */
    public boolean isPaused = false;
    public boolean liveStarted = false;
    /** The room of the call in which a gift is being sent (the recipient is PRESENT_USER_NO). */
    public String giftRoomId = "";

    @Override
    public void onCreate() {
        super.onCreate();
        appName = getString(R.string.app_name);
        appSiteUrl = System.getProperty("norlarix.server", getString(R.string.site_url));
        apiUrl = System.getProperty("norlarix.socket", apiUrl);
        java.io.File pictures = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        downloadDir = (pictures != null ? pictures : getFilesDir()).getAbsolutePath();
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        this.apiClient = new ApiClient(this, appSiteUrl);
        setSession(UserInfo.load(this));
        // Example: the public Pictures directory, then "/", then the folder name from resources.
        picturePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/" + getString(R.string.picture_folder);
        instance = this;

        // Connecting is asynchronous. The server fields are set only later in onSetupFinished, and
        // only when resultCode is 0.
        referrerClient = InstallReferrerClient.newBuilder(this).build();
        referrerClient.startConnection(
                new InstallReferrerStateListener() {
                    @Override
                    public void onInstallReferrerSetupFinished(int resultCode) {
                        if (resultCode == 0) {
                            try {
                                ReferrerDetails info = getReferrerClient(Application.this).getInstallReferrer();
                                if (info != null) {
                                    String pushUrl = info.getInstallReferrer();
                                    info.getReferrerClickTimestampSeconds();
                                    info.getInstallBeginTimestampSeconds();
                                    info.getGooglePlayInstantParam();

                                    // host#port#path 형식의 서버 정보
                                    if (pushUrl.contains("#")) {
                                        String[] readURL = pushUrl.split("#");
                                        if (readURL.length < 3) return;
                                        String host = readURL[0];
                                        int port = Integer.parseInt(readURL[1]);
                                        String path = readURL[2];

                                        setServerHost(host);
                                        setServerPort(port);
                                        setServerPath(path);
                                    }
                                }
                            } catch (RemoteException | NumberFormatException e) {
                                e.printStackTrace();
                            } finally {
                                getReferrerClient(Application.this).endConnection();
                            }
                        }
                    }

                    @Override
                    public void onInstallReferrerServiceDisconnected() {
                    }
                }
        );
    }

    public void setSession(UserInfo session) {
        this.session = session;
        // The older code's userInfo follows the session user.
        userInfo = session == null || session.userNo < 0 ? null : Shared.getUserInfo(this);
    }

    public void setPendingSession(UserInfo session) {
        this.pendingSession = session;
    }

    // Fragment 전환
    public static void removeFragment(FragmentActivity activity, String tag, int enterAnim, int exitAnim){
        hideKeyboard(activity);
        // The keyboard is hidden first. The transaction is committed only when a fragment with the
        // tag exists; otherwise nothing is shown or removed.
        FragmentTransaction tx = activity.getSupportFragmentManager().beginTransaction();
        tx.setCustomAnimations(enterAnim,exitAnim);
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        if(fragment != null){
            tx.remove(fragment);
            tx.commit();
        }
    }

    // Fragment 생성 및 전환(태그로 하므로 간단한, 별도로 저장할 백스택이 필요없는 경우 사용하기에 좋음.)
    public static void addFragment(FragmentActivity activity, Fragment fragment, String tag,  int id, int enterAnim, int exitAnim){
        hideKeyboard(activity);
        FragmentTransaction tx = activity.getSupportFragmentManager().beginTransaction();
        tx.setCustomAnimations(enterAnim,exitAnim);
        // replace() swaps out whatever occupies the container, so each container holds at most one
        // of these fragments. The tag is how findFragment() and removeFragment() locate it later.
        tx.replace(id, fragment, tag);
        tx.commit();
    }

    public void setServerHost(String serverHost) {
        this.serverHost = serverHost;
    }

    public void setServerPath(String serverPath) {
        this.serverPath = serverPath;
    }

    public void setServerPort(int serverPort) {
        this.serverPort = serverPort;
    }

    public ApiClient getApiClient() {
        return apiClient;
    }

    /**
     * Exceptions from stop() or release() are swallowed. The reference is always cleared, so
     * isRingtonePlaying() reports false afterwards.
     */
    public void stopRingtone() {
        if (ringtonePlayer != null) {
            try {
                if(ringtonePlayer.isPlaying()){
                    ringtonePlayer.stop();
                }
                ringtonePlayer.release();
            } catch (Exception ex) {}
        }
        ringtonePlayer = null;
    }

    // 권한 체크
    public boolean hasPermissions(Context context, String permissions[]) {
        boolean isHavePermission = true;
        // Stops at the first permission not granted. An empty array yields true.
        for (String permission : permissions) {
            if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                isHavePermission = false;
                break;
            }
        }
        return isHavePermission;
    }

    // 권한 요청
    public boolean requestPermissions(Context context){
        String[] permissions;

        // On API 33+ storage permissions are dropped and POST_NOTIFICATIONS is requested. API
        // 30–32 asks only for read storage. Below 30, write storage is also requested.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            // Android 13+ (API 33+)
            permissions = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.POST_NOTIFICATIONS,
                    Manifest.permission.READ_PHONE_STATE
            };
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            // Android 11+ (API 30+)
            permissions = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE
            };
        } else {
            // Android 10 이하, 알림 권한은 런타임 권한 아님 (요청 불필요)
            permissions = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE
            };
        }

        boolean ret = true;
        // Returns true only when everything is already granted. Otherwise it starts the request
        // and returns false; the outcome arrives later through the activity callback with
        // permissionRequestCode. The context must be an Activity.
        if (!hasPermissions(context, permissions)) {
            ActivityCompat.requestPermissions((Activity) context, permissions, permissionRequestCode);
            ret = false;
        }
        return ret;
    }

    public ArrayList getServerNames(){
        // Empty pieces are skipped, so a doubled or trailing ';' adds no entry. This list yields
        // six names.
        String serverListStr = "nmc_01;nmc_02;nmc_03;nmc_04;nmc_05;nmc_06";
        String[] serverArray = serverListStr.split(";");

        ArrayList<String> serverNames = new ArrayList<>();
        for (int i = 0; i< serverArray.length; i++){
            if(serverArray[i].length() > 0)
                serverNames.add(serverArray[i]);
        }

        return serverNames;
    }

    /**
     * Reports whether a player object exists, not whether it is still producing sound.
     */
    public boolean isRingtonePlaying() {
        return ringtonePlayer != null;
    }

    public void playRingtone() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int ringerMode = audioManager.getRingerMode();
        // In silent or vibrate mode nothing is created, and ringtonePlayer keeps its previous
        // value.
        if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
            ringtonePlayer = MediaPlayer.create(this, R.raw.ringtone);
            ringtonePlayer.start();
        }
    }

    public static Fragment findFragment(FragmentActivity activity, String tag){
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    public static boolean isFragmentVisible(FragmentActivity activity, String tag){
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        // Requires both that a fragment is found and that it is currently visible.
        return (fragment != null && fragment.isVisible());
    }

    /*
     * Keyboard utility methods
     * */
    public static void hideKeyboard(FragmentActivity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        // Does nothing when no view has focus, because there is no window token to pass.
        if (imm != null && activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * All alert variants share tagFragmentAlert in alert_container, so a new alert replaces the
     * previous one. showOverlay() runs first, and the activity must be a BaseActivity.
     */
    public void showAlertWithFlag(FragmentActivity activity, String conetnt, String extraData){
        ((BaseActivity)activity).showOverlay();
        TwoButtonDialogFragment dialog;
        dialog = new TwoButtonDialogFragment().newInstance(conetnt, extraData, true);
        addFragment(activity, dialog, tagFragmentAlert, R.id.alert_container, R.anim.alert_enter, R.anim.alert_exit);
    }

    public void showAlertWithSession(FragmentActivity activity, String content, String contentMessage, UserInfo session){
        ((BaseActivity)activity).showOverlay();
        TwoButtonDialogFragment dialog;
        dialog = new TwoButtonDialogFragment().newInstance(content, contentMessage, session);
        addFragment(activity, dialog, tagFragmentAlert, R.id.alert_container, R.anim.alert_enter, R.anim.alert_exit);
    }

    public void showAlertWithExtra(FragmentActivity activity, String type, String conetnt, String extraData){
        ((BaseActivity)activity).showOverlay();
        TwoButtonDialogFragment dialog;
        dialog = new TwoButtonDialogFragment().newInstance(type, conetnt, extraData);
        addFragment(activity, dialog, tagFragmentAlert, R.id.alert_container, R.anim.alert_enter, R.anim.alert_exit);
    }

    public void showSimpleAlert(FragmentActivity activity, String content, String contentMessage) {
        ((BaseActivity)activity).showOverlay();
        TwoButtonDialogFragment dialog;
        dialog = new TwoButtonDialogFragment().newInstance(content, contentMessage);
        addFragment(activity, dialog, tagFragmentAlert, R.id.alert_container, R.anim.alert_enter, R.anim.alert_exit);
    }

    public int selectedIndex = -1;


}

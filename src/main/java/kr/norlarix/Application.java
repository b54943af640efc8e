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

import unnamed.ApiClient;
import unnamed.BaseActivity;
import unnamed.ChatRoom;
import unnamed.ChatRoomBase;
import unnamed.PageTransaction;
import unnamed.PermissionHelper;
import unnamed.PushClient;
import unnamed.PushClientListener;
import unnamed.PushInfo;
import unnamed.TwoButtonDialogFragment;
import unnamed.UserInfo;

/**
 * Process-wide state shared by the activities: the user session, the server endpoint delivered by
 * push setup, fragment and alert tags, the ringtone player and permission helpers.
 */
public class Application extends android.app.Application {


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

    public PushClient pushClient;
    static public PushClient getPushClient(Application application) {
        return application.pushClient;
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
    public CallActivity callActivity;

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
    public MainActivity mainActivity;
    public RandomCallActivity randomCallActivity;
    public NewCallActivity newCallActivity;
    public VoiceCallActivity voiceCallActivity;
    public IncomingCallActivity incomingCallActivity;

    public  int portA = 4455;
    public  int portB = 4466;
    public  int codeS = 1010;
    public  int limitT = 2000;

    // 플래그 상수들
    public  int flagU = 0;
    public  int flagV = 0;
    
    public int requestCodeA = 8899;
    public int requestCodeB = 9988;
    public int requestCodeC = 888;
    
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
    public String apiUrl = "http://203.0.113.10:3000/";
    public String localApiUrl = "http://192.168.10.11:8080/app_server/";
    public String secureApiUrl = "https://api.example/app_server/";
    public String picturePath;
    public boolean isInitialized = false;
    public final String storeName = "google";

    public ApiClient fileCache;

    public MediaPlayer ringtonePlayer;

    public int initialState = 1;
    public int idleState = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        appName = getString(R.string.app_name);
        this.fileCache = new ApiClient(this, appName);
        session = UserInfo.load(this);
        // Example: the public Pictures directory, then "/", then the folder name from resources.
        picturePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/" + getString(R.string.picture_folder);
        instance = this;

        // Connecting is asynchronous. The server fields are set only later in onSetupFinished, and
        // only when resultCode is 0.
        pushClient = PushClient.newBuilder(this).build();
        pushClient.connect(
                new PushClientListener() {
                    @Override
                    public void onSetupFinished(int resultCode) {
                        if (resultCode == 0) {
                            try {
                                PushInfo info = getPushClient(Application.this).getPushInfo();
                                if (info != null) {
                                    String pushUrl = info.getPushUrl();
                                    info.getContextPath();
                                    info.getGcmBody();
                                    info.getFcmBody();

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
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onDisconnected() {
                    }
                }
        );
    }

    public void setSession(UserInfo session) {
        this.session = session;
    }

    public void setPendingSession(UserInfo session) {
        this.pendingSession = session;
    }

    // Fragment 전환
    public void removeFragment(ChatRoom activity, String tag, int enterAnim, int exitAnim){
        hideKeyboard(activity);
        // The keyboard is hidden first. The transaction is committed only when a fragment with the
        // tag exists; otherwise nothing is shown or removed.
        PageTransaction tx = activity.getPageManager().beginTransaction();
        tx.setAnimations(enterAnim,exitAnim);
        ChatRoomBase fragment = activity.getPageManager().findByTag(tag);
        if(fragment != null){
            tx.remove(fragment);
            tx.commit();
        }
    }

    // Fragment 생성 및 전환(태그로 하므로 간단한, 별도로 저장할 백스택이 필요없는 경우 사용하기에 좋음.)
    public void addFragment(ChatRoom activity, ChatRoomBase fragment, String tag,  int id, int enterAnim, int exitAnim){
        hideKeyboard(activity);
        PageTransaction tx = activity.getPageManager().beginTransaction();
        tx.setAnimations(enterAnim,exitAnim);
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

    public ApiClient getUploadManager() {
        return fileCache;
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
                    ringtonePlayer.release();
                }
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
            PermissionHelper.requestPermissions((Activity) context, permissions, permissionRequestCode);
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

    public ChatRoomBase findFragment(ChatRoom activity, String tag){
        return activity.getPageManager().findByTag(tag);
    }

    public boolean isFragmentVisible(ChatRoom activity, String tag){
        ChatRoomBase fragment = activity.getPageManager().findByTag(tag);
        // Requires both that a fragment is found and that it is currently visible.
        return (fragment != null && fragment.isVisible());
    }

    /*
     * Keyboard utility methods
     * */
    public static void hideKeyboard(ChatRoom activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        // Does nothing when no view has focus, because there is no window token to pass.
        if (imm != null && activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * All alert variants share tagFragmentAlert in alert_container, so a new alert replaces the
     * previous one. prepareAlert() runs first, and the activity must be a BaseActivity.
     */
    public void showAlertWithFlag(ChatRoom activity, String conetnt, String extraData){
        ((BaseActivity)activity).prepareAlert();
        TwoButtonDialogFragment dialog;
        dialog = new TwoButtonDialogFragment().newInstance(conetnt, extraData, true);
        addFragment(activity, dialog, tagFragmentAlert, R.id.alert_container, R.anim.alert_enter, R.anim.alert_exit);
    }

    public void showAlertWithSession(ChatRoom activity, String content, String contentMessage, UserInfo session){
        ((BaseActivity)activity).prepareAlert();
        TwoButtonDialogFragment dialog;
        dialog = new TwoButtonDialogFragment().newInstance(content, contentMessage, session);
        addFragment(activity, dialog, tagFragmentAlert, R.id.alert_container, R.anim.alert_enter, R.anim.alert_exit);
    }

    public void showAlertWithExtra(ChatRoom activity, String type, String conetnt, String extraData){
        ((BaseActivity)activity).prepareAlert();
        TwoButtonDialogFragment dialog;
        dialog = new TwoButtonDialogFragment().newInstance(type, conetnt, extraData);
        addFragment(activity, dialog, tagFragmentAlert, R.id.alert_container, R.anim.alert_enter, R.anim.alert_exit);
    }

    public void showSimpleAlert(ChatRoom activity, String content, String contentMessage) {
        ((BaseActivity)activity).prepareAlert();
        TwoButtonDialogFragment dialog;
        dialog = new TwoButtonDialogFragment().newInstance(content, contentMessage);
        addFragment(activity, dialog, tagFragmentAlert, R.id.alert_container, R.anim.alert_enter, R.anim.alert_exit);
    }

    public int selectedIndex = -1;


}

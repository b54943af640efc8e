/*
 * Runs one video call between the signed-in user and a partner, with media through the Agora RTC
 * engine and emoticons through a Socket.IO connection. onCreate reads the room and partner from
 * the Intent and creates the engine and local view. A receiver joins the channel at once, while a
 * sender sees partner info and a 25-second waiting countdown. EngineEventHandler drives the rest:
 * the partner joining starts a one-second tick that shows cost or enforces a time cap. Hang-up,
 * back presses, network or partner loss, timeouts, lifecycle stops and broadcast events all end
 * through endCall or sendCallResult, and the shared quitCount counter keeps endCall from
 * repeating.
 */
package kr.norlarix;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;

import io.agora.rtc2.ChannelMediaOptions;
import io.agora.rtc2.Constants;
import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcEngine;
import io.agora.rtc2.RtcEngineConfig;
import io.agora.rtc2.video.VideoCanvas;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.app.NotificationManagerCompat;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import kr.norlarix.Receiver.NetworkReceiver;
import kr.norlarix.fragment.SendImoticonFragment;
import kr.norlarix.listener.ViewAnimationListener;
import unnamed.BaseActivity;
import unnamed.EventBroadcaster;
import unnamed.GlobalState;
import unnamed.PurchaseFragment;
import unnamed.ToastUtil;
import unnamed.UserInfo;

/**
 * As an Observer, the activity finishes on any EventBroadcaster notification. It also handles
 * every wired button in a single onClick.
 */
public class NewCallActivity extends BaseActivity implements Observer, View.OnClickListener {

    public final int retryLimit = 6;
    public final int initialCode = 0;
    public final int initialState = 0;
    public final int initialFlag = 0;

    public Socket socketClient;

    /**
     * Callers test it for 0 and increment it before calling endCall. endCall itself returns once
     * it is above 1. sendCallResult increments it without testing.
     */
    public int quitCount = 0;
    public NetworkReceiver networkReceiver = new NetworkReceiver();
    /**
     * Set true by the first remote video stats callback. PartnerCheckThread reads it once, 8
     * seconds after the receiver joins.
     */
    public boolean partnerConnected = false;

    // === 오디오/비디오 상태 ===
    public boolean isMuted = false;
    public boolean isCallStarted = false;
    public boolean isVideoOn = true;

    // === 통화 상태 ===
    public int remainingCallTime;
    public String roomId;
    /**
     * Set to 3 at creation, 1 by the end-call button and 2 by the max-duration tick. endCall uses
     * its own argument, not this field.
     */
    public int finishType;
    /**
     * Length in seconds after which the tick ends a call for users who are not women. onResume
     * resets it to 60, then recomputes it from points for sex_man users.
     */
    public int maxDuration;

    // === UI 요소 ===
    public TextView nameText;
    public Button optionButton;
    public Button hangUpButton;
    public ImageButton reportButton;

    public ImageButton switchCameraButton;
    public ImageButton muteButton;
    public ImageButton giftButton;
    public ImageButton blockButton;
    public ImageButton endCallButton;

    public TextView maxTimeText, ageText, elapsedText, tipText, priceText, statusText, subtitleText;
    public TextView nicknameText;
    public ImageView partnerAvatar, profileAvatar, genderImage, backgroundImage, videoToggleImage, hintImage;
    public Animation pulseAnimation;

    public LottieAnimationView connectLottie, messageLottie, waitingLottie;
    public FrameLayout fragmentContainer, remoteVideoContainer, floatingContainer, localVideoContainer;
    public LinearLayout overlayLayout;
    public RelativeLayout rootLayout;
    public LinearLayout priceLayout, timerLayout;
    public Animation fadeInAnimation, fadeOutAnimation;
    public Group messageGroup, liveGroup;

    // === 영상 관련 ===
    public RtcEngine rtcEngine;
    public SurfaceView localSurface, remoteSurface;
    public PartnerCheckThread partnerCheckThread;

    public String userRole, userName, userKey;
    public HideImageThread hideImageThread;
    public TypedArray avatarResources;
    /**
     * Comes from the Intent. It chooses whether onCreate joins the channel and which view receives
     * the local camera. It also decides whether the controls start disabled.
     */
    public boolean isSender;
    public boolean isDisconnected;
    public int partnerNo;
    public String partnerNickname;
    public int partnerAge;
    public boolean isLiveOpener;
    /**
     * Keeps a reference to this activity so listeners and finishIfIdle can use it as a Context.
     */
    public Context activityContext;
    public boolean isLeaveRequested;
    /**
     * Set by startCallTimer once the partner joins. It stops finishIfIdle and further call-status
     * requests.
     */
    public boolean isCallConnected;
    /**
     * Back-press counter: 1 after the first press, 2 on the second. waitBeforeExit resets it to 0
     * two seconds after the first press.
     */
    public int dataProcessingState;
    /**
     * elapsedRealtime of the last cancel click that was accepted, used for a one-second debounce.
     */
    public long clickTime;
    /**
     * Wall-clock time of the first back press, compared with the second press.
     */
    public long totalValue;
    /**
     * Drives the one-second call tick. cleanupCall cancels it and sets it to null, so
     * startCallTimer after cleanup schedules nothing.
     */
    public Timer updateTimer = new Timer();
    /**
     * secondsPerMinute holds the session's pointPerSecond, maxCostPerUnit is that times 60, and
     * unitInterval holds cashPerSecond.
     */
    public int secondsPerMinute, maxCostPerUnit, unitInterval;
    /**
     * Index of the next carousel image. It advances once per waiting tick.
     */
    public int carouselIndex;
    public ArrayList<String> imageUrls;
    /**
     * delayTimer is the sender's 25-second wait, stopTimer the 5-second delay after onStop, and
     * dismissTimer the 3-second message timeout.
     */
    public CountDownTimer delayTimer, stopTimer, dismissTimer;

    /**
     * True only while a sender waits for the partner. Cancel and back handling then send a cancel
     * result instead of a call end.
     */
    public boolean timerActive = false;
    public boolean isTimedOut = false;     // 20초 타임아웃
    /**
     * isBackCancelled and isCancelRequested record that a cancel was already sent, so cleanupCall
     * does not send another.
     */
    public boolean isBackCancelled = false;
    public boolean isCancelRequested = false;

    /**
     * Bound to the thread that creates the activity, the main thread, so HideImageThread can post
     * view changes through it.
     */
    public Handler mainHandler = new Handler();
    /**
     * The first video toggle runs changeScreen once before it starts showing and hiding the remote
     * surface.
     */
    public boolean isFirstChange = true;
    public boolean isRandomCall = false;

    /**
     * Seconds since the partner joined. Each tick displays the value and then increments it, so
     * the first tick shows 0.
     */
    public int elapsedSeconds = 0;
    /**
     * Waiting countdown value. It starts at 20 and drops by one per waiting tick; when it reads 2,
     * the wait times out.
     */
    public int partnerWaitTime = 20;
    public int accumulatedCost = 0;
    /**
     * 20 seconds: onStart waits this long before finishIfIdle checks whether the partner joined.
     */
    public int startDelayMillis = 20 * 1000;

    /**
     * Created with the activity, so setUpLocalVideo can pass it into the engine config.
     */
    public IRtcEngineEventHandler engineEventHandler = new EngineEventHandler(this);

    /**
     * Order matters here: the session role must be read before bindViews, and the engine must
     * exist before joinChannel. The sender's delayTimer must be built before it is started.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Chained assignment: with pointPerSecond 5, secondsPerMinute becomes 5 and maxCostPerUnit
        // becomes 300 points per minute.
        maxCostPerUnit = (secondsPerMinute = app.getSession().pointPerSecond) * 60;
        unitInterval = app.getSession().cashPerSecond;

        // The app keeps a reference to the running call activity. onDestroy clears it.
        app.newCallActivity = this;
        isDisconnected = false;
        activityContext = this;
        // FLAG_SECURE blocks screenshots and screen recording of the call window.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow()
                .addFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN
                                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setContentView(R.layout.activity_new_call);

        initBaseViews();

        UserInfo info = app.getSession();
        // These fields are filled only for a signed-in session. bindViews and setUpLocalVideo call
        // equals on userRole, so it must be set here.
        if (app.getSession().userNo > 0) {
            userName = info.userNickName;
            userRole = info.userGender;
            userKey = info.userId;
            remainingCallTime = info.userPoint;
            if (TextUtils.isEmpty(userName)) {
                userName = "empty";
            }
        }

        // Must follow the role assignment above, because it compares userRole.
        bindViews();

        finishType = 3;

        Intent intent = getIntent();
        // partnerNo is -1 when the extra is missing.
        partnerNo = intent.getIntExtra("partnerNo", -1);
        roomId = intent.getStringExtra("roomId");
        isSender = intent.getBooleanExtra("isSender", false);
        partnerNickname = intent.getStringExtra("partnerNickName");
        isLiveOpener = intent.getBooleanExtra("LIVE_OPENNER", false);
        isRandomCall = intent.getBooleanExtra("isRandomCall", false);

        // 전화 수신 수락 후 팝업 닫기
        if (app.notificationId > 0) {
            // Accepting an incoming call clears its notification and stops the ringtone. Setting
            // notificationId to -1 marks that no notification is pending.
            NotificationManagerCompat.from(this).cancel(app.notificationId);
            app.stopRingtone();
            app.notificationId = -1;
        }

        // If engine creation fails, rtcEngine stays null. joinChannel and endCall check for that.
        setUpLocalVideo();

        // A receiver joins right away. This file never calls joinChannel for a sender.
        if (!isSender)
            joinChannel();

        // A sender's controls stay unclickable until RemoteVideoSetupRunnable enables them. The
        // end-call button appears once showPartnerInfo runs.
        if (isSender) {
            setControlsClickable(false);
            endCallButton.setVisibility(View.GONE);
            if (isRandomCall)
                bindPartnerImageList(intent);
            else
                bindPartnerInfo(intent);
            // delayTimer was just created by one of the two bind methods, so start() has a timer
            // to run.
            timerActive = true;
            delayTimer.start();
        } else {
            // A receiver has no waiting screen, so the limit label and the request group for this
            // call type are hidden.
            maxTimeText.setVisibility(View.GONE);
            if (isRandomCall)
                liveGroup.setVisibility(View.GONE);
            else
                messageGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a direct-call partner while the sender waits and builds the waiting countdown. sex_man
     * users also see how many whole minutes their points allow.
     */
    public final void bindPartnerInfo(Intent intent) {
        connectLottie.playAnimation();
        messageGroup.setVisibility(View.VISIBLE);
        String partnerImage = intent.getStringExtra("partnerImage");
        // The age defaults to 20 when the extra is absent.
        partnerAge = intent.getIntExtra("userAge", 20);

        nicknameText.setText(partnerNickname);
        ageText.setText(String.valueOf(partnerAge));

        String gender;
        if (userRole.equals(getString(R.string.sex_man))) {
            gender = getString(R.string.sex_woman);
            // remainingCallTime holds the point balance read in onCreate. For example, 1500 points
            // at 300 per minute gives 5 minutes, and the integer division drops any remainder.
            int availableMinutes = remainingCallTime / maxCostPerUnit;
            maxTimeText.setVisibility(View.VISIBLE);
            String text = "최대 " + availableMinutes + "분 영상통화 가능";
            maxTimeText.setText(text);

            waitingLottie.setAnimation(R.raw.video_call_waiting);
            waitingLottie.playAnimation();
            genderImage.setImageResource(R.drawable.live_profile_w);
        } else {
            gender = getString(R.string.sex_man);
            genderImage.setImageResource(R.drawable.call_icon_woman);
        }

        // "NONE" selects the gender default image URL. Any other value is parsed as a JSON array,
        // its "ori" URL is loaded, and the gender default is used as a placeholder.
        if (partnerImage.equalsIgnoreCase("NONE")) {
            String imageUrl = ToastUtil.getProfileImageUrl(this, partnerNo, gender, "basic_profile_thumnail");
            Glide.with(getApplicationContext())
                    .load(imageUrl)
                    .into(partnerAvatar);
        } else {
            try {
                int settingImage = ToastUtil.getDefaultImageResId(gender, "basic_profile_thumnail");
                String tagetUrl = ToastUtil.getImageUrl(new JSONArray(partnerImage), "ori");
                Glide.with(getApplicationContext())
                        .load(tagetUrl)
                        .placeholder(settingImage)
                        .into(partnerAvatar);
            } catch (JSONException e) {
                // A parse failure is only printed, and the avatar stays empty.
                e.printStackTrace();
            }
        }

        // Ticks once per second for 25 seconds. The tick that reads partnerWaitTime as 2, the
        // 19th, shows no_connect and sends cancel result 6, which finishes the activity.
        delayTimer = new CountDownTimer(25 * 1000L, 1000L) {
            public void onTick(long millisUntilFinished) {
                Log.e(TAG, "onTick 확인 waiting Seconds " + partnerWaitTime);
                if (partnerWaitTime == 2) {
                    ToastUtil.showToastLong(NewCallActivity.this, getString(R.string.no_connect));
                    isTimedOut = true;
                    sendCallResult(6);
                }

                partnerWaitTime--;
            }

            public void onFinish() {
            }
        };
    }

    /**
     * For a random call, shows a carousel of candidate images while the sender waits, one image
     * per second, and builds the same waiting timeout.
     */
    public final void bindPartnerImageList(Intent intent) {
        liveGroup.setVisibility(View.VISIBLE);

        imageUrls = new ArrayList<>();
        // The extra replaces the new list, so the list's size comes from the Intent.
        imageUrls = (ArrayList<String>) intent.getSerializableExtra("partnerImageList");
        int size = imageUrls.size();
        carouselIndex = 0;

        delayTimer = new CountDownTimer(25 * 1000L, 1000L) {
            public void onTick(long millisUntilFinished) {
                // Once the index passes the end of the list, or at once for an empty list, each
                // tick shows the default profile image of the opposite gender.
                if (carouselIndex >= size) {
                    int myUserNo = app.getSession().userNo;
                    String nextGender = app.getSession().userGender.equals(getString(R.string.sex_man)) ? getString(R.string.sex_woman) : getString(R.string.sex_man);
                    String profileUrl = ToastUtil.getProfileImageUrl(activityContext, myUserNo, nextGender, "basic_profile_thumnail");

                    Glide.with(getApplicationContext())
                            .load(profileUrl)
                            .into(profileAvatar);
                } else {
                    String jsonStr = imageUrls.get(carouselIndex);
                    int myUserNo = app.getSession().userNo;
                    String nextGender = app.getSession().userGender.equals(getString(R.string.sex_man)) ? getString(R.string.sex_woman) : getString(R.string.sex_man);
                    String profileUrl = ToastUtil.getProfileImageUrl(activityContext, myUserNo, nextGender, "basic_profile_thumnail");

                    // Empty strings, "[]" and app.defaultValue count as no image and show the
                    // default.
                    if (TextUtils.isEmpty(jsonStr) || jsonStr.equals("[]") || app.defaultValue.equals(jsonStr)) {
                        Glide.with(activityContext)
                                .load(profileUrl)
                                .into(profileAvatar);
                    } else {
                        JSONArray jsonArray;
                        try {
                            jsonArray = new JSONArray(jsonStr);
                            // A valid entry is a JSON image array, and its "middle" size URL is
                            // shown.
                            String tagetUrl = ToastUtil.getImageUrl(jsonArray, "middle");

                            Glide.with(activityContext)
                                    .load(tagetUrl)
                                    .centerCrop()
                                    .into(profileAvatar);
                        } catch (JSONException e) {
                            // An entry that is not JSON is loaded as a plain URL, with the default
                            // image used if that load fails.
                            Glide.with(activityContext)
                                    .load(jsonStr)
                                    .error(profileUrl)
                                    .into(profileAvatar);

                            ToastUtil.logError(TAG, Log.getStackTraceString(e));
                            return;
                        }
                    }
                }

                // The index moves forward only after an image was requested for this tick.
                carouselIndex++;

                // The same timeout as bindPartnerInfo, but with a short toast.
                if (partnerWaitTime == 2) {
                    ToastUtil.showToast(NewCallActivity.this, getString(R.string.no_connect));
                    isTimedOut = true;
                    sendCallResult(6);
                }

                partnerWaitTime--;
            }

            public void onFinish() {
            }
        };
    }

    /**
     * Creates the engine with engineEventHandler as its callback, enables video and attaches the
     * local camera to a surface. Which container gets the preview depends on the role.
     */
    public final void setUpLocalVideo() {
        try {
            RtcEngineConfig config = new RtcEngineConfig();
            config.mContext = getBaseContext();
            config.mAppId = getString(R.string.TALK_APP_ID);
            config.mEventHandler = engineEventHandler;

            rtcEngine = RtcEngine.create(config);
            rtcEngine.enableVideo();

            // A receiver who is not a woman gets the camera preview in remoteVideoContainer.
            // RemoteVideoSetupRunnable later puts the partner into localVideoContainer.
            if (!isSender && !userRole.equals(getString(R.string.sex_woman))) {
                // 기존 방에 입장한 사람인 경우
                Log.e(TAG, "기존 방에 입장한 사람인 경우");
                remoteSurface = new SurfaceView(getBaseContext());
                // setZOrderMediaOverlay(true) draws this SurfaceView above other SurfaceViews in
                // the window.
                remoteSurface.setZOrderMediaOverlay(true);
                remoteVideoContainer.setVisibility(View.VISIBLE);
                remoteVideoContainer.addView(remoteSurface);
                rtcEngine.setupLocalVideo(new VideoCanvas(remoteSurface, VideoCanvas.RENDER_MODE_HIDDEN, 0));

            } else {
                // 발신자의 경우
                Log.e(TAG, "발신자의 경우");
                localSurface = new SurfaceView(getBaseContext());
                localSurface.setZOrderMediaOverlay(true);
                localVideoContainer.addView(localSurface);
                rtcEngine.setupLocalVideo(new VideoCanvas(localSurface, VideoCanvas.RENDER_MODE_HIDDEN, 0));

                // A woman also gets an empty remote surface in a container kept INVISIBLE until
                // the video toggle shows it.
                if (userRole.equals(getString(R.string.sex_woman))) {
                    remoteSurface = new SurfaceView(getBaseContext());
                    remoteSurface.setZOrderMediaOverlay(false);
                    remoteVideoContainer.setVisibility(View.INVISIBLE);
                    remoteVideoContainer.addView(remoteSurface);
                }
            }
        } catch (Exception e) {
            // Any failure is only logged, which can leave rtcEngine null or half set up.
            Log.e(TAG, "setUpLocalVideo Exception : " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Converts the point balance into allowed seconds. For example, 1500 points at 300 per minute
     * gives 5 minutes, or 300 seconds. A balance below one minute gives 10 seconds.
     */
    private void updateMaxCallTime() {
        if (app.getSession().userNo > 0) {
            int availableMinutes = app.getSession().userPoint / maxCostPerUnit;

            if (availableMinutes == 0) {
                maxDuration = 10;
            } else {
                maxDuration = availableMinutes * 60;
                Log.e(TAG, "maxCallTime : " + maxDuration);
            }
        }
    }

    /**
     * Finds the views, wires click and animation listeners, and hides the waiting views for women.
     * It needs userRole already set.
     */
    private void bindViews() {

        messageLottie = findViewById(R.id.videochat_lottie);
        hangUpButton = findViewById(R.id.cancel_button);
        liveGroup = findViewById(R.id.live_request_group);
        profileAvatar = findViewById(R.id.show_profile_avatar);
        waitingLottie = findViewById(R.id.preview_lottie);
        connectLottie = findViewById(R.id.point_send_lottie);
        nameText = findViewById(R.id.title_text);
        nicknameText = findViewById(R.id.partner_nick_name);
        ageText = findViewById(R.id.age_text);
        maxTimeText = findViewById(R.id.max_time_text);
        tipText = findViewById(R.id.tip_text);
        genderImage = findViewById(R.id.partner_gender_icon);
        optionButton = findViewById(R.id.keypad_button);
        fragmentContainer = findViewById(R.id.fragment_chat_price);
        pulseAnimation = AnimationUtils.loadAnimation(this, R.anim.user_pulse);
        partnerAvatar = findViewById(R.id.control_gender_icon);
        messageGroup = findViewById(R.id.partner_request_Group);
        subtitleText = findViewById(R.id.live_subtitle_text);
        remoteVideoContainer = findViewById(R.id.remote_video_container);
        floatingContainer = findViewById(R.id.floating_frame);
        localVideoContainer = findViewById(R.id.self_video_container);
        elapsedText = findViewById(R.id.send_gift_text);
        priceText = findViewById(R.id.price_counter);
        statusText = findViewById(R.id.status_text);
        reportButton = findViewById(R.id.report_button);
        switchCameraButton = findViewById(R.id.switch_camera_button);
        muteButton = findViewById(R.id.mute_button);
        blockButton = findViewById(R.id.block_button);
        endCallButton = findViewById(R.id.end_call_button);
        overlayLayout = findViewById(R.id.image_overlay);
        backgroundImage = findViewById(R.id.partner_background_image);
        videoToggleImage = findViewById(R.id.video_toggle_image);
        priceLayout = findViewById(R.id.price_layout);
        timerLayout = findViewById(R.id.timer_layout);
        giftButton = findViewById(R.id.gift_icon_button);
        rootLayout = findViewById(R.id.activity_call_layout);
        hintImage = findViewById(R.id.image_hint);

        // Starting the fade-in or fade-out animation on overlayLayout also opens or closes it
        // through ViewAnimationListener.
        fadeInAnimation = AnimationUtils.loadAnimation(activityContext, android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(activityContext, android.R.anim.fade_out);
        fadeInAnimation.setAnimationListener(new ViewAnimationListener(overlayLayout, Application.OPEN));
        fadeOutAnimation.setAnimationListener(new ViewAnimationListener(overlayLayout, Application.CLOSE));

        optionButton.setOnClickListener(this);
        hangUpButton.setOnClickListener(this);
        remoteVideoContainer.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
        reportButton.setOnClickListener(this);
        switchCameraButton.setOnClickListener(this);
        muteButton.setOnClickListener(this);
        blockButton.setOnClickListener(this);
        endCallButton.setOnClickListener(this);
        videoToggleImage.setOnClickListener(this);

        giftButton.setOnClickListener(this);
        findViewById(R.id.payment_button).setOnClickListener(this);

        // Women never see the point-based time limit or the waiting animation.
        if (userRole.equals(getString(R.string.sex_woman))) {
            maxTimeText.setVisibility(View.GONE);
            waitingLottie.setVisibility(View.GONE);
        }

        waitingLottie.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        messageLottie.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                Log.e(TAG, "presentLottie11 onAnimationStart");
            }

            // When a status animation ends, the overlay fades out and the animation and status
            // text are hidden.
            @Override
            public void onAnimationEnd(Animator animation) {
                Log.e(TAG, "presentLottie11 onAnimationEnd");
                hideMessage();
                messageLottie.setVisibility(View.GONE);
                statusText.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                Log.e(TAG, "presentLottie11 onAnimationCancel");
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                Log.e(TAG, "presentLottie11 onAnimationRepeat");
            }
        });
    }

    /**
     * Called on every onResume and paired with the unregister in onStop. A fresh receiver is
     * created each time, so the one unregistered is the last one registered.
     */
    private void registerNetworkReceiver() {
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        networkReceiver = new NetworkReceiver();
        registerReceiver(networkReceiver, intentFilter);
    }

    /**
     * Every control click lands here, routed by view id.
     */
    @Override
    public void onClick(View view) {

        // All clicks are ignored while the point-select popup is showing.
        if (isDialogShowing())
            return;

        int id = view.getId();
        if (id == R.id.report_button) {
            // onClick already runs on the UI thread, so this Runnable runs at once.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    app.getApiClient().toggleBookMark(NewCallActivity.this, partnerNo);
                }
            });
        } else if (id == R.id.block_button) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    app.getApiClient().likeUser(NewCallActivity.this, partnerNo);
                }
            });

        } else if (id == R.id.switch_camera_button) {
            rtcEngine.switchCamera();
        } else if (id == R.id.mute_button) {
            // Flips the mute state, tells the engine, and switches the icon to match.
            isMuted = !isMuted;
            rtcEngine.muteLocalAudioStream(isMuted);

            if (!isMuted)
                muteButton.setImageResource(R.drawable.model_list_mute);
            else
                muteButton.setImageResource(R.drawable.call_mute);

        } else if (id == R.id.cancel_button || id == R.id.keypad_button) {
            // Presses less than one second after the last accepted one are dropped. A cancel is
            // sent only while the sender is still waiting.
            if (SystemClock.elapsedRealtime() - clickTime >= 1000) {
                clickTime = SystemClock.elapsedRealtime();
                Log.e(TAG, "onClick: isWaitingTimerWorking " + timerActive);
                if (timerActive) {
                    // This flag keeps cleanupCall from sending a second cancel result.
                    isCancelRequested = true;
                    sendCallResult(0);
                }
            }
        } else if (id == R.id.end_call_button) {
            // The end-call button is the only path that uses type 1, and it marks the leave as
            // user-requested.
            finishType = 1;

            if (quitCount == 0) {
                quitCount++;
                isLeaveRequested = true;
                endCall(1, elapsedSeconds);
            }
        } else if (id == R.id.video_toggle_image) {
            // The icon shows the state before the flip. toggleLocalVideo then shows or hides the
            // remote surface.
            if (app.newCallActivity != null) {
                if (isVideoOn)
                    videoToggleImage.setImageResource(R.drawable.chat_hide);
                else
                    videoToggleImage.setImageResource(R.drawable.l_icon_cam);

                isVideoOn = !isVideoOn;
                toggleLocalVideo();
            }
        } else if (id == R.id.gift_icon_button) {
            if (app.isFragmentVisible(this, app.tagFragmentSendImoticon)) {
                app.removeFragment(this, app.tagFragmentSendImoticon, R.anim.slide_out_down, R.anim.slide_in_down);
            } else {
                // The gift target comes from app.partnerNo, not this activity's partnerNo, and the
                // room from this call.
                Application.PRESENT_USER_NO = app.partnerNo;
                app.giftRoomId = app.newCallActivity.roomId;
                app.addFragment(this, new SendImoticonFragment().newInstance(), app.tagFragmentSendImoticon, R.id.fragment_send_request, R.anim.slide_in_up, R.anim.fade_out);
            }
        } else if (id == R.id.payment_button) {
            // The payment button toggles the purchase panel and hides the message overlay when the
            // panel is closed.
            if (app.isFragmentVisible(this, app.tagFragmentPopupChargeItemSelect)) {
                hideMessage();
                app.removeFragment(this, app.tagFragmentPopupChargeItemSelect, R.anim.slide_out_down, R.anim.slide_in_down);
            } else {
                app.addFragment(this, new PurchaseFragment(), app.tagFragmentPopupChargeItemSelect, R.id.fragment_chat_price, R.anim.slide_in_up, R.anim.fade_out);
            }

        } else if (id == R.id.activity_call_layout) {
            // Tapping the background closes the gift panel first. Only if that panel is not
            // showing does the tap close the point popup.
            if (app.isFragmentVisible(this, app.tagFragmentSendImoticon)) {
                app.removeFragment(this, app.tagFragmentSendImoticon, R.anim.slide_out_down, R.anim.slide_in_down);
            } else {
                if (app.isFragmentVisible(this, app.tagFragmentPopupPointSelect)) {
                    app.removeFragment(this, app.tagFragmentPopupPointSelect, R.anim.slide_out_down, R.anim.slide_in_down);
                }
            }
        } else if (id == R.id.remote_video_container) {
            // Tapping the remote container swaps the two video surfaces.
            swapVideoViews();
        }
    }

    /**
     * Works only while the engine reports a connected state. It moves each container's first child
     * into the other container. The surface that moves into remoteVideoContainer gets the
     * media-overlay z-order.
     */
    public final void swapVideoViews() {
        if (Constants.CONNECTION_STATE_CONNECTED == rtcEngine.getConnectionState()) {
            View localVideoView = remoteVideoContainer.getChildAt(0);
            View remoteVideoView = localVideoContainer.getChildAt(0);

            ((SurfaceView) localVideoView).setZOrderMediaOverlay(false);
            ((SurfaceView) remoteVideoView).setZOrderMediaOverlay(true);

            if (localVideoContainer != null && remoteVideoContainer != null) {
                localVideoContainer.removeAllViews();
                remoteVideoContainer.removeAllViews();

                // 비디오 뷰를 서로 교환하여 추가
                localVideoContainer.addView(localVideoView);
                remoteVideoContainer.addView(remoteVideoView);
            }
        }
    }

    /**
     * A showing point-select popup counts as a dialog that blocks clicks.
     */
    public boolean isDialogShowing() {
        return app.isFragmentVisible(this, app.tagFragmentPopupPointSelect);
    }

    /**
     * Synchronized on the activity, like handlePartnerAbsent and the max-duration tick. The order
     * is: toast, finish request with CallResponseCallback, leave and destroy the engine,
     * disconnect the socket, finish.
     */
    public synchronized void endCall(int finishType, int useSeconds) {
        Log.e(TAG, "disconnect: finish_type  " + finishType);
        Log.e(TAG, "disconnect: use_seconds  " + useSeconds);
        // Callers raise quitCount to 1 before calling. A value above 1 means the call has already
        // been ended.
        if (quitCount > 1) {
            return;
        }

        runOnUiThread(() -> showDisconnectMessage(finishType));
        // The request is posted to the UI thread. It still uses roomId after the engine is
        // released below.
        requestCallEndOnUiThread(useSeconds, finishType);

        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
            // RtcEngine.destroy is static and releases the engine. destroyEngine in onDestroy
            // calls it again and clears the field.
            RtcEngine.destroy();
        }

        if (socketClient != null) {
            socketClient.disconnect();
        }

        finish();
    }

    /**
     * Runs on the first video toggle only. When connected and both containers hold a surface, it
     * swaps them with the remote-side surface on top, then hides remoteVideoContainer.
     */
    public final void changeScreen() {
        if (remoteVideoContainer != null && localVideoContainer != null) {
            if (Constants.CONNECTION_STATE_CONNECTED == rtcEngine.getConnectionState()) {
                View remoteView = remoteVideoContainer.getChildAt(0);
                View localView = localVideoContainer.getChildAt(0);
                if (remoteView != null && localView != null) {
                    ((SurfaceView) remoteView).setZOrderMediaOverlay(true);
                    ((SurfaceView) localView).setZOrderMediaOverlay(false);
                    localVideoContainer.removeAllViews();
                    remoteVideoContainer.removeAllViews();
                    localVideoContainer.addView(localView);
                    remoteVideoContainer.addView(remoteView);
                    remoteVideoContainer.setVisibility(View.GONE);
                }
            } else {
                Log.e(TAG, "changeScreen: not connected");
            }
        }
    }

    /**
     * After the first-time changeScreen, each call removes remoteSurface if its container is
     * visible. Otherwise it puts remoteSurface back as the container's only child.
     */
    public void toggleLocalVideo() {
        if (isFirstChange) {
            changeScreen();
            isFirstChange = false;
        }

        if (remoteVideoContainer.getVisibility() == View.VISIBLE) {
            remoteVideoContainer.removeView(remoteSurface);
            remoteVideoContainer.setVisibility(View.INVISIBLE);
        } else {
            remoteVideoContainer.removeAllViews();
            remoteVideoContainer.addView(remoteSurface);
            remoteVideoContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Started from onUserJoined, so sendImoticon works only once the partner has joined. A
     * malformed apiUrl is logged and socketClient stays null.
     */
    public final void initSocketClient() {

        // The socket connects to the same base URL as the REST API client.
        String serverUrl = app.apiUrl;
        try {

            socketClient = IO.socket(serverUrl);

            // The event names connection, message and disconnected must match what the server
            // emits.
            socketClient.on("connection", connectListener);
            socketClient.on("message", messageListener);
            socketClient.on("disconnected", disconnectListener);
            socketClient.connect();

            Log.e(TAG, "initSocketClient");

        } catch (URISyntaxException e) {
            Log.e(TAG, "initSocketClient: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Joins roomId with no token and uid 0, so the engine assigns this user's uid. It uses the
     * communication profile as a broadcaster that both sends and receives.
     */
    public void joinChannel() {

        Log.e(TAG, "joinChannel:roomId " + roomId + ", mLiveReqUserNo :" + app.partnerNo);
        ChannelMediaOptions option = new ChannelMediaOptions();

        option.channelProfile = Constants.CHANNEL_PROFILE_COMMUNICATION;
        option.clientRoleType = Constants.CLIENT_ROLE_BROADCASTER;

        if (rtcEngine != null)
            rtcEngine.joinChannel(null, roomId, 0, option);

        // Joining the channel stops the waiting countdown if one exists.
        if (delayTimer != null) {
            delayTimer.cancel();
        }
    }

    private void requestCallEndOnUiThread(int finishTime, int finishType) {
        runOnUiThread(() -> requestCallEnd(finishTime, finishType));
    }

    /**
     * After the partner has joined, call-status requests are skipped.
     */
    private void requestCallStatusOnUiThread() {
        if (isCallConnected) return;

        runOnUiThread(this::requestCallStatus);
    }

    private void requestRoomInfoOnUiThread() {
        runOnUiThread(this::requestRoomInfo);
    }


    /**
     * Sends the elapsed seconds and finish type for this room. CallResponseCallback updates the
     * balance from the reply.
     */
    public final void requestCallEnd(int time, int type) {
        app.getApiClient().callFinishMainCall(this, roomId, time, type, new CallResponseCallback(this));
    }

    /**
     * Status request for this room and app.partnerNo. The reply is handled by CallResultCallback.
     */
    public final void requestCallStatus() {
        app.getApiClient().callOk(this, roomId, app.partnerNo, new CallResultCallback(this));
    }

    /**
     * The sender's call-start request, sent from onJoinChannelSuccess.
     */
    public final void requestRoomInfo() {
        app.getApiClient().callStart(this, roomId, new ErrorResultCallback(this));
    }

    /**
     * The socket text is the emoticon index into avatarResources, so it must be an integer string.
     */
    public final void showEmoticonFromText(String moticonNum) {
        showEmoticonImage(Integer.parseInt(moticonNum));
    }

    /**
     * Fades the message overlay out.
     */
    public void hideMessage() {
        hideImageRunnable.run();
    }

    /**
     * Stops the dismiss timer and animation of the message shown before, so a new one starts
     * clean.
     */
    public void clearMessage() {
        if (dismissTimer != null) dismissTimer.cancel();
        messageLottie.cancelAnimation();
    }

    /**
     * The partner joined: the waiting animation is stopped and hidden.
     */
    public void hideWaitingState() {
        waitingLottie.cancelAnimation();
        waitingLottie.setVisibility(View.GONE);
    }

    public final void showPartnerInfo() {
        nameText.setText(partnerNickname);
        endCallButton.setVisibility(View.VISIBLE);
    }

    /**
     * On connect, emits joinRoom with this user's name and roomId.
     */
    public Emitter.Listener connectListener = new Emitter.Listener() {
        @Override
        public void call(Object... os) {
            // 연결 되었을때
            Log.e(TAG, "onConnect.call: 서버와 연결됨");
            JSONObject obj = new JSONObject();
            try {
                Log.e(TAG, "onConnect.call: " + getUserName(NewCallActivity.this) + NewCallActivity.this.roomId);
                obj.put("username", getUserName(NewCallActivity.this));
                obj.put("room", NewCallActivity.this.roomId);

                getSocketClient(NewCallActivity.this).emit("joinRoom", new Object[]{obj});

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Socket.IO calls listeners on its own thread, so the handler below posts UI work.
     */
    public Emitter.Listener messageListener = this::onMessageReceived;

    public final void onMessageReceived(Object[] os) {
        Log.e(TAG, "onMessageReceived.call 서버에게 메세지 받음 ");
        // 메세지 받음
        JSONObject obj = (JSONObject) os[0];
        try {

            // username and time are read only so that a message missing either key throws
            // JSONException and is skipped.
            obj.getString("username");
            String emotIcon = obj.getString("text");
            obj.getString("time");
            runOnUiThread(() -> showEmoticonFromText(emotIcon));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public Emitter.Listener disconnectListener = this::onDisconnectedEvent;

    /**
     * Synchronized like endCall. A server-side disconnect ends the call with type 4, shown as a
     * timeout toast unless the user asked to leave.
     */
    private synchronized void onDisconnectedEvent(Object[] os) {
        Log.e(TAG, "CallCheck  disconnectedListener quitCount: " + quitCount);
        if (quitCount == 0) {
            quitCount++;
            endCall(4, elapsedSeconds);
        }
    }

    /**
     * Turns the finish types 4, 11, 42 and 2 into toasts. Any other type shows nothing.
     */
    private void showDisconnectMessage(int finishType) {
        if (finishType == 4) {
            if (!isLeaveRequested)
                ToastUtil.showToast(getApplicationContext(), getString(R.string.timeout_connect));
        } else if (finishType == 11) {
            ToastUtil.showToast(activityContext, getString(R.string.reply_time_over));
        } else if (finishType == 42) {
            ToastUtil.showToast(activityContext, getString(R.string.not_connect_camera));
        } else if (finishType == 2) {
            ToastUtil.showToast(activityContext, getString(R.string.max_call_time_over));
        }
    }

    /**
     * These static getters, setters and invoke helpers let EngineEventHandler and
     * RemoteVideoSetupRunnable reach this activity's fields and private methods.
     */
    public static SurfaceView getLocalSurface(NewCallActivity instance) {
        return instance.localSurface;
    }

    public static boolean getPartnerConnected(NewCallActivity instance) {
        return instance.partnerConnected;
    }

    public static boolean getRandomCall(NewCallActivity instance) {
        return instance.isRandomCall;
    }

    public static Socket getSocketClient(NewCallActivity instance) {
        return instance.socketClient;
    }

    public static String getUserRole(NewCallActivity instance) {
        return instance.userRole;
    }

    public static String getUserName(NewCallActivity instance) {
        return instance.userName;
    }


    public static int getPartnerNo(NewCallActivity instance) {
        return instance.partnerNo;
    }

    public static SurfaceView getRemoteSurface(NewCallActivity instance) {
        return instance.remoteSurface;
    }

    public static int getQuitCount(NewCallActivity instance) {
        return instance.quitCount;
    }

    public static void setLocalSurface(NewCallActivity instance, SurfaceView localSurface) {
        instance.localSurface = localSurface;
    }

    public static void setPartnerConnected(NewCallActivity instance, boolean state) {
        instance.partnerConnected = state;
    }

    public static void setRemoteSurface(NewCallActivity instance, SurfaceView remoteSurface) {
        instance.remoteSurface = remoteSurface;
    }

    public static void setQuitCount(NewCallActivity instance, int quitCount) {
        instance.quitCount = quitCount;
    }

    public static void invokeCallStatusRequest(NewCallActivity instance) {
        instance.requestCallStatusOnUiThread();
    }

    public static void invokeRoomInfoRequest(NewCallActivity instance) {
        instance.requestRoomInfoOnUiThread();
    }

    public static void invokeSwapVideoViews(NewCallActivity instance) {
        instance.swapVideoViews();
    }

    public static void invokeSocketInit(NewCallActivity instance) {
        instance.initSocketClient();
    }

    public static void invokeSetControlsClickable(NewCallActivity instance, boolean clickable) {
        instance.setControlsClickable(clickable);
    }

    public static void invokeStopWaitingTimer(NewCallActivity instance) {
        instance.stopWaitingTimer();
    }

    public static void invokeCleanupCall(NewCallActivity instance) {
        instance.cleanupCall();
    }

    public void sendImoticon(String emoticon) {

        JSONObject obj = new JSONObject();
        try {
            // The server receives the emoticon under the key imoticonNum on the imoticonMessage
            // event.
            obj.put("imoticonNum", emoticon);
            Log.e(TAG, "sendEmoticon: " + emoticon);
            socketClient.emit("imoticonMessage", new Object[]{obj});

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Started by a receiver after joining. It sleeps 8 seconds, then ends the call with type 42 if
     * no remote video stats arrived. An interrupt skips the check.
     */
    public class PartnerCheckThread extends Thread {
        @Override
        public void run() {
            try {
                Log.e(TAG, "run:5초 쉼 스레드 시작 ");
                Thread.sleep(8000L);
                Log.e(TAG, "run:CHECK isPartnerConnected " + getPartnerConnected(NewCallActivity.this));
                if (!getPartnerConnected(NewCallActivity.this)) {
                    Log.e(TAG, "run: 상대 안들어옴");
                    handlePartnerAbsent();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Log.e(TAG, "run: 스레드 종료할 예정");
        }
    }

    /**
     * Synchronized guard that ends the call with type 42, shown as the not_connect_camera toast.
     */
    public synchronized void handlePartnerAbsent() {
        if (quitCount == 0) {
            quitCount++;
            endCall(42, elapsedSeconds);
        }
    }

    /**
     * Posted 20 seconds after onStart. It finishes the activity if the partner still has not
     * joined. Any finish request is left to the lifecycle cleanup.
     */
    public final void finishIfIdle() {
        if (!isCallConnected && activityContext != null) {
            finish();
        }
    }

    /**
     * Shows the emoticon image at this index of profile_image_array, then restarts the 2-second
     * hide thread.
     */
    public void showEmoticonImage(int position) {
        hintImage.setVisibility(View.VISIBLE);
        hintImage.setImageResource(avatarResources.getResourceId(position, -1));
        // A thread that is running or sleeping is interrupted, so its pending hide cannot cut the
        // new image short. The unstarted thread from onResume is left alone.
        Thread.State state = hideImageThread.getState();
        if (state == Thread.State.RUNNABLE || state == Thread.State.TIMED_WAITING) hideImageThread.interrupt();
        hideImageThread = new HideImageThread();
        hideImageThread.start();
    }

    /**
     * Sleeps 2 seconds and then hides the hint image on the main thread. When interrupted, it
     * skips the hide.
     */
    public class HideImageThread extends Thread {

        @Override
        public void run() {
            try {
                Thread.sleep(2000L);
                mainHandler.post(() -> hideHintImage());

            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }

        public final void hideHintImage() {
            hintImage.setVisibility(View.GONE);
        }
    }

    /**
     * Only starts the fade-out. The animation listener hides the overlay when the fade ends.
     */
    public Runnable hideImageRunnable = new Runnable() {
        @Override
        public void run() {
            overlayLayout.startAnimation(fadeOutAnimation);
        }
    };

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Cancels a pending stopTimer, so returning within 5 seconds of onStop keeps the call alive.
     * It also recomputes the duration cap.
     */
    @Override
    public void onResume() {
        super.onResume();
        registerNetworkReceiver();

        Application.isNotCalling = false;
        if (stopTimer != null)
            stopTimer.cancel();
        // Default cap of 60 seconds. updateMaxCallTime replaces it for signed-in sex_man users.
        maxDuration = 1 * 60;
        if (app.getSession().userNo > 0) {
            if (app.getSession().userGender.equals(getString(R.string.sex_man))) {
                updateMaxCallTime();
            } else {
                // Only users who are not sex_man get the video toggle.
                videoToggleImage.setVisibility(View.VISIBLE);
            }
        }

        // Created but not started, so showEmoticonImage always has a thread whose state it can
        // check.
        hideImageThread = new HideImageThread();
        // Loaded here because showEmoticonImage reads resource ids from it.
        avatarResources = getResources().obtainTypedArray(R.array.profile_image_array);
    }

    /**
     * Toggles every in-call control except end-call and video toggle.
     */
    public final void setControlsClickable(boolean clickable) {
        reportButton.setClickable(clickable);
        switchCameraButton.setClickable(clickable);
        muteButton.setClickable(clickable);
        blockButton.setClickable(clickable);
        giftButton.setClickable(clickable);
        remoteVideoContainer.setClickable(clickable);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Each onStart posts another idle check 20 seconds later.
        new Handler().postDelayed(() -> finishIfIdle(), startDelayMillis);
        // Observed until onDestroy. Any broadcast then reaches update, which finishes the
        // activity.
        EventBroadcaster.getInstance().addObserver(this);
    }

    @Override
    public void onStop() {

        // Matches the registration in onResume.
        if (networkReceiver != null)
            unregisterReceiver(networkReceiver);

        // Cleanup waits 5 seconds after the activity stops, so a quick return through onResume
        // keeps the call.
        stopTimer = new CountDownTimer(5 * 1000L, 1000L) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                invokeCleanupCall(NewCallActivity.this);
            }
        };

        stopTimer.start();

        super.onStop();
    }

    /**
     * Unregisters the observer, stops preview and leaves the channel, then runs cleanupCall. After
     * that it cancels every timer, marks the app as not calling, and destroys the engine on a
     * background thread.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();
        EventBroadcaster.getInstance().deleteObserver(this);
        if (rtcEngine != null) {
            rtcEngine.stopPreview();
            rtcEngine.leaveChannel();
        }
        // cleanupCall can run a second time here after stopTimer already ran it. With timerActive
        // false and quitCount nonzero, it then sends nothing.
        cleanupCall();

        if (stopTimer != null)
            stopTimer.cancel();

        if (delayTimer != null)
            delayTimer.cancel();

        if (updateTimer != null)
            updateTimer.cancel();

        if (dismissTimer != null) {
            dismissTimer.cancel();
        }

        Application.isNotCalling = true;
        app.newCallActivity = null;

        new Thread(() -> destroyEngine()).start();
    }

    /**
     * Ends the call on the server if nothing else has. It cancels while waiting, skipping cases
     * where a cancel was already sent, and otherwise ends with type 3. Then it stops both timers.
     */
    public final void cleanupCall() {

        // The shared text is reset to empty whenever the call is cleaned up.
        GlobalState.sharedText = "";

        // A sender still waiting sends cancel result 0 unless a timeout, back press or cancel
        // button already sent one.
        if (timerActive) {
            if (!isTimedOut && !isBackCancelled && !isCancelRequested)
                sendCallResult(0);
            timerActive = false;
        } else {
            // A connected or receiver call that nothing has ended yet ends with type 3.
            if (quitCount == 0) {
                quitCount++;
                endCall(3, elapsedSeconds);
            }
        }

        Application.isNotCalling = true;

        // Setting the field to null means startCallTimer can no longer schedule ticks after
        // cleanup.
        if (updateTimer != null) {
            updateTimer.cancel();
            updateTimer = null;
        }

        stopWaitingTimer();
    }

    /**
     * Runs on a background thread from onDestroy. It releases the engine and clears the field that
     * joinChannel and endCall check.
     */
    public final void destroyEngine() {
        RtcEngine.destroy();
        rtcEngine = null;
    }

    /**
     * Called when the remote user joins. It marks the call connected, shows the partner name and
     * end button, and runs tick every second starting now.
     */
    public void startCallTimer() {

        isCallConnected = true;
        if (updateTimer != null) {
            runOnUiThread(() -> showPartnerInfo());
            updateTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Log.e(TAG, "확인 run: " + elapsedSeconds);
                    runOnUiThread(() -> tick());
                }

                private void tick() {

                    if (timerLayout.getVisibility() == View.GONE) {
                        timerLayout.setVisibility(View.VISIBLE);
                    }

                    // Women see earnings: cost is elapsedSeconds times cashPerSecond from 10
                    // seconds on, and 0 before. The label updates at second 11 and every fifth
                    // second after; with 2 per second, second 15 shows 30.
                    if (getString(R.string.sex_woman).equals(app.getSession().userGender)) {
                        if (elapsedSeconds >= 10) {
                            accumulatedCost = elapsedSeconds * unitInterval;
                        } else {
                            accumulatedCost = 0;
                        }

                        priceLayout.setVisibility(View.VISIBLE);

                        if (elapsedSeconds == 11 || (elapsedSeconds >= 11 && elapsedSeconds % 5 == 0))
                            priceText.setText(ToastUtil.formatNumber(accumulatedCost));
                    } else {
                        // Everyone else is capped. When elapsedSeconds equals maxDuration, for
                        // example 300 with 1500 points at 300 per minute, the call ends with type
                        // 2.
                        if (maxDuration != 0) {
                            if (maxDuration == elapsedSeconds) {
                                finishType = 2;

                                // Takes the same lock as endCall and the other end paths, so the
                                // quitCount check and increment happen together.
                                synchronized (NewCallActivity.this) {
                                    if (getQuitCount(NewCallActivity.this) == 0) {
                                        setQuitCount(NewCallActivity.this, getQuitCount(NewCallActivity.this) + 1);
                                        endCall(finishType, elapsedSeconds);
                                    }
                                }
                            }
                        }
                    }

                    // The value shown is the one before the increment.
                    elapsedText.setText(ToastUtil.formatElapsed(elapsedSeconds));
                    elapsedSeconds++;
                }
            }, 0, 1 * 1000L);
        }
    }

    /**
     * Clears timerActive, so later back presses and cleanup end the call instead of sending a
     * cancel. The catch covers a receiver's delayTimer, which is null, and a second call.
     */
    public final void stopWaitingTimer() {
        timerActive = false;
        try {
            delayTimer.cancel();
        } catch (Exception ignored) {
        }
        delayTimer = null;
    }

    /**
     * Stores the new point balance, persists it and recomputes maxDuration.
     */
    public void saveCallTime(int callTime) {
        app.getSession().userPoint = callTime;
        app.getSession().saveToPreferences(this);
        updateMaxCallTime(); // 최대 통화 시간 업데이트
    }

    /**
     * Posts the cancel notification with the result code: 0 from the cancel button, back press and
     * cleanup, and 6 from the waiting timeout. Then it leaves and destroys the engine and
     * finishes.
     */
    public void sendCallResult(int resultCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app.getApiClient().cancelCallAndNotify(NewCallActivity.this, resultCode, roomId, app.liveCallType);
            }
        });

        // Increments quitCount without checking it, so endCall returns early if it is reached
        // later with a count above 1.
        quitCount++;
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
            RtcEngine.destroy();
        }

        finish();
    }

    /**
     * Back first closes whichever of the four panels is showing. Otherwise two presses within 2
     * seconds leave the call.
     */
    @Override
    public void onBackPressed() {
        if (app.isFragmentVisible(this, app.tagFragmentSendImoticon)) {
            app.removeFragment(this, app.tagFragmentSendImoticon, R.anim.slide_out_down, R.anim.slide_in_down);
            return;
        } else if (app.isFragmentVisible(this, app.tagAlertLack)) {
            app.removeFragment(this, app.tagAlertLack, R.anim.slide_out_down, R.anim.slide_in_down);
            return;
        } else if (app.isFragmentVisible(this, app.tagFragmentAlert)) {
            app.removeFragment(this, app.tagFragmentAlert, R.anim.slide_out_down, R.anim.slide_in_down);
            return;
        } else if (app.isFragmentVisible(this, app.tagFragmentPopupPointSelect)) {
            hideMessage();
            app.removeFragment(this, app.tagFragmentPopupPointSelect, R.anim.slide_out_down, R.anim.slide_in_down);
            return;
        }

        // For example, a first press at t=0 shows the toast, and a second at t=1500 ms passes the
        // 2000 ms check. A third press before the reset reaches neither branch.
        this.dataProcessingState++;
        long now = System.currentTimeMillis();
        if (dataProcessingState == 1) {
            totalValue = System.currentTimeMillis();
            ToastUtil.showToastLong(this, getString(R.string.back_end_call));

            new Thread(() -> waitBeforeExit()).start();
        } else if (dataProcessingState == 2) {
            if (now - totalValue <= 2000) {

                Log.e(TAG, "onBackPressed:isWaitingTimerWorking " + timerActive);
                // A waiting sender cancels with result 0. Otherwise the call ends with type 32 if
                // nothing else has ended it.
                if (timerActive) {
                    isBackCancelled = true;
                    sendCallResult(0);
                } else {
                    if (quitCount == 0) {
                        quitCount++;
                        endCall(32, elapsedSeconds);
                    }
                }
            }
        }
    }

    /**
     * Runs on its own thread. It clears the back-press counter 2 seconds after the first press.
     */
    public final void waitBeforeExit() {
        try {
            Thread.sleep(2000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        dataProcessingState = 0;
    }

    // ========== Observer Implementation (Event Handling) ==========
    @Override
    public void update(Observable o, Object arg) {
        // The broadcast's content is ignored. Finishing leads to onDestroy, which runs the
        // cleanup.
        finish();
    }

    // ========== Message UI Helper Methods ==========
    public void showCallMessage(int result, int resultType, String message) {

        // The overlay is always shown, but the animated message plays only when result equals
        // statusWarning. resultType then picks the notice or alert animation.
        overlayLayout.setVisibility(View.VISIBLE);

        if (result == app.statusWarning) {

            clearMessage();
            messageLottie.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.VISIBLE);
            statusText.setText(message);

            if (resultType == app.statusNotice)
                messageLottie.setAnimation(R.raw.info_setting);
            else if (resultType == app.statusAlert)
                messageLottie.setAnimation(R.raw.call_failed);

            messageLottie.playAnimation();
        }

        // After 3 seconds the animation is cancelled. This replaces the reference to any earlier
        // dismiss timer.
        dismissTimer = new CountDownTimer(3 * 1000L, 1000L) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                cancel();
                messageLottie.cancelAnimation();
            }
        };

        dismissTimer.start();
    }

    /**
     * Always clears the previous message first. A code that is neither notice nor alert keeps the
     * last animation set on the view.
     */
    public void showStatusMessage(int messageCode, String message) {

        clearMessage();

        overlayLayout.setVisibility(View.VISIBLE);
        messageLottie.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.VISIBLE);
        statusText.setText(message);

        if (messageCode == app.statusNotice)
            messageLottie.setAnimation(R.raw.info_setting);
        else if (messageCode == app.statusAlert)
            messageLottie.setAnimation(R.raw.call_failed);

        messageLottie.playAnimation();

        // The same 3-second dismiss as showCallMessage.
        dismissTimer = new CountDownTimer(3 * 1000L, 1000L) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                cancel();
                messageLottie.cancelAnimation();
            }
        };
        dismissTimer.start();
    }
}

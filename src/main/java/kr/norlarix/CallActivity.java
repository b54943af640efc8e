/*
 * Runs one video call. onCreate reads the room id from the intent, connects a Socket.IO client for
 * emoticon messages and joins an Agora channel under that room id with local video. Agora
 * callbacks then drive the call: the first successful join starts the per-second duration timer, a
 * 5 s remote-video check and either the callOk or the callStart server request, and the first
 * decoded remote video adds the remote surface. Every path into endCall first moves quitCount from
 * 0 to 1; endCall reports the seconds used, leaves the channel, destroys the engine, disconnects
 * the socket and finishes. onPause ends the call, onStart arms a delayed finish if the join has
 * not succeeded, and EventBroadcaster notifications finish the activity.
 */
package kr.norlarix;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.agora.rtc2.Constants;
import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcEngine;
import io.agora.rtc2.video.VideoCanvas;
import io.agora.rtc2.video.VideoEncoderConfiguration;

import java.net.URISyntaxException;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import kr.norlarix.Receiver.NetworkReceiver;
import kr.norlarix.fragment.SendImoticonFragment;
import kr.norlarix.listener.ViewAnimationListener;
import unnamed.ApiClient;
import unnamed.BaseActivity;
import unnamed.EventBroadcaster;
import unnamed.ToastUtil;

public class CallActivity extends BaseActivity implements Observer, View.OnClickListener {
    public LinearLayout overlayLayout;
    public TextView nameText;
    public TextView statusText;
    public TextView messageText;
    public ImageView statusIcon;
    public ImageView speakerIcon;

    public Animation fadeInAnim;
    public Animation fadeOutAnim;

    public LinearLayout bottomBar;
    public LinearLayout sideBar;

    public ImageButton chatButton;
    public ImageButton switchCameraButton2;
    public ImageButton muteButton;
    public ImageButton videoButton;
    public ImageButton hangupButton;
    public ImageButton switchCameraButton;
    public RelativeLayout controlsLayout;
    public ImageView emoticonView;

    public Handler hideHandler;
    /**
     * Loaded in onResume from R.array.imoticon_icons; showEmoticon indexes into it with the number
     * that arrives over the socket.
     */
    public TypedArray emoticonIcons;

    /**
     * Replaced on every showEmoticon. The first instance is created unstarted in onResume, so
     * showEmoticon always has a thread whose state it can read.
     */
    public CallActivity.HideEmoticonThread hideEmoticonThread;
    public CallActivity.TimeoutThread timeoutThread;


    //agora SDK
    public RtcEngine rtcEngine;
    public SurfaceView localSurface, remoteSurface;
    public FrameLayout localContainer, remoteContainer;


    //chattInfo
    public Socket socket;
    public String username, userDisplayName, roomId;
    public android.content.Context appContext;
    /**
     * Flipped by the speaker_button click, which swaps the speaker icon and toggles the local
     * preview's visibility.
     */
    public boolean isSpeakerOn = true;
    public boolean isMuted = false, unusedFlag = false;
    /**
     * onResume replaces this with a freshly registered receiver, and onPause unregisters it.
     */
    public NetworkReceiver connectivityReceiver = new NetworkReceiver();
    public boolean isSelfHangup = false;
    public boolean isCallConnected = false;

    /**
     * onPause cancels this and sets it to null. onCallResumed creates a new one, and onCallStarted
     * schedules nothing while it is null.
     */
    public Timer timer = new Timer();
    public long lastBackPressTime;
    public int backPressCount;
    public boolean isLiveOpener;
    /**
     * unitSeconds is the session's pointPerSecond times 60; updateMaxCallSeconds divides the point
     * balance by it.
     */
    public int unitSeconds, maxParticipants;

    /**
     * Stays 0 while the call is live. Each call-ending path checks for 0 and sets it to 1 before
     * calling endCall, so a later path sees 1 and skips.
     */
    public int quitCount = 0;
    public int callState;


    /**
     * Incremented once a second by the onCallStarted timer task and passed to endCall as the
     * seconds used.
     */
    public int callDurationSeconds = 0;
    /**
     * Set in onResume: 60 by default, or recomputed from the point balance for the point-gender
     * user, whose call is the only one the timer ends.
     */
    public int maxCallSeconds;

    public int spareCounter = 0;
    public boolean spareFlag = true;
    /**
     * Set by onRemoteVideoStats. If it is still false 5 s after the join, TimeoutThread ends the
     * call with type 42.
     */
    public boolean remoteVideoReceived = false;
    /**
     * true means no join has started the duration timer yet. onJoinChannelSuccess starts the timer
     * and clears the flag; onStart restarts the timer through onCallResumed when it finds the flag
     * false.
     */
    public boolean joinRequested = true;
    /**
     * Every onStart schedules finishIfNotConnected this many milliseconds later (30 000 ms = 30
     * s).
     */
    public int exitDelayMillis = 30000;

    public boolean isDisconnected;

    /**
     * The bottom margin the layout first gave the local preview, captured on the first insets pass
     * so repeated passes do not stack insets.
     */
    private Integer localBaseBottomMargin;

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        unitSeconds = application.getSession().pointPerSecond * 60;
        maxParticipants = application.getSession().cashPerSecond;

        // Registers this instance with the application; onClick reaches the engine through
        // application.callActivity, which is this activity.
        application.callActivity = this;

        isDisconnected = false;
        remoteVideoReceived = false;

        appContext = getApplicationContext();

        // FLAG_SECURE keeps the call out of screenshots and non-secure displays; the other flags
        // keep the screen on and show the call over the lock screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // requestWindowFeature has to run before setContentView, which Android enforces by
        // throwing.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_call);

        // applyWindowInsets looks up views by id, so it must follow setContentView.
        applyWindowInsets();

        initBaseViews();

        // bindViews sets appContext-based animations and localContainer, so it must come after
        // appContext is set and before the Agora setup adds the local surface.
        bindViews();

        callState = 3;

        String userEmail = application.getSession().userEmail;

        Intent intent = getIntent();
        roomId = intent.getStringExtra("ROOM_ID");
        isLiveOpener = intent.getBooleanExtra("LIVE_OPENNER", false);

        // A missing or empty room id finishes before any socket or engine is created.
        if (roomId == null || roomId.length() == 0) {
            finish();
            return;
        }

        // Logged-in users (userNo above 0) send their nickname as username, or "empty" when it is
        // blank; guests always send "empty" in joinRoom.
        if (application.getSession().userNo > 0) {
            username = application.getSession().userNickName;
            userDisplayName = application.getSession().userId;
            if (TextUtils.isEmpty(username)) username = "empty";
        } else {
            username = "empty";
        }

        // The socket connects before the channel join; connectListener emits joinRoom once the
        // server reports the connection.
        initSocketClient();

        try {
            // Engine events go to rtcEventHandler, which drives the rest of the call.
            rtcEngine = RtcEngine.create(getBaseContext(), getString(R.string.agora_app_id), rtcEventHandler);
            rtcEngine.enableVideo();

            rtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                    VideoEncoderConfiguration.VD_1280x720,
                    VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_30,
                    0, // bitrate
                    VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT
            ));

            localSurface = new SurfaceView(getBaseContext());
            // Draws the local preview above the remote surface, which is added later into
            // remoteContainer.
            localSurface.setZOrderMediaOverlay(true);
            localContainer.addView(localSurface);
            rtcEngine.setupLocalVideo(new VideoCanvas(localSurface, VideoCanvas.RENDER_MODE_HIDDEN, 0));
            // Joins with no token, the room id as channel name and uid 0, so Agora assigns the
            // uid.
            rtcEngine.joinChannel(null, roomId, "", 0);

        } catch (Exception e) {
            ToastUtil.logError(tag, Log.getStackTraceString(e));
            ToastUtil.logError("AGORA sdk init fatal error\n", Log.getStackTraceString(e));
            finish();
            return;
        }

        // Tapping the small preview swaps the local and remote video between the containers.
        localContainer.setOnClickListener(view -> swapVideoViews(view));
    }

    @Override
    public void onDestroy() {
        // Pairs with addObserver in onStart.
        EventBroadcaster.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }

        // Leaving the foreground ends the call with type 3, unless another path has already ended
        // it.
        if (quitCount == 0) {
            quitCount++;
            endCall(3, callDurationSeconds);
        }
        application.isPaused = true;

        // Stops the duration count; the timer stays null until onCallResumed makes a new one.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        registerConnectivityReceiver();

        application.isPaused = false;

        // Guests keep the 60 s default, and logged-in users of the other gender get the
        // speaker_button shown instead of a recomputed limit.
        maxCallSeconds = 60;
        if (application.getSession().userNo > 0) {
            if (application.getSession().userGender.equals(getString(R.string.point_user_gender))) {
                updateMaxCallSeconds();
            } else {
                speakerIcon.setVisibility(View.VISIBLE);
            }
        }
        // Unstarted; it gives showEmoticon a state to check before the first emoticon arrives.
        hideEmoticonThread = new CallActivity.HideEmoticonThread();

        emoticonIcons = getResources().obtainTypedArray(R.array.imoticon_icons);
    }

    @Override
    public void onStart() {
        super.onStart();
        final CallActivity activity = this;
        // The Handler belongs to the main looper, so finishIfNotConnected runs on the UI thread; a
        // start that never reaches onJoinChannelSuccess closes the activity.
        new Handler().postDelayed(() -> activity.finishIfNotConnected(), exitDelayMillis);
        // From here on, any EventBroadcaster notification finishes the call screen through update.
        EventBroadcaster.getInstance().addObserver(this);

        // Once the first join has cleared joinRequested, a later onStart restarts the duration
        // timer and sets the flag back to true.
        if (joinRequested != true) {
            onCallResumed();
            joinRequested = true;
        }
    }

    /**
     * Hides the emoticon 2 s after it starts. An interrupt lands in the catch and skips the hide,
     * which is how showEmoticon keeps a newer emoticon on screen.
     */
    public class HideEmoticonThread extends Thread {
        @Override
        public void run() {

            try {
                Thread.sleep(2000L);
                // View changes must run on the UI thread, so the hide is posted to the activity's
                // handler.
                handler.post(() -> hideEmoticonView());

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        public final void hideEmoticonView() {
            emoticonView.setVisibility(View.GONE);
        }
    }

    /**
     * Started as a daemon from onJoinChannelSuccess. After 5 s it ends the call with type 42,
     * unless onRemoteVideoStats has set remoteVideoReceived by then.
     */
    public class TimeoutThread extends Thread {
        @Override
        public void run() {
            try {
                Log.d(tag, "run:5초 쉼 스레드 시작 ");
                Thread.sleep(5000L);
                if (!remoteVideoReceived) {
                    Log.d(tag, "run: 상대 안들어옴");
                    endCallOnTimeout();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Log.d(tag, "run: 스레드 종료할 예정");
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so the runnables posted to it
     * run on the UI thread.
     */
    public Handler handler = new Handler();

    /**
     * showStatus posts this 2 s after fading the overlay in.
     */
    public Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            overlayLayout.startAnimation(fadeOutAnim);
        }
    };

    /**
     * Picks the icon by status; a status that matches none keeps the previous icon. It fades the
     * overlay in, cancels any pending fade-out and posts a new one 2 s out, so each message gets a
     * full 2 s.
     */
    public void showStatus(int status, String message) {
        if (status == application.statusNotice) {
            statusIcon.setImageResource(R.drawable.ic_status_primary);
        } else if (status == application.statusAlert) {
            statusIcon.setImageResource(R.drawable.ic_status_secondary);
        } else if (status == application.statusWarning) {
            statusIcon.setImageResource(R.drawable.ic_status_secondary);
        }

        messageText.setText(message);
        overlayLayout.startAnimation(fadeInAnim);

        if (hideHandler != null) {
            hideHandler.removeCallbacks(hideRunnable);
        }

        hideHandler = new Handler();
        hideHandler.postDelayed(hideRunnable, 2000L);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open emoticon fragment; otherwise two presses within 2 s end the
        // call with type 32.
        if (application.isFragmentVisible(this, application.tagFragmentSendImoticon)) {
            application.removeFragment(this, application.tagFragmentSendImoticon, R.anim.fragment_pop_enter, R.anim.fragment_pop_exit);
            return;
        } else {
            // Example: a press at t=0 sets the count to 1, records the time and starts a thread
            // that resets the count after 2 s. A press at t=1500 gives count 2, and 1500 ≤ 2000,
            // so the call ends.
            backPressCount++;
            long currentTimeMillis = System.currentTimeMillis();
            if (backPressCount == 1) {
                lastBackPressTime = System.currentTimeMillis();
                ToastUtil.showToastLong(this, getString(R.string.msg_press_back_again));
                final CallActivity activity = this;
                new Thread(() -> activity.resetBackPressCount()).start();
            } else if (backPressCount == 2 && currentTimeMillis - lastBackPressTime <= 2000L) {
                if (quitCount == 0) {
                    quitCount++;
                    endCall(32, callDurationSeconds);
                }
            }
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        finish();
    }

    @Override
    public void onClick(View view) {
        // Views are told apart by id, so the field that holds each view does not matter here.
        int id = view.getId();
        if (id == R.id.bookmark_button) {
            this.application.getApiClient().toggleBookMark(this, this.application.partnerNo);
            return;
        }
        if (id == R.id.like_button) {
            this.application.getApiClient().likeUser(this, this.application.partnerNo);
            return;
        }
        if (id == R.id.switch_camera_button) {
            this.application.callActivity.rtcEngine.switchCamera();
            return;
        }
        // Flips the mute state, stops or resumes sending local audio, and shows the matching mic
        // icon.
        if (id == R.id.mute_button) {
            this.isMuted = !this.isMuted;
            this.application.callActivity.rtcEngine.muteLocalAudioStream(this.isMuted);
            if (!this.isMuted)
                this.muteButton.setImageResource(R.drawable.ic_mic_on);
            else
                this.muteButton.setImageResource(R.drawable.ic_mic_off);
            return;
        }
        if (id == R.id.hangup_button) {
            // isSelfHangup stops showFinishMessage from showing the partner-disconnected toast for
            // type 4.
            callState = 1;
            if (quitCount == 0) {
                quitCount++;
                isSelfHangup = true;
                endCall(1, callDurationSeconds);
            }
            return;
        }
        // This branch swaps the speaker icon and shows or hides the local preview through
        // toggleLocalVideoVisibility; no audio routing call is made.
        if (id == R.id.speaker_button) {
            if (this.application.callActivity != null) {
                if (this.isSpeakerOn)
                    this.speakerIcon.setImageResource(R.drawable.ic_speaker_off);
                else
                    this.speakerIcon.setImageResource(R.drawable.ic_speaker_on);

                this.isSpeakerOn = !this.isSpeakerOn;
                this.application.callActivity.toggleLocalVideoVisibility();
                return;
            }
            return;
        }
        // Toggles the emoticon send fragment, storing the partner number and room id on the
        // application before adding it.
        if (id == R.id.imoticon_button) {
            if (this.application.isFragmentVisible(this, this.application.tagFragmentSendImoticon)) {
                this.application.removeFragment(this, this.application.tagFragmentSendImoticon, R.anim.fragment_pop_enter, R.anim.fragment_pop_exit);
                return;
            }
            Application.PRESENT_USER_NO = this.application.partnerNo;
            this.application.giftRoomId = this.application.callActivity.roomId;
            this.application.addFragment(this, new SendImoticonFragment().newInstance(), this.application.tagFragmentSendImoticon, R.id.fragment_container, R.anim.fragment_enter, R.anim.fragment_exit);
            return;
        }
        // Tapping the controls area only closes an open emoticon fragment.
        if (id == R.id.controls_layout) {
            if (this.application.isFragmentVisible(this, this.application.tagFragmentSendImoticon)) {
                this.application.removeFragment(this, this.application.tagFragmentSendImoticon, R.anim.fragment_pop_enter, R.anim.fragment_pop_exit);
            }
            return;
        }
    }

    /**
     * Field names differ from ids here: chatButton holds bookmark_button, videoButton like_button,
     * switchCameraButton2 switch_camera_button and switchCameraButton imoticon_button.
     */
    public final void bindViews() {
        this.localContainer = (FrameLayout) findViewById(R.id.local_video_container);
        this.remoteContainer = (FrameLayout) findViewById(R.id.remote_video_container);
        this.nameText = (TextView) findViewById(R.id.name_text);
        this.statusText = (TextView) findViewById(R.id.status_text);
        this.messageText = (TextView) findViewById(R.id.message_text);
        this.chatButton = (ImageButton) findViewById(R.id.bookmark_button);
        this.switchCameraButton2 = (ImageButton) findViewById(R.id.switch_camera_button);
        this.muteButton = (ImageButton) findViewById(R.id.mute_button);
        this.videoButton = (ImageButton) findViewById(R.id.like_button);
        this.hangupButton = (ImageButton) findViewById(R.id.hangup_button);
        this.overlayLayout = (LinearLayout) findViewById(R.id.overlay_layout);
        this.statusIcon = (ImageView) findViewById(R.id.status_icon);
        this.speakerIcon = (ImageView) findViewById(R.id.speaker_button);
        this.bottomBar = (LinearLayout) findViewById(R.id.bottom_bar);
        this.sideBar = (LinearLayout) findViewById(R.id.side_bar);
        this.switchCameraButton = (ImageButton) findViewById(R.id.imoticon_button);
        this.controlsLayout = (RelativeLayout) findViewById(R.id.controls_layout);
        this.emoticonView = (ImageView) findViewById(R.id.imoticon_view);

        // Uses appContext, so onCreate must set it before calling bindViews.
        this.fadeInAnim = AnimationUtils.loadAnimation(this.appContext, android.R.anim.fade_in);
        this.fadeOutAnim = AnimationUtils.loadAnimation(this.appContext, android.R.anim.fade_out);
        this.fadeInAnim.setAnimationListener(new ViewAnimationListener(this.overlayLayout, Application.OPEN));
        this.fadeOutAnim.setAnimationListener(new ViewAnimationListener(this.overlayLayout, Application.CLOSE));

        {
            // All of these route to onClick; localContainer gets its own listener in onCreate.
            controlsLayout.setOnClickListener(this);
            chatButton.setOnClickListener(this);
            switchCameraButton2.setOnClickListener(this);
            muteButton.setOnClickListener(this);
            videoButton.setOnClickListener(this);
            hangupButton.setOnClickListener(this);
            speakerIcon.setOnClickListener(this);
            switchCameraButton.setOnClickListener(this);
        }
    }

    /**
     * Posts sendJoinRequest to the UI thread, because this is reached from the Agora join
     * callback.
     */
    private void postJoinRequest() {
        final CallActivity activity = this;
        runOnUiThread(() -> activity.sendJoinRequest());
    }

    public final void sendJoinRequest() {
        // CallOkCallback handles the reply.
        application.getApiClient().callOk(this, roomId, application.partnerNo, new CallOkCallback(this));
    }

    /**
     * Toasts for types 4 (unless this side hung up), 11, 42 and 2; types 1, 3, 32 and 41 show no
     * toast.
     */
    public final void showFinishMessage(final int endDispatch) {

        if (endDispatch == 4) {
            if (!isSelfHangup) {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.msg_partner_disconnected));
            }
        } else if (endDispatch == 11) {
            ToastUtil.showToast(appContext, getString(R.string.msg_partner_left));
        } else if (endDispatch == 42) {
            ToastUtil.showToast(appContext, getString(R.string.msg_partner_no_response));
        } else if (endDispatch == 2) {
            ToastUtil.showToast(appContext, getString(R.string.msg_call_ended));
        }
    }

    public final void showEmoticonFromString(String number) {
        int emoticonIndex = Integer.parseInt(number);
        showEmoticon(emoticonIndex);
    }

    /**
     * Called on the socket's event thread with the message JSON as args[0]. Only text, the
     * emoticon index, is used, but a missing username, text or time key raises JSONException and
     * drops the message. The emoticon is shown on the UI thread.
     */
    public final void onMessageReceived(Object[] args) {
        Log.d(tag, "onMessageReceived.call 서버에게 메세지 받음 ");
        JSONObject receivedObject = (JSONObject) args[0];
        String emoticonNumber = "";
        try {
            String chattingUser = receivedObject.getString("username");
            emoticonNumber = receivedObject.getString("text");
            String chattingTime = receivedObject.getString("time");

            final String finalNumber = emoticonNumber;
            runOnUiThread(() -> showEmoticonFromString(finalNumber));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A socket disconnect ends the call with type 4, unless it is already ending.
     */
    public final void onDisconnected(Object[] args) {
        Log.d(tag, "CallCheck  disconnectedListener quitCount: " + quitCount);
        if (quitCount == 0) {
            quitCount++;
            this.quitCount = quitCount;
            endCall(4, callDurationSeconds);
        }
    }

    /**
     * Runs on its own thread from onBackPressed: sleeps 2 s, then clears the press count so the
     * next back press starts over.
     */
    public final void resetBackPressCount() {
        try {
            Thread.sleep(2000);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }

        backPressCount = 0;
    }

    public final void swapVideoViews(View view) {
        // Swaps only while Agora reports the connection as connected.
        if (Constants.CONNECTION_STATE_CONNECTED == rtcEngine.getConnectionState()) {
            View tempLocal = this.localContainer.getChildAt(0);
            View tempRemote = this.remoteContainer.getChildAt(0);
            // nothing to swap until both video views exist
            if (tempLocal == null || tempRemote == null) {
                return;
            }
            // The z-order flip makes whichever surface moves into localContainer draw on top, as
            // the local preview did.
            SurfaceView svTempLocal = (SurfaceView) tempLocal;
            svTempLocal.setZOrderMediaOverlay(false);
            SurfaceView svTempRemote = (SurfaceView) tempRemote;
            svTempRemote.setZOrderMediaOverlay(true);

            if (remoteContainer != null && localContainer != null) {
                // Both containers are emptied before re-adding, because a view still attached to
                // one parent cannot be added to another.
                remoteContainer.removeAllViews();
                localContainer.removeAllViews();

                remoteContainer.addView(tempLocal);
                localContainer.addView(tempRemote);
            }
        }
    }

    /**
     * Skipped only when the call has connected (isCallConnected) or onCreate has not yet set appContext.
     */
    public final void finishIfNotConnected() {
        if (isCallConnected == false && appContext != null) {
            finish();
        }
    }


    /**
     * Counts the call seconds once a second on the UI thread. A user billed by points is ended
     * with type 2 when the count reaches maxCallSeconds.
     */
    public void onCallStarted() {
        // A null timer means onPause has stopped the count, so nothing is scheduled.
        if (timer == null) return;
        // The first tick comes 1 s after scheduling, then one each second; the increment runs on
        // the UI thread. Example: with maxCallSeconds 120, the 120th tick calls endCall(2, 120).
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> {
                    callDurationSeconds++;
                    if (application.getSession().userGender.equals(getString(R.string.point_user_gender)) && callDurationSeconds == maxCallSeconds && quitCount == 0) {
                        quitCount++;
                        endCall(2, callDurationSeconds);
                    }
                });
            }
        }, 1000L, 1000L);
    }

    /**
     * onPause cancels and clears the timer, so a return to the call starts a new one.
     */
    public void onCallResumed() {
        if (timer == null) timer = new Timer();
        onCallStarted();
    }

    /**
     * Called from TimeoutThread, off the UI thread; ends the call with type 42 if no other path
     * has.
     */
    public void endCallOnTimeout() {

        if (quitCount == 0) {
            quitCount++;
            this.quitCount = quitCount;
            endCall(42, callDurationSeconds);
        }
    }

    /**
     * Emits imoticonMessage with the number under imoticonNum. Incoming emoticons instead arrive
     * on the message event with the number under text.
     */
    public void sendImoticon(String number) {

        JSONObject emoticonObject = new JSONObject();
        try {
            emoticonObject.put("imoticonNum", number);
            Log.d(tag, "sendImoticon: " + number);
            socket.emit("imoticonMessage", emoticonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the emoticon at index number and restarts the 2 s hide. A hide thread still running or
     * sleeping is interrupted so it cannot hide the new emoticon early, then a fresh one starts.
     */
    public void showEmoticon(int number) {

        emoticonView.setVisibility(View.VISIBLE);

        final int emoticonResourceId = emoticonIcons.getResourceId(number, -1);
        emoticonView.setImageResource(emoticonResourceId);

        Thread.State threadState = hideEmoticonThread.getState();
        if (threadState == Thread.State.RUNNABLE || threadState == Thread.State.TIMED_WAITING) {
            hideEmoticonThread.interrupt();
        }
        hideEmoticonThread = new HideEmoticonThread();
        hideEmoticonThread.start();
    }

    /**
     * Turns the point balance into whole minutes. Example: pointPerSecond 10 gives unitSeconds
     * 600, and 1500 points give 1500/600 = 2, so 120 s; 500 points give 0, which becomes a 10 s
     * allowance.
     */
    public final void updateMaxCallSeconds() {
        if (application.getSession().userNo > 0) {
            final int divider = unitSeconds;
            int i = application.getSession().userPoint / divider;
            if (i == 0) {
                maxCallSeconds = 10;
                return;
            }
            maxCallSeconds = i * 60;
        }
    }

    public void toggleLocalVideoVisibility() {

        if (localContainer.getVisibility() == View.VISIBLE) {
            localContainer.setVisibility(View.INVISIBLE);
        } else {
            localContainer.setVisibility(View.VISIBLE);
        }
    }

    public void finishWithMessage() {

        ToastUtil.showToastLong(appContext, getString(R.string.msg_call_finished));

        finish();
    }

    /**
     * Tears the call down in this order: the toast and the duration report are queued on the UI
     * thread, then the channel is left, the engine destroyed, the socket disconnected and the
     * activity finished. Callers set quitCount to 1 first, and this guard returns only above 1.
     */
    public void endCall(final int finish_type, final int use_second) {
        Log.d(tag, "disconnect: finish_type  " + finish_type);
        Log.d(tag, "disconnect: use_seconds  " + use_second);
        if (quitCount > 1) {
            return;
        }

        runOnUiThread(() -> showFinishMessage(finish_type));

        // The server reply goes to UserInfoCallback, which stores the refreshed point or cash
        // balance in the session.
        reportCallDurationOnUi(use_second, finish_type);

        if (rtcEngine != null) {
            // leaveChannel runs before the static destroy, which releases the engine.
            rtcEngine.leaveChannel();
            RtcEngine.destroy();
        }

        if (socket != null) {
            socket.disconnect();
        }

        finish();
    }

    /**
     * The first parameter carries the seconds used, passed on from endCall.
     */
    public final void reportCallDurationOnUi(int use_point_percent, int finish_type) {
        final CallActivity activity = this;
        activity.runOnUiThread(() -> activity.reportCallDuration(use_point_percent, finish_type));
    }

    public final void reportCallDuration(int use_point_percent, int finish_type) {
        application.getApiClient().callFinishMainCall(this, roomId, use_point_percent, finish_type, new UserInfoCallback(this));
    }

    /**
     * Agora calls these off the UI thread, so view work is posted with runOnUiThread.
     */
    public IRtcEngineEventHandler rtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {

            Log.d(tag, "onJoinChannelSuccess: ");
            // Marks the call connected, so the delayed finishIfNotConnected check leaves the
            // activity open.
            isCallConnected = true;

            timeoutThread = new TimeoutThread();
            timeoutThread.setDaemon(true);
            timeoutThread.start();

            if (CallActivity.getJoinRequested(CallActivity.this)) {
                onCallStarted();
                CallActivity.setJoinRequested(CallActivity.this, false);

            }

            // The live opener confirms with callOk on the UI thread; the other side sends
            // callStart from this callback thread.
            if (isLiveOpener) {
                startJoinRequest(CallActivity.this);
            } else {
                startRequestOnLooper(CallActivity.this);
            }
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            super.onUserJoined(uid, elapsed);

        }

        @Override
        public void onFirstRemoteVideoDecoded(final int uid, int width, int height, int elapsed) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    Log.d(tag, "run: ");

                    // The remote surface goes into remoteContainer, below the local preview, and
                    // is tagged with the remote uid.
                    remoteSurface = new SurfaceView(getBaseContext());
                    remoteContainer.addView(remoteSurface);
                    rtcEngine.setupRemoteVideo(new VideoCanvas(remoteSurface, VideoCanvas.RENDER_MODE_HIDDEN, uid));

                    remoteSurface.setTag(uid);
                }
            });
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            // The peer leaving ends the call with type 11, checked on the UI thread.
            runOnUiThread(() -> checkUserOffline());
            isDisconnected = true;
        }

        public final void checkUserOffline() {
            Log.d(tag, "CallCheck  onUserOffline quitCount: " + CallActivity.getQuitCount(CallActivity.this));
            if (CallActivity.getQuitCount(CallActivity.this) == 0) {
                CallActivity.setQuitCount(CallActivity.this, CallActivity.getQuitCount(CallActivity.this) + 1);
                endCall(11, callDurationSeconds);
            }
        }

        @Override
        public void onConnectionLost() {
            // A lost connection ends the call with type 41, directly on the callback thread.
            if (CallActivity.getQuitCount(CallActivity.this) == 0) {
                CallActivity.setQuitCount(CallActivity.this, CallActivity.getQuitCount(CallActivity.this) + 1);
                endCall(41, callDurationSeconds);
            }
            super.onConnectionLost();
        }

        @Override
        public void onConnectionStateChanged(int state, int reason) {
            super.onConnectionStateChanged(state, reason);

            switch (state) {
                case Constants.CONNECTION_STATE_CONNECTING:
                    Log.d(tag, "onConnectionStateChanged: The SDK is connecting to Agora edge server.\n ");

                    break;
                case Constants.CONNECTION_STATE_CONNECTED:
                    Log.d(tag, "onConnectionStateChanged: The SDK joined a channel and is connected to Agora edge server.");
                    break;
                case Constants.CONNECTION_STATE_DISCONNECTED:
                    Log.d(tag, "onConnectionStateChanged: The SDK is disconnected from Agora edge server. ");
                    isDisconnected = true;
                    break;
                case Constants.CONNECTION_STATE_FAILED:
                    Log.d(tag, "onConnectionSta/**/teChanged: The SDK fails to join the channel.\n");
                    break;
            }
        }

        @Override
        public void onRemoteVideoStats(RemoteVideoStats stats) {
            super.onRemoteVideoStats(stats);

            // Any remote stats report counts as video received, so TimeoutThread will not end the
            // call.
            remoteVideoReceived = true;
        }

    };

    public final void registerConnectivityReceiver() {
        // NetworkReceiver receives the CONNECTIVITY_ACTION broadcasts.
        IntentFilter filter = new IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION);

        connectivityReceiver = new NetworkReceiver();
        registerReceiver(connectivityReceiver, filter);
    }

    /**
     * Example: 50 dp gives 100 px at density 2.0 and 75 px at density 1.5. Rounding turns 1 dp at
     * density 0.75 into 1 px rather than 0.
     */
    public final int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int px = Math.round(dp * (displayMetrics.density));
        return px;
    }

    public final void initSocketClient() {
        try {
            // An invalid apiUrl is only logged, and socket stays null. The listeners are attached
            // before connect, so the connection event is not missed.
            socket = IO.socket(this.application.apiUrl);
            socket.on("connection", this.connectListener);
            socket.on("message", this.messageListener);
            socket.on("disconnected", this.disconnectListener);
            socket.connect();
        } catch (URISyntaxException e) {
            Log.d(tag, "initSocketCient: " + e.getMessage());
            e.printStackTrace();
        }
    }

    public final void applyWindowInsets() {
        View rootView = findViewById(android.R.id.content);
        View hangupButton = findViewById(R.id.hangup_button);
        View localVideoView = findViewById(R.id.local_video_container);

        View cameraSwitchButton = findViewById(R.id.bookmark_button).getRootView();

        // The listener runs on every insets dispatch; requestApplyInsets asks for the first pass
        // now.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (view, insetsCompat) -> adjustBottomMargins(hangupButton, localVideoView, view, insetsCompat));
        ViewCompat.requestApplyInsets(rootView);
    }

    /**
     * Example: at density 2.0 with a 48 px bottom bar inset, the hangup button sits 100 + 48 = 148
     * px up. Its parent must be a RelativeLayout for the cast. The insets are returned unconsumed.
     */
    public final WindowInsetsCompat adjustBottomMargins(View hangupButton, View localVideoView, View rootView, WindowInsetsCompat insets) {
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());

        if (hangupButton != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) hangupButton.getLayoutParams();
            params.bottomMargin = dpToPx(50) + systemBars.bottom;
            hangupButton.setLayoutParams(params);
        }
        if (localVideoView != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) localVideoView.getLayoutParams();
            // Adds the inset to the margin the layout first gave the preview.
            if (localBaseBottomMargin == null) localBaseBottomMargin = params.bottomMargin;
            params.bottomMargin = localBaseBottomMargin + systemBars.bottom;
            localVideoView.setLayoutParams(params);
        }

        return insets;
    }

    /**
     * On connection, joins the socket room named by roomId and sends username.
     */
    public Emitter.Listener connectListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.d(tag, "onConnect.call: 서버와 연결됨");
            JSONObject obj = new JSONObject();
            try {
                Log.d(tag, "onConnect.call: " + username + roomId);
                obj.put("username", username);
                obj.put("room", roomId);
                socket.emit("joinRoom", obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Both listeners run on the socket's thread and hand the args to the activity's methods.
     */
    public Emitter.Listener messageListener = args -> onMessageReceived(args);

    public Emitter.Listener disconnectListener = args -> onDisconnected(args);

    /**
     * Static accessors that the anonymous rtcEventHandler uses to read and write the activity's
     * fields.
     */
    public static boolean getJoinRequested(CallActivity activity) {
        return activity.joinRequested;
    }

    public static Socket getSocket(CallActivity activity) {
        return activity.socket;
    }

    public static boolean getRemoteVideoReceived(CallActivity activity) {
        return activity.remoteVideoReceived;
    }

    public static String getUsername(CallActivity activity) {
        return activity.username;
    }

    public static int getQuitCount(CallActivity activity) {
        return activity.quitCount;
    }

    public static void setJoinRequested(CallActivity activity, boolean joinRequested) {
        activity.joinRequested = joinRequested;
    }

    public static void setRemoteVideoReceived(CallActivity activity, boolean remoteVideoReceived) {
        activity.remoteVideoReceived = remoteVideoReceived;
    }

    public static void startJoinRequest(CallActivity callActivity) {
        callActivity.postJoinRequest();
    }

    public static void startRequestOnLooper(CallActivity callActivity) {
        callActivity.requestCallOnLooper();
    }

    public static void setQuitCount(CallActivity activity, int quitCount) {
        activity.quitCount = quitCount;
    }

    /**
     * Reached from onJoinChannelSuccess on the Agora callback thread. Looper.prepare gives that
     * thread a Looper and throws if the thread already has one.
     */
    public final void requestCallOnLooper() {
        CallActivity activity;
        activity = this;
        Looper.prepare();
        activity.application.getApiClient().callStart(activity, roomId, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess2(ApiClient.BaseResult result) {

            }

            @Override
            public void onError(int errorCode, String message) {
                // The error message is looked up as a string resource name in the app package, and
                // that string is toasted.
                int resId = getResources().getIdentifier(message, "string", getPackageName());
                ToastUtil.showToastLong(CallActivity.this, getString(resId));
            }
        });
    }
}

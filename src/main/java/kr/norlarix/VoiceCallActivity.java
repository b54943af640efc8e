/*
 * Runs a single voice call screen. It reads the room id from the intent, creates and joins an RTC
 * channel in onStart, and in onResume loads the partner profile, connects a Socket.IO client and
 * starts a partner watchdog. Once the channel join succeeds, the opener sends voiceCallOk and the
 * other side sends voiceCallStart. Success of voiceCallStart starts a one-second timer that counts
 * elapsed seconds, shows billing in opponent mode and ends other modes at their time limit. Every
 * exit goes through endCall with a finish type: hang-up, double back press, pause, socket or RTC
 * loss, and the partner leaving or never joining. The shared quitCount field lets only the first
 * exit report the end and close the screen.
 */
package kr.norlarix;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.agora.rtc2.ChannelMediaOptions;
import io.agora.rtc2.Constants;
import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcEngine;
import io.agora.rtc2.RtcEngineConfig;

import java.net.URISyntaxException;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.activity.OnBackPressedCallback;

import com.bumptech.glide.Glide;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import kr.norlarix.Receiver.NetworkReceiver;
import unnamed.BaseActivity;
import unnamed.EventBroadcaster;
import unnamed.ToastUtil;
import unnamed.UserInfo;
import unnamed.VisibilityAnimationListener2;

public class VoiceCallActivity extends BaseActivity implements Observer, View.OnClickListener {
    public FrameLayout fadeLayout;
    public FrameLayout contentLayout;
    public Animation fadeInAnimation;
    public Animation fadeOutAnimation;
    public String roomId;
    /**
     * Taken from the LIVE_OPENNER extra. After the channel join it decides whether voiceCallOk or
     * voiceCallStart is sent.
     */
    public boolean isLiveOpener;

    /**
     * Counts exit paths that have fired. Each exit path acts only while this is zero and raises it
     * to one before calling endCall. Later disconnects, pauses, timer expiry or watchdog checks
     * therefore do nothing.
     */
    public int quitCount = 0;
    public RtcEngine rtcEngine;
    /**
     * Replaced by a fresh instance each time onResume registers one. onDestroy unregisters
     * whichever instance the field holds at that moment.
     */
    public NetworkReceiver connectivityReceiver = new NetworkReceiver();

    // 프로필정보
    public String profileId;
    public String profileImagesJson;
    public String username;
    /**
     * Set to the guest-mode string for signed-out users, otherwise to the session's gender string.
     * It is compared with the guest and opponent mode strings to pick the time limit and the
     * timer's billing display.
     */
    public String callMode;


    public LinearLayout infoLayout,timerLayout;

    public ImageView profileImage;
    public TextView userNameView,callTimeText,statusText;
    public ImageView muteButton,speakerButton;
    public ImageButton hangupButton;

    /**
     * Hold the state before a tap. Each tap picks the icon from the old state, passes the old
     * state to the engine and then flips the flag.
     */
    public boolean micOn = true;
    public boolean speakerOn = true;
    /**
     * Becomes true once the RTC engine delivers any remote audio stats. PartnerCheckThread reads
     * it after its eight-second wait.
     */
    public boolean partnerConnected = false;

    public Socket socketClient;

    /**
     * On connect, emits joinRoom with the loaded profile's username and the room id. loadProfile
     * runs before connectSocket in onResume, so username is already set when this fires.
     */
    public Emitter.Listener connectListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.d(TAG, "onConnect.call: 서버와 연결됨");

            JSONObject obj = new JSONObject();
            try {
                Log.d(TAG, "onConnect.call: " + getUsername() + roomId);
                obj.put("username", getUsername());
                obj.put("room", roomId);

                socketClient.emit("joinRoom", obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };;
    /**
     * Message events only parse fields. Disconnect events end the call with finish type 4.
     */
    public Emitter.Listener messageListener = this::onMessageReceived;;
    public Emitter.Listener disconnectListener = this::onSocketDisconnected;;
    public PartnerCheckThread partnerCheckThread;


    /**
     * Called from every onResume. It registers a new NetworkReceiver for connectivity broadcasts
     * and stores it in the field.
     */
    private void registerConnectivityReceiver() {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        connectivityReceiver = new NetworkReceiver();
        registerReceiver(connectivityReceiver, filter);
    }

    public boolean isPartnerConnected() {
        return this.partnerConnected;
    }
    public String getUsername() {
        return this.username;
    }
    public int getQuitCount() {
        return this.quitCount;
    }


    public String getCallMode() {
        return this.callMode;
    }

    public void setPartnerConnected(boolean connected) {
        this.partnerConnected = connected;
    }

    public void setQuitCount(int count) {
        this.quitCount = count;
    }

    /**
     * Static forwards used from the RTC handler and the back-press callback. They read the elapsed
     * seconds or post the side-specific API request.
     */
    public static int getElapsedSecondsOf(VoiceCallActivity activity) {
        return activity.getElapsedSeconds();
    }

    public static void handleOpenerJoin(VoiceCallActivity activity) {
        activity.runLiveStartRequest();
    }

    public static void handleGuestJoin(VoiceCallActivity activity) {
        activity.runLiveStatusRequest();
    }

    /**
     * Watchdog started in each onResume. It waits eight seconds and, if no remote audio stats have
     * set partnerConnected by then, ends the call on the UI thread with type 42.
     */
    public class PartnerCheckThread extends Thread {
        @Override public void run() {
            try {
                // onPause interrupts this sleep, so the catch runs and the partner check is
                // skipped entirely.
                sleep(8000);
                Log.d(TAG, "run:CHECK isPartnerConnected " + isPartnerConnected());
                if(!isPartnerConnected()) {
                    Log.e(TAG, "run: 상대 안들어옴");
                    runOnUiThread(VoiceCallActivity.this::endOnPartnerMissing);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Guest time limit from points, using integer division. Each full 360 points gives 60 seconds,
     * and fewer than 360 points gives 10 seconds. For example, 1000 points gives 1000/360 = 2, so
     * 120 seconds; 300 points gives 0, so 10 seconds. When userNo is not above zero, the 60
     * seconds preset in onResume stays.
     */
    private void loadTimeLimit() {
        if (appContext.getSession().userNo > 0) {
            int time_count = 0;
            int loadCount = appContext.getSession().userPoint / 360;
            if (loadCount == 0) {
                time_count = 10;
            } else  {
                time_count = loadCount * 60;
            }
            timeLimitSeconds = time_count;
        }
    }

    /**
     * Creates a new client on each onResume, pointed at the app's API URL. The listeners are
     * attached before connect(), so the connect event reaches connectListener. A malformed URL is
     * only logged and socketClient is not reassigned; onStop null-checks it.
     */
    private void connectSocket() {
        try {
            socketClient = IO.socket(appContext.apiUrl);
            socketClient.on("connection",connectListener);
            socketClient.on("message", messageListener);
            socketClient.on("disconnected", disconnectListener);
            socketClient.connect();
        } catch (URISyntaxException e) {
            Log.d(TAG, "initSocketCient: " + e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * Joins the channel named by the room id in communication profile as a broadcaster, so both
     * sides send audio. A uid of 0 lets the SDK assign one. The result arrives in
     * rtcEventHandler.onJoinChannelSuccess.
     */
    private void joinRtcChannel() {
        ChannelMediaOptions options = new ChannelMediaOptions();
        options.channelProfile = Constants.CHANNEL_PROFILE_COMMUNICATION;
        options.clientRoleType = Constants.CLIENT_ROLE_BROADCASTER;
        String token = null;
        int uid = 0;
        rtcEngine.joinChannel(token, roomId, uid, options);
    }



    /**
     * Ends the call with type 4 if no exit has run yet. Because onPause runs before onStop
     * disconnects the socket, a disconnect that follows a pause finds quitCount already at one and
     * does nothing.
     */
    private void onSocketDisconnected(Object[] args) {
        int quitCount = getQuitCount();
        int elapsedSeconds = getElapsedSeconds();

        Log.d(TAG,"CallCheck  disconnectedListener quitCount: " + quitCount);
        if (quitCount == 0) {
            quitCount += 1;
            setQuitCount(quitCount);
            endCall(4, elapsedSeconds, quitCount);
        }
    }

    /**
     * Must run before setContentView, because requestWindowFeature is only accepted before content
     * is added. FLAG_SECURE blocks screenshots and screen recording; the other flags keep the
     * screen on and show the call over the lock screen.
     */
    public final void setupWindowFlags() {
        this.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_SECURE
        );
        this.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        );
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_FULLSCREEN |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        );
    }

    public boolean timerStarted = false;
    /**
     * Limit in seconds used only outside opponent mode. A value of 0 disables the limit check in
     * the timer.
     */
    public int timeLimitSeconds;
    /**
     * Schedules a tick every second after a one-second delay, and each tick runs on the UI thread.
     * If onPause has already cancelled and nulled liveTimer, nothing is scheduled.
     */
    public void startLiveTimer() {
        timerStarted = true;
        Log.d(TAG, "startLiveTimer: " + timeLimitSeconds);
        if (liveTimer != null) {
            liveTimer.schedule(new TimerTask() {
                public void run() {
                    runOnUiThread(() -> {
                        // The first tick hides the fade layout once through the fade-out
                        // animation.
                        if (firstTick) {
                            onFirstTick();
                            firstTick = false;
                        }

                        if (timerLayout.getVisibility() == View.GONE) {
                            timerLayout.setVisibility(View.VISIBLE);
                        }

                        // Opponent mode shows billing and has no time limit. billedSeconds is
                        // twice the elapsed count; at 20 seconds the shown value is the formatted
                        // 40. The text refreshes at 11 seconds and then on every multiple of five
                        // (15, 20, ...). appContext.liveStarted is set from the tick at 10 seconds
                        // on.
                        if (getCallMode().equals(getString(R.string.opponent_mode))) {
                            if (elapsedSeconds >= 10) {
                                appContext.liveStarted = true;
                            }
                            billedSeconds = elapsedSeconds * 2;
                            infoLayout.setVisibility(View.VISIBLE);


                            if (elapsedSeconds == 11 ||
                                    (elapsedSeconds >= 11 && (elapsedSeconds % 5 == 0))) {
                                statusText.setText(ToastUtil.formatNumber(billedSeconds));
                            }

                        } else if (timeLimitSeconds != 0 && timeLimitSeconds == elapsedSeconds && getQuitCount() == 0) {
                            // Reached outside opponent mode when elapsedSeconds equals a nonzero
                            // limit and no exit has run yet. With the 60-second default, the tick
                            // whose count is 60 ends the call with type 2.
                            setQuitCount(getQuitCount() + 1);
                            endCall(2, elapsedSeconds, getQuitCount());
                        }

                        callTimeText.setText("통화 시간 " + ToastUtil.formatElapsed(elapsedSeconds));
                        // Incremented after the checks and the display. The first tick therefore
                        // handles 0, and a call ended inside a tick reports the value before this
                        // increment.
                        elapsedSeconds++;
                    });
                }
            }, 1000, 1000);
        }
    }

    /**
     * Both methods post the API request to the UI thread, because they are reached from RTC engine
     * callbacks.
     */
    public final void runLiveStartRequest() {
        runOnUiThread(this::requestLiveStart);
    }

    public final void runLiveStatusRequest() {
        runOnUiThread(this::requestLiveStatus);
    }


    /**
     * The first tick of the live timer: the call is up, so the fade layout is faded out.
     */
    public void onFirstTick() {
        fadeLayout.startAnimation(fadeOutAnimation);
    }

    /**
     * Called by CallStartCallback after its own error toast. It shows the finished message and
     * closes the screen without reporting a finish type to the server.
     */
    public void showErrorAndFinish() {
        ToastUtil.showToast(getApplicationContext(), getString(R.string.live_finished));
        finish();
    }

    /**
     * Finish types: 1 hang up, 2 time limit reached, 3 paused, 4 socket disconnected,
     * 11 partner left, 32 back pressed twice, 41 RTC connection lost, 42 partner never joined.
     */
    public void endCall(int finishType, int elapsedSeconds, int quitCount) {
        Log.d(TAG, "disconnect: quitCount  " + quitCount);
        Log.d(TAG, "disconnect: finish_type  " + finishType);
        Log.d(TAG, "disconnect: use_seconds  " + elapsedSeconds);

        // Every shown caller passes the count just after raising it from 0 to 1. A larger value
        // returns without reporting, releasing the engine or finishing.
        if (quitCount > 1) {
            return;
        }

        // Both posts run on the UI thread in this order: first the voiceCallFinish report, then
        // the toast, which appears only for types 2, 4, 11 and 42.
        final int mode = finishType;
        runOnUiThread(() -> reportCallEnd(elapsedSeconds, mode));
        runOnUiThread(() -> showEndMessage(mode));

        // Leaves the channel and destroys the engine before finishing. This step is skipped when
        // engine creation failed in initRtcEngine.
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
            RtcEngine.destroy();
        }

        finish();
    }


    /**
     * Needs setContentView to have run. The activity itself handles mute, speaker and hang-up taps
     * in onClick.
     */
    public final void bindViews() {
        this.contentLayout = (FrameLayout)findViewById(R.id.content_layout);
        this.fadeLayout = (FrameLayout)findViewById(R.id.fade_layout);
        this.fadeInAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        this.fadeOutAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
        this.fadeInAnimation.setAnimationListener(new VisibilityAnimationListener2(this, this.fadeLayout,Application.OPEN));
        this.fadeOutAnimation.setAnimationListener(new VisibilityAnimationListener2(this, this.fadeLayout,Application.CLOSE));


        profileImage = (ImageView) findViewById(R.id.profile_image);
        userNameView = (TextView) findViewById(R.id.user_name);
        timerLayout = (LinearLayout) findViewById(R.id.timer_layout);
        infoLayout = (LinearLayout) findViewById(R.id.info_layout);
        callTimeText = (TextView) findViewById(R.id.call_time);
        statusText = (TextView) findViewById(R.id.status_text);

        muteButton = (ImageView) findViewById(R.id.mute);
        speakerButton = (ImageView) findViewById(R.id.speaker);
        hangupButton = (ImageButton) findViewById(R.id.hangup);
        hangupButton.setOnClickListener(this);
        muteButton.setOnClickListener(this);
        speakerButton.setOnClickListener(this);
    }

    /**
     * Seconds counted by timer ticks on the UI thread. Every exit path passes this value to
     * endCall as the used seconds.
     */
    public int elapsedSeconds = 0;
    public final int getElapsedSeconds() {
        return elapsedSeconds;
    }

    /**
     * Created with the activity. onPause cancels and nulls it, so startLiveTimer schedules nothing
     * after a pause.
     */
    public Timer liveTimer = new Timer();
    public boolean firstTick = true;
    /**
     * Twice elapsedSeconds in opponent mode, shown in statusText.
     */
    public int billedSeconds = 0;

    /**
     * The mode comes from the signed-in session's gender, or guest mode when signed out. The
     * profile shown comes from appContext's pending session. An empty, "[]" or default image JSON
     * falls back to a generated basic thumbnail URL; otherwise the "ori" image from the JSON array
     * is loaded with Glide. Malformed JSON throws before the name is set, so the name text stays
     * unchanged.
     */
    public final void loadProfile() {
        this.callMode = getString(R.string.guest_mode);
        if (appContext.getSession().userNo > 0) {
            this.callMode = appContext.getSession().userGender;
        }

        UserInfo user = appContext.getPendingSession();
        this.username = user.userNickName;
        this.profileId = user.userGender;
        this.profileImagesJson = user.userImgs;
        try {
            if (TextUtils.isEmpty(this.profileImagesJson) ||
                    this.profileImagesJson.equals("[]") ||
                    appContext.defaultValue.equals(profileImagesJson)) {
                String profileImage = ToastUtil.getProfileImageUrl(this, appContext.getSession().userNo, this.profileId, "basic_profile_thumnail");
                Glide.with(this).load(profileImage).centerCrop().into(this.profileImage);
            } else {
                JSONArray profile_images = new JSONArray(profileImagesJson);
                String profileImage = ToastUtil.getImageUrl(profile_images, "ori");
                Glide.with(this).load(profileImage).centerCrop().into(this.profileImage);
            }


            this.userNameView.setText(this.username);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.mute) {
            // micOn true means the mic is live. Passing true to muteLocalAudioStream mutes it, and
            // the flag then flips.
            if (micOn) {
                muteButton.setImageResource(R.drawable.icon_mute_mic_on);
            } else {
                muteButton.setImageResource(R.drawable.icon_mute_mic_off);
            }
            rtcEngine.muteLocalAudioStream(micOn);
            micOn = !micOn;
        } else if (view.getId() == R.id.speaker) {
            if (speakerOn) {
                speakerButton.setImageResource(R.drawable.icon_speaker_on);
            } else {
                speakerButton.setImageResource(R.drawable.icon_speaker_off);
            }
            Log.d(TAG, "onClick: " + speakerOn);
            // Receives the state from before this tap: the first tap sends true, then speakerOn
            // becomes false.
            rtcEngine.setEnableSpeakerphone(speakerOn);
            speakerOn = !speakerOn;
        } else if (view.getId() == R.id.hangup) {
            // Hang-up ends the call with type 1 only if no other exit has run. This path raises
            // the field directly instead of through setQuitCount.
            if (this.quitCount == 0) {
                quitCount += 1;
                endCall(1, elapsedSeconds, quitCount);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: window features go before setContentView, and view lookups go after it.
        setupWindowFlags();
        setContentView(R.layout.activity_voice_call);
        // A missing room id calls finish() here. onCreate still runs to its end, and the activity
        // then closes.
        readIntent();
        bindViews();

        appContext.currentActivity = this;
        appContext.voiceCallActivity = this; // the gift popup closes through it; onDestroy clears it
        this.connectionLost = false;
        initBaseViews();
        // The first press shows a toast and starts a thread that clears the count after two
        // seconds. A second press within 2000 ms of the first ends the call with type 32. A third
        // press before the reset does nothing.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                backPressCount++;
                long currentTime = System.currentTimeMillis();

                if (backPressCount == 1) {
                    lastBackPressTime = System.currentTimeMillis();
                    ToastUtil.showToast(VoiceCallActivity.this, getString(R.string.double_press_finish));
                    // Runs on a plain thread that sleeps two seconds and then zeroes the shared
                    // backPressCount.
                    new Thread(this::resetAfterDelay).start();
                }
                else if (backPressCount == 2) {
                    if (currentTime - lastBackPressTime <= 2000) {
                        int elapsedSeconds = getElapsedSecondsOf(VoiceCallActivity.this);
                        int quitCount = getQuitCount();
                        if (quitCount == 0) {
                            quitCount += 1;
                            setQuitCount(quitCount);
                            endCall(32, elapsedSeconds, quitCount);
                        }
                    }
                }
            }

            public final void resetAfterDelay() {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                backPressCount = 0;
            }
        });

    }
    public int backPressCount = 0;
    public long lastBackPressTime = 0;

    @Override
    public void onDestroy() {
        super.onDestroy();
        appContext.voiceCallActivity = null;
        EventBroadcaster.getInstance().deleteObserver(this);
        if (connectivityReceiver != null) {
            try {
                unregisterReceiver(connectivityReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onPause() {

        // Pausing ends the call with type 3 unless another exit already ran. Any EventBroadcaster
        // finish or back-stack exit therefore also reports a finish type.
        int elapsedSeconds = getElapsedSeconds();

        if (quitCount == 0) {
            quitCount += 1;
            endCall(3, elapsedSeconds, quitCount);
        }

        // A watchdog that is still running or sleeping is interrupted, which makes it exit without
        // its check.
        if (partnerCheckThread.getState() ==  Thread.State.RUNNABLE || partnerCheckThread.getState() == Thread.State.TIMED_WAITING) {
            Log.d(TAG, "onPause: 방 상태 확인 스레드 멈춤");
            partnerCheckThread.interrupt();
        }

        appContext.isPaused = true;
        // Cancelling and nulling the timer stops further ticks and keeps startLiveTimer from
        // scheduling again.
        if (this.liveTimer != null) {
            this.liveTimer.cancel();
            this.liveTimer = null;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // loadProfile runs before connectSocket because the joinRoom message sends username. The
        // 60-second default applies first, then guest mode recomputes the limit through
        // loadTimeLimit.
        super.onResume();

        loadProfile();
        connectSocket();
        registerConnectivityReceiver();

        appContext.isPaused = false;
        this.timeLimitSeconds = 60;
        if (this.callMode.equals(getString(R.string.guest_mode))) {
            loadTimeLimit();
        }

        // A new thread is needed on each resume because a Thread can be started only once. As a
        // daemon, it does not keep the process alive.
        partnerCheckThread = new PartnerCheckThread();
        partnerCheckThread.setDaemon(true);
        partnerCheckThread.start();
    }

    @Override
    public void onStart() {
        // Registers for EventBroadcaster notifications; any notification reaches update(), which
        // finishes the screen. It then creates the engine and joins the channel, and the join is
        // skipped when no engine exists.
        super.onStart();
        EventBroadcaster.getInstance().addObserver(this);
        initRtcEngine();
        if (rtcEngine != null) {
            joinRtcChannel();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes the socket opened in onResume.
        if (this.socketClient != null) {
            this.socketClient.disconnect();
        }
    }

    /**
     * A missing or empty ROOM_ID finishes the screen. LIVE_OPENNER defaults to false, which makes
     * this the non-opener side.
     */
    public final void readIntent() {
        Intent intent = getIntent();
        roomId = intent.getStringExtra("ROOM_ID");
        isLiveOpener = intent.getBooleanExtra("LIVE_OPENNER",false);

        if (roomId == null || roomId.length() == 0) {
            finish();
        }
    }

    /**
     * Any exception from engine creation is only logged, so no engine is assigned. The app id
     * comes from a string resource.
     */
    public final void initRtcEngine() {
        try {
            RtcEngineConfig config = new RtcEngineConfig();
            config.mContext = getBaseContext();
            config.mAppId = getString(R.string.private_app_id);
            config.mEventHandler = rtcEventHandler;
            this.rtcEngine = RtcEngine.create(config);
        } catch (Exception e) {
            ToastUtil.logError("NEED TO check rtc sdk init fatal error\n", Log.getStackTraceString(e));
        }
    }

    /**
     * Sends voiceCallFinish with the duration and finish type. CallInfoCallback stores the balance
     * returned in the reply.
     */
    public final void reportCallEnd(int elapsedSeconds, int finish_type) {
        appContext.getApiClient().voiceCallFinish(this, roomId, elapsedSeconds, finish_type, new CallInfoCallback(this));
    }

    /**
     * Only types 2, 4, 11 and 42 show a long toast. The application context is used because the
     * activity finishes right after.
     */
    public final void showEndMessage(int type) {
        if (type == 4) {
            ToastUtil.showToastLong(getApplicationContext(), getString(R.string.disconnect_message));
        } else if (type == 11) {
            ToastUtil.showToastLong(getApplicationContext(), getString(R.string.disconnected_app_finished));
        } else if (type == 42) {
            ToastUtil.showToastLong(getApplicationContext(), getString(R.string.no_patner_finished));
        } else if (type == 2) {
            ToastUtil.showToastLong(getApplicationContext(), getString(R.string.limit_finished));
        }
    }

    /**
     * Engine callbacks arrive off the UI thread, which is why the exit paths here post their work
     * to runOnUiThread.
     */
    public IRtcEngineEventHandler rtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onJoinChannelSuccess(channel, uid, elapsed);
            // The channel join triggers the server request. The opener sends voiceCallOk, whose
            // success callback does nothing; the other side sends voiceCallStart, whose success
            // starts the timer.
            if (isLiveOpener) {
                handleOpenerJoin(VoiceCallActivity.this);
            } else {
                handleGuestJoin(VoiceCallActivity.this);
            }
        }

        @Override
        public void onRemoteAudioStats(RemoteAudioStats stats) {
            super.onRemoteAudioStats(stats);
            // Any remote audio stats count as the partner being present, which satisfies the
            // eight-second watchdog.
            setPartnerConnected(true);
        }

        @Override
        public void onUserMuteAudio(int uid, boolean muted) {
            super.onUserMuteAudio(uid, muted);
        }

        // Runs on the UI thread and ends the call with type 11 if no exit has run yet.
        private void checkUserOffline() {
            int elapsedSeconds = getElapsedSecondsOf(VoiceCallActivity.this);
            Log.d(TAG, "CallCheck  onUserOffline quitCount: " + getQuitCount());
            if (getQuitCount() == 0) {
                setQuitCount(getQuitCount() + 1);

                // 상대방 나감
                endCall(11, elapsedSeconds, getQuitCount());
            }
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            runOnUiThread(this::checkUserOffline);
            connectionLost = true;
        }


        @Override
        public void onConnectionLost() {
            // elapsedSeconds is read on the engine thread before posting, so the reported duration
            // is the count at the time of the callback.
            int elapsedSeconds = getElapsedSecondsOf(VoiceCallActivity.this);
            Log.e(TAG,"CallCheck  onConnectionLost quitCount: " + getQuitCount());
            runOnUiThread(() -> {
                if (getQuitCount() == 0) {
                    setQuitCount(getQuitCount() + 1);

                    // Ends on the UI thread with type 41.
                    endCall(41, elapsedSeconds, getQuitCount());
                }
            });

            super.onConnectionLost();
        }

        @Override
        public void onConnectionStateChanged(int state, int reason) {
            super.onConnectionStateChanged(state, reason);

            Log.e(TAG, "onConnectionStateChanged state : " + state);
            // Only logs the new state. State 1 also sets connectionLost but does not end the call
            // by itself.
            if (state == 1) {
                Log.e(TAG, "onConnectionStateChanged: " + "The SDK is disconnected from Agora edge server. ");
                connectionLost = true;
            } else if (state == 2) {
                Log.e(TAG, "onConnectionStateChanged: " + "The SDK is connecting to Agora edge server.\n" + " ");
            } else if (state == 3) {
                Log.e(TAG, "onConnectionStateChanged: " + "The SDK joined a channel and is connected to Agora edge server.");
            } else if (state == 4) {
                Log.e(TAG, "onConnectionStateChanged: " + "The SDK keeps rejoining the channel after being disconnected from a joined channel");
            } else if (state == 5) {
                Log.e(TAG, "onConnectionSta/**/teChanged: " + "The SDK fails to join the channel." + "\n");
            }
        }
    };

    @Override
    public void update(Observable observable, Object o) {
        finish();
    }

    /**
     * Reads username, text and time from the first argument without storing them. A missing key
     * throws JSONException, which is only logged.
     */
    public final void onMessageReceived(Object[] args) {
        Log.d(TAG, "onMessageReceived.call 서버에게 메세지 받음 ");
        JSONObject data = (JSONObject) args[0];

        try {
            data.getString("username");
            data.getString("text");
            data.getString("time");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void requestLiveStart() {
        // Sends the room id with appContext.partnerNo. CallErrorCallback reacts only to errors.
        appContext.getApiClient().voiceCallOk(this, roomId,appContext.partnerNo, new CallErrorCallback(this));
    }

    public final void requestLiveStatus() {
        // Success starts the live timer through CallStartCallback; failure shows an error and
        // closes the screen.
        appContext.getApiClient().voiceCallStart(this, roomId, new CallStartCallback(this));
    }

    /**
     * Posted to the UI thread by PartnerCheckThread.
     */
    public void endOnPartnerMissing() {
        int quitCount = getQuitCount();
        int elapsedSeconds = getElapsedSeconds();

        // Ends the call with type 42 only when no other exit has run during the eight-second wait.
        if (quitCount == 0) {
            quitCount += 1;
            setQuitCount(quitCount);

            endCall(42, elapsedSeconds, quitCount);
        }
    }

    public boolean connectionLost;
}

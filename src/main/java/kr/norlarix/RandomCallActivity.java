/*
 * Runs one side of a random one-to-one video call, using an Agora RtcEngine for audio and video, a
 * socket.io connection for emoticon messages, and API requests that start, cancel and settle the
 * call. The isJoin extra picks the role. The waiting side shows an overlay and cancels through
 * cancelWaitingCall when its CountDownTimer runs out. The joining side runs PartnerWaitThread and
 * ends the call if no remote video stats arrive within five seconds. Once the engine reports that
 * the partner joined, a one-second Timer counts elapsedSeconds, which drives the cost label and
 * the time limit. Hang-up, back press, time limit, partner or connection loss, socket drop and
 * onStop all end a live call through endCall; quitCount, raised by whichever of them runs first,
 * keeps the others from ending it again.
 */
package kr.norlarix;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcEngine;
import io.agora.rtc2.video.VideoCanvas;
import io.agora.rtc2.video.VideoEncoderConfiguration;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import kr.norlarix.Receiver.NetworkReceiver;
import kr.norlarix.fragment.SendImoticonFragment;
import kr.norlarix.listener.ViewAnimationListener;
import unnamed.BaseActivity;
import unnamed.EventBroadcaster;
import unnamed.ToastUtil;
import unnamed.VisibilityAnimationListener2;

public class RandomCallActivity extends BaseActivity implements Observer, View.OnClickListener {

    /**
     * Hides the emoticon two seconds after showImoticon starts this thread. showImoticon
     * interrupts an instance that is still sleeping, and the catch then skips the hide, so the
     * newer emoticon keeps its full two seconds.
     */
    public class HideReactionThread extends Thread {
        @Override
        public void run() {
            try {
                Thread.sleep(2000);
                uiHandler.post(new Runnable() {
                    public void run() {
                        RandomCallActivity.this.reactionImage.setVisibility(View.GONE);
                    }
                });
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Started only on the joining side, from onJoinChannelSuccess. After five seconds it reads
     * isPartnerConnected, which onRemoteVideoStats sets on the engine's first stats report, and
     * ends the call with type 42 through onPartnerMissing if no report came.
     */
    public class PartnerWaitThread extends Thread {
        @Override
        public void run() {
            try {
                Log.d("RandomCallActivity", "run:5초 쉼 스레드 시작 ");
                Thread.sleep(5000);
                Log.d("RandomCallActivity", "run:CHECK isPartnerConnected " + RandomCallActivity.isPartnerConnectedOf(RandomCallActivity.this));
                if (!RandomCallActivity.isPartnerConnectedOf(RandomCallActivity.this)) {
                    Log.d("RandomCallActivity", "run: 상대 안들어옴");
                    RandomCallActivity.this.onPartnerMissing();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Log.d("RandomCallActivity", "run: 스레드 종료할 예정");
        }
    }

    /**
     * Application context set in onCreate; finishIfNotConnected tests it for null, and several
     * toasts use it.
     */
    public Context appContext;
    /**
     * Recomputed on each live tick, for female users only, as elapsedSeconds * ratePerSecond; it
     * stays 0 until then.
     */
    public int callCost = 0;
    /**
     * isBackCancelled, isMuteCancelled and isWaitingTimeout each record that a waiting cancel was
     * already sent, with codes 51, 53 and 5 respectively; onStop checks all three before sending
     * its own code 52.
     */
    public boolean isBackCancelled = false;
    public boolean isDisconnected;
    public boolean isFinishing = false;
    /**
     * Set only by the reaction-button hang-up, so that showFinishMessage skips the disconnect
     * toast for type 4.
     */
    public boolean isHangupRequested = false;
    public boolean isJoin;
    public boolean isMuteCancelled = false;
    public boolean isMuted = false;
    /**
     * Set when startLiveTimer runs, that is, after a partner joins; finishIfNotConnected closes
     * the screen only while it is still false.
     */
    public boolean isTimerStarted = false;
    public boolean isVideoVisible = true;
    /**
     * True on the waiting side from the channel join until the partner joins or the wait is
     * stopped. While it is set, back press, the reaction button and onStop cancel the wait instead
     * of ending a call.
     */
    public boolean isWaiting = false;
    public boolean isWaitingTimeout = false;
    /**
     * Waiting-screen countdown, decremented after each waiting tick starting from 20; a tick that
     * reads 2 cancels the wait with code 5.
     */
    public int countdownSeconds = 20;

    /**
     * Set to null in onPause and replaced in registerConnectivityReceiver, so a null value means
     * the receiver is not registered.
     */
    public NetworkReceiver connectivityReceiver = new NetworkReceiver();
    public int elapsedSeconds = 0;
    /**
     * Finish type of the live call: onCreate sets 3, a hang-up sets 1 and reaching maxSeconds sets
     * 2.
     */
    public int endReason;
    public TypedArray emoticonArray;
    public CountDownTimer waitingTimer;
    public Animation fadeInAnimation, fadeOutAnimation, overlayAnimation;
    public ImageButton giftButton, inviteButton, reactionButton;
    public HideReactionThread reactionThread;
    public ImageView partnerImage, reactionImage, statusIcon, videoToggleButton;


    public ImageButton partnerButton;
    /**
     * Delay in milliseconds before the finishIfNotConnected check that onStart posts.
     */
    public int connectTimeoutMillis = 20000;

    /**
     * Drives the waiting-screen images: partnerImageIndex advances once per waiting tick over the
     * partnerImageCount entries of the intent's partnerImageList, and past the end a basic
     * thumbnail is shown instead.
     */
    public int partnerImageCount;
    public ArrayList partnerImageList;
    public int partnerImageIndex;

    /**
     * Used as the Agora channel name, as the socket room in joinRoom, and as the room in the
     * start, cancel and finish API requests.
     */
    public String roomId;
    public RtcEngine rtcEngine;
    public Socket socketClient;

    public ImageButton switchCameraButton;
    public TextView nameText, costText, elapsedTimeText, statusText;
    public ImageButton muteButton;

    /**
     * maxCallSeconds is the points one minute costs (pointPerSecond * 60) and ratePerSecond is the
     * cash earned per second; onCreate copies both from the session. backPressCount counts presses
     * inside the double-press exit window. quitCount stays 0 until some path claims the end of the
     * call.
     */
    public int maxCallSeconds, ratePerSecond, backPressCount, quitCount = 0;
    public long lastBackPressTime;

    public long lastClickTime;
    /**
     * Call length limit in seconds for users who are not female. onResume sets it to 60 and
     * updateTimerLimit may replace that; a value of 0 turns the check off.
     */
    public int maxSeconds;
    public int partnerNo;
    /**
     * Written by onRemoteVideoStats on the engine's callback; PartnerWaitThread reads it five
     * seconds after the join.
     */
    public boolean isPartnerConnected;

    /**
     * Replaced on each showCallStatus, after its pending hide has been removed.
     */
    public Handler hideHandler;

    /**
     * Runs the per-second live tick. onStop cancels it and sets it to null, and startLiveTimer
     * skips scheduling when it is null, because a cancelled Timer rejects new tasks.
     */
    public Timer liveTimer = new Timer();
    public Timer waitTimer = new Timer();

    public String username;
    public LinearLayout infoLayout, timerLayout, controlLayout;
    public FrameLayout localVideoContainer, previewContainer, waitingOverlay;
    public RelativeLayout rootLayout;
    public SurfaceView localSurface, remoteSurface;
    public PartnerWaitThread partnerWaitThread;


    /**
     * Handles the socket "disconnected" event. It holds the activity lock, as endCall and the
     * engine's offline and connection-lost handlers do, so only the first of them to see quitCount
     * at 0 ends the call. Here the call ends with type 4 and the current second count.
     */
    private synchronized void onSocketDisconnected(Object[] objects) {
        Log.d("RandomCallActivity", "CallCheck  disconnectedListener quitCount: " + quitCount);
        if (quitCount == 0) {
            quitCount++;
            endCall(4, elapsedSeconds);

        }
    }


    /**
     * Registered for the "disconnected" event in initSocketClient.
     */
    public Emitter.Listener disconnectListener = new Emitter.Listener() {
        @Override
        public void call(Object... objects) {
            onSocketDisconnected(objects);
        }
    };
    public String userDescription;

    /**
     * Each of these static helpers reads, writes or forwards to one field or method of the given
     * activity; the inner handler, timer and thread code reaches activity state through them.
     */
    public static int getRatePerSecond(RandomCallActivity randomCallActivity) {
        return randomCallActivity.ratePerSecond;
    }

    public static CountDownTimer getWaitingTimer(RandomCallActivity randomCallActivity) {
        return randomCallActivity.waitingTimer;
    }

    public static boolean isPartnerConnectedOf(RandomCallActivity randomCallActivity) {
        return randomCallActivity.isPartnerConnected;
    }

    public static Socket getSocketClient(RandomCallActivity randomCallActivity) {
        return randomCallActivity.socketClient;
    }

    public static int getQuitCount(RandomCallActivity randomCallActivity) {
        return randomCallActivity.quitCount;
    }

    public static String getUsername(RandomCallActivity randomCallActivity) {
        return randomCallActivity.username;
    }

    public static void setPartnerConnected(RandomCallActivity randomCallActivity, boolean z) {
        randomCallActivity.isPartnerConnected = z;
    }

    public static void setQuitCount(RandomCallActivity randomCallActivity, int i) {
        randomCallActivity.quitCount = i;
    }

    public static void refreshVideoViews(RandomCallActivity randomCallActivity) {
        randomCallActivity.swapVideoViews();
    }

    public static void connectSocket(RandomCallActivity randomCallActivity) {
        randomCallActivity.initSocketClient();
    }

    public static void startCallInfoRequest(RandomCallActivity randomCallActivity) {
        randomCallActivity.requestCallInfoOnUiThread();
    }

    public static void applyControlsClickable(RandomCallActivity randomCallActivity, boolean z) {
        randomCallActivity.setControlsClickable(z);
    }

    public static void handleStopWaiting(RandomCallActivity randomCallActivity) {
        randomCallActivity.stopWaitingTimer();
    }

    public static void cancelWaitingFromTimer(RandomCallActivity randomCallActivity, String str) {
        randomCallActivity.cancelWaitingCall(str);
    }

    /**
     * endCall passes seconds first and the finish type second, and that order reaches
     * callFinishMainCall unchanged.
     */
    private void postCallResult(final int callTime, final int endType) {
        runOnUiThread(new Runnable() {
            public void run() {
                RandomCallActivity.this.sendCallResult(callTime, endType);
            }
        });
    }

    /**
     * Exchanges the first SurfaceView of localVideoContainer with that of previewContainer, but
     * only while getConnectionState() returns 3, the state onConnectionStateChanged logs as joined
     * and connected. If either container is empty, nothing moves. The surface entering
     * localVideoContainer gets media-overlay z-order true and the other gets false, so it draws
     * above the one in previewContainer. A second call swaps the two back.
     */
    private void swapVideoViews() {
        if (3 == rtcEngine.getConnectionState()) {
            View localVideoView = this.localVideoContainer.getChildAt(0);
            View remoteVideoView = this.previewContainer.getChildAt(0);
            if (localVideoView == null || remoteVideoView == null) {
                return;
            }
            ((SurfaceView) localVideoView).setZOrderMediaOverlay(false);
            ((SurfaceView) remoteVideoView).setZOrderMediaOverlay(true);
            if (previewContainer != null && localVideoContainer != null) {
                previewContainer.removeAllViews();
                localVideoContainer.removeAllViews();
                previewContainer.addView(localVideoView);
                localVideoContainer.addView(remoteVideoView);
            }
        }
    }

    /**
     * For signed-in users, turns the point balance into a limit in whole minutes. With
     * pointPerSecond 5, maxCallSeconds is 300, and 1000 points give 1000 / 300 = 3 minutes, so
     * maxSeconds is 180. A balance under one minute's cost, such as 200 points, gives 0 and a
     * 10-second limit instead; integer division drops any leftover points.
     */
    private void updateTimerLimit() {
        if (app.getSession().userNo > 0) {
            int callMinuByPoint = app.getSession().userPoint / this.maxCallSeconds;
            if (callMinuByPoint == 0) {
                this.maxSeconds = 10;
            } else {
                this.maxSeconds = callMinuByPoint * 60;
            }
        }
    }


    /**
     * Called from onUserJoined once a partner is in the channel. Each call builds a new Socket for
     * app.apiUrl, wires the "connection", "message" and "disconnected" listeners and connects. A
     * malformed URL throws before the assignment, so socketClient keeps its earlier value, which
     * is null on first use.
     */
    private void initSocketClient() {
        try {
            socketClient = IO.socket(app.apiUrl);
            socketClient.on("connection", connectListener);
            socketClient.on("message", messageListener);
            socketClient.on("disconnected", disconnectListener);
            socketClient.connect();
        } catch (URISyntaxException e) {
            Log.d("RandomCallActivity", "initSocketCient: " + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Must run after setContentView, because every view is looked up in the inflated layout. The
     * stock fade-in and fade-out animations open and close infoLayout through their listeners, and
     * overlayAnimation closes waitingOverlay. This activity becomes the click handler, and onClick
     * dispatches on view id.
     */
    private void initViews() {
        overlayAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out_overlay);
        partnerImage = findViewById(R.id.partner_image);
        waitingOverlay = findViewById(R.id.waiting_overlay);
        nameText = (TextView) findViewById(R.id.name_text);
        localVideoContainer = (FrameLayout) findViewById(R.id.local_video_container);
        previewContainer = (FrameLayout) findViewById(R.id.preview_container);
        elapsedTimeText = (TextView) findViewById(R.id.elapsed_time_text);
        costText = (TextView) findViewById(R.id.cost_text);
        statusText = findViewById(R.id.status_text);
        partnerButton = (ImageButton) findViewById(R.id.partner_button);
        switchCameraButton = (ImageButton) findViewById(R.id.switch_camera_button);
        muteButton = (ImageButton) findViewById(R.id.mute_button);
        inviteButton = (ImageButton) findViewById(R.id.invite_button);
        reactionButton = (ImageButton) findViewById(R.id.reaction_button);
        infoLayout = (LinearLayout) findViewById(R.id.info_layout);
        statusIcon = (ImageView) findViewById(R.id.status_icon);
        videoToggleButton = (ImageView) findViewById(R.id.video_toggle_button);
        timerLayout = (LinearLayout) findViewById(R.id.timer_layout);
        controlLayout = (LinearLayout) findViewById(R.id.control_layout);
        giftButton = (ImageButton) findViewById(R.id.gift_button);
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        reactionImage = (ImageView) findViewById(R.id.reaction_image);

        fadeInAnimation = AnimationUtils.loadAnimation(appContext, android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(appContext, android.R.anim.fade_out);

        fadeInAnimation.setAnimationListener(new ViewAnimationListener(this.infoLayout, Application.OPEN));
        fadeOutAnimation.setAnimationListener(new ViewAnimationListener(this.infoLayout, Application.CLOSE));
        overlayAnimation.setAnimationListener(new VisibilityAnimationListener2(this, this.waitingOverlay, Application.CLOSE));


        localVideoContainer.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
        partnerButton.setOnClickListener(this);
        switchCameraButton.setOnClickListener(this);
        muteButton.setOnClickListener(this);
        inviteButton.setOnClickListener(this);
        reactionButton.setOnClickListener(this);
        videoToggleButton.setOnClickListener(this);
        giftButton.setOnClickListener(this);
    }


    /**
     * Maps the finish type to a toast: 4 (socket drop) shows one only when the user has not hung
     * up, 11 means the partner left, 42 means the partner never joined, and 2 means time is over.
     * Other types, such as 1, 3, 32 and 41, show nothing.
     */
    public final void showFinishMessage(int i) {
        if (i == 4) {
            if (!this.isHangupRequested) {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.msg_call_disconnected));
                return;
            }
            return;
        }
        if (i == 11) {
            ToastUtil.showToast(this.appContext, getString(R.string.msg_partner_left));
        } else if (i == 42) {
            ToastUtil.showToast(this.appContext, getString(R.string.msg_partner_not_joined));
        } else if (i == 2) {
            ToastUtil.showToast(this.appContext, getString(R.string.msg_call_time_over));
        }

    }

    /**
     * The message text must be a decimal index into emoticonArray; Integer.parseInt throws on
     * anything else.
     */
    public final void onMessageText(String str) {
        showImoticon(Integer.parseInt(str));
    }

    /**
     * The first argument must be a JSONObject. username and time are read and then discarded, but
     * getString still throws on a missing key, so a message that lacks any of the three keys shows
     * nothing. The text value is handed to the UI thread, where it becomes an emoticon index.
     */
    public final void onMessageReceived(Object[] objArr) {
        Log.d("RandomCallActivity", "onMessageReceived.call 서버에게 메세지 받음 ");
        JSONObject jSONObject = (JSONObject) objArr[0];
        try {
            jSONObject.getString("username");
            final String string = jSONObject.getString("text");
            jSONObject.getString("time");
            runOnUiThread(new Runnable() {
                public void run() {
                    RandomCallActivity.this.onMessageText(string);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs on its own thread, started from onBackPressed; after two seconds it resets
     * backPressCount, which closes the double-press window.
     */
    public final void delayResetBackPress() {
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        this.backPressCount = 0;
    }

    /**
     * Posted from onStart with a 20-second delay; it leaves the screen if no partner has started
     * the live timer by then.
     */
    public final void finishIfNotConnected() {
        if (!this.isTimerStarted && this.appContext != null) {
            finish();
        }
    }

    /**
     * Sent by the joining side once a partner joins; RandomCallInfoCallback only reports errors.
     */
    public final void requestCallInfo() {
        this.app.getApiClient().randomCallStart(this, this.roomId, new RandomCallInfoCallback(this));
    }

    /**
     * The reason string must parse as an int. Callers pass 5 (wait timed out), 51 (back press), 52
     * (screen stopped) and 53 (reaction button).
     */
    public final void requestCancelCall(String reason) {
        this.app.getApiClient().randomCallCancel(this, this.roomId, Integer.parseInt(reason), new RandomCallCancelCallback(this));
    }


    /**
     * Called from PartnerWaitThread when no remote video stats came within five seconds; it ends
     * the call with type 42 if nothing else has claimed the end.
     */
    public synchronized void onPartnerMissing() {
        if (this.quitCount == 0) {
            this.quitCount++;
            endCall(42, this.elapsedSeconds);
        }
    }


    /**
     * Posts requestCallInfo to the UI thread; onUserJoined reaches it through
     * startCallInfoRequest.
     */
    public final void requestCallInfoOnUiThread() {
        runOnUiThread(new Runnable() {
            public void run() {
                RandomCallActivity.this.requestCallInfo();
            }
        });
    }

    /**
     * Emits "imoticonMessage" with the number as a string. socketClient is created only in
     * onUserJoined, so this needs a partner who has joined.
     */
    public void sendImoticon(String emoticonNum) {
        Object[] args = new Object[1];
        JSONObject jSONObject = new JSONObject();
        args[0] = jSONObject;
        try {
            jSONObject.put("imoticonNum", emoticonNum);
            Log.d("RandomCallActivity", "sendImoticon: " + emoticonNum);
            this.socketClient.emit("imoticonMessage", args);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the drawable at index i of emoticonArray and restarts the two-second hide. onResume
     * leaves reactionThread unstarted (state NEW), so the first call interrupts nothing. A later
     * call interrupts a thread that is still sleeping, so its hide does not cut the new emoticon
     * short.
     */
    public void showImoticon(int i) {
        this.reactionImage.setVisibility(View.VISIBLE);
        this.reactionImage.setImageResource(this.emoticonArray.getResourceId(i, -1));
        Thread.State state = this.reactionThread.getState();
        if (state == Thread.State.RUNNABLE || state == Thread.State.TIMED_WAITING) {
            this.reactionThread.interrupt();
        }
        this.reactionThread = new HideReactionThread();
        this.reactionThread.start();
    }

    /**
     * Called from onUserJoined. It schedules a task that runs at once and then every 1000 ms. Each
     * run moves to the UI thread to show the controls, update the cost or enforce the limit, label
     * the elapsed time and advance elapsedSeconds.
     */
    public void startLiveTimer() {
        this.isTimerStarted = true;
        Log.d("RandomCallActivity", "확인 startLiveTimer: " + this.maxSeconds);
        if (this.liveTimer != null) {
            this.liveTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Log.d("RandomCallActivity", "확인 run: " + RandomCallActivity.this.elapsedSeconds);
                    RandomCallActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            if (RandomCallActivity.this.controlLayout.getVisibility() == View.GONE) {
                                RandomCallActivity.this.controlLayout.setVisibility(View.VISIBLE);
                            }
                            // Female users see a running cost and have no time limit. For other
                            // users the call ends with type 2 on the tick where elapsedSeconds
                            // equals maxSeconds, unless maxSeconds is 0.
                            if (RandomCallActivity.this.getString(R.string.gender_female).equals(RandomCallActivity.this.app.getSession().userGender)) {
                                RandomCallActivity.this.callCost = RandomCallActivity.this.elapsedSeconds * RandomCallActivity.getRatePerSecond(RandomCallActivity.this);
                                RandomCallActivity.this.timerLayout.setVisibility(View.VISIBLE);
                                // The cost text changes at second 11 and then at every multiple of
                                // 5 from 15 on. With ratePerSecond 2, second 15 shows 30, and
                                // second 16 leaves 30 on screen.
                                if (RandomCallActivity.this.elapsedSeconds == 11 || (RandomCallActivity.this.elapsedSeconds >= 11 && RandomCallActivity.this.elapsedSeconds % 5 == 0)) {
                                    RandomCallActivity.this.costText.setText(ToastUtil.formatNumber(RandomCallActivity.this.callCost));
                                }
                            } else if (RandomCallActivity.this.maxSeconds != 0 && RandomCallActivity.this.maxSeconds == RandomCallActivity.this.elapsedSeconds) {
                                // Call time limit reached
                                RandomCallActivity.this.endReason = 2;
                                // Claims the call end only when no other path has raised
                                // quitCount; endCall then ends with type 2 at the current second
                                // count.
                                if (RandomCallActivity.getQuitCount(RandomCallActivity.this) == 0) {
                                    RandomCallActivity.setQuitCount(RandomCallActivity.this, RandomCallActivity.getQuitCount(RandomCallActivity.this) + 1);
                                    RandomCallActivity.this.endCall(RandomCallActivity.this.endReason, RandomCallActivity.this.elapsedSeconds);

                                }

                            }
                            // The label shows the count before the increment, so the first tick,
                            // which runs with no delay, shows 0, and after n ticks elapsedSeconds
                            // is n.
                            RandomCallActivity.this.elapsedTimeText.setText("통화 시간 " + ToastUtil.formatElapsed(RandomCallActivity.this.elapsedSeconds));
                            RandomCallActivity.this.elapsedSeconds++;
                        }
                    });
                }
            }, 0, 1000);
        }
    }




    /**
     * Leaves a call that never connected. The cancel request is posted to the UI thread, and
     * quitCount rises so that later endCall attempts from onStop or the engine callbacks are
     * skipped. The engine then leaves the channel and is destroyed without endCall's finish
     * report, and the screen closes.
     */
    public final void cancelWaitingCall(String str) {
        Log.d("RandomCallActivity", "확인 waitingCancel:callType " + str);
        runOnUiThread(new Runnable() {
            public void run() {
                RandomCallActivity.this.requestCancelCall(str);
            }
        });
        quitCount += 1;
        if (this.rtcEngine != null) {
            this.rtcEngine.leaveChannel();
            RtcEngine.destroy();
        }
        finish();
    }

    /**
     * If the emoticon fragment is open, a press only closes it. Otherwise two presses within 2000
     * ms exit: the first press records the time, shows a hint and starts delayResetBackPress.
     */
    @Override
    public void onBackPressed() {
        if (this.app.isFragmentVisible(this, this.app.tagFragmentSendImoticon)) {
            this.app.removeFragment(this, this.app.tagFragmentSendImoticon, R.anim.fragment_close_enter, R.anim.fragment_close_exit);
            return;
        }
        this.backPressCount += 1;
        long currentTimeMillis = System.currentTimeMillis();
        int i = this.backPressCount;
        if (i == 1) {
            this.lastBackPressTime = System.currentTimeMillis();
            ToastUtil.showToastLong(this, getString(R.string.msg_back_again_to_exit));
            new Thread(new Runnable() {
                public void run() {
                    RandomCallActivity.this.delayResetBackPress();
                }
            }).start();
        } else if (i == 2 && currentTimeMillis - this.lastBackPressTime <= 2000) {
            Log.d("RandomCallActivity", "onBackPressed:isWaitingTimerWorking " + this.isWaiting);
            if (this.isWaiting) {
                this.isBackCancelled = true;
                cancelWaitingCall("51");
                return;
            }
            if (this.quitCount == 0) {
                this.quitCount++;
                endCall(32, this.elapsedSeconds);
            }
        }

    }

    /**
     * Dispatches on view id; partner_button loads the partner's live info. setControlsClickable
     * disables some controls while waiting, but the reaction and video toggle buttons are not
     * among them.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.partner_button) {
            if (id == R.id.invite_button) {
                this.app.getApiClient().toggleBookMark(this, this.partnerNo);
            } else if (id == R.id.switch_camera_button) {
                this.rtcEngine.switchCamera();
            } else if (id == R.id.mute_button) {
                this.isMuted = !this.isMuted;
                this.rtcEngine.muteLocalAudioStream(this.isMuted);
                if (!this.isMuted) {
                    this.muteButton.setImageResource(R.drawable.ic_mic_on);
                } else {
                    this.muteButton.setImageResource(R.drawable.ic_mic_off);
                }
            } else if (id == R.id.reaction_button) {
                // The reaction button ends the call. It ignores taps that come within 1000 ms of
                // the last accepted one, measured with SystemClock.elapsedRealtime. While waiting
                // it cancels with code 53; otherwise it marks a hang-up and ends the call with
                // type 1.
                if (SystemClock.elapsedRealtime() - this.lastClickTime >= 1000) {
                    this.lastClickTime = SystemClock.elapsedRealtime();
                    if (this.isWaiting) {
                        this.isMuteCancelled = true;
                        cancelWaitingCall("53");
                        return;
                    }
                    this.endReason = 1;
                    if (this.quitCount == 0) {
                        this.quitCount++;
                        this.isHangupRequested = true;
                        endCall(1, this.elapsedSeconds);
                    }
                }
            } else if (id == R.id.video_toggle_button) {
                // Flips only the icon, the flag and the local container's visibility; no engine
                // call is made.
                if (this.app.randomCallActivity != null) {
                    if (this.isVideoVisible) {
                        this.videoToggleButton.setImageResource(R.drawable.ic_video_off);
                    } else {
                        this.videoToggleButton.setImageResource(R.drawable.ic_video_on);
                    }
                    this.isVideoVisible = !this.isVideoVisible;
                    toggleLocalVideo();
                }
            } else if (id == R.id.gift_button) {
                if (this.app.isFragmentVisible(this, this.app.tagFragmentSendImoticon)) {
                    this.app.removeFragment(this, this.app.tagFragmentSendImoticon, R.anim.fragment_close_enter, R.anim.fragment_close_exit);
                    return;
                }
                // The partner number goes into the static Application.PRESENT_USER_NO before the
                // fragment opens.
                Application.PRESENT_USER_NO = this.partnerNo;
                // Reads the room through app.randomCallActivity, which onCreate sets to this
                // activity.
                this.app.giftRoomId = this.app.randomCallActivity.roomId;
                this.app.addFragment(this, new SendImoticonFragment().newInstance(), this.app.tagFragmentSendImoticon, R.id.fragment_container, R.anim.fragment_open_enter, R.anim.fragment_open_exit);
            } else if (id == R.id.root_layout) {
                if (this.app.isFragmentVisible(this, this.app.tagFragmentSendImoticon)) {
                    this.app.removeFragment(this, this.app.tagFragmentSendImoticon, R.anim.fragment_close_enter, R.anim.fragment_close_exit);
                }
            } else if (id == R.id.local_video_container) {
                swapVideoViews();
            }
        } else {
            this.app.getApiClient().loadLiveInfo(this, this.partnerNo, 0);
        }
    }

    /**
     * Order matters here. app.randomCallActivity points at this instance, which onClick's video
     * and gift branches read. The session rates are copied, and the window flags are set before
     * setContentView. Views are bound before initAgoraEngine adds surfaces to them.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Log.d("RandomCallActivity", "onCreate: ");
        this.app.randomCallActivity = this;
        this.isDisconnected = false;
        this.isPartnerConnected = false;
        this.appContext = getApplicationContext();
        this.maxCallSeconds = this.app.getSession().pointPerSecond * 60;
        this.ratePerSecond = this.app.getSession().cashPerSecond;
        // Block screenshots, then keep the screen on and show over the lock screen
        getWindow().addFlags(8192);
        requestWindowFeature(1);
        getWindow().addFlags(2622592);
        setContentView(R.layout.activity_random_call);
        initBaseViews();
        initViews();
        // Default finish type; the onStop path also ends the call with the literal 3.
        this.endReason = 3;

        Intent intent = getIntent();
        this.roomId = intent.getStringExtra("roomId");
        this.isJoin = intent.getBooleanExtra("isJoin", false);
        this.partnerNo = intent.getIntExtra("partnerNo", -1);
        // Signed-in users send their nickname as the socket username, and userDescription keeps
        // the user id; guests and users with a blank nickname send "empty".
        if (this.app.getSession().userNo > 0) {
            this.username = this.app.getSession().userNickName;
            this.userDescription = this.app.getSession().userId;
            if (TextUtils.isEmpty(this.username)) {
                this.username = "empty";
            }
        } else {
            this.username = "empty";
        }

        // The engine must exist before joinChannel. onJoinChannelSuccess then starts the waiting
        // timer or PartnerWaitThread, depending on the role.
        initAgoraEngine();
        joinChannel(roomId);
        // Waiting side: the overlay covers the call, and the controls stay disabled until
        // showRemoteVideo enables them. The countdown is built here but started only in
        // onJoinChannelSuccess.
        if (!this.isJoin) {
            this.waitingOverlay.setVisibility(View.VISIBLE);
            setControlsClickable(false);
            this.partnerImageList = new ArrayList<>();
            this.partnerImageList = (ArrayList) intent.getSerializableExtra("partnerImageList");
            this.partnerImageCount = this.partnerImageList.size();
            this.partnerImageIndex = 0;
            // Runs for 16 seconds with 1-second ticks. A tick that finds countdownSeconds at 2
            // cancels with code 5 and sets isWaitingTimeout; onFinish cancels with 5 only if that
            // flag is still false.
            this.waitingTimer = new CountDownTimer(16000, 1000) {
                @Override
                public void onFinish() {
                    if (!RandomCallActivity.this.isWaitingTimeout) {
                        ToastUtil.showToast(RandomCallActivity.this, RandomCallActivity.this.getString(R.string.msg_waiting_timeout));
                        RandomCallActivity.this.isWaitingTimeout = true;
                        RandomCallActivity.cancelWaitingFromTimer(RandomCallActivity.this, "5");
                    }
                }

                @Override
                public void onTick(long j) {
                    Log.d("RandomCallActivity", "onTick 확인waiting Seconds " + RandomCallActivity.this.countdownSeconds);
                    // Past the last list entry, or on an entry equal to app.defaultValue, a basic
                    // thumbnail is loaded for the gender string other than the user's. Any other
                    // entry is parsed as a JSON array and its "ori" image is loaded; a parse
                    // failure leaves the previous image on screen.
                    if (RandomCallActivity.this.partnerImageIndex >= RandomCallActivity.this.partnerImageCount) {
                        String imageUrl = ToastUtil.getProfileImageUrl(RandomCallActivity.this, RandomCallActivity.this.app.getSession().userNo, !RandomCallActivity.this.app.getSession().userGender.equals("남성") ? "남성" : "여성", "basic_profile_thumnail");
                        Glide.with(RandomCallActivity.this.getApplicationContext()).load(imageUrl).into(RandomCallActivity.this.partnerImage);
                    } else if (RandomCallActivity.this.app.defaultValue.equals(RandomCallActivity.this.partnerImageList.get(RandomCallActivity.this.partnerImageIndex))) {
                        String imageUrl = ToastUtil.getProfileImageUrl(RandomCallActivity.this, RandomCallActivity.this.app.getSession().userNo, !RandomCallActivity.this.app.getSession().userGender.equals("남성") ? "남성" : "여성", "basic_profile_thumnail");
                        Glide.with(RandomCallActivity.this.getApplicationContext()).load(imageUrl).into(RandomCallActivity.this.partnerImage);
                    } else {
                        try {
                            Glide.with(RandomCallActivity.this.getApplicationContext()).load(ToastUtil.getImageUrl(new JSONArray((String) RandomCallActivity.this.partnerImageList.get(RandomCallActivity.this.partnerImageIndex)), "ori")).into(RandomCallActivity.this.partnerImage);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    RandomCallActivity.this.partnerImageIndex++;
                    if (RandomCallActivity.this.countdownSeconds == 2) {
                        ToastUtil.showToast(RandomCallActivity.this, RandomCallActivity.this.getString(R.string.msg_waiting_timeout));
                        RandomCallActivity.this.isWaitingTimeout = true;
                        RandomCallActivity.cancelWaitingFromTimer(RandomCallActivity.this, "5");
                    }
                    RandomCallActivity.this.countdownSeconds--;
                }
            };
            return;
        }
        // Joining side: there is no waiting overlay, so the call view shows at once.
        this.waitingOverlay.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Unregisters the receiver and sets it to null, so onStop and the next onResume see it as
     * unregistered.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (this.connectivityReceiver != null) {
            unregisterReceiver(this.connectivityReceiver);
            this.connectivityReceiver = null;
        }
    }

    /**
     * Each resume resets maxSeconds to 60, which guests keep. Signed-in male users get the
     * point-based limit, and other signed-in users see the video toggle. A fresh, unstarted
     * HideReactionThread is made, and the previous emoticon TypedArray is recycled before a new
     * one is obtained.
     */
    @Override
    public void onResume() {
        super.onResume();
        registerConnectivityReceiver();
        Application.isNotCalling = false;
        this.maxSeconds = 60;
        if (this.app.getSession().userNo > 0) {
            if (this.app.getSession().userGender.equals(getString(R.string.gender_male))) {
                updateTimerLimit();
            } else {
                this.videoToggleButton.setVisibility(View.VISIBLE);
            }
        }
        this.reactionThread = new HideReactionThread();
        if (this.emoticonArray != null) {
            this.emoticonArray.recycle();
        }
        this.emoticonArray = getResources().obtainTypedArray(R.array.emoticons);
    }

    /**
     * Each start posts a fresh finishIfNotConnected check and subscribes to EventBroadcaster; any
     * notification from it finishes the screen through update.
     */
    @Override
    public void onStart() {
        super.onStart();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                RandomCallActivity.this.finishIfNotConnected();
            }
        }, (long) this.connectTimeoutMillis);
        EventBroadcaster.getInstance().addObserver(this);
    }

    /**
     * Stopping ends the session. A wait not already cancelled by timeout, back press or the
     * reaction button is cancelled with code 52. A live call that has not yet ended ends with type
     * 3.
     */
    @Override
    public void onStop() {
        if (this.connectivityReceiver != null) {
            unregisterReceiver(this.connectivityReceiver);
        }
        if (this.isWaiting) {
            if (!(this.isWaitingTimeout || this.isBackCancelled || this.isMuteCancelled)) {
                cancelWaitingCall("52");
            }
            this.isWaiting = false;
        } else {
            if (this.quitCount == 0) {
                this.quitCount++;
                endCall(3, this.elapsedSeconds);
            }
        }
        Application.isNotCalling = true;
        // Cancels the live Timer and sets it to null; startLiveTimer's null check depends on this.
        if (this.liveTimer != null) {
            this.liveTimer.cancel();
            this.liveTimer = null;
        }

        // Cancels the countdown and clears isWaiting, then removes the observer that onStart
        // added.
        stopWaitingTimer();
        EventBroadcaster.getInstance().deleteObserver(this);
        super.onStop();
    }

    /**
     * Picks the icon by status code, with statusAlert and statusWarning sharing one icon; other
     * codes keep the previous icon. It then fades infoLayout in and replaces any pending hide with
     * a new one 2000 ms out, so repeated statuses keep the layout shown.
     */
    public void showCallStatus(int i, String str) {
        if (i == this.app.statusNotice) {
            this.statusIcon.setImageResource(R.drawable.ic_status_notice);
        } else if (i == this.app.statusAlert) {
            this.statusIcon.setImageResource(R.drawable.ic_status_alert);
        } else if (i == this.app.statusWarning) {
            this.statusIcon.setImageResource(R.drawable.ic_status_alert);
        }
        this.statusText.setText(str);
        this.infoLayout.startAnimation(this.fadeInAnimation);
        if (this.hideHandler != null) {
            this.hideHandler.removeCallbacks(this.hideOverlayRunnable);
        }
        this.hideHandler = new Handler();
        this.hideHandler.postDelayed(this.hideOverlayRunnable, 2000);
    }

    /**
     * Ends a live call. Callers raise quitCount to 1 before calling, so this guard returns only
     * when it is above 1. It posts the finish toast, reports the seconds and type to the server,
     * leaves and destroys the engine, disconnects the socket and finishes.
     */
    public synchronized void endCall(int endType, int callTime) {
        Log.d("RandomCallActivity", "disconnect: finish_type  " + endType);
        Log.d("RandomCallActivity", "disconnect: use_seconds  " + callTime);
        if (this.quitCount > 1) {
            return;
        }
        runOnUiThread(new Runnable() {
            public void run() {
                RandomCallActivity.this.showFinishMessage(endType);
            }
        });
        postCallResult(callTime, endType);
        if (this.rtcEngine != null) {
            this.rtcEngine.leaveChannel();
            RtcEngine.destroy();
        }
        if (this.socketClient != null) {
            this.socketClient.disconnect();
        }
        finish();
    }

    @Override
    public void update(Observable observable, Object obj) {
        finish();
    }

    /**
     * Switches only between VISIBLE and INVISIBLE; no engine call is made.
     */
    public void toggleLocalVideo() {
        if (this.localVideoContainer.getVisibility() == View.VISIBLE) {
            this.localVideoContainer.setVisibility(View.INVISIBLE);
        } else {
            this.localVideoContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Joins with a null token, empty optional info and uid 0, which lets the SDK assign a uid.
     */
    public void joinChannel(String channelName) {
        this.rtcEngine.joinChannel(null, channelName, "", 0);
    }

    /**
     * Reports the call's seconds and finish type for roomId; RandomCallResultCallback then stores
     * the returned balance.
     */
    public final void sendCallResult(int callTime, int endType) {
        this.app.getApiClient().callFinishMainCall(this, this.roomId, callTime, endType, new RandomCallResultCallback(this));
    }

    /**
     * Enables or disables six controls; the reaction button and the video toggle are not included.
     */
    private void setControlsClickable(boolean z) {
        this.partnerButton.setClickable(z);
        this.switchCameraButton.setClickable(z);
        this.muteButton.setClickable(z);
        this.inviteButton.setClickable(z);
        this.giftButton.setClickable(z);
        this.localVideoContainer.setClickable(z);
    }

    /**
     * Registers a new receiver for connectivity broadcasts on each resume.
     */
    private void registerConnectivityReceiver() {
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        this.connectivityReceiver = new NetworkReceiver();
        registerReceiver(this.connectivityReceiver, intentFilter);
    }

    /**
     * Creates the engine with rtcEventHandler, enables 1280x720 video at 30 fps fixed to portrait,
     * and binds the local camera. The waiting side draws its own camera in previewContainer
     * through remoteSurface; the joining side draws it in localVideoContainer through
     * localSurface. Any exception is only printed, and if create failed, rtcEngine stays null.
     */
    private void initAgoraEngine() {
        try {
            this.rtcEngine = RtcEngine.create(getBaseContext(), getString(R.string.agora_app_id), this.rtcEventHandler);
            this.rtcEngine.enableVideo();
            this.rtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(VideoEncoderConfiguration.VD_1280x720,
                    VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_30, 0,
                    VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));
            if (!this.isJoin) {
                this.remoteSurface = new SurfaceView(getBaseContext());
                this.remoteSurface.setZOrderMediaOverlay(true);
                this.previewContainer.addView(this.remoteSurface);
                this.rtcEngine.setupLocalVideo(new VideoCanvas(this.remoteSurface, 1, 0));
                return;
            }
            this.localSurface = new SurfaceView(getBaseContext());
            this.localSurface.setZOrderMediaOverlay(true);
            this.localVideoContainer.addView(this.localSurface);
            this.rtcEngine.setupLocalVideo(new VideoCanvas(this.localSurface, 1, 0));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * waitingTimer is null on the joining side and after an earlier stop, so the exception from
     * cancel is swallowed; isWaiting is cleared either way.
     */
    private void stopWaitingTimer() {
        this.isWaiting = false;
        try {
            this.waitingTimer.cancel();
        } catch (Exception unused) {
        }
        this.waitingTimer = null;
    }

    /**
     * Fades infoLayout out; showCallStatus schedules it 2000 ms after each status.
     */
    public Runnable hideOverlayRunnable = new Runnable() {
        public void run() {
            RandomCallActivity.this.infoLayout.startAnimation(RandomCallActivity.this.fadeOutAnimation);
        }
    };

    /**
     * Built on the thread that creates the activity, so HideReactionThread's posts run there.
     */
    public Handler uiHandler = new Handler();

    /**
     * Engine callbacks. Remote surfaces are added through showRemoteVideo, and the end-of-call
     * handlers use the same activity lock and quitCount claim as onSocketDisconnected.
     */
    public IRtcEngineEventHandler rtcEventHandler = new IRtcEngineEventHandler() {
        // Waiting side: the partner's video goes into localVideoContainer, the two containers are
        // swapped and the controls are enabled. Joining side: the video goes into previewContainer
        // with no swap. The uid is kept as the view's tag.
        public final void showRemoteVideo(int i) {
            if (!RandomCallActivity.this.isJoin) {
                RandomCallActivity.this.localSurface = new SurfaceView(RandomCallActivity.this.getBaseContext());
                RandomCallActivity.this.localVideoContainer.addView(RandomCallActivity.this.localSurface);
                RandomCallActivity.this.rtcEngine.setupRemoteVideo(new VideoCanvas(RandomCallActivity.this.localSurface, 1, i));
                RandomCallActivity.this.localSurface.setTag(Integer.valueOf(i));
                RandomCallActivity.refreshVideoViews(RandomCallActivity.this);
                RandomCallActivity.applyControlsClickable(RandomCallActivity.this, true);
                return;
            }
            RandomCallActivity.this.remoteSurface = new SurfaceView(RandomCallActivity.this.getBaseContext());
            RandomCallActivity.this.previewContainer.addView(RandomCallActivity.this.remoteSurface);
            RandomCallActivity.this.rtcEngine.setupRemoteVideo(new VideoCanvas(RandomCallActivity.this.remoteSurface, 1, i));
            RandomCallActivity.this.remoteSurface.setTag(Integer.valueOf(i));
        }

        // Swaps the containers and, only on SDK levels above 24, plays overlayAnimation, whose
        // listener closes waitingOverlay.
        private void onPartnerJoinedUi() {
            RandomCallActivity.this.swapVideoViews();
            if (Build.VERSION.SDK_INT > 24) {
                RandomCallActivity.this.waitingOverlay.startAnimation(RandomCallActivity.this.overlayAnimation);
            }
        }

        // Ends the call with type 11 when the partner leaves, unless another path has already
        // claimed the end.
        private void onPartnerOfflineUi() {
            Log.d("RandomCallActivity", "CallCheck  onUserOffline quitCount: " + RandomCallActivity.getQuitCount(RandomCallActivity.this));
            synchronized (RandomCallActivity.this) {
                if (RandomCallActivity.getQuitCount(RandomCallActivity.this) == 0) {
                    RandomCallActivity.setQuitCount(RandomCallActivity.this, RandomCallActivity.getQuitCount(RandomCallActivity.this) + 1);
                    RandomCallActivity.this.endCall(11, RandomCallActivity.this.elapsedSeconds);
                }
            }
        }

        @Override
        public void onConnectionLost() {
            Log.d("RandomCallActivity", "확인 onConnectionLost: ");
            synchronized (RandomCallActivity.this) {
                if (RandomCallActivity.getQuitCount(RandomCallActivity.this) == 0) {
                    RandomCallActivity.setQuitCount(RandomCallActivity.this, RandomCallActivity.getQuitCount(RandomCallActivity.this) + 1);
                    RandomCallActivity.this.endCall(41, RandomCallActivity.this.elapsedSeconds);
                }
            }
            super.onConnectionLost();
        }

        @Override
        public void onConnectionStateChanged(int state, int reason) {
            super.onConnectionStateChanged(state, reason);
            if (state != 1) {
                if (state != 2) {
                    if (state == 3) {
                        Log.d("RandomCallActivity", "onConnectionStateChanged: 확인 The SDK joined a channel and is connected to Agora edge server.");
                    } else if (state == 5) {
                        Log.d("RandomCallActivity", "onConnectionSta/**/teChanged: The SDK fails to join the channel.\n");
                    }
                } else {
                    Log.d("RandomCallActivity", "onConnectionStateChanged: The SDK is connecting to Agora edge server.\n ");
                }
            } else {
                Log.d("RandomCallActivity", "onConnectionStateChanged: 확인 The SDK is disconnected from Agora edge server. ");
                RandomCallActivity.this.isDisconnected = true;
            }
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            Log.d("RandomCallActivity", "확인 onJoinChannelSuccess:isJoin " + RandomCallActivity.this.isJoin);
            if (!RandomCallActivity.this.isJoin) {
                RandomCallActivity.this.isWaiting = true;
                RandomCallActivity.getWaitingTimer(RandomCallActivity.this).start();
                return;
            }
            RandomCallActivity.this.partnerWaitThread = new PartnerWaitThread();
            RandomCallActivity.this.partnerWaitThread.setDaemon(true);
            RandomCallActivity.this.partnerWaitThread.start();
        }

        @Override
        public void onRemoteVideoStats(RemoteVideoStats remoteVideoStats) {
            super.onRemoteVideoStats(remoteVideoStats);
            Log.d("RandomCallActivity", "CHECK onRemoteVideoStats: ");
            RandomCallActivity.setPartnerConnected(RandomCallActivity.this, true);
        }

        @Override
        public void onFirstRemoteVideoDecoded(final int uid, int width, int height, int elapsed) {
            RandomCallActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    showRemoteVideo(uid);
                }
            });
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            super.onUserJoined(uid, elapsed);
            RandomCallActivity.this.startLiveTimer();
            RandomCallActivity.connectSocket(RandomCallActivity.this);
            RandomCallActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    onPartnerJoinedUi();
                }
            });
            Log.d("RandomCallActivity", "확인 onUserJoined:isJoin " + RandomCallActivity.this.isJoin);
            if (!RandomCallActivity.this.isJoin) {
                RandomCallActivity.handleStopWaiting(RandomCallActivity.this);
            } else {
                RandomCallActivity.startCallInfoRequest(RandomCallActivity.this);
            }
        }

        @Override
        public void onUserOffline(final int uid, int reason) {
            RandomCallActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    onPartnerOfflineUi();
                }
            });
            RandomCallActivity.this.isDisconnected = true;
        }
    };

    /**
     * Socket "message" events arrive here with a JSON payload, which onMessageReceived turns into
     * an emoticon.
     */
    public Emitter.Listener messageListener = new Emitter.Listener() {
        @Override
        public void call(Object... objArr) {
            onMessageReceived(objArr);

        }
    };

    /**
     * Fires on the socket "connection" event and emits "joinRoom" with the username and roomId.
     */
    public Emitter.Listener connectListener = new Emitter.Listener() {
        @Override
        public void call(Object... objArr) {
            Log.d("RandomCallActivity", "onConnect.call: 서버와 연결됨");
            Object[] args = new Object[1];
            JSONObject jSONObject = new JSONObject();
            args[0] = jSONObject;
            try {
                Log.d("RandomCallActivity", "onConnect.call: " + RandomCallActivity.getUsername(RandomCallActivity.this) + RandomCallActivity.this.roomId);
                jSONObject.put("username", RandomCallActivity.getUsername(RandomCallActivity.this));
                jSONObject.put("room", RandomCallActivity.this.roomId);
                RandomCallActivity.getSocketClient(RandomCallActivity.this).emit("joinRoom", args);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    };
}

/*
 * Connects Agora RTC engine callbacks to NewCallActivity, reading and changing the activity's
 * fields directly. Agora calls these methods off the main thread, so view work is posted with
 * runOnUiThread. Joining the channel starts the room-start request for a sender, or a
 * partner-check thread and call-status request for a receiver. A remote user joining starts the
 * call timer and the socket. A lost connection or an offline partner ends the call, guarded by the
 * activity's quitCount. A remote video state of 1 attaches the partner's video view.
 */
package kr.norlarix;

import android.util.Log;
import android.view.View;

import io.agora.rtc2.IRtcEngineEventHandler;


public class EngineEventHandler extends IRtcEngineEventHandler {

    public final NewCallActivity activity;

    public EngineEventHandler(NewCallActivity activity) {
        this.activity = activity;
    }

    /**
     * Called once this device has joined roomId; the sender and receiver sides need different
     * follow-up work.
     */
    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        Log.e(activity.TAG, "channel : " + channel + ", uid : " + uid + ", elapsed : " + elapsed);
        if (activity.isSender) {
            // The sender announces the call start to the server and then drops the waiting UI.
            NewCallActivity.invokeRoomInfoRequest(activity);
            activity.runOnUiThread(this::handleCallAccepted);
        } else {
            // The thread is a daemon, so it never keeps the process alive. After sleeping it ends
            // the call with type 42 if no remote video stats have set partnerConnected.
            activity.partnerCheckThread = activity.new PartnerCheckThread();
            activity.partnerCheckThread.setDaemon(true);
            activity.partnerCheckThread.start();
            // requestCallStatusOnUiThread does nothing once isCallConnected is true, so this
            // call-status request goes out only before the partner has joined.
            NewCallActivity.invokeCallStatusRequest(activity);
        }
    }

    /**
     * Runs on the UI thread. It removes the waiting-camera fragment and cancels the 25-second
     * waiting countdown. Through stopWaitingTimer it also clears timerActive, so later exits go
     * through endCall instead of a cancel.
     */
    public final void handleCallAccepted() {
        activity.app.removeFragment(activity, activity.app.tagFragmentWaitingCamera, R.anim.slide_out_down, R.anim.slide_in_down);
        NewCallActivity.invokeStopWaitingTimer(activity);
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        super.onUserJoined(uid, elapsed);
        // startCallTimer sets isCallConnected and schedules the one-second billing tick. The
        // socket is created only here, so emoticons work only after the partner joins.
        activity.startCallTimer();
        NewCallActivity.invokeSocketInit(activity);
        activity.runOnUiThread(this::handleRemoteUserJoined);
    }

    public final void handleRemoteUserJoined() {
        activity.hideWaitingState();
        activity.connectLottie.cancelAnimation();
        activity.maxTimeText.setVisibility(View.GONE);
        // A random call hides the image carousel (liveGroup). A direct call hides the partner-info
        // group.
        if (NewCallActivity.getRandomCall(activity)) {
            activity.liveGroup.setVisibility(View.GONE);
        } else {
            activity.messageGroup.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConnectionStateChanged(int state, int reason) {
        super.onConnectionStateChanged(state, reason);
        Log.e(activity.TAG, "onConnectionStateChanged state : " + state);

        // The numeric states match the log texts. Only state 1 changes anything, by marking the
        // activity disconnected.
        if (state == 1) {
            Log.e(activity.TAG, "onConnectionStateChanged: 확인 The SDK is disconnected from Agora edge server.");
            activity.isDisconnected = true;
        } else if (state == 2) {
            Log.e(activity.TAG, "onConnectionStateChanged: The SDK is connecting to Agora edge server.");
        } else if (state == 3) {
            Log.e(activity.TAG, "onConnectionStateChanged: 확인 The SDK joined a channel and is connected to Agora edge server.");
        } else if (state == 4) {
            Log.e(activity.TAG, "onConnectionStateChanged: The SDK keeps rejoining the channel after being disconnected from a joined channel");
        } else if (state == 5) {
            Log.e(activity.TAG, "onConnectionSta teChanged: The SDK fails to join the channel.");
        }
    }

    @Override
    public void onConnectionLost() {
        Log.e(activity.TAG, "확인 onConnectionLost: ");

        activity.runOnUiThread(() -> {
            // The quitCount check and increment share the guard used by every other end path, so a
            // lost connection does not end a call that is already ending. Type 41 is sent with the
            // seconds counted so far.
            if (NewCallActivity.getQuitCount(activity) == 0) {
                NewCallActivity.setQuitCount(activity, NewCallActivity.getQuitCount(activity) + 1);
                activity.endCall(41, activity.elapsedSeconds);
            }
        });

        super.onConnectionLost();
    }

    @Override
    public void onRemoteVideoStats(RemoteVideoStats stats) {
        super.onRemoteVideoStats(stats);
        // Any remote video statistics show that media arrived. PartnerCheckThread reads this flag
        // after its sleep.
        NewCallActivity.setPartnerConnected(activity, true);
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        activity.runOnUiThread(this::handleRemoteUserLeft);
        // Set after posting, so the flag may change before handleRemoteUserLeft runs on the UI
        // thread.
        activity.isDisconnected = true;
    }

    /**
     * Ends with type 11, which showDisconnectMessage turns into the reply_time_over toast.
     */
    public final void handleRemoteUserLeft() {
        Log.e(activity.TAG, "CallCheck  onUserOffline quitCount: " + NewCallActivity.getQuitCount(activity));
        if (NewCallActivity.getQuitCount(activity) == 0) {
            NewCallActivity.setQuitCount(activity, NewCallActivity.getQuitCount(activity) + 1);
            activity.endCall(11, activity.elapsedSeconds);
        }
    }

    @Override
    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
        super.onRemoteVideoStateChanged(uid, state, reason, elapsed);
        Log.e(activity.TAG, "onRemoteVideoStateChanged state : " + state + ", reason : " + reason);
        // Only state 1 builds the remote view. The runnable runs on the UI thread because it adds
        // views.
        if (state == 1) {
            activity.runOnUiThread(new RemoteVideoSetupRunnable(this, uid));
        }
    }
}

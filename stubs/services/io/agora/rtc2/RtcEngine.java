// Stand-in for the Agora RTC SDK's engine (io.agora.rtc2.RtcEngine): a video/voice service that can't
// run here. It keeps the call's local state (channel, camera, mute, speaker, views) and reports joining
// and leaving to the app's handler on its own thread, as the real engine does. Nobody else is in the
// channel: a run plays the partner's side through current(), remoteUserJoined() and remoteUserLeft(),
// or by calling getEventHandler() directly.
package io.agora.rtc2;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import io.agora.rtc2.video.VideoCanvas;
import io.agora.rtc2.video.VideoEncoderConfiguration;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class RtcEngine {

    private static final String TAG = "RtcEngine";
    private static final int ERR_INVALID_ARGUMENT = -2;
    private static final int ERR_JOIN_CHANNEL_REJECTED = -17;
    private static final long STATS_PERIOD_MS = 2000;

    private static RtcEngine current;

    private final IRtcEngineEventHandler handler;
    private final ScheduledExecutorService events = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "rtc-engine-events");
        thread.setDaemon(true);
        return thread;
    });

    private volatile int connectionState = Constants.CONNECTION_STATE_DISCONNECTED;
    private String channelId;
    private int localUid;
    private long joinTime;
    private boolean videoEnabled;
    private boolean previewing;
    private boolean frontCamera = true;
    private boolean localAudioMuted;
    private boolean speakerphoneEnabled;
    private VideoEncoderConfiguration encoderConfiguration;
    private VideoCanvas localCanvas;
    private final Map<Integer, VideoCanvas> remoteCanvases = new HashMap<>();
    private final Set<Integer> remoteUsers = new LinkedHashSet<>();
    private ScheduledFuture<?> statsTask;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        if (current != null) current.shutdown();
        current = new RtcEngine(handler);
        Log.d(TAG, "engine created for app " + appId);
        return current;
    }

    public static RtcEngine create(RtcEngineConfig config) {
        return create(config.mContext, config.mAppId, config.mEventHandler);
    }

    /** Releases the engine; it reports nothing more. */
    public static synchronized void destroy() {
        if (current != null) {
            current.shutdown();
            current = null;
        }
    }

    /**
     * Only a flag is set here; the real engine starts its video module.
     */
    public synchronized int enableVideo() {
        videoEnabled = true;
        return 0;
    }

    public synchronized int setVideoEncoderConfiguration(VideoEncoderConfiguration configuration) {
        encoderConfiguration = configuration;
        return 0;
    }

    /**
     * The canvas is only stored and nothing is drawn into its view; the real engine renders the
     * local camera there.
     */
    public synchronized int setupLocalVideo(VideoCanvas canvas) {
        localCanvas = canvas;
        previewing = videoEnabled;
        return 0;
    }

    /**
     * Only the canvas is kept, by uid; the real engine draws that user's video into its view.
     */
    public synchronized int setupRemoteVideo(VideoCanvas canvas) {
        remoteCanvases.put(canvas.uid, canvas);
        return 0;
    }

    public int joinChannel(String token, String channelId, String optionalInfo, int uid) {
        return join(channelId, uid);
    }

    /**
     * The token and options are ignored here; the real engine uses the token to admit the user and
     * the options to set profile and role.
     */
    public int joinChannel(String token, String channelId, int uid, ChannelMediaOptions options) {
        return join(channelId, uid);
    }

    private synchronized int join(String channel, int uid) {
        if (channel == null || channel.isEmpty()) return ERR_INVALID_ARGUMENT;
        if (connectionState != Constants.CONNECTION_STATE_DISCONNECTED) return ERR_JOIN_CHANNEL_REJECTED;
        channelId = channel;
        // uid 0 lets the engine pick a positive uid.
        localUid = uid != 0 ? uid : 1 + new Random().nextInt(Integer.MAX_VALUE - 1);
        joinTime = SystemClock.elapsedRealtime();
        connectionState = Constants.CONNECTION_STATE_CONNECTING;
        report(() -> handler.onConnectionStateChanged(Constants.CONNECTION_STATE_CONNECTING, Constants.CONNECTION_CHANGED_CONNECTING));
        report(() -> {
            synchronized (this) {
                if (connectionState != Constants.CONNECTION_STATE_CONNECTING) return;
                connectionState = Constants.CONNECTION_STATE_CONNECTED;
            }
            handler.onConnectionStateChanged(Constants.CONNECTION_STATE_CONNECTED, Constants.CONNECTION_CHANGED_JOIN_SUCCESS);
            handler.onJoinChannelSuccess(channel, localUid, elapsed());
        });
        return 0;
    }

    public synchronized int leaveChannel() {
        if (connectionState == Constants.CONNECTION_STATE_DISCONNECTED) return 0;
        connectionState = Constants.CONNECTION_STATE_DISCONNECTED;
        remoteUsers.clear();
        remoteCanvases.clear();
        stopStats();
        report(() -> handler.onConnectionStateChanged(Constants.CONNECTION_STATE_DISCONNECTED, Constants.CONNECTION_CHANGED_LEAVE_CHANNEL));
        return 0;
    }

    public int getConnectionState() {
        return connectionState;
    }

    /**
     * Only the flag is kept here; the real engine stops sending the microphone's audio.
     */
    public synchronized int muteLocalAudioStream(boolean muted) {
        localAudioMuted = muted;
        return 0;
    }

    /**
     * Only the flag is kept here; the real engine routes the call's audio to the loudspeaker.
     */
    public synchronized int setEnableSpeakerphone(boolean enabled) {
        speakerphoneEnabled = enabled;
        return 0;
    }

    /**
     * Only the flag flips here; the real engine switches between the device's front and rear
     * cameras.
     */
    public synchronized int switchCamera() {
        frontCamera = !frontCamera;
        return 0;
    }

    /**
     * Only the flag is cleared here; the real engine stops rendering the local camera preview.
     */
    public synchronized int stopPreview() {
        previewing = false;
        return 0;
    }

    // ---- stand-in only: the state a run can read and the partner's side it can play ----

    /** The engine created last and not yet destroyed, or null. */
    public static synchronized RtcEngine current() {
        return current;
    }

    public IRtcEngineEventHandler getEventHandler() {
        return handler;
    }

    public synchronized String getChannelId() {
        return connectionState == Constants.CONNECTION_STATE_DISCONNECTED ? null : channelId;
    }

    public synchronized boolean isLocalAudioMuted() {
        return localAudioMuted;
    }

    public synchronized boolean isSpeakerphoneEnabled() {
        return speakerphoneEnabled;
    }

    public synchronized boolean isFrontCamera() {
        return frontCamera;
    }

    public synchronized boolean isPreviewing() {
        return previewing;
    }

    /** The partner joins the channel: reported as the engine reports a remote user, then stats every 2 s. */
    public synchronized void remoteUserJoined(int uid) {
        report(() -> {
            boolean video;
            synchronized (this) {
                if (connectionState != Constants.CONNECTION_STATE_CONNECTED || !remoteUsers.add(uid)) return;
                video = videoEnabled;
                if (statsTask == null) {
                    statsTask = events.scheduleAtFixedRate(this::reportStats, 0, STATS_PERIOD_MS, TimeUnit.MILLISECONDS);
                }
            }
            handler.onUserJoined(uid, elapsed());
            if (video) {
                handler.onRemoteVideoStateChanged(uid, Constants.REMOTE_VIDEO_STATE_STARTING, 0, elapsed());
                handler.onFirstRemoteVideoDecoded(uid, width(), height(), elapsed());
            }
        });
    }

    /** The partner leaves the channel (reason: Constants.USER_OFFLINE_QUIT for a normal leave). */
    public synchronized void remoteUserLeft(int uid, int reason) {
        report(() -> {
            synchronized (this) {
                if (!remoteUsers.remove(uid)) return;
                remoteCanvases.remove(uid);
                if (remoteUsers.isEmpty()) stopStats();
            }
            handler.onUserOffline(uid, reason);
        });
    }

    /** Waits until the engine thread has reported every event queued so far. */
    public void awaitEvents() throws InterruptedException {
        try {
            events.submit(() -> { }).get(10, TimeUnit.SECONDS);
        } catch (java.util.concurrent.ExecutionException | java.util.concurrent.TimeoutException e) {
            throw new IllegalStateException("engine events did not finish", e);
        } catch (java.util.concurrent.RejectedExecutionException e) {
            // destroyed: nothing more is reported
        }
    }

    // ---- internals ----

    private void reportStats() {
        Integer[] uids;
        boolean video;
        synchronized (this) {
            uids = remoteUsers.toArray(new Integer[0]);
            video = videoEnabled;
        }
        for (int uid : uids) {
            IRtcEngineEventHandler.RemoteAudioStats audio = new IRtcEngineEventHandler.RemoteAudioStats();
            audio.uid = uid;
            safely(() -> handler.onRemoteAudioStats(audio));
            if (video) {
                IRtcEngineEventHandler.RemoteVideoStats stats = new IRtcEngineEventHandler.RemoteVideoStats();
                stats.uid = uid;
                stats.width = width();
                stats.height = height();
                safely(() -> handler.onRemoteVideoStats(stats));
            }
        }
    }

    private void stopStats() {
        if (statsTask != null) {
            statsTask.cancel(false);
            statsTask = null;
        }
    }

    private int width() {
        return encoderConfiguration != null ? encoderConfiguration.dimensions.width : 640;
    }

    private int height() {
        return encoderConfiguration != null ? encoderConfiguration.dimensions.height : 360;
    }

    private int elapsed() {
        return (int) (SystemClock.elapsedRealtime() - joinTime);
    }

    private void report(Runnable event) {
        if (handler == null) return;
        try {
            events.execute(() -> safely(event));
        } catch (java.util.concurrent.RejectedExecutionException e) {
            // destroyed: nothing more is reported
        }
    }

    /** An exception thrown by the app's handler is logged; the engine goes on, as its thread would. */
    private static void safely(Runnable event) {
        try {
            event.run();
        } catch (RuntimeException e) {
            Log.e(TAG, "event handler threw", e);
        }
    }

    private synchronized void shutdown() {
        connectionState = Constants.CONNECTION_STATE_DISCONNECTED;
        stopStats();
        events.shutdownNow();
    }
}

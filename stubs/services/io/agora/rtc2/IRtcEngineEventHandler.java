// Stand-in for the Agora RTC SDK's event handler (io.agora.rtc2.IRtcEngineEventHandler): the events the
// engine reports to the app, on the engine's own thread. Each does nothing unless the app overrides it.
package io.agora.rtc2;

public abstract class IRtcEngineEventHandler {

    /** Reported every 2 s for each remote user whose video arrives. */
    public static class RemoteVideoStats {
        public int uid;
        public int width;
        public int height;
    }

    /** Reported every 2 s for each remote user whose audio arrives. */
    public static class RemoteAudioStats {
        public int uid;
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onUserMuteAudio(int uid, boolean muted) {
    }

    public void onConnectionLost() {
    }

    public void onConnectionStateChanged(int state, int reason) {
    }

    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }

    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
    }

    public void onRemoteVideoStats(RemoteVideoStats stats) {
    }

    public void onRemoteAudioStats(RemoteAudioStats stats) {
    }
}

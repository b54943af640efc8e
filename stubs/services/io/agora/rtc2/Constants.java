// Stand-in for the Agora RTC SDK's constants (io.agora.rtc2.Constants), the ones the call screens use.
package io.agora.rtc2;

public class Constants {

    public static final int CHANNEL_PROFILE_COMMUNICATION = 0;
    public static final int CLIENT_ROLE_BROADCASTER = 1;

    public static final int CONNECTION_STATE_DISCONNECTED = 1;
    public static final int CONNECTION_STATE_CONNECTING = 2;
    public static final int CONNECTION_STATE_CONNECTED = 3;
    public static final int CONNECTION_STATE_RECONNECTING = 4;
    public static final int CONNECTION_STATE_FAILED = 5;

    /** Reasons of a connection state change. */
    public static final int CONNECTION_CHANGED_CONNECTING = 0;
    public static final int CONNECTION_CHANGED_JOIN_SUCCESS = 1;
    public static final int CONNECTION_CHANGED_LEAVE_CHANNEL = 5;

    /** A remote user's video began to arrive. */
    public static final int REMOTE_VIDEO_STATE_STARTING = 1;

    /** A remote user left the channel. */
    public static final int USER_OFFLINE_QUIT = 0;
}

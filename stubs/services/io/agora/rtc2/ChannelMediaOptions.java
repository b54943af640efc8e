// Stand-in for the Agora RTC SDK's join options (io.agora.rtc2.ChannelMediaOptions).
package io.agora.rtc2;

public class ChannelMediaOptions {
    public Integer channelProfile;
    public Integer clientRoleType;
}

package unnamed;

import java.io.Serializable;

/**
 * One chat message, or one row of the chat-room list (getUserChat, sendChat, getChatList).
 */
public final class ChatInfo implements Serializable {
    public int fromUserNo;
    public int toUserNo;
    public String userNickName = "";
    public String chatText = "";
    public String chatTextTrans = "";
    public int fromVisible;
    public int toVisible;
    public int toAgree;
    public String sdate = "";
    public String partnerUserThumbnail = "";
    public String userGender = "";
    public int userAge;
    public String userImgs = "";
}

package kr.garsato;

import lombok.Getter;
import lombok.Setter;

/**
 * One chat message, or one conversation row of the chat list; delOpen/delSelected are the list's
 * delete-mode state.
 */
@Getter
@Setter
public class ChatDTO {

    private String chat_text;
    private String chat_text_trans;
    private boolean delOpen;
    private boolean delSelected;
    private int from_user_no;
    private int from_visible;
    private String partner_user_thumnail;
    private String sdate;
    private int to_agree;
    private int to_user_no;
    private int to_visible;
    private int user_age;
    private String user_gender;
    private String user_imgs;
    private String user_nick_name;
}

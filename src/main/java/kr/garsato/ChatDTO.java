package kr.garsato;

/**
 * One chat message, or one conversation row of the chat list; delOpen/delSelected are the list's
 * delete-mode state.
 */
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

    public void setChat_text(String chat_text) {
        this.chat_text = chat_text;
    }

    public void setChat_text_trans(String chat_text_trans) {
        this.chat_text_trans = chat_text_trans;
    }

    public void setDelOpen(boolean delOpen) {
        this.delOpen = delOpen;
    }

    public void setDelSelected(boolean delSelected) {
        this.delSelected = delSelected;
    }

    public void setFrom_user_no(int from_user_no) {
        this.from_user_no = from_user_no;
    }

    public void setFrom_visible(int from_visible) {
        this.from_visible = from_visible;
    }

    public void setPartner_user_thumnail(String partner_user_thumnail) {
        this.partner_user_thumnail = partner_user_thumnail;
    }

    public void setSdate(String sdate) {
        this.sdate = sdate;
    }

    public void setTo_agree(int to_agree) {
        this.to_agree = to_agree;
    }

    public void setTo_user_no(int to_user_no) {
        this.to_user_no = to_user_no;
    }

    public void setTo_visible(int to_visible) {
        this.to_visible = to_visible;
    }

    public void setUser_age(int user_age) {
        this.user_age = user_age;
    }

    public void setUser_gender(String user_gender) {
        this.user_gender = user_gender;
    }

    public void setUser_imgs(String user_imgs) {
        this.user_imgs = user_imgs;
    }

    public void setUser_nick_name(String user_nick_name) {
        this.user_nick_name = user_nick_name;
    }

    public String getChat_text() {
        return chat_text;
    }

    public String getChat_text_trans() {
        return chat_text_trans;
    }

    public int getFrom_user_no() {
        return from_user_no;
    }

    public String getPartner_user_thumnail() {
        return partner_user_thumnail;
    }

    public String getSdate() {
        return sdate;
    }

    public int getTo_user_no() {
        return to_user_no;
    }

    public int getUser_age() {
        return user_age;
    }

    public String getUser_gender() {
        return user_gender;
    }

    public String getUser_nick_name() {
        return user_nick_name;
    }

    public boolean isDelOpen() {
        return delOpen;
    }

    public boolean isDelSelected() {
        return delSelected;
    }
}

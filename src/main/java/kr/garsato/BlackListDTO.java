package kr.garsato;

/**
 * A row of the user's block list (mainBlackList).
 */
public class BlackListDTO {

    private int black_user_no;
    private int bookmark_cnt;
    private int connect_user_no;
    private String conversation;
    private int conversation_no;
    private int like_cnt;
    private String sdate;
    private int user_age;
    private int user_alarm_bive;
    private int user_alarm_bookmark;
    private int user_alarm_popup;
    private int user_alarm_push;
    private int user_alarm_sound;
    private int user_cash;
    private String user_email;
    private String user_gender;
    private String user_id;
    private String user_img_url;
    private int user_live_average;
    private String user_nick_name;
    private String user_no;
    private int user_point;
    private String user_push_key;
    private float user_star_grade;
    private String user_total_live_time;
    private int user_type;

    public void setBlack_user_no(int black_user_no) {
        this.black_user_no = black_user_no;
    }

    public void setBookmark_cnt(int bookmark_cnt) {
        this.bookmark_cnt = bookmark_cnt;
    }

    public void setConnect_user_no(int connect_user_no) {
        this.connect_user_no = connect_user_no;
    }

    public void setConversation(String conversation) {
        this.conversation = conversation;
    }

    public void setConversation_no(int conversation_no) {
        this.conversation_no = conversation_no;
    }

    public void setLike_cnt(int like_cnt) {
        this.like_cnt = like_cnt;
    }

    public void setSdate(String sdate) {
        this.sdate = sdate;
    }

    public void setUser_age(int user_age) {
        this.user_age = user_age;
    }

    public void setUser_alarm_bive(int user_alarm_bive) {
        this.user_alarm_bive = user_alarm_bive;
    }

    public void setUser_alarm_bookmark(int user_alarm_bookmark) {
        this.user_alarm_bookmark = user_alarm_bookmark;
    }

    public void setUser_alarm_popup(int user_alarm_popup) {
        this.user_alarm_popup = user_alarm_popup;
    }

    public void setUser_alarm_push(int user_alarm_push) {
        this.user_alarm_push = user_alarm_push;
    }

    public void setUser_alarm_sound(int user_alarm_sound) {
        this.user_alarm_sound = user_alarm_sound;
    }

    public void setUser_cash(int user_cash) {
        this.user_cash = user_cash;
    }

    public void setUser_email(String user_email) {
        this.user_email = user_email;
    }

    public void setUser_gender(String user_gender) {
        this.user_gender = user_gender;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_img_url(String user_img_url) {
        this.user_img_url = user_img_url;
    }

    public void setUser_live_average(int user_live_average) {
        this.user_live_average = user_live_average;
    }

    public void setUser_nick_name(String user_nick_name) {
        this.user_nick_name = user_nick_name;
    }

    public void setUser_no(int user_no) {
        this.user_no = String.valueOf(user_no);
    }

    public void setUser_point(int user_point) {
        this.user_point = user_point;
    }

    public void setUser_push_key(String user_push_key) {
        this.user_push_key = user_push_key;
    }

    public void setUser_star_grade(float user_star_grade) {
        this.user_star_grade = user_star_grade;
    }

    public void setUser_total_live_time(String user_total_live_time) {
        this.user_total_live_time = user_total_live_time;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public int getBlack_user_no() {
        return black_user_no;
    }

    public String getSdate() {
        return sdate;
    }

    public int getUser_age() {
        return user_age;
    }

    public String getUser_gender() {
        return user_gender;
    }

    public String getUser_img_url() {
        return user_img_url;
    }

    public String getUser_nick_name() {
        return user_nick_name;
    }

    public String getUser_no() {
        return user_no;
    }
}

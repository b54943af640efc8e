package kr.garsato;

/**
 * A user card of the recommended list.
 */
public class RecommendUserDTO {

    private int bookmark_cnt;
    private int connect_user_no;
    private String conversation;
    private String country_code;
    private String language_code;
    private int like_cnt;
    private int my_bookmark_chk;
    private int my_like_chk;
    private int no;
    private int user_age;
    private String user_gender;
    private String user_id;
    private String user_imgs;
    private int user_live_average;
    private String user_nick_name;
    private int user_no;
    private int user_point;
    private float user_star_grade;
    private String user_total_live_time;
    private int conversation_no;
    private String sdate;
    private int user_cash;
    private String user_email;

    public void setBookmark_cnt(int bookmark_cnt) {
        this.bookmark_cnt = bookmark_cnt;
    }

    public void setConnect_user_no(int connect_user_no) {
        this.connect_user_no = connect_user_no;
    }

    public void setConversation(String conversation) {
        this.conversation = conversation;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public void setLanguage_code(String language_code) {
        this.language_code = language_code;
    }

    public void setLike_cnt(int like_cnt) {
        this.like_cnt = like_cnt;
    }

    public void setMy_bookmark_chk(int my_bookmark_chk) {
        this.my_bookmark_chk = my_bookmark_chk;
    }

    public void setMy_like_chk(int my_like_chk) {
        this.my_like_chk = my_like_chk;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public void setSdate(String sdate) {
        this.sdate = sdate;
    }

    public void setUser_age(int user_age) {
        this.user_age = user_age;
    }

    public void setUser_gender(String user_gender) {
        this.user_gender = user_gender;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_imgs(String user_imgs) {
        this.user_imgs = user_imgs;
    }

    public void setUser_live_average(int user_live_average) {
        this.user_live_average = user_live_average;
    }

    public void setUser_nick_name(String user_nick_name) {
        this.user_nick_name = user_nick_name;
    }

    public void setUser_no(int user_no) {
        this.user_no = user_no;
    }

    public void setUser_point(int user_point) {
        this.user_point = user_point;
    }

    public void setUser_star_grade(float user_star_grade) {
        this.user_star_grade = user_star_grade;
    }

    public void setUser_total_live_time(String user_total_live_time) {
        this.user_total_live_time = user_total_live_time;
    }

    public int getBookmark_cnt() {
        return bookmark_cnt;
    }

    public int getConnect_user_no() {
        return connect_user_no;
    }

    public String getConversation() {
        return conversation;
    }

    public int getConversation_no() {
        return conversation_no;
    }

    public String getCountry_code() {
        return country_code;
    }

    public String getLanguage_code() {
        return language_code;
    }

    public int getLike_cnt() {
        return like_cnt;
    }

    public int getMy_bookmark_chk() {
        return my_bookmark_chk;
    }

    public int getMy_like_chk() {
        return my_like_chk;
    }

    public int getNo() {
        return no;
    }

    public String getSdate() {
        return sdate;
    }

    public int getUser_age() {
        return user_age;
    }

    public int getUser_cash() {
        return user_cash;
    }

    public String getUser_email() {
        return user_email;
    }

    public String getUser_gender() {
        return user_gender;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_imgs() {
        return user_imgs;
    }

    public int getUser_live_average() {
        return user_live_average;
    }

    public String getUser_nick_name() {
        return user_nick_name;
    }

    public int getUser_no() {
        return user_no;
    }

    public int getUser_point() {
        return user_point;
    }

    public float getUser_star_grade() {
        return user_star_grade;
    }

    public String getUser_total_live_time() {
        return user_total_live_time;
    }
}

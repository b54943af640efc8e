package kr.garsato;

/**
 * A user waiting for a video call, as listed on the main screen.
 */
public class WaitingUserDTO {

    private int bookmark_cnt;
    private int connect_user_no;
    private String conversation;
    private String country_code;
    private String country_image_url;
    private String language_code;
    private int like_cnt;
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

    public void setCountry_image_url(String country_image_url) {
        this.country_image_url = country_image_url;
    }

    public void setLanguage_code(String language_code) {
        this.language_code = language_code;
    }

    public void setLike_cnt(int like_cnt) {
        this.like_cnt = like_cnt;
    }

    public void setNo(int no) {
        this.no = no;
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

    public int getConnect_user_no() {
        return connect_user_no;
    }

    public String getCountry_image_url() {
        return country_image_url;
    }

    public int getLike_cnt() {
        return like_cnt;
    }

    public int getUser_age() {
        return user_age;
    }

    public String getUser_gender() {
        return user_gender;
    }

    public String getUser_imgs() {
        return user_imgs;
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
}

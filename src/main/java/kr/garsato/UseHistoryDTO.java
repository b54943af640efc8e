package kr.garsato;

/**
 * A row of the use, call or heart history.
 */
public class UseHistoryDTO {

    private String call_history_second;
    private int heart_cnt;
    private int no;
    private String sdate;
    private int use_cnt;
    private String use_content;
    private String use_etc;
    private int use_etc_user_no;
    private int use_type;
    private String user_nick_name;
    private int user_no;

    public void setCall_history_second(String call_history_second) {
        this.call_history_second = call_history_second;
    }

    public void setHeart_cnt(int heart_cnt) {
        this.heart_cnt = heart_cnt;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public void setSdate(String sdate) {
        this.sdate = sdate;
    }

    public void setUse_cnt(int use_cnt) {
        this.use_cnt = use_cnt;
    }

    public void setUse_content(String use_content) {
        this.use_content = use_content;
    }

    public void setUse_etc(String use_etc) {
        this.use_etc = use_etc;
    }

    public void setUse_etc_user_no(int use_etc_user_no) {
        this.use_etc_user_no = use_etc_user_no;
    }

    public void setUse_type(int use_type) {
        this.use_type = use_type;
    }

    public void setUser_nick_name(String user_nick_name) {
        this.user_nick_name = user_nick_name;
    }

    public void setUser_no(int user_no) {
        this.user_no = user_no;
    }

    public int getHeart_cnt() {
        return heart_cnt;
    }

    public String getSdate() {
        return sdate;
    }

    public int getUse_cnt() {
        return use_cnt;
    }

    public String getUse_content() {
        return use_content;
    }

    public int getUse_etc_user_no() {
        return use_etc_user_no;
    }

    public int getUse_type() {
        return use_type;
    }

    public String getUser_nick_name() {
        return user_nick_name;
    }

    public String getUse_etc() {
        return use_etc;
    }
}

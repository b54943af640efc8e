package kr.garsato;

/**
 * A row of the payback (refund) history.
 */
public class UserRefundsHistoryListDTO {

    private String sdate;
    private int use_cnt;
    private String use_content;
    private int use_type;
    private int user_no;

    public void setSdate(String sdate) {
        this.sdate = sdate;
    }

    public void setUse_cnt(int use_cnt) {
        this.use_cnt = use_cnt;
    }

    public void setUse_content(String use_content) {
        this.use_content = use_content;
    }

    public void setUse_type(int use_type) {
        this.use_type = use_type;
    }

    public void setUser_no(int user_no) {
        this.user_no = user_no;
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
}

package kr.garsato;

import lombok.Getter;
import lombok.Setter;

/**
 * A row of the use, call or heart history.
 */
@Getter
@Setter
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
}

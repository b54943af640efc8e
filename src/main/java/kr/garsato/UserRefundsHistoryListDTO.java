package kr.garsato;

import lombok.Getter;
import lombok.Setter;

/**
 * A row of the payback (refund) history.
 */
@Getter
@Setter
public class UserRefundsHistoryListDTO {

    private String sdate;
    private int use_cnt;
    private String use_content;
    private int use_type;
    private int user_no;
}

package unnamed;

import java.io.Serializable;

/**
 * One row of the point / call / heart history (getUseList, getCallHistoryList,
 * getHeartHistoryList).
 */
public final class UseHistoryInfo implements Serializable {
    public int no;
    public int useType;
    public String useContent = "";
    public int useCnt;
    public int userNo;
    public String useEtc = "";
    public int useEtcUserNo;
    public String userNickName = "";
    public int heartCnt;
    public int callHistorySecond;
    public String sdate = "";
}

package unnamed;

import java.io.Serializable;

/**
 * One row of the payback history (getRefundList).
 */
public final class RefundHistoryInfo implements Serializable {
    public int useType;
    public int userNo;
    public int useCnt;
    public String sdate = "";
    public String useContent = "";
}

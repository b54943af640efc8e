package unnamed;

import java.io.Serializable;

/**
 * The payback (refund) account details stored for a user (getUserRefunds).
 */
public final class RefundDetail implements Serializable {
    public String userName = "";
    public String userMobile = "";
    public String userJubun = "";
    public String userCoPaper = "";
    public String userBank = "";
    public String userBankNum = "";
    public String userBankPaperCopy = "";
}

/*
 * A serializable, data-only record whose text fields start as empty strings rather than null.
 */
package unnamed;

import java.io.Serializable;

/**
 * One notice-board post (getBoardList).
 */
public final class BoardInfo implements Serializable {
    public String boardSubject = "";
    public String boardText = "";
    public String boardType = "";
    public String sdate = "";
}

/*
 * A serializable, data-only record; its text fields start as empty strings rather than null, and
 * clickFlag starts at zero.
 */
package unnamed;

import java.io.Serializable;

/**
 * One event (getEventList, getEventInfo).
 */
public final class EventInfo implements Serializable {
    public String eventSubject = "";
    public String eventBanner = "";
    public String eventContentImg = "";
    public int clickFlag;
    public String linkUrl = "";
    public String eventTermStart = "";
    public String eventTermEnd = "";
}

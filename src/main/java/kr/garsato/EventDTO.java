package kr.garsato;

/**
 * An event entry of the event board.
 */
public class EventDTO {

    private int click_flag;
    private String event_banner;
    private String event_content_img;
    private String event_subject;
    private String event_term_end;
    private String event_term_start;
    private String link_url;

    public void setClick_flag(int click_flag) {
        this.click_flag = click_flag;
    }

    public void setEvent_banner(String event_banner) {
        this.event_banner = event_banner;
    }

    public void setEvent_content_img(String event_content_img) {
        this.event_content_img = event_content_img;
    }

    public void setEvent_subject(String event_subject) {
        this.event_subject = event_subject;
    }

    public void setEvent_term_end(String event_term_end) {
        this.event_term_end = event_term_end;
    }

    public void setEvent_term_start(String event_term_start) {
        this.event_term_start = event_term_start;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public String getEvent_banner() {
        return event_banner;
    }

    public String getEvent_content_img() {
        return event_content_img;
    }

    public String getEvent_subject() {
        return event_subject;
    }

    public String getEvent_term_end() {
        return event_term_end;
    }

    public String getEvent_term_start() {
        return event_term_start;
    }
}

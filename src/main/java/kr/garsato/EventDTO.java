/*
 * Carries one event's banner, content image, subject, term start and end text, click flag and link
 * as Lombok-accessed fields.
 */
package kr.garsato;

import lombok.Getter;
import lombok.Setter;

/**
 * An event entry of the event board.
 */
@Getter
@Setter
public class EventDTO {

    private int click_flag;
    private String event_banner;
    private String event_content_img;
    private String event_subject;
    private String event_term_end;
    private String event_term_start;
    private String link_url;
}

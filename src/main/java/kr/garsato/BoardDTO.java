package kr.garsato;

import lombok.Getter;
import lombok.Setter;

/**
 * A notice board entry; opened is the row's expanded state in the list.
 */
@Getter
@Setter
public class BoardDTO {

    private String board_subject;
    private String board_text;
    private String board_type;
    private boolean opened;
    private String sdate;
}

package kr.garsato;

/**
 * A notice board entry; opened is the row's expanded state in the list.
 */
public class BoardDTO {

    private String board_subject;
    private String board_text;
    private String board_type;
    private boolean opened;
    private String sdate;

    public void setBoard_subject(String board_subject) {
        this.board_subject = board_subject;
    }

    public void setBoard_text(String board_text) {
        this.board_text = board_text;
    }

    public void setBoard_type(String board_type) {
        this.board_type = board_type;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
    }

    public void setSdate(String sdate) {
        this.sdate = sdate;
    }

    public String getBoard_subject() {
        return board_subject;
    }

    public String getBoard_text() {
        return board_text;
    }

    public String getSdate() {
        return sdate;
    }

    public boolean isOpened() {
        return opened;
    }
}

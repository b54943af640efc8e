package kr.garsato;

/**
 * A conversation topic (coList).
 */
public class ConversationDTO {

    private String cov_content;
    private int no;

    public void setCov_content(String cov_content) {
        this.cov_content = cov_content;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public String getCov_content() {
        return cov_content;
    }

    public int getNo() {
        return no;
    }
}

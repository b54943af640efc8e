package kr.garsato;

import lombok.Getter;
import lombok.Setter;

/**
 * A conversation topic (coList).
 */
@Getter
@Setter
public class ConversationDTO {

    private String cov_content;
    private int no;
}

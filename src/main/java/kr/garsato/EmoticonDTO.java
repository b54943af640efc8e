package kr.garsato;

import lombok.Getter;
import lombok.Setter;

/**
 * An emoticon offered in a call: its drawable and the tag sent to the partner.
 */
@Getter
@Setter
public class EmoticonDTO {

    private int emoticonId;
    private String emoticonTag;
}

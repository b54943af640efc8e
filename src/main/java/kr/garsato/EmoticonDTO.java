package kr.garsato;

/**
 * An emoticon offered in a call: its drawable and the tag sent to the partner.
 */
public class EmoticonDTO {

    private int emoticonId;
    private String emoticonTag;

    public void setEmoticonId(int emoticonId) {
        this.emoticonId = emoticonId;
    }

    public void setEmoticonTag(String emoticonTag) {
        this.emoticonTag = emoticonTag;
    }

    public int getEmoticonId() {
        return emoticonId;
    }

    public String getEmoticonTag() {
        return emoticonTag;
    }
}

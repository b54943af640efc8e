package unnamed;

import java.io.Serializable;

/**
 * One selectable greeting text shown on the sign-up screen (conversationList).
 */
public final class ConversationInfo implements Serializable {
    public int no;
    public String content = "";

    /**
     * The spinner shows the text.
     */
    @Override
    public String toString() {
        return content;
    }
}

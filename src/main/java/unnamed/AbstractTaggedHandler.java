/*
 * Before each loggable check, finds the first tag named eye3tag in getTags(). When one exists and
 * the list has no PRIMARY value, it calls putTag with SECONDARY and SMALL unless SECONDARY already
 * has a value. The base class then makes the decision. Span output always goes to the default
 * sink.
 */
package unnamed;

import java.util.logging.Level;

public abstract class AbstractTaggedHandler extends BaseLogHandler implements SpanHandler {
    public AbstractTaggedHandler(Level level, boolean formatOutput) {
        super(level, false);
    }

    @Override
    public final SpanSink getSpanSink() {
        return SpanSinks.getDefault();
    }

    @Override
    public final boolean isLoggable(LogEntry record) {
        Tag tag;
        boolean missingPrimary;
        // A linear scan in which only the first match counts; an empty list leaves tag null, so
        // putTag is never reached.
        TagList tags = getTags();
        int i = 0;
        int size = tags.size();
        while (true) {
            if (i >= size) {
                tag = null;
                break;
            }
            Tag candidate = tags.get(i);
            if ("eye3tag".equals(candidate.getName())) {
                tag = candidate;
                break;
            }
            i++;
        }
        if (tag != null) {
            if (tags.getValue(TagKeys.PRIMARY) == null) {
                missingPrimary = true;
            } else {
                missingPrimary = false;
            }
            if (missingPrimary) {
                TagKey tagKey = TagKeys.SECONDARY;
                if (tags.getValue(tagKey) == null) {
                    putTag(tagKey, TagSize.SMALL);
                }
            }
        }
        return super.isLoggable(record);
    }
}

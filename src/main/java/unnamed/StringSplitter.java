/*
 * Splits text using either a single character or a regular expression. split asks the strategy for
 * an iterator over the sequence and passes the splitter itself, so the strategy can read the
 * trimmer and limit through the static accessors. The pieces are collected into an unmodifiable
 * list. The single-argument constructor gives no trimming and a limit of Integer.MAX_VALUE.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class StringSplitter {
    public final SplitStrategy strategy;
    public final TrimMatcher trimmer;
    public final int limit;

    public static StringSplitter onChar(final char ch) {
        SingleCharMatcher matcher = new SingleCharMatcher(ch);
        Checks.checkNotNull(matcher);
        return new StringSplitter(new CharSplitStrategy(matcher));
    }

    public static StringSplitter onPattern(String regex) {
        CompiledPattern matcher = PatternSupport.compile(regex);
        // A pattern that matches the empty string, such as "a*", is rejected, so only patterns
        // that always consume text get a splitter.
        if (!matcher.matcher("").matches()) {
            return new StringSplitter(new PatternSplitStrategy(matcher));
        }
        String s = PatternSupport.format("The pattern may not match the empty string: %s", matcher);
        ArgumentFailures.fail(s);
        return null;
    }

    public StringSplitter(SplitStrategy strategy) {
        this(strategy, false, NoTrimMatcher.INSTANCE, Integer.MAX_VALUE);
    }

    public StringSplitter(
            SplitStrategy strategy, boolean omitEmptyStrings, TrimMatcher trimmer, int limit) {
        this.strategy = strategy;
        this.trimmer = trimmer;
        this.limit = limit;
    }

    /**
     * Throws on a null sequence; every item from the iterator is cast to String, and callers
     * cannot change the returned list.
     */
    public final List split(CharSequence sequence) {
        Checks.checkNotNull(sequence);
        Iterator iterator = strategy.iterator(this, sequence);
        List result = new ArrayList();
        while (iterator.hasNext()) {
            result.add((String)iterator.next());
        }
        return Collections.unmodifiableList(result);
    }

    public static TrimMatcher getTrimmer(StringSplitter splitter) {
        return splitter.trimmer;
    }

    public static int getLimit(StringSplitter splitter) {
        return splitter.limit;
    }
}

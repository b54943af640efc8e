/*
 * Writer that sends text to Log.d under a fixed tag one line at a time, buffering characters until
 * a newline, flush or close.
 */
package unnamed;

import android.util.Log;

import java.io.Writer;

public final class LogWriter extends Writer {
    public final String tag;
    public StringBuilder buffer = new StringBuilder(128);

    public LogWriter(String tag) {
        this.tag = tag;
    }

    public final void flushLine() {
        // An empty buffer logs nothing, so blank lines are dropped.
        if (this.buffer.length() > 0) {
            String tag = this.tag;
            String line = this.buffer.toString();
            StringBuilder buffer = this.buffer;
            buffer.delete(0, buffer.length());
            Log.d(tag, line);
        }
    }

    @Override
    public void close() {
        flushLine();
    }

    @Override
    public void flush() {
        flushLine();
    }

    @Override
    public void write(char[] chars, int offset, int count) {
        for (int index = 0; index < count; index++) {
            char c = chars[offset + index];
            // Char 10 is '\n': it ends the line and is not logged, while '\r' is kept. Text after
            // the last newline waits until flush or close.
            if (c == 10) {
                flushLine();
            } else {
                this.buffer.append(c);
            }
        }
    }
}

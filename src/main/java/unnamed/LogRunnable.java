/*
 * Task that writes one formatted log record to the configured sink when run. It first checks that
 * the persisted config is ready, then picks the session's mode and timestamp once if they are not
 * set. The record joins a leading "2", an index character, the mode, the timestamp, a colon and
 * the formatted message, and is cut to 1024 characters.
 */
package unnamed;

import android.util.Log;

import java.util.Objects;

public final class LogRunnable implements Runnable {
    public final LogSession session;

    public final int index;
    public final String format;
    public final Object arg0;
    public final Object arg1;
    public final Object arg2;

    public LogRunnable(LogSession session, int index, String format, Object arg0, Object arg1, Object arg2) {
        this.index = index;
        this.format = format;
        this.arg0 = arg0;
        this.arg1 = arg1;
        this.arg2 = arg2;
        // The fields are set before this check, but a null session still makes the constructor
        // throw.
        Objects.requireNonNull(session);
        this.session = session;
    }

    @Override
    public final void run() {
        LogSession session = this.session;
        final ConfigState configState = session.logger.getConfigState();
        // If the config is not ready the record is dropped, and only a line goes to the Android
        // log.
        if(!configState.isReady()) {
            Log.println(Log.ERROR, session.getTag(), "Persisted config not initialized. Not logging error/warn");
            return;
        }

        // Mode '\0' means not yet chosen: the logger is flushed and the mode becomes 'C' with
        // debug config or 'c' otherwise, so this runs once per session.
        if(session.getMode() == '\0') {
            final Logger2 logger = session.logger;
            if(logger.getConfig().isDebug()) {
                logger.flush();
                session.setMode('C');
            } else {
                logger.flush();
                session.setMode('c');
            }
        }

        // A negative timestamp resets the config and starts the session at 161000.
        if(session.getTimestamp() < 0) {
            session.logger.getConfig().reset();
            session.setTimestamp(161_000);
        }

        final int i = this.index;
        final char c = session.getMode();
        final long t = session.getTimestamp();
        final String format = this.format;
        final Object arg0 = this.arg0;
        final Object arg1 = this.arg1;
        final Object arg2 = this.arg2;

        final char indexChar = "".charAt(i);
        final String formatted = LogSession.buildMessage(true, format, arg0, arg1, arg2);
        // The capacity equals the final length; for mode 'c' and timestamp 161000 the text after
        // the index character is "c161000:" followed by the message.
        final String logRecord = new StringBuilder(
                String.valueOf(indexChar).length() + 1 + String.valueOf(c).length() + String.valueOf(t).length() + 1 + formatted.length()
        )
                .append("2")
                .append(indexChar)
                .append(c)
                .append(t)
                .append(":")
                .append(formatted)
                .toString();

        // Longer records keep only their first 1024 characters.
        final String message = logRecord.length() <= 1024 ? logRecord : logRecord.substring(0, 1024);
        final LogSink logSink = configState.sink;
        // With no sink the record is dropped; each record is written with level 1.
        if(logSink != null) {
            logSink.write(message, 1);
        }
    }
}

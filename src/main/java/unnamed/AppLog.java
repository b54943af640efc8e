/*
 * Routes every static log call to one shared LogSink; each method passes its arguments unchanged
 * to the matching sink method, so reassigning logger redirects all later calls.
 */
package unnamed;

public abstract class AppLog {
    public static LogSink logger = (LogSink) (new DefaultLogSink());

    public static void logDebug(String message) {
        logger.debug(message);
    }

    public static void logWarning(String message) {
        logger.warning(message);
    }

    public static void logException(String message, Throwable throwable) {
        logger.exception(message, throwable);
    }

    public static void logError(String message, Throwable throwable) {
        logger.error(message, throwable);
    }
}

/*
 * Chooses the logging platform once, when the class is initialized, and keeps it in PLATFORM.
 * findPlatform prefers the native holder's instance and otherwise creates the first listed class
 * that loads and builds, collecting a reason for each failure.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;

public abstract class LoggingPlatformFinder {
    public static final LoggingPlatform PLATFORM = findPlatform(LoggingPlatform.platformNames());

    public static LoggingPlatform getPlatform() {
        return PLATFORM;
    }

    public static LoggingPlatform findPlatform(final String[] names) {
        LoggingPlatform loggingPlatform = null;

        try {
            loggingPlatform = NativeLoggingPlatformHolder.INSTANCE;
        } catch(NoClassDefFoundError ignored) {}
        if(loggingPlatform != null) {
            return loggingPlatform;
        }

        StringBuilder builder = new StringBuilder();
        for(final String name : names) {
            try {
                // The first class whose public no-argument constructor succeeds and whose instance
                // casts to LoggingPlatform wins; later names are not tried.
                return (LoggingPlatform)Class.forName(name).getConstructor().newInstance();
            } catch(Throwable e) {
                builder.append('\n');
                builder.append(name);
                builder.append(": ");
                if(e instanceof InvocationTargetException) {
                    // The constructor's own exception is recorded instead of its reflection
                    // wrapper.
                    e = e.getCause();
                }
                builder.append(e);
            }
        }
        // Reached when every name failed or the array is empty; since this runs during class
        // initialization, the class cannot be used afterwards.
        throw new IllegalStateException(builder.insert(0, "No logging platforms found:").toString());
    }
}

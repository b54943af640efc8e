/*
 * Creates a partial wake lock whose tag is prefixed with "WorkManager: " and records it with that
 * tag in a shared registry.
 */
package unnamed;

import android.content.Context;
import android.os.PowerManager;

public abstract class WakeLocks {

    public static final String TAG = WorkLogger.tag("WakeLocks");

    public static final PowerManager.WakeLock newWakeLock(Context context, String tag) {
        // The getClass calls throw NullPointerException for a null context or tag.
        context.getClass();
        tag.getClass();

        // Uses the application context so the service lookup does not hold on to a short-lived
        // context.
        Context applicationContext = context.getApplicationContext();

        Object systemService = applicationContext.getSystemService("power");


        PowerManager powerManager = (PowerManager) systemService;
        String str = "WorkManager: " + tag;
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(1, str);
        WakeLockRegistry registry = WakeLockRegistry.INSTANCE;
        // The registry's map is written under the registry's own monitor, so code that locks the
        // registry sees a consistent map.
        synchronized (registry) {
            registry.getWakeLocks().put(wakeLock, str);
        }
        wakeLock.getClass();
        return wakeLock;
    }
}

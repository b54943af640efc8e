/*
 * Keeps a device wake lock held while an intent is in flight. The wakeful flag stored in the
 * intent records whether the intent already carries a hold. sendWakefulIntent and
 * startWakefulService take the lock for a new intent and set the flag. releaseWakeLock clears the
 * flag and releases, and sendWakefulIntent calls it once the sent task completes. All three work
 * under the shared lock object.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public abstract class WakeLockHelper {
    public static final Object lock = new Object();
    /**
     * Each acquire times out after one minute even if no release arrives.
     */
    public static final long TIMEOUT_MS = 60000;
    /**
     * Created lazily and shared by every caller; it is reference counted, so every acquire needs
     * its own release.
     */
    public static TimedWakeLock wakeLock = null;

    public static void acquireWakeLock(Context ctx) {
        // Not synchronized itself; the callers shown here all call it while holding lock.
        if (wakeLock == null) {
            TimedWakeLock wl = new TimedWakeLock(ctx, 1, "wake:com.google.firebase.iid.WakeLockHolder");
            wakeLock = wl;
            wl.setReferenceCounted(true);
        }
    }

    public static void releaseWakeLock(Intent intent) {
        synchronized (lock) {
            // An intent without the flag never took a hold, so releasing for it would unbalance
            // the reference count.
            if (wakeLock != null && isWakefulIntent(intent)) {
                setWakefulExtra(intent, false);
                wakeLock.release();
            }
        }
    }

    public static boolean isWakefulIntent(Intent intent) {
        return intent.getBooleanExtra("com.google.firebase.iid.WakeLockHolder.wakefulintent", false);
    }

    public static void sendWakefulIntent(Context context, final TaskSender sender,
                                         final Intent intent) {
        synchronized (lock) {
            acquireWakeLock(context);
            // An intent that is already flagged holds a reference, so flagging it again must not
            // acquire a second one.
            boolean acquire = !isWakefulIntent(intent);
            setWakefulExtra(intent, true);
            if (acquire) {
                wakeLock.acquire(TIMEOUT_MS);
            }
            // release once the sent task has completed
            sender.send(intent).addOnCompleteListener(task -> releaseWakeLock(intent));
        }
    }

    public static void setWakefulExtra(Intent intent, boolean z) {
        intent.putExtra("com.google.firebase.iid.WakeLockHolder.wakefulintent", z);
    }

    public static ComponentName startWakefulService(Context context, Intent intent) {
        synchronized (lock) {
            acquireWakeLock(context);
            boolean acquire = !isWakefulIntent(intent);
            setWakefulExtra(intent, true);
            // The lock is acquired only when startService returns a component; on null nothing is
            // acquired and null is returned.
            ComponentName componentName = context.startService(intent);
            if (componentName != null) {
                if (acquire) {
                    wakeLock.acquire(TIMEOUT_MS);
                }
                return componentName;
            }
            return null;
        }
    }
}

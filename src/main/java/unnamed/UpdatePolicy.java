package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Decides whether the splash runs the store check and the in-app update. It is off only when the
 * store app is installed but disabled; the user then turns it back on from the settings screen.
 */
public final class UpdatePolicy {
    public static final String STORE_PACKAGE = "com.android.vending";

    private UpdatePolicy() {
    }

    public static boolean isStoreUpdateEnabled(Context context) {
        try {
            int state = context.getPackageManager().getApplicationEnabledSetting(STORE_PACKAGE);
            return state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER;
        } catch (IllegalArgumentException e) {
            // Not installed: nothing to turn on, the update check fails on its own and goes on.
            return true;
        }
    }
}

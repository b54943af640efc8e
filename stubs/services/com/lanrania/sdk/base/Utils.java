// Stand-in for the ONE store SDK's base utilities (com.lanrania.sdk.base.Utils), the member
// StoreEnvironment calls: the package name of the app that installed this app.
package com.lanrania.sdk.base;

import android.content.Context;
import android.os.Build;

public final class Utils {

    private Utils() {
    }

    /** The installer's package name, or null when the system does not know it. */
    public static String getInstallerPackageName(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                return context.getPackageManager().getInstallSourceInfo(context.getPackageName()).getInstallingPackageName();
            }
            return context.getPackageManager().getInstallerPackageName(context.getPackageName());
        } catch (Exception e) {
            Logger.w("Utils", "installer package name unavailable: " + e);
            return null;
        }
    }
}

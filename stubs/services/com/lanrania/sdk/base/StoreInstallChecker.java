// Stand-in for the ONE store SDK's install-source checker, as StoreEnvironment calls it. The store is
// the package that serves the SDK's in-app purchase service action; with no such package (as here)
// nothing counts as installed from the store.
package com.lanrania.sdk.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;

import java.util.List;

public final class StoreInstallChecker {

    /** The action the store's purchase service answers to. */
    static final String IAP_SERVICE_ACTION = "com.lanrania.extern.iap.GlobalInAppService.ACTION";

    private final Context context;

    private StoreInstallChecker(Context context) {
        this.context = context.getApplicationContext();
    }

    public static StoreInstallChecker getInstance(Context context) {
        return new StoreInstallChecker(context);
    }

    /** True when the installer recorded for this app is the store. */
    public boolean isOneStoreInstaller() {
        String installer = Utils.getInstallerPackageName(context);
        return installer != null && isTrustedInstaller(installer);
    }

    /** True when the install was started from the store (known from API 30). */
    public boolean isOneStoreInstallSource() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return false;
        try {
            String initiating = context.getPackageManager().getInstallSourceInfo(context.getPackageName()).getInitiatingPackageName();
            return initiating != null && isTrustedInstaller(initiating);
        } catch (Exception e) {
            Logger.w("StoreInstallChecker", "install source unavailable: " + e);
            return false;
        }
    }

    /** True when the package serves the store's purchase service. */
    public boolean isTrustedInstaller(String packageName) {
        Intent intent = new Intent(IAP_SERVICE_ACTION).setPackage(packageName);
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        return services != null && !services.isEmpty();
    }
}

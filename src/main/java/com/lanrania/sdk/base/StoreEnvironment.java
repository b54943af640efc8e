package com.lanrania.sdk.base;

import android.content.Context;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;


/**
 * Utility class to determine which store environment the app is running in.
 *
 * <p>This class helps identify whether the app is installed from a trusted store
 * or a third-party source.</p>
 */
public final class StoreEnvironment {

    /**
     * Constants representing the detected store type.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface StoreType {
        int UNKNOWN = 0;
        int ONESTORE = 1;
        int VENDING = 2;
        int ETC = 3;
    }

    private static final String TAG = "StoreEnvironment";

    // 플레이스토어 패키지명
    private static final String VENDING_PACKAGE_NAME = "com.android.vending";

    /**
     * Returns the type of store that installed this app.
     *
     * @param context the application context
     * @return the {@link StoreType} detected
     */
    @StoreType
    public static int getStoreType(Context context) {
        // The ONESTORE checks run before the installer name is read, so an app they recognise
        // reports ONESTORE even when the installer name is null.
        StoreInstallChecker utils = StoreInstallChecker.getInstance(context);
        // ONESTORE 설치 여부 판단
        if (isTrustedStoreInstall(utils)) {
            Logger.v(TAG, "Installed from ONE Store");
            return StoreType.ONESTORE;
        }

        // 구글 설치 여부 판단
        String installerPackageName = Utils.getInstallerPackageName(context);
        Logger.v(TAG, "Installer package name: " + installerPackageName);
        // With no installer name, the result is UNKNOWN. This check also keeps null away from
        // isTrustedInstaller() below.
        if (installerPackageName == null) {
            return StoreType.UNKNOWN;
        }
        // A trusted installer also maps to ONESTORE. Because this runs before the Play Store
        // comparison, VENDING is returned only for installers the checker does not trust.
        if (utils.isTrustedInstaller(installerPackageName)) {
            Logger.v(TAG, "Installed from trusted store");
            return StoreType.ONESTORE;
        }
        if (isPlayStoreInstaller(installerPackageName)) {
            return StoreType.VENDING;
        }
        return StoreType.ETC;
    }

    /**
     * Checks whether the app was installed from ONE Store.
     *
     * @param storeUtils checker for the app's installation source
     * @return true if either ONE Store check succeeds
     */
    private static boolean isTrustedStoreInstall(StoreInstallChecker storeUtils) {
        // Short-circuits: isOneStoreInstallSource() is not called when isOneStoreInstaller() is
        // already true.
        return storeUtils.isOneStoreInstaller() || storeUtils.isOneStoreInstallSource();
    }

    /**
     * Checks whether the installer package name is Play Store.
     *
     * @param installerPackageName package name from {@link Utils#getInstallerPackageName(Context)}
     * @return true if the installer is Play Store
     */
    private static boolean isPlayStoreInstaller(String installerPackageName) {
        // The constant is the receiver, so a null argument gives false instead of throwing.
        return VENDING_PACKAGE_NAME.equals(installerPackageName);
    }
}

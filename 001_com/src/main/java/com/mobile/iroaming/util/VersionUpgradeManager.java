/*
 * Sends update checks to the upgrade library by check type. A user check passes a configure made
 * from a fixed value, a launch check passes a null configure, and a quit stops any running query.
 * Dispatch is synchronized on the class, so two checks never start at once.
 */
package com.mobile.iroaming.util;

import android.content.Context;
import android.util.Log;

import com.vivo.upgradelibrary.UpgradeConfigure;
import com.vivo.upgradelibrary.UpgrageModleHelper;

public class VersionUpgradeManager {
    public static final int CHECK_UPDATE_USER = 0x01;
    public static final int CHECK_UPDATE_LAUNCH = 0x02;
    public static final int CHECK_UPDATE_QUIT = 0x03;

    private static final String TAG = "VersionUpgradeManager";

    /**
     * A null context returns before logging the check type; an unknown check type is logged and
     * then ignored.
     */
    public synchronized static void versionUpgradeCheck(Context context,
            int checkType, UpgrageModleHelper.OnExitApplicationCallback exitApplicationCallback) {
        Log.d(TAG, "versionUpgradeCheck enter!");
        if (context == null) {
            return;
        }
        Log.d(TAG, "checkType = " + checkType);
        switch (checkType) {
            case CHECK_UPDATE_USER:
                userUpgradeCheck(context, exitApplicationCallback);
                break;
            case CHECK_UPDATE_LAUNCH:
                lauchUpgradeCheck(context, exitApplicationCallback);
                break;
            case CHECK_UPDATE_QUIT:
                quitCheck();
                break;
            default:
                break;
        }
    }

    private static void quitCheck() {
        UpgrageModleHelper.getInstance().doStopQuery();
    }

    private static void userUpgradeCheck(Context context,UpgrageModleHelper.OnExitApplicationCallback exitApplicationCallback) {
        UpgrageModleHelper upgradeModel = UpgrageModleHelper.getInstance();
        // The user check passes the configure built from this fixed value, while the launch check
        // passes null and leaves the library's own configure in place.
        UpgradeConfigure configure = UpgradeConfigure.getConfigure(67108864);
        upgradeModel.doUpdateProgress(context, configure,exitApplicationCallback);
    }

    private static void lauchUpgradeCheck(Context context,UpgrageModleHelper.OnExitApplicationCallback exitApplicationCallback) {
        UpgrageModleHelper upgradeModel = UpgrageModleHelper.getInstance();
        upgradeModel.doUpdateProgress(context, null,exitApplicationCallback);
    }


    /**
     * Points the upgrade library at its debug server for the checks that follow.
     */
    public static void setDebugMode() {
        UpgrageModleHelper.setUpgradeUseDebugServer();
    }
}

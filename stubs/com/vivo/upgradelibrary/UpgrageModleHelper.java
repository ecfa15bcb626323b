// Stand-in for the maker's update SDK (com.vivo.upgradelibrary.UpgrageModleHelper): there is no update server here,
// so every query answers "no update" and nothing is downloaded.
package com.vivo.upgradelibrary;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.vivo.upgradelibrary.common.bean.Identifier;
import com.vivo.upgradelibrary.common.interfaces.OnUpgradeQueryListener;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

public final class UpgrageModleHelper {
    private static final String TAG = "UpgrageModleHelper";
    private static final UpgrageModleHelper INSTANCE = new UpgrageModleHelper();
    private static boolean sDebugServer;
    private Application application;
    private Identifier identifier;
    private volatile boolean querying;

    public interface OnExitApplicationCallback extends com.vivo.upgradelibrary.common.interfaces.OnExitApplicationCallback {
    }

    private UpgrageModleHelper() {
    }

    public static UpgrageModleHelper getInstance() {
        return INSTANCE;
    }

    public void initialize(Application application, Identifier identifier) {
        this.application = application;
        this.identifier = identifier;
    }

    public static void setUpgradeUseDebugServer() {
        sDebugServer = true;
    }

    public void doQueryProgress(UpgradeConfigure configure, OnUpgradeQueryListener listener,
            com.vivo.upgradelibrary.common.interfaces.OnExitApplicationCallback exitCallback) {
        querying = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!querying) {
                return;
            }
            querying = false;
            AppUpdateInfo info = new AppUpdateInfo();
            info.stat = 210;
            info.msg = "no update";
            info.needUpdate = false;
            Log.i(TAG, "query: no update server, no update");
            if (listener != null) {
                listener.onUpgradeQueryResult(info);
            }
        });
    }

    public void doUpdateProgress(Context context, UpgradeConfigure configure, OnExitApplicationCallback exitCallback) {
        doQueryProgress(configure, null, exitCallback);
    }

    public void doDownloadProgress(AppUpdateInfo info) {
        Log.i(TAG, "download: nothing to download");
    }

    public void doStopQuery() {
        querying = false;
    }

    public void onMainActivityDestroy() {
        querying = false;
    }

    public static boolean tryToSaveUpgradeState() {
        return false;
    }

    public static void tryToRecoveryUpgrade() {
    }
}

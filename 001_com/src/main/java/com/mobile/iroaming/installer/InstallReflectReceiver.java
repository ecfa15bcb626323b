package com.mobile.iroaming.installer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;

import com.vivo.ic.VLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.fendevex.FendeVexManager;
import app.util.AppExecutors;

/**
 * Reacts only to the install of the package checked below, then tries to get FendeVexManager bound
 * to its service again. Registered by InstallMethodReflect for the session install result instead,
 * it hands the status to the listener stored under the result's INSTALL_KEY.
 */
public class InstallReflectReceiver extends BroadcastReceiver {
    private static final String TAG = "InstallReflectReceiver";
    public static final String INSTALL_KEY = "install_key";
    private static final String ACTION_INSTALL = "com.vivo.packageinstaller.ACTION_INSTALL";

    public interface IPackageInstallListener {
        void notifyInstallStatus(int value, String statusMsg);
    }

    private final Map<String, IPackageInstallListener> installListeners = new ConcurrentHashMap<>();

    public void addPackageInstallListener(IPackageInstallListener listener, String key) {
        if (listener != null && key != null) {
            installListeners.put(key, listener);
        }
    }

    public void removePackageInstallListener(String key) {
        if (key != null) {
            installListeners.remove(key);
        }
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (intent == null) {
            VLog.i(TAG, "intent = null ");
            return;
        }
        String action = intent.getAction();
        VLog.d(TAG, "action = " + action);
        // The session result carries no package URI, only the key and the status extras.
        if (ACTION_INSTALL.equals(action)) {
            String key = intent.getStringExtra(INSTALL_KEY);
            IPackageInstallListener listener = key == null ? null : installListeners.get(key);
            if (listener != null) {
                listener.notifyInstallStatus(
                        intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE),
                        intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE));
            }
            return;
        }
        if (intent.getData() == null) {
            return;
        }
        final String packageName = intent.getData().getSchemeSpecificPart();
        VLog.d(TAG, "packageName = " + packageName);
        if (Intent.ACTION_PACKAGE_ADDED.equals(action) && "com.mobile.cos.iroaming".equals(packageName)) {
            // The retries wait for the service, so they run off the main thread.
            final PendingResult pendingResult = goAsync();
            AppExecutors.execute(() -> {
            int callTimes = 0;
            boolean bindRes = false;
            // 重试绑定服务，最多5次
            while (callTimes++ < 5 && !bindRes) {
                try {
                    // Every attempt, including the first, starts with a 500 ms pause, so five
                    // attempts take at least 2.5 s.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                FendeVexManager fendeVexManager = FendeVexManager.getInstance(true);
                fendeVexManager.waitServiceReady();
                if (!fendeVexManager.isConnected()) {
                    bindRes = fendeVexManager.bindService();
                } else {
                    bindRes = true;
                }
                VLog.e(TAG, "BindService status[" + callTimes + "]:" + bindRes);
            }
            pendingResult.finish();
            });
        }
    }

}

/*
 * Registers at most one process-wide receiver for package-added broadcasts and unregisters it on
 * request. A volatile static field with double-checked locking stops concurrent register calls
 * from creating two receivers. Unregistering clears the field, so a later register call builds and
 * registers a new one.
 */
package install;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.mobile.iroaming.installer.InstallReflectReceiver;
import com.vivo.ic.VLog;

import app.util.ToastUtils;

public class InstallReceiverHelper {
    private static volatile InstallReflectReceiver mAppInstallReceiver;

    public static void registerReceiver(Context context) {
        if (context == null) {
            VLog.i("InstallMethodReflect", "registerInstallReceiver context == null");
            return;
        }
        VLog.d("InstallMethodReflect", "Build.VERSION.SDK_INT " + Build.VERSION.SDK_INT);
        // Registration is skipped entirely while ToastUtils.isGdprNotAgreed reports true for this
        // context.
        if (ToastUtils.isGdprNotAgreed(context)) {
            VLog.i("InstallMethodReflect", "registerInstallReceiver isAgreedProtocol false");
            return;
        }
        if (mAppInstallReceiver != null) {
            return;
        }
        synchronized (InstallReceiverHelper.class) {
            if (mAppInstallReceiver == null) {
                mAppInstallReceiver = new InstallReflectReceiver();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
                // Package broadcasts carry a package: data URI, so the filter needs this scheme to
                // match them.
                intentFilter.addDataScheme("package");
                context.registerReceiver(mAppInstallReceiver, intentFilter);
            }
        }
    }

    public static void unregisterReceiver(Context context) {
        if (context == null) {
            return;
        }
        if (mAppInstallReceiver == null) {
            return;
        }
        synchronized (InstallReceiverHelper.class) {
            if (mAppInstallReceiver != null) {
                context.unregisterReceiver(mAppInstallReceiver);
                mAppInstallReceiver = null;
            }
        }
    }
}

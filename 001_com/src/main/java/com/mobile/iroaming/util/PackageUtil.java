/*
 * Installs an APK file through the app's PackageInstallManager and uninstalls a package by calling
 * PackageManager's deletePackage through reflection. The install returns the manager's result code
 * as an int, and INSTALL_SUCCEEDED names the value 1. The uninstall is started without waiting:
 * its result reaches PackageDeleteObserver, which only logs it, and the five reflection exceptions
 * caught are also only logged.
 */
package com.mobile.iroaming.util;

import android.content.Context;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.PackageManager;

import com.mobile.iroaming.Global;
import com.mobile.iroaming.installer.InstallParams;
import com.mobile.iroaming.installer.PackageInstallManager;
import com.torleren.masterbase.lite.util.LogUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PackageUtil {
    private static final String TAG = "PackageUtil";
    public static final int INSTALL_SUCCEEDED = 1;
    public static final int DELETE_SUCCEEDED = 1;

    /**
     * A new manager is created and initialised with the context on every call before the install
     * runs.
     */
    public static int installSilent(Context context,String filePath){
        PackageInstallManager pm = new PackageInstallManager();
        pm.init(context);
        InstallParams param= new InstallParams();
        param.setFilePath(filePath);
        return pm.installSilent(param);
    }

    public static void unInstallAppFromPackageManager(String mPackageName) {
        try {
            final PackageManager packageManager = Global.gContext.getPackageManager();
            Class<?> iPackageDeleteObserver = Class
                    .forName("android.content.pm.IPackageDeleteObserver");
            // Looks up the non-public deletePackage(String, IPackageDeleteObserver, int) overload;
            // 0 is passed as its int argument.
            Class<?>[] clas = new Class<?>[] { String.class, iPackageDeleteObserver, int.class };
            Method deletePackage = packageManager.getClass().getDeclaredMethod("deletePackage",
                    clas);
            deletePackage.setAccessible(true);
            PackageDeleteObserver observer = new PackageDeleteObserver();
            Object[] args = new Object[] { mPackageName, observer, 0 };
            deletePackage.invoke(packageManager, args);
        } catch (NoSuchMethodException e) {
            LogUtil.e(TAG, "e :" + e);
        } catch (IllegalArgumentException e) {
            LogUtil.e(TAG, "e :" + e);
        } catch (IllegalAccessException e) {
            LogUtil.e(TAG, "e :" + e);
        } catch (InvocationTargetException e) {
            LogUtil.e(TAG, "e :" + e);
        } catch (ClassNotFoundException e) {
            LogUtil.e(TAG, "e :" + e);
        }
    }

    /**
     * Binder callback that receives the delete result; it only logs the package name and return
     * code, so callers get no outcome.
     */
    private static class PackageDeleteObserver extends IPackageDeleteObserver.Stub {
        @Override
        public void packageDeleted(String packageName, final int returnCode) {
            LogUtil.i(TAG, "PackageDeleteObserver packageDeleted packageName:" + packageName + " returnCode:" + returnCode);
        }
    }
}

/*
 * Installs, checks and removes app packages using the application context from
 * BaseLib.getContext(). installApk hands a content URI for the file to the system installer, and
 * isPackageInstalled asks PackageManager for package info. deletePackage reaches PackageManager's
 * non-public deletePackage by reflection, with PackageDeleteObserver receiving the result.
 */
package app.util;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import android.content.pm.IPackageDeleteObserver;

import androidx.core.content.FileProvider;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.io.File;
import java.lang.reflect.Method;

public class PackageUtil {

    /**
     * Receives the outcome of deletePackage and only logs the package name and return code.
     */
    private static class PackageDeleteObserver extends IPackageDeleteObserver.Stub {
        @Override
        public void packageDeleted(String packageName, int returnCode) {
            VLog.i("PackageUtil", "PackageDeleteObserver packageDeleted packageName:" + packageName + " returnCode:" + returnCode);
        }
    }

    public static boolean installApk(String apkPath) {
        VLog.d("PackageUtil", apkPath);
        Intent intent = new Intent("android.intent.action.VIEW");
        File file = new File(apkPath);
        // A missing path, a directory or a zero-length file returns false before any intent is
        // built.
        if (!file.exists() || !file.isFile() || file.length() <= 0) {
            return false;
        }
        Uri uri = null;
        try {
            // The authority is this app's package name plus ".upgradecos", which must match a
            // FileProvider declared for it.
            uri = FileProvider.getUriForFile(BaseLib.getContext(), BaseLib.getContext().getPackageName() + ".upgradecos", file);
        } catch (Exception unused) {
            VLog.e("PackageUtil", "FileProvider.getUriForFile error, manual construct uri");
            // The fallback joins the authority and apkPath directly, with no FileProvider path
            // mapping.
            uri = Uri.parse("content://" + BaseLib.getContext().getPackageName() + ".upgradecos" + apkPath);
        }
        // Lets the installer read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        VLog.i("PackageUtil", "Uri: " + uri);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Required when starting from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("installDir", true);
        // True means the install screen was requested, not that installation succeeded; an
        // exception from startActivity is not caught here.
        BaseLib.getContext().startActivity(intent);
        return true;
    }

    public static boolean isPackageInstalled(String packageName) {
        PackageInfo packageInfo = null;
        try {
            // An unknown package throws NameNotFoundException, which is caught and reported as not
            // installed.
            packageInfo = BaseLib.getContext().getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception unused) {
            VLog.e("PackageUtil", "pkgName not found");
        }
        boolean installed = packageInfo != null;
        VLog.i("PackageUtil", "isPkgInstalled," + packageName + ":isInstall = " + installed);
        return installed;
    }

    public static void deletePackage(String packageName) {
        try {
            PackageManager packageManager = BaseLib.getContext().getPackageManager();
            Class<?>[] clsArr = {String.class, IPackageDeleteObserver.class, Integer.TYPE};
            // The lookup needs the exact signature (String, IPackageDeleteObserver, int), so a
            // mismatch on the device lands in the catch and is only logged.
            Method declaredMethod = packageManager.getClass().getDeclaredMethod("deletePackage", clsArr);
            declaredMethod.setAccessible(true);
            declaredMethod.invoke(packageManager, packageName, new PackageDeleteObserver(), 0);
        } catch (Exception e) {
            VLog.e("PackageUtil", "e :" + e);
        }
    }
}

/*
 * Static helpers that mostly turn failures into logged defaults instead of exceptions: reading a
 * stream to text, closing without throwing, the Wi-Fi MAC address, and the version name or code of
 * this app or of one fixed other package. Every package lookup goes through getPackageInfo, which
 * logs and yields null; callers map that null to "" or 0.
 */
package com.torleren.masterbase.lite.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * Small helpers of the engine: streams, app versions, device MAC address.
 */
public class CommonUtil {

    private static final String LOG_TAG = "CommonUtil";
    private static final String VCOS_PACKAGE_NAME = "com.torleren.virtual.fendevex";

    private CommonUtil() {}

    /**
     * Reads the whole stream as UTF-8 text.
     */
    public static String readStream(InputStream is) throws IOException {
        // Reads in 4096-byte chunks until read gives -1 and decodes only once at the end, so a
        // multi-byte UTF-8 character split across two chunks still decodes whole. The stream is
        // left open for the caller to close.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = is.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        return bos.toString("UTF-8");
    }

    /**
     * A null argument is ignored and an IOException is logged rather than thrown; other runtime
     * exceptions from close are not caught.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                LogUtil.e(LOG_TAG, "closeQuietly: ", e);
            }
        }
    }

    /**
     * Empty when the Wi-Fi service gives no address.
     */
    public static String getMacAddress(Context context) {
        // Any exception, including a denied permission, is logged and ends in the empty-string
        // return below.
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo info = wifiManager.getConnectionInfo();
                if (info != null && info.getMacAddress() != null) {
                    return info.getMacAddress();
                }
            }
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "getMacAddress: ", e);
        }
        return "";
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context, context.getPackageName());
        return info != null ? info.versionName : "";
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context, context.getPackageName());
        // Gives 0 when the lookup fails, for example if the package manager throws.
        return info != null ? info.versionCode : 0;
    }

    /**
     * Version name of the soft-SIM service app; empty when it is not installed.
     */
    public static String getVCosVersionName(Context context) {
        PackageInfo info = getPackageInfo(context, VCOS_PACKAGE_NAME);
        // Checks versionName for null as well, so this method never returns null.
        return info != null && info.versionName != null ? info.versionName : "";
    }

    private static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            // Flag 0 asks for no extra package details; a package that is not installed throws,
            // which is caught below.
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            LogUtil.w(LOG_TAG, "getPackageInfo: " + packageName + " " + e);
            return null;
        }
    }
}

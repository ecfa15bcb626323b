package account.sdk;

import android.util.Log;

import vivo.util.VLog;

public final class AccountLog {

    public static void warnWithException(String tagSuffix, Exception e) {
        try {
            VLog.w("AccountSDK-".concat(tagSuffix), "", e);
        } catch (Throwable ex) {
            Log.w("AccountSDK-".concat(tagSuffix), "", e);
        }
    }

    public static void debug(String tagSuffix, String msg) {
        try {
            VLog.d("AccountSDK-" + tagSuffix, msg);
        } catch (Throwable e) {
            Log.d("AccountSDK-" + tagSuffix, msg);
        }
    }

    public static void errorWithThrowable(String tagSuffix, String msg, Throwable e) {
        try {
            VLog.e("AccountSDK-".concat(tagSuffix), "AccountSDK-Exception".concat(msg), e);
        } catch (Throwable ex) {
            Log.e("AccountSDK-".concat(tagSuffix), "AccountSDK-Exception".concat(msg), e);
        }
    }

    public static void error(String tagSuffix, String msg) {
        try {
            VLog.e("AccountSDK-".concat(tagSuffix), msg);
        } catch (Throwable e) {
            Log.e("AccountSDK-".concat(tagSuffix), msg);
        }
    }

    public static void info(String tagSuffix, String msg) {
        try {
            VLog.i("AccountSDK-" + tagSuffix, msg);
        } catch (Throwable t) {
            Log.i("AccountSDK-" + tagSuffix, msg);
        }
    }

    public static void warn(String tagSuffix, String msg) {
        try {
            VLog.w("AccountSDK-".concat(tagSuffix), msg);
        } catch (Throwable t) {
            Log.w("AccountSDK-".concat(tagSuffix), msg);
        }
    }

}

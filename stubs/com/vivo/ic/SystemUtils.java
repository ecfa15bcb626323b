// Stand-in for the maker's infrastructure SDK system helpers (com.vivo.ic.SystemUtils): reads system properties
// and the device identity through the public framework.
package com.vivo.ic;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

public final class SystemUtils {
    private SystemUtils() {
    }

    public static String getSystemProperties(String key, String def) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, def);
        } catch (Exception e) {
            return def;
        }
    }

    public static String getProductName() {
        String name = getSystemProperties("ro.vivo.product.model", "");
        return name.isEmpty() ? Build.MODEL : name;
    }

    public static String getUfsid() {
        return getSystemProperties("ro.vivo.ufsid", "");
    }

    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getImei();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }
}

package app.util;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.ic.VLog;

import java.lang.reflect.Method;

public class RomUtils {
    private static final String TAG = "RomUtils";

    /**
     * Only positive values count as cached. A failed lookup leaves -1, so the next call tries
     * again.
     */
    private static volatile float romVersionCache = -1;
    private static float osVersionCache = -1F;
    private static String osNameCache;

    /**
     * Finds only methods declared on cls itself, not inherited ones, and lifts access checks so
     * private members can be invoked.
     */
    public static Method getAccessibleMethod(final Class<?> cls, final String methodName,
            final Class<?>... parameterTypes) throws NoSuchMethodException {
        final Method declaredMethod = cls.getDeclaredMethod(methodName, parameterTypes);
        declaredMethod.setAccessible(true);
        return declaredMethod;
    }

    /**
     * An empty or null name is not kept, so every call repeats the lookup until a name is found.
     */
    private static String getOsName() {
        if (!TextUtils.isEmpty(osNameCache)) {
            return osNameCache;
        }

        // FtBuild is tried on Android Q and later. The system property is the fallback there and
        // the only source below Q.
        if (isAndroidQOrLater()) {
            try {
                osNameCache = (String) Class.forName("android.os.FtBuild").getMethod("getOsName")
                        .invoke(null);
            } catch (Exception e) {
                VLog.i(TAG, "getOsVersion error :" + e);
            }
        }

        if (TextUtils.isEmpty(osNameCache)) {
            osNameCache = getOsNameBelowArdQ();
        }

        return osNameCache;
    }

    @SuppressLint("PrivateApi")
    private static String getOsNameBelowArdQ() {
        String osName = null;
        try {
            final Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            // Yields "" when the property is unset and null when reflection fails.
            final Method getString = getAccessibleMethod(systemProperties, "get", String.class, String.class);
            osName = (String)getString.invoke(null, "ro.vivo.os.name", "");
        } catch (Exception e) {
            VLog.i(TAG, "getOsVersionBelowArdQ error :" + e);
        }

        return osName;
    }

    public static float getOsVersion() {

        // A result of 0 or less is not kept. A parsed 0 also skips the property fallback below,
        // since it is not below 0.
        if (osVersionCache > 0F) {
            return osVersionCache;
        }

        if (isAndroidQOrLater()) {
            try {
                osVersionCache = Float.parseFloat((String) Class.forName("android.os.FtBuild").getMethod("getOsVersion")
                        .invoke(null));
            } catch (Exception e) {
                VLog.i(TAG, "getOsVersion error :" + e);
            }
        }
        if (osVersionCache < 0F) {
            osVersionCache = getOsVersionBelowArdQ();
        }
        return osVersionCache;
    }

    /**
     * 读取ro.vivo.rom.version，去掉前4个字符后解析为版本号，失败返回-1
     */
    @SuppressLint("PrivateApi")
    private static float getOsVersionBelowArdQ() {
        float osVersion = -1;
        try {
            final Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            final Method getString = getAccessibleMethod(systemProperties, "get", String.class, String.class);
            // The default has four characters, so an unset property leaves an empty suffix, the
            // parse fails and -1 is returned.
            final String romName = (String)getString.invoke(null, "ro.vivo.rom.version", "@><@");
            osVersion = Float.parseFloat(romName.substring(4));
        } catch (Exception e) {
            VLog.i(TAG, "getOsVersionBelowArdQ error :" + e);
        }
        return osVersion;
    }
    public static float getSystemRomVersion() {

        if (romVersionCache > 0F){
            return romVersionCache;
        }
        // Queries run one at a time under this lock. The volatile field lets the check above read
        // a finished value without locking.
        synchronized (TAG) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // FtBuild.getRomVersion()
                try {
                    Method getRomVersion = Class.forName("android.os.FtBuild").getDeclaredMethod("getRomVersion");
                    VLog.d(TAG, getRomVersion.toString());
                    // A null return fails to unbox and lands in the catch, which leaves the cached
                    // value unchanged.
                    romVersionCache = (Float) getRomVersion.invoke(null);
                    VLog.d(TAG, "getSystemRomVersion rom version FtBuild:" + romVersionCache);
                } catch (Exception e) {
                    VLog.e(TAG, "getSystemRomVersion Exception ", e);
                }
            }

            if (romVersionCache < 0F) {
                String romName = getSystemProperty("ro.vivo.rom.version", null);
                VLog.d(TAG, "getSystemRomVersion getSystemProperties: " + romName);
                // 获取到版本号为空或者不包含"rom_"，return -1
                if (!TextUtils.isEmpty(romName) && romName.contains("rom_")) {
                    try {
                        romVersionCache = Float.parseFloat(romName.substring(4));
                    } catch (NumberFormatException e) {
                        VLog.e(TAG, "getSystemRomVersion parseFloat Exception: ", e);
                    }
                    VLog.d(TAG, "getSystemRomVersion rom version properties:" + romVersionCache);
                }
            }

        }
        return romVersionCache;
    }

    public static boolean isFuntouchOs() {
        // A null or different name gives false, because equals is called on the literal.
        return getOsVersion() >= 14.0f && "Funtouch".equals(getOsName());
    }

    public static boolean isAndroidQOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * Returns defValue when reflection fails; otherwise returns whatever SystemProperties.get
     * gives for key.
     */
    public static String getSystemProperty(final String key, final String defValue) {
        String value = defValue; 
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getDeclaredMethod("get", String.class, String.class);
            value = (String) (get.invoke(null, key, defValue));
        } catch (Exception e) {
            e.printStackTrace();
            VLog.e(TAG, "getSystemProperties error" + e);
        }
        return value;
    }
}

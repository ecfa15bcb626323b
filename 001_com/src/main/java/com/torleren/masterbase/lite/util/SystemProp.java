/*
 * Reads an Android system property by reflecting on android.os.SystemProperties.get(String,
 * String). It returns an empty string for an empty name, for an unset property, or when any of the
 * caught reflection errors occurs.
 */
package com.torleren.masterbase.lite.util;

import androidx.annotation.NonNull;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SystemProp {

    private static final String LOG_TAG = "SystemProp";

    private SystemProp() {
        // Utility class
    }

    public static String getProp(@NonNull String propName) {
        String result = "";
        if (!TextUtils.isEmpty(propName)) {
            try {
                Class<?> systemProperties = Class.forName("android.os.SystemProperties");
                Method get = systemProperties.getDeclaredMethod("get",
                        String.class, String.class);
                // get is static, so the receiver argument is ignored. The "" default is what comes
                // back when the property is unset.
                Object value = get.invoke(systemProperties, propName, "");
                if (value != null && value.toString() != null) {
                    result = value.toString();
                }
            } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException
                    | InvocationTargetException e) {
                LogUtil.e(LOG_TAG, "getProp exception", e);
            }
        }
        return result;
    }
}

/*
 * Provides small device helpers: reading a system property through reflection, and snapping the
 * display refresh rate to a standard bucket.
 */
package app.animation;

import android.content.Context;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class DeviceUtils {

    public static String getSystemProperty(String key, String defValue) {
        String value = defValue;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            // SystemProperties.get is static, so the receiver passed to invoke is ignored. Any
            // reflection failure leaves defValue as the result.
            value = (String) (get.invoke(c, key, defValue));
        } catch (Exception e) {
        }
        return value;
    }

    public static int getRefreshRate(Context context) {

        float rate = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRefreshRate();
        AnimLog.debug("getRefreshRate", "rate=" + rate);


        // Each band maps to a nominal rate; for example, 59.94 gives 60 and 88 gives 72. Rates
        // below 20, or at 150 and above, are truncated, so 165.0 stays 165.
        if (rate >= 20 && rate < 59) {
            return 30;
        } else if (rate >= 59 && rate < 65) {
            return 60;
        } else if (rate >= 65 && rate < 90) {
            return 72;
        } else if (rate >= 90 && rate < 120) {
            return 90;
        } else if (rate >= 120 && rate < 140) {
            return 120;
        } else if (rate >= 140 && rate < 150) {
            return 144;
        }
        return (int) rate;
    }



}

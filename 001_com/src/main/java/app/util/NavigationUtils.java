/*
 * Computes bottom inset heights in pixels from system settings and resources.
 * getNavigationBarHeight first defers to the task bar height when the task bar setting is on.
 * Otherwise it branches on the navigation type read from secure settings: the three-key type uses
 * an app dimension, the gesture types use another app dimension only when the raised-bar feature
 * reports true, and any other type falls back to the platform's navigation_bar_height dimension.
 * The raised-bar feature is looked up once by reflection and cached in a static field.
 * setImmersiveFlags works on its own and lets the layout extend behind the navigation bar.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.mobile.iroaming.R;
import com.vivo.ic.VLog;

import java.lang.reflect.Method;
import java.util.Locale;

public class NavigationUtils {
    private static final String TAG = "NavigationUtils";

    /**
     * Tri-state cache: null means not yet checked; it is set to false before the reflective
     * lookup, so any failure leaves false cached.
     */
    private static Boolean navBarRaisedFeature;

    /**
     * 任务栏高度
     *
     * @param context 上下文
     * @return 大于0为对应高度值
     * @see #getNavigationBarHeight(Context)
     */
    public static int getTaskBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        int height = 0;
        try {
            // Any failure while reading the setting is swallowed and reported as 0.
            height = Settings.System.getInt(context.getContentResolver(), "pref_task_bar_height", 0);
        } catch (Exception e) {
        }
        return height;
    }

    /**
     * 获取底部导航条的实际高度
     *
     * @param context 上下文
     * @return 导航条高度
     */
    public static int getNavigationBarHeight(Context context) {
        // A null context yields the default of 30 px rather than 0.
        if (context == null) {
            return 30;
        }

        if (isTaskBarShown(context)) {
            return getTaskBarHeight(context);
        }

        int height = 0;
        int gestureType = getNavigationType(context);
        VLog.i(TAG, "getNavigationType: " + gestureType);

        if (gestureType == 0) {     // 三键导航
            boolean isFoldable = DeviceTypeUtils.isFoldableDevice();
            if (isFoldable) {
                // Foldable devices add 10 px to the three-key dimension.
                height = context.getResources().getDimensionPixelOffset(R.dimen.navigation_bar_height_keys) + 10;
            } else {
                height = context.getResources().getDimensionPixelOffset(R.dimen.navigation_bar_height_keys);
            }
        } else if (gestureType == 1 || gestureType == 2) { // 手势导航
            boolean isNavBarRaised = isNavBarRaised();
            VLog.i(TAG, "isNavBarRaised:" + isNavBarRaised);
            if (isNavBarRaised) {
                height = context.getResources().getDimensionPixelOffset(R.dimen.navigation_bar_height_gesture);
            }
        }
        // 动态获取系统导航栏高度
        if (height <= 0 && !isLegacyNavigationType(gestureType)) {
            try {
                Resources resources = context.getResources();
                height = resources.getDimensionPixelSize(
                        resources.getIdentifier("navigation_bar_height", "dimen", "android")
                );
            } catch (Exception ex) {
                VLog.e(TAG, "getNavigationBarHeight navigation_bar_height: ", ex);
            }
        }
        VLog.i(TAG, String.format(Locale.ENGLISH, "getNavigationBarHeight(%1d): %2d", gestureType, height));
        // For types 0 to 2 a zero height is returned as is, so a gesture bar that is not raised
        // gives 0. For any other type a non-positive result becomes 30; for example type -1 with a
        // failed lookup gives 30.
        return (height > 0 || isLegacyNavigationType(gestureType)) ? height : 30;
    }

    /**
     * 获取当前导航类型
     *
     * @param context 上下文
     * @return 导航类型：0-三键导航；1-虚拟手势导航；2-导航条
     */
    public static int getNavigationType(Context context) {
        if (context == null) {
            return -1;
        }
        int gestureType = -1;
        try {
            // A missing setting yields -1, which isLegacyNavigationType treats as non-legacy.
            gestureType = Settings.Secure.getInt(context.getContentResolver(), "navigation_gesture_on", -1);
        } catch (Exception ex) {
            VLog.e(TAG, "getNavigationType navigation_gesture_on: ", ex);
        }
        return gestureType;
    }

    /**
     * 是否为传统导航栏
     *
     * @param gestureType 导航栏类型
     * @return true-传统导航栏；false-非传统导航栏
     */
    public static boolean isLegacyNavigationType(int gestureType) {
        return gestureType == 2 || gestureType == 1 || gestureType == 0;
    }

    /**
     * 判断任务栏是否打开
     *
     * @param context 上下文
     * @return true-任务栏打开；false-任务栏关闭
     */
    public static boolean isTaskBarShown(Context context) {
        if (context == null) {
            return false;
        }
        int taskBarStatus = 0;
        try {
            taskBarStatus = Settings.System.getInt(context.getContentResolver(), "pref_task_bar_show_for_others", 0);
        } catch (Exception e) {
        }
        // The task bar counts as shown only when the setting is exactly 1.
        return taskBarStatus == 1;
    }

    /**
     * 判断导航条是否为抬起
     *
     * @return false：贴边
     */
    public static boolean isNavBarRaised() {
        // Below API 30 the feature is never queried and the cache stays unset.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return false;
        }
        if (navBarRaisedFeature != null) {
            return navBarRaisedFeature;
        }
        navBarRaisedFeature = false;
        try {
            @SuppressLint("PrivateApi")
            Class cls = Class.forName("android.util.FtFeature");
            // Static method invoked with a null receiver; a missing class or method throws, is
            // logged, and leaves the cached false.
            Method method = cls.getDeclaredMethod("isFeatureSupport", String.class);
            method.setAccessible(true);
            Boolean supported = (Boolean) method.invoke(null, "vivo.software.immersive.v2");
            // unboxing fails on null, so the cached false is kept
            supported.booleanValue();
            navBarRaisedFeature = supported;
        } catch (Exception exception) {
            VLog.e(TAG, "isNavBarRaised check isFeatureSupport FAILED! Exception!", exception);
        }
        return navBarRaisedFeature;
    }

    public static void setImmersiveFlags(Activity activity) {
        if (activity == null) {
            return;
        }

        int systemVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();
        // Flags are ORed into the current visibility so previously set flags are kept.
        systemVisibility = systemVisibility | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        activity.getWindow().getDecorView().setSystemUiVisibility(systemVisibility);
    }
}

/*
 * Works out the device form factor and window state. The device type is read by reflection on a
 * platform class and cached in the static deviceType field, which isFoldableDevice and
 * isLargeScreen then read. isFoldableAsPad combines that type with the real screen size in pixels,
 * so a foldable whose sides are closer than 1.8 to 1 counts as tablet-like. The multi-window and
 * freeform checks read the configuration string, a system setting or window internals found by
 * reflection. Most failures fall back to false, or to -1 for sizes, instead of throwing.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.lang.reflect.Method;

public class DeviceTypeUtils {
    private static final String TAG = "DeviceTypeUtils";
    private static final float FOLD_DEVICE_ASPECT_RATIO = 1.8f;
    /**
     * An empty string means "not read yet". readDeviceType never returns empty because it falls
     * back to "phone", so the reflective read runs once and the result, fallback included, is kept
     * for the process.
     */
    private static String deviceType = "";

    public static String getDeviceType(){
        if (TextUtils.isEmpty(deviceType)) {
            deviceType = readDeviceType();
        }
        return deviceType;
    }

    /**
     * The looked-up method is static, so it is invoked with a null target. A missing class or
     * method, an access failure or a non-String result all throw and are caught, leaving "phone".
     * A null or empty result is also turned into "phone".
     */
    public static String readDeviceType() {
        String deviceType = "phone";
        Method method;
        try {
            Class<?> clazz = Class.forName("android.util.FtDeviceInfo");
            method = clazz.getDeclaredMethod("getDeviceType");
            method.setAccessible(true);
            String type = (String) method.invoke(null);
            if (TextUtils.isEmpty(type)) {
                type = "phone";
            }
            deviceType = type;
        } catch (Exception exception) {
            VLog.e(TAG, "getDeviceType Exception: ", exception);
        }
        return deviceType;
    }

    /**
     * getRealMetrics includes the system bars, so this is the full display height for the current
     * rotation, read through the application context. It returns -1 on any failure, which
     * isFoldableAsPad treats as unknown.
     */
    public static int getRealWindowHeight() {
        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) BaseLib.getContext().getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
            return displayMetrics.heightPixels;
        } catch (Exception e) {
            VLog.e(TAG, "getRealWindowHeight Exception: ", e);
            return -1;
        }
    }

    /**
     * Same as the height reader but returns the real width, with -1 on failure.
     */
    public static int getRealWindowWidth() {
        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) BaseLib.getContext().getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
            return displayMetrics.widthPixels;
        } catch (Exception e) {
            VLog.e(TAG, "getRealWindowWidth Exception: ", e);
            return -1;
        }
    }

    /**
     * Below API 33 the check only looks for the split-screen windowing-mode names in
     * Configuration.toString(). From 33 up it needs both "multi-window" in that string and the
     * system setting in_multi_window equal to 1. A missing setting or an invalid context gives
     * false.
     */
    public static boolean isActivityMultiWindow(Context context) {
        if (!ActivityUtils.isContextValid(context)) return false;

        boolean isMultiWindowMode = false;
        Resources resources = context.getResources();
        String configuration = resources.getConfiguration().toString();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            isMultiWindowMode = configuration.contains("split-screen-primary")
                    || configuration.contains("split-screen-secondary");
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            try {
                isMultiWindowMode = configuration.contains("multi-window")
                        && Settings.System.getInt(BaseLib.getContext().getContentResolver(), "in_multi_window")
                        == 1;
            } catch (Settings.SettingNotFoundException e) {
                VLog.e(TAG, "isActivityMulti error ----" + e.getMessage());
            }
        }
        VLog.i(TAG, "isActivityMulti return " + isMultiWindowMode);
        return isMultiWindowMode;
    }

    /**
     * 折叠屏设备且屏幕长宽比小于 1.8 时，按平板处理。
     */
    public static boolean isFoldableAsPad() {
        
        if (!isFoldableDevice()) {
            return false;
        }
        // Both sides being at least 1 rules out the -1 failure value and a zero divisor. Dividing
        // the longer side by the shorter makes the result independent of rotation. For example,
        // 2160 by 1916 gives about 1.13, which is below 1.8 and so tablet-like, while 2520 by 1080
        // gives about 2.33, which is not.
        float height = getRealWindowHeight();
        float width = getRealWindowWidth();
        if (height < 1f || width < 1f) {
            VLog.e(TAG, "isDeviceFoldAndScreenAsPad failed to get device size");
            return false;
        }

        if (height > width) {
            return height / width < FOLD_DEVICE_ASPECT_RATIO;
        } else {
            return width / height < FOLD_DEVICE_ASPECT_RATIO;
        }
    }

    public static boolean isFoldableDevice() {
        if (TextUtils.isEmpty(deviceType)) {
            deviceType = getDeviceType();
        }
        // Only the exact lowercase string "foldable" counts.
        return "foldable".equals(deviceType);
    }

    /**
     * Only an Activity can report multi-window mode here; any other valid context gives false.
     */
    public static boolean isInMultiWindowMode(Context mContext) {
        if (!ActivityUtils.isContextValid(mContext)) return false;

        if (mContext instanceof Activity) {
            return ((Activity) mContext).isInMultiWindowMode();
        }
        return false;
    }

    /**
     * Two reflective steps. First, find a method named getWindowControllerCallback among those
     * declared by the window's direct superclass only, and call it. Then, on the returned
     * callback's class, find the freeform-mode method by name and call it. If several methods
     * share a name, the last one listed wins. A missing method, a null callback, a non-Boolean or
     * null result, or any thrown exception all give false.
     */
    public static boolean isVivoFreeformMode(Activity activity) {
        if (activity == null) {
            return false;
        } else {
            try {
                Window window = activity.getWindow();
                Method methodGetWindowControllerCallback = null;
                Class clazz = window.getClass();
                if (clazz.getSuperclass() != null) {
                    Method[] superClassMethods = clazz.getSuperclass().getDeclaredMethods();
                    Method[] candidates = superClassMethods;
                    int count = superClassMethods.length;

                    for (int index = 0; index < count; ++index) {
                        Method m = candidates[index];
                        if ("getWindowControllerCallback".equals(m.getName())) {
                            methodGetWindowControllerCallback = m;
                        }
                    }
                }

                if (methodGetWindowControllerCallback == null) {
                    return false;
                } else {
                    Object windowControllerCallback = methodGetWindowControllerCallback.invoke(window);
                    if (windowControllerCallback != null) {
                        methodGetWindowControllerCallback = null;
                        Method[] declaredMethods = windowControllerCallback.getClass().getDeclaredMethods();
                        Method[] callbackMethods = declaredMethods;
                        int callbackCount = declaredMethods.length;

                        int callbackIndex;
                        Method method;
                        for (callbackIndex = 0; callbackIndex < callbackCount; ++callbackIndex) {
                            method = callbackMethods[callbackIndex];
                            if ("isInVivoFreeformMode".equals(method.getName())) {
                                methodGetWindowControllerCallback = method;
                            }
                        }

                        if (methodGetWindowControllerCallback != null) {
                            return (Boolean) methodGetWindowControllerCallback.invoke(windowControllerCallback);
                        }
                    }

                    return false;
                }
            } catch (Exception e) {
                VLog.e(TAG, "isVivoFreeForm catch exception");
                return false;
            }
        }
    }

    /**
     * A tablet, or a foldable opened to a tablet-like aspect ratio.
     */
    public static boolean isLargeScreen() {
        // The device type is checked first, so a tablet answers without reading the screen size.
        return "tablet".equals(getDeviceType()) || isFoldableAsPad();
    }
}

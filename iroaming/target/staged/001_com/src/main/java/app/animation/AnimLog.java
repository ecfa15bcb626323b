package app.animation;

import android.os.Build;
import android.util.Log;

/**
 * 动画模块日志，按系统属性和编译类型控制输出。
 */

public class AnimLog {
    private static boolean logCtrlEnabled = false;
    private static boolean debugLogEnabled = false;
    private static boolean infoLogEnabled = false;
    /**
     * Error output stays on regardless of build type and properties.
     */
    private static boolean errorLogEnabled = true;
    public static final boolean debugEnabled;
    public static final boolean isDebugBuild;

    static {
        // Debug output needs a debug build, or both persist.sys.log.ctrl=yes and
        // persist.debug.vanimtion=true. Info and warn need a debug build or the log-control
        // property alone.
        debugEnabled = DeviceUtils.getSystemProperty("persist.debug.vanimtion", "false").equals("true");
        String buildType = Build.TYPE;
        isDebugBuild = buildType.equals("eng") || buildType.equals("branddebug");
        try {
            logCtrlEnabled = DeviceUtils.getSystemProperty("persist.sys.log.ctrl", "no").equals("yes");
            debugLogEnabled = isDebugBuild || logCtrlEnabled && debugEnabled;
            infoLogEnabled = isDebugBuild || logCtrlEnabled;
        } catch (Exception e) {
            // errorLogEnabled is initialised above this block, so it is already true here.
            error("", e.getMessage());
        }
    }

    public static void debug(String tag, String debug) {
        if (debugLogEnabled) {
            Log.d("VAnimation-" + tag, debug);
        }
    }

    public static void error(String tag, String error) {
        if (errorLogEnabled) {
            Log.e("VAnimation-" + tag, error);
        }
    }

    public static void info(String tag, String error) {
        if (infoLogEnabled) {
            Log.i("VAnimation-" + tag, error);
        }
    }

    public static void warn(String tag, String error) {
        if (infoLogEnabled) {
            Log.w("VAnimation-" + tag, error);
        }
    }
}

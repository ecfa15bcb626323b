package expose;

import com.vivo.expose.debug.ExposeDebugHelper;
import com.vivo.expose.model.ExposeItem2;

import exposeutil.DebugLog;

/**
 * Each method returns at once unless DebugLog.enabled is set.
 */
public class ExposeDebugger {
    public static void logExpose(ExposeTarget data) {
        if (!DebugLog.enabled) {
            return;
        }
        ExposeItem2.getExposeStrategy();
        ExposeDebugHelper.removeDebugRect(data);
    }

    public static void logUnexpose(ExposeTarget data) {
        if (!DebugLog.enabled) {
            return;
        }
        ExposeItem2.getExposeStrategy();
        ExposeDebugHelper.addDebugRect(data);
    }
}

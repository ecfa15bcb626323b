/*
 * Debug overlay hooks for expose targets: with DebugLog.enabled off both return at once, otherwise
 * logExpose removes and logUnexpose adds the target's debug rectangle.
 */
package expose;

import com.vivo.expose.debug.ExposeDebugHelper;
import com.vivo.expose.model.ReportType;

import exposeutil.DebugLog;

public class ExposeDebugger {
    public static void logExpose(ExposeTarget data) {
        if (!DebugLog.enabled) {
            return;
        }
        ReportType.getExposeStrategy();
        ExposeDebugHelper.removeDebugRect(data);
    }

    public static void logUnexpose(ExposeTarget data) {
        if (!DebugLog.enabled) {
            return;
        }
        ReportType.getExposeStrategy();
        ExposeDebugHelper.addDebugRect(data);
    }
}

// Stand-in for the exposure library's report trigger (tracker.ExposeReporter): report() sends the recorded
// exposures of a type (through the global ReportType reporter), refresh() re-checks the tracked containers.
package tracker;

import com.vivo.expose.model.ExposeDataManager;
import com.vivo.expose.model.ReportType;

import exposeutil.DebugLog;

public final class ExposeReporter {
    private static final ExposeDataManager DATA_MANAGER = new ExposeDataManager();

    private ExposeReporter() {
    }

    /** The recorder exposures are collected in until they are reported. */
    public static ExposeDataManager getDataManager() {
        return DATA_MANAGER;
    }

    public static void report(Object source, ReportType type, boolean force) {
        DebugLog.log("ExposeReporter", "report " + (type == null ? null : type.getKey()) + " force=" + force);
        DATA_MANAGER.flush();
    }

    public static void refresh() {
        ExposeViewTracker.checkAll();
    }
}

/*
 * Drives one expose target through bind and unbind. expose records the root-view padding, sets the
 * reported flag, shows the debug rectangle, refreshes the reporter and can check the target at
 * once. unbind undoes this and reports each stored type.
 */
package expose;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.expose.model.ReportType;

import java.util.ArrayList;
import java.util.List;

import tracker.ExposeReporter;
import tracker.ExposeViewTracker;

public class ExposeController {

    @NonNull
    private ExposeTarget target;
    @Nullable
    private ViewPadding rootViewOption;
    private List<ReportType> reportTypes = new ArrayList<>();
    private boolean reported = false;

    public ExposeController(@NonNull ExposeTarget target) {
        this.target = target;
    }

    @Nullable
    public ViewPadding getRootViewOption() {
        return rootViewOption;
    }

    public List<ReportType> getReportTypes() {
        return reportTypes;
    }

    public boolean isReported() {
        return reported;
    }

    /**
     * Casts the target to View, so any target given to the constructor must be a View. Each entry
     * in reportTypes is reported with a null first argument before the flag is cleared.
     */
    public void unbind() {
        ExposeViewTracker.remove((View) target);
        if (reportTypes.size() != 0) {
            for (ReportType reportType : reportTypes) {
                ExposeReporter.report(null, reportType, true);
            }
        }
        ExposeDebugger.logExpose(target);
        reported = false;
    }

    public void expose(@Nullable ViewPadding rootViewOption, boolean needPullNow) {
        this.rootViewOption = rootViewOption;
        reported = true;
        ExposeDebugger.logUnexpose(target);
        ExposeReporter.refresh();
        if (needPullNow) {
            ExposeViewTracker.check(target);
        }
    }
}

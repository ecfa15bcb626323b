// Stand-in for the exposure library's root-container helper (exposeview.ExposeHelper): the expose state a root
// container (ExposeFrameLayout, ExposeNestedScrollView) answers with.
package exposeview;

import android.view.View;

import com.vivo.expose.model.ReportType;

import java.util.ArrayList;
import java.util.List;

import expose.ViewPadding;

public class ExposeHelper {
    private final View host;
    private final List<ReportType> reportTypes = new ArrayList<>();
    private boolean exposeEnabled = true;
    private ViewPadding rootViewOption;

    public ExposeHelper(View host) {
        this.host = host;
    }

    public boolean isExposeEnabled() {
        return exposeEnabled;
    }

    public void setExposeEnabled(boolean enabled) {
        this.exposeEnabled = enabled;
    }

    public List<ReportType> getReportTypesToReport() {
        return reportTypes;
    }

    public ViewPadding getRootViewOption() {
        return rootViewOption;
    }

    public void setRootViewOption(ViewPadding option) {
        this.rootViewOption = option;
    }
}

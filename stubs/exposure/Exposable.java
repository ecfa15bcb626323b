// Stand-in for the exposure library's exposable-view contract (exposure.Exposable).
package exposure;

import com.vivo.expose.model.ExposeItem;
import com.vivo.expose.model.ReportType;
import com.vivo.expose.model.ExposeRuleConfig;

public interface Exposable {
    boolean isExposed();

    void setExposeEnabled(boolean enabled);

    ExposeItem[] getItemsToDoExpose();

    ExposeRuleConfig getPromptlyOption();

    ReportType getReportType();
}

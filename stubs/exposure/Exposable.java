// Stand-in for the exposure library's exposable-view contract (exposure.Exposable).
package exposure;

import com.vivo.expose.model.ExposeItem;
import com.vivo.expose.model.ExposeItem2;
import com.vivo.expose.model.ExposeRuleConfig;

public interface Exposable {
    boolean isExposed();

    void setExposeEnabled(boolean enabled);

    ExposeItem[] getItemsToDoExpose();

    ExposeRuleConfig getPromptlyOption();

    ExposeItem2 getReportType();
}

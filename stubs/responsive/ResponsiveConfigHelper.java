// Stand-in for the responsive-layout library's binder (responsive.ResponsiveConfigHelper): binds a ResponsiveView to
// its window state and re-lays it out when the configuration changes.
package responsive;

import android.content.res.Configuration;
import android.view.View;

public class ResponsiveConfigHelper {
    private ResponsiveView view;
    private ResponsiveState state;

    public void register(ResponsiveView view) {
        this.view = view;
        state = new ResponsiveState(((View) view).getContext());
        view.onBindResponsive(state);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (view == null) {
            return;
        }
        int oldType = state.getWindowSizeType();
        state.update(((View) view).getContext());
        view.onResponsiveLayout(newConfig, state, oldType != state.getWindowSizeType());
    }
}
